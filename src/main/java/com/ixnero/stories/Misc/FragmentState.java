/*
 * Tracks the loading status of a story-list fragment in two independent values. mState is the
 * current phase: idle, one of three loading sources, one of three errors, or end of stories.
 * mResult is the outcome of the latest load. Each setter overwrites one field, the is-queries
 * group phases, and nothing ties the phase to the result. Three flags for toolbar visibility,
 * random mode and after-load sit alongside, starting true, false and false.
 */
package com.ixnero.stories.Misc;

public class FragmentState {
  // состояние фрагмента
  public static final int STATE_NORMAL = 1; // когда не идет загрузка
  public static final int STATE_LOADING_FROM_MAIN_SCREEN = 2; // загрузка с основного экрана
  public static final int STATE_LOADING_FROM_TOP_SWIPE = 3;  // загрузка при свайпе вверх
  public static final int STATE_LOADING_FROM_BOTTOM = 4; // загрузка снизу списка
  public static final int STATE_MAIN_ERROR_INTERNET = 5; // основная ошибка с интернетом
  public static final int STATE_MAIN_ERROR_PARSING = 6; // основная ошибка с парсингом
  public static final int STATE_BOTTOM_ERROR = 7; // ошибка при загрузке снизу списка
  /**
   * End of stories counts as neither loading in isLoading nor an error in isError.
   */
  public static final int STATE_END_STORIES = 8;

  /**
   * Starts idle, so isLoading and isError are both false for a new instance.
   */
  private int mState = STATE_NORMAL;

  // результат
  public static final int RESULT_NOTHING = 1; //без результата
  public static final int RESULT_SUCCESS = 2; //успешный результат
  public static final int RESULT_ERROR_INTERNET = 3; // результат с ошибкой интернета
  public static final int RESULT_ERROR_PARSING = 4; // результат с ошибкой парсинга
  public static final int RESULT_END_STORIES = 5;

  /**
   * Starts at RESULT_NOTHING, so isResult is false until a result setter is called, and
   * setResultNothing resets it.
   */
  private int mResult = RESULT_NOTHING;
  private boolean mIsMainToolbarVisible = true;
  private boolean mRandomMode = false;

  private boolean mIsAfterLoad = false;

  public void setNormal() {
    mState = STATE_NORMAL;
  }

  public void setLoadingFromMainScreen() {
    mState = STATE_LOADING_FROM_MAIN_SCREEN;
  }

  public void setLoadingFromTopSwipe() {
    mState = STATE_LOADING_FROM_TOP_SWIPE;
  }

  public void setLoadingFromBottom() {
    mState = STATE_LOADING_FROM_BOTTOM;
  }

  public void setMainErrorInternet() {
    mState = STATE_MAIN_ERROR_INTERNET;
  }

  public void setMainErrorParsing() {
    mState = STATE_MAIN_ERROR_PARSING;
  }

  public void setBottomError() {
    mState = STATE_BOTTOM_ERROR;
  }

  public int getState() {
    return mState;
  }

  public boolean isLoading() {
    // True for the three loading phases only, e.g. STATE_BOTTOM_ERROR (7) gives false.
    return mState == STATE_LOADING_FROM_MAIN_SCREEN || mState == STATE_LOADING_FROM_TOP_SWIPE
        || mState == STATE_LOADING_FROM_BOTTOM;
  }

  public boolean isBottomError() {
    return mState == STATE_BOTTOM_ERROR;
  }

  public int getResult() {
    return mResult;
  }

  public void setResultNothing() {
    mResult = RESULT_NOTHING;
  }

  public void setResultSuccess() {
    mResult = RESULT_SUCCESS;
  }

  public void setResultErrorInternet() {
    mResult = RESULT_ERROR_INTERNET;
  }

  public void setResultErrorParsing() {
    mResult = RESULT_ERROR_PARSING;
  }

  public void setResultEndStories() {
    mResult = RESULT_END_STORIES;
  }

  public boolean isResult() {
    // Any result other than RESULT_NOTHING counts here, errors included.
    return mResult != RESULT_NOTHING;
  }

  public boolean isMainToolbarVisible() {
    return mIsMainToolbarVisible;
  }

  public void setMainToolbarVisible(boolean mainToolbarVisible) {
    mIsMainToolbarVisible = mainToolbarVisible;
  }

  public boolean isRandomMode() {
    return mRandomMode;
  }

  public void setRandomMode(boolean randomMode) {
    mRandomMode = randomMode;
  }

  public boolean isAfterLoad() {
    return mIsAfterLoad;
  }

  public void setAfterLoad(boolean afterLoad) {
    mIsAfterLoad = afterLoad;
  }

  public boolean isError() {
    // Covers the bottom, internet and parsing errors, but STATE_END_STORIES is not an error.
    return mState == STATE_BOTTOM_ERROR || mState == STATE_MAIN_ERROR_INTERNET || mState == STATE_MAIN_ERROR_PARSING;
  }

  public void setEndStories() {
    mState = STATE_END_STORIES;
  }

  public boolean isEndStories() {
    return mState == STATE_END_STORIES;
  }
}
