/*
 * Shows one story in a retained fragment. On first creation onCreateView inflates the subclass
 * layout and asks a parser from createParser to load the story number taken from the arguments.
 * The parser reports back through onSuccessLoad or one of the two failure callbacks. Each records
 * a result in the shared FragmentState and passes it to updateScreen, which posts to the UI
 * thread, turns the result into a screen state and switches between the progress, story and error
 * views. Subclasses supply the layout, parser, strings, story link, link handling and story
 * binding, and the base builds the toolbar with share, copy and favorites actions once a story is
 * loaded.
 */
package com.ixnero.stories.Fragments.OneStoryFragments;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.ixnero.stories.Misc.FragmentState;
import com.ixnero.stories.Misc.RealmHelper;
import com.ixnero.stories.Misc.StoryActions;
import com.ixnero.stories.Parsers.OneStoryParsers.OneStoryBaseParser;
import com.ixnero.stories.R;
import com.ixnero.stories.Stories.BaseStory;

public abstract class OneStoryBaseFragment extends Fragment implements OneStoryBaseParser.OnDataLoadedInParserListener{
    @BindView(R.id.fragment_one_story_relative_layout)
    RelativeLayout mMainRelativeLayout;
    @BindView(R.id.fragment_one_story_app_bar_layout)
    AppBarLayout mAppBarLayout;
    @BindView(R.id.fragment_one_story_toolbar)
    Toolbar mToolbar;
    @BindView(R.id.fragment_one_story_story_frame_layout)
    FrameLayout mStoryFrameLayout;
    @BindView(R.id.fragment_one_story_progress_bar)
    ProgressBar mProgressBar;
    @BindView(R.id.fragment_one_story_error_linear_layout)
    LinearLayout mErrorLinearLayout;
    @BindView(R.id.fragment_one_story_error_name_text_view)
    TextView mErrorNameTextView;
    @BindView(R.id.fragment_one_story_error_todo_text_view)
    TextView mErrorTodoTextView;
    @BindView(R.id.fragment_one_story_error_refresh_button)
    Button mErrorRefreshButton;

    private OneStoryBaseParser mParser;
    /**
     * Holds two things: a screen state (normal, loading or one of two errors) and a pending result
     * written by the parser callbacks, which stays set until updateScreen handles it.
     */
    private FragmentState mState;

    protected int mStoryNumber; //номер для получения анекдота в mParser

    /**
     * Argument key under which newInstance in the subclasses stores the number that onCreateView
     * reads on first creation.
     */
    public static final String STORY_NUMBER = "STORY_NUMBER";

    //==========================================Настройка фрагмента========================================

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keeps this instance, together with mParser, mState and mStoryNumber, across activity
        // recreation, so a load in progress is not started again and its callback still reaches
        // this object; only the views are inflated again.
        setRetainInstance(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = createView(inflater, container);

        // No mState means a first creation, or a new process: start loading. Otherwise the
        // retained fields already exist and only the views are rebuilt from mState.
        if (mState == null) {
            //Не было возвратов на активность, простая загрузка
            mStoryNumber = getArguments().getInt(STORY_NUMBER);
            setProgressBarVisible(true);

            mParser = createParser();
            mParser.loadStory(mStoryNumber);
            mState = new FragmentState();
            // Recording the loading state lets a view rebuild that happens before the result
            // arrives show the progress bar again.
            mState.setLoadingFromMainScreen();
        } else {
            //Происходит возврат на экран, настройка согласно mState
            switch (mState.getState()) {
                case FragmentState.STATE_NORMAL: //история загружена
                    // The loaded story is read back from the parser rather than fetched again.
                    BaseStory story = mParser.getStory();
                    showStory(story);
                    setStoryLayoutVisible(true);
                    break;
                case FragmentState.STATE_LOADING_FROM_MAIN_SCREEN: //идёт загрузка
                    setProgressBarVisible(true);
                    break;
                // Both errors use one layout; setErrorLayoutVisible picks the texts from mState.
                case FragmentState.STATE_MAIN_ERROR_INTERNET: //ошибки загрузки
                case FragmentState.STATE_MAIN_ERROR_PARSING:
                    setErrorLayoutVisible(true);
                    break;
            }
        }

        // This runs after the switch because configToolbar reads mState to decide whether to add
        // the action menu.
        configToolbar();

        // Retry hides the error, shows progress and reloads the same number. The listener is
        // attached on every view rebuild because the button is a new view each time.
        mErrorRefreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setErrorLayoutVisible(false);
                setProgressBarVisible(true);
                mParser.loadStory(mStoryNumber);
                mState.setLoadingFromMainScreen();
            }
        });

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if(context instanceof Activity) {
            // A result can arrive while no activity is attached. updateScreen could not post it
            // then, so when mState still reports a result it is applied here on reattach.
            if(mState != null && mState.isResult()) {
                //Возврат с фонового потока
                updateScreen(); //Обновление экрана при возврате с фонового потока
            }
        }
    }

    /**
     * Rebuilds the toolbar; the action menu is added only when the story is loaded (STATE_NORMAL),
     * so share, copy and favorites never act on a missing story.
     */
    private void configToolbar() {
        //Кнопка назад, цвет и т.д.
        mToolbar.setTitle("#" + mStoryNumber);
        // The icon comes from a theme attribute, so it follows the current theme; see getDrawable.
        mToolbar.setNavigationIcon(getDrawable("ic_action_back"));
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back finishes the whole host activity.
                getActivity().finish();
            }
        });

        //Обработчик событий toolbar
        if(mState.getState() == FragmentState.STATE_NORMAL) {
            //Проверка на то, что инфа загрузилась
            if (mToolbar.getMenu() != null) {
                // Clearing before inflating keeps repeated calls from adding the menu items a
                // second time.
                mToolbar.getMenu().clear();
                mToolbar.inflateMenu(R.menu.menu_actions_fragment_stories);
                mToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {
                        switch (menuItem.getItemId()) {
                            case R.id.menu_actions_fragment_stories_share:
                                StoryActions.shareStory("«" + mParser.getStoryText() + "»\n" + getStoryLink());
                                break;
                            case R.id.menu_actions_fragment_stories_copy_text:
                                StoryActions.copyTextToClipBoard("«" + mParser.getStoryText() + "»\n" + getStoryLink());
                                showSnack(getString("text_copied"));
                                break;
                            case R.id.menu_actions_fragment_stories_favorites:
                                BaseStory story = mParser.getStory();
                                // Favorites work as a toggle, keyed on whether RealmHelper reports
                                // the story as already stored.
                                if(RealmHelper.exists(story)) {
                                    //Анекдот уже находится в избранном, удаляем его из там
                                    RealmHelper.delete(story);
                                    menuItem.setIcon(getDrawable("ic_action_is_not_in_favorites"));
                                    menuItem.setTitle(getString("add_to_favorites"));
                                    showSnack(getString("deleted_from_favorites"));
                                } else {
                                    //Анекдота пока нет в избранном, добавляем его туда
                                    RealmHelper.insert(story);
                                    menuItem.setIcon(getDrawable("ic_action_is_in_favorites"));
                                    menuItem.setTitle(getString("delete_from_favorites"));
                                    showSnack(getString("added_to_favorites"));
                                }
                                break;
                        }

                        // The rebuild inflates the menu again and reads the favorites flag again,
                        // so the item's icon and title reflect the stored state after the change.
                        configToolbar(); //Нужно настроить toolbar заного, так как это нужно вне зависимости от нажатой кнопки

                        return true;
                    }
                });

                //Иконка и текст на кнопке избранное
                MenuItem addToFavoritesMenuItem = mToolbar.getMenu().findItem(R.id.menu_actions_fragment_stories_favorites);
                // The icon and title show the current stored state: when the story is a favorite,
                // the item offers to remove it.
                if(RealmHelper.exists(mParser.getStory())) {
                    addToFavoritesMenuItem.setIcon(getDrawable("ic_action_is_in_favorites"));
                    addToFavoritesMenuItem.setTitle(getString("delete_from_favorites"));
                } else {
                    addToFavoritesMenuItem.setIcon(getDrawable("ic_action_is_not_in_favorites"));
                    addToFavoritesMenuItem.setTitle(getString("add_to_favorites"));
                }
            }
        }
    }

    /**
     * Parser callbacks only record the result and leave the view work to updateScreen, which moves
     * it to the UI thread.
     */
    @Override
    public void onSuccessLoad() {
        mState.setResultSuccess();
        updateScreen();
    }

    @Override
    public void onFailureInternet () {
        mState.setResultErrorInternet();
        updateScreen();
    }

    @Override
    public void onFailureParsing() {
        mState.setResultErrorParsing();
        updateScreen();
    }

    /**
     * Each call handles one pending result: the runnable applies it and then clears it with
     * setResultNothing, so the same result is not applied again by a later onAttach.
     */
    private void updateScreen() {
        //setResultВызывается из фонового потока, поэтому нужно возвращать поток, тк нельзя работать с UI из фона
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                switch (mState.getResult()) {
                    // Each result moves mState to the matching screen state that onCreateView and
                    // setErrorLayoutVisible read.
                    case FragmentState.RESULT_SUCCESS: //успешная загрузка
                        // The state is set to normal before configToolbar runs, because
                        // configToolbar adds the menu only in STATE_NORMAL.
                        mState.setNormal();
                        BaseStory story = mParser.getStory();
                        setProgressBarVisible(false);
                        setStoryLayoutVisible(true);
                        showStory(story);
                        configToolbar();
                        break;
                    case FragmentState.RESULT_ERROR_INTERNET: //ошибка интернета
                        // The error state must be set before setErrorLayoutVisible, which chooses
                        // its texts from it.
                        mState.setMainErrorInternet();
                        setProgressBarVisible(false);
                        setErrorLayoutVisible(true);
                        break;
                    case FragmentState.RESULT_ERROR_PARSING: //ошибка парсинга
                        mState.setMainErrorParsing();
                        setProgressBarVisible(false);
                        setErrorLayoutVisible(true);
                        break;
                }

                mState.setResultNothing();
            }
        };

        // With no attached activity getActivity() returns null. The exception is swallowed and the
        // result stays in mState until onAttach calls this method again.
        try {
            getActivity().runOnUiThread(runnable);
        } catch (NullPointerException ignore) {

        }
    }


    //================================================Вспомогательные методы==================================

    protected abstract View createView(LayoutInflater inflater, @Nullable ViewGroup container);
    protected abstract OneStoryBaseParser createParser();
    protected abstract String getStoryLink();
    protected abstract void onLinkClick(String link);
    protected abstract String getString(String key);
    /**
     * Заполнение layout данными из story, если объект story корректный
     * @param story объект story, который надо заполнить
     */
    protected abstract void showStory(BaseStory story);

    /**
     * Looks the name up as a theme attribute in this app's package, then resolves it against the
     * activity's theme, so "ic_action_back" yields whichever drawable the current style assigns to
     * that attribute. The TypedArray is recycled because it is a pooled object.
     */
    private Drawable getDrawable(String name) {
        //Получение drawable xml атрибута в зависимости от типа из styles.xml
        int resourceId = getResources().getIdentifier(name, "attr", getActivity().getPackageName());
        int[] attrs = {resourceId};
        TypedArray ta = getActivity().obtainStyledAttributes(attrs);
        Drawable drawableFromTheme = ta.getDrawable(0);
        ta.recycle();

        return drawableFromTheme;
    }

    @SuppressWarnings("deprecation")
    private int getColor(String name) {
        //Получение цвета xml атрибута в зависимости от типа из styles.xml
        int resourceId = getResources().getIdentifier(name, "attr", getActivity().getPackageName());
        int[] attrs = {resourceId};
        TypedArray ta = getActivity().obtainStyledAttributes(attrs);
        int color = ta.getColor(0, 0);
        ta.recycle();

        return color;
    }

    public void showSnack(String text) {
        // The snackbar is anchored on the base layout's root view, so it can only be shown while
        // the views are bound.
        Snackbar snackbar = Snackbar.make(mMainRelativeLayout, text, Snackbar.LENGTH_LONG);
        snackbar.show();
    }

    /**
     * INVISIBLE rather than GONE keeps each view's space reserved while progress, story and error
     * are switched.
     */
    private void setStoryLayoutVisible(boolean isVisible) {
        if(isVisible) {
            mStoryFrameLayout.setVisibility(View.VISIBLE);
        } else {
            mStoryFrameLayout.setVisibility(View.INVISIBLE);
        }
    }

    private void setProgressBarVisible(boolean isVisible) {
        if(isVisible) {
            mProgressBar.setVisibility(View.VISIBLE);
        } else {
            mProgressBar.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Error text depends on the main error state (internet or parsing), so mState must be set
     * before showing the layout.
     */
    private void setErrorLayoutVisible(boolean isVisible) {
        if(!isVisible) {
            mErrorLinearLayout.setVisibility(View.INVISIBLE);
        } else {
            mErrorLinearLayout.setVisibility(View.VISIBLE);

            if(mState.getState() == FragmentState.STATE_MAIN_ERROR_INTERNET) {
                mErrorNameTextView.setText(getString("main_error_internet_name"));
                mErrorTodoTextView.setText(getString("main_error_internet_todo"));
            } else if (mState.getState() == FragmentState.STATE_MAIN_ERROR_PARSING) {
                mErrorNameTextView.setText(getString("main_error_parsing_name"));
                mErrorTodoTextView.setText(getString("main_error_parsing_todo"));
            }
        }
    }

    /**
     * Html.fromHtml treats a raw newline as ordinary whitespace, so each "\n" is first turned into
     * "<br />"; "a\nb" becomes "a<br />b" and keeps its line break. Every URLSpan found is swapped
     * for a span that calls onLinkClick, and LinkMovementMethod makes the TextView deliver taps to
     * those spans.
     */
    protected void setHtmlToTextView(String htmlText, TextView textView) {
        //Преобразуем html код в спаннабле текст с кликабелами ссылками
        CharSequence html;
        // On API 24 and later the legacy mode is passed explicitly to keep the behavior of the
        // older single-argument call used below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            html = Html.fromHtml(htmlText.replace("\n", "<br />"), Html.FROM_HTML_MODE_LEGACY);
        } else {
            //noinspection deprecation
            html = Html.fromHtml(htmlText.replace("\n", "<br />"));
        }
        SpannableStringBuilder strBuilder = new SpannableStringBuilder(html);

        URLSpan[] urls = strBuilder.getSpans(0, html.length(), URLSpan.class);
        for (final URLSpan span : urls) {
            makeLinkClickable(strBuilder, span);
        }
        textView.setText(strBuilder);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Делает ссылку кликабельной
     * @param strBuilder - текст с ссылкой
     * @param span - span объект ссылки
     */
    protected void makeLinkClickable(SpannableStringBuilder strBuilder, final URLSpan span) {
        // The new span copies the start, end and flags so it covers exactly the same text.
        // Removing the URLSpan leaves it as the only link there, so taps reach onLinkClick instead
        // of the default URL opening.
        int start = strBuilder.getSpanStart(span);
        int end = strBuilder.getSpanEnd(span);
        int flags = strBuilder.getSpanFlags(span);
        ClickableSpan clickable = new ClickableSpan() {
            public void onClick(View view) {
                onLinkClick(span.getURL());
            }
        };
        strBuilder.setSpan(clickable, start, end, flags);
        strBuilder.removeSpan(span);
    }
}
