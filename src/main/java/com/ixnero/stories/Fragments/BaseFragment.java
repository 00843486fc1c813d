/*
 * Drives a paged story list: it binds a toolbar, a swipe-refresh list, a progress bar and an error
 * panel, and asks a parser made by the subclass for stories, five per call. Each load first sets a
 * loading mode in mState (main screen, top swipe or bottom). loadStories then prepares the views
 * and parser for that mode and calls the parser. The parser's callbacks store a result in mState,
 * and updateScreen applies it on the UI thread by switching on the same mode. The instance is
 * retained, so mState, mAdapter and mParser outlive view recreation and onCreateView either builds
 * them or rebinds new views to them. A long click on an item switches the toolbar into an action
 * mode for that item until an action or the back icon restores the main toolbar.
 */
package com.ixnero.stories.Fragments;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixnero.stories.Activities.StoriesActivity;
import com.ixnero.stories.Adapters.BaseAdapter;
import com.ixnero.stories.Misc.FragmentState;
import com.ixnero.stories.Misc.RealmHelper;
import com.ixnero.stories.Misc.RecyclerViewScrollDisabler;
import com.ixnero.stories.Misc.StoryActions;
import com.ixnero.stories.Parsers.BaseParser;
import com.ixnero.stories.R;
import com.ixnero.stories.Stories.BaseStory;

/**
 * Acts as the parser's result listener and the adapter's click listener, so both report back into
 * the same mState-driven flow.
 */
public abstract class BaseFragment extends Fragment implements
        BaseParser.OnDataLoadedInParserListener,
        BaseAdapter.OnRecyclerViewItemClickListener {

    /**
     * saveParser is called before every top-swipe and bottom load, and restoreParser only after
     * such a load fails, so a subclass must keep enough to put mParser back as it was before that
     * load.
     */
    protected abstract void saveParser();
    protected abstract void restoreParser();
    /**
     * Called only for main-screen and top-swipe loads; bottom loads keep the current mParser so
     * the next page follows the stories already shown.
     */
    protected abstract BaseParser createParser();
    protected abstract BaseAdapter createAdapter();
    /**
     * Overloads Fragment's resource-id getString with a String key; every user-facing text here,
     * such as "please_wait", is fetched through it.
     */
    protected abstract String getString(String name);

    /**
     * Protected so that subclass saveParser and restoreParser implementations can reach and
     * replace the parser.
     */
    protected BaseParser mParser;
    private BaseAdapter mAdapter;

    /**
     * Holds the loading mode, the last parser result and the random-mode, toolbar-mode and
     * after-load flags; it is null until configFragmentAfterFirstRun runs for this instance.
     */
    private FragmentState mState;
    private BroadcastReceiver mUpdateScreenMessageReceiver;
    private RecyclerViewScrollDisabler mRecyclerViewScrollDisabler; //Disables recycler view scrolling in Toolbar's actions mode

    @BindView(R.id.fragment_stories_coordinator_layout) CoordinatorLayout mCoordinatorLayout;
    @BindView(R.id.fragment_stories_toolbar) Toolbar mToolbar;
    @BindView(R.id.fragment_stories_app_bar_layout) AppBarLayout mAppBarLayout;
    @BindView(R.id.fragment_stories_swipe_refresh_layout) SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.fragment_stories_recycler_view) RecyclerView mRecyclerView;
    @BindView(R.id.fragment_stories_progress_bar) ProgressBar mProgressBar;
    @BindView(R.id.fragment_stories_error_linear_layout) LinearLayout mErrorLinearLayout;
    @BindView(R.id.fragment_stories_error_name_text_view) TextView mErrorNameTextView;
    @BindView(R.id.fragment_stories_error_todo_text_view) TextView mErrorTodoTextView;
    @BindView(R.id.fragment_stories_error_refresh_button) Button mRefreshButton;

    /**
     * Number of stories requested by each loadStories call, in both normal and random mode.
     */
    private final int mStoriesCount = 5;

    /**
     * -------------------
     * --- @Overrides ----
     * -------------------
     */

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRetainInstance(true); //Keep fragment instance across orientation changes

        mUpdateScreenMessageReceiver = new BroadcastReceiver() { //Refreshes the list on "update_screen_event" broadcast
            @Override
            public void onReceive(Context context, Intent intent) {
                mAdapter.notifyDataSetChanged();
            }
        };

        // Registered here and unregistered in onDestroy, so the receiver lives as long as the
        // retained instance and is not repeated on each view recreation.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(
                mUpdateScreenMessageReceiver, new IntentFilter("update_screen_event"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_stories, container, false);
        // Views must be bound before configViews and the configuration methods below, because they
        // all use the bound fields.
        ButterKnife.bind(this, view); //Bind views using ButterKnife library

        // The listeners added here read mState only when they fire, so they can be attached before
        // the branch below creates mState.
        configViews();

        // The retained fields are missing on the first run and after the process was killed;
        // otherwise they are reused and only the views are bound again.
        if (mState == null) {
            //During first run
            configFragmentAfterFirstRun();
        } else {
            //After orientation change
            configFragment();
        }

        // Must follow the branch, because configToolbar reads mState, which
        // configFragmentAfterFirstRun creates on the first run.
        configToolbar();

        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // When the fragment is shown again, the app bar is expanded; the null check covers a
        // fragment whose views were never bound.
        if (!hidden) {
            if (mAppBarLayout != null) {
                mAppBarLayout.setExpanded(true, true);
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // A retained fragment can receive a parser result while it has no activity; in that case
        // updateScreen fails to post and the result stays in mState, so it is applied here on
        // reattach.
        if (context instanceof Activity) {
            if (mState != null) {
                if (mState.isResult()) updateScreen();
            }
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters before the superclass call, while getActivity still returns the host.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mUpdateScreenMessageReceiver);
        super.onDestroy();
    }

    /**
     * -----------------------------------
     * --- @BaseParser.OnDataLoadedInParserListener ----
     * -----------------------------------
     */

    @Override
    public void onSuccessLoad() {
        // Each callback records its result in mState and calls updateScreen, which posts the view
        // work to the UI thread, so these callbacks can arrive on any thread.
        mState.setResultSuccess();
        updateScreen();
    }

    @Override
    public void onFailureInternet() {
        mState.setResultErrorInternet();
        updateScreen();
    }

    @Override
    public void onFailureParsing() {
        mState.setResultErrorParsing();
        updateScreen();
    }

    @Override
    public void onStoriesEnded() {
        // Acted on only for bottom loads; updateScreenOnStoriesEnded ignores it in the other
        // modes.
        mState.setResultEndStories();
        updateScreen();
    }

    /**
     * ------------------------------------
     * --- @BaseAdapter.OnRecyclerViewItemClickListener ----
     * ------------------------------------
     */

    @Override
    public void onRecyclerViewRefreshButtonClick() {
        // Removing the last item first, the bottom error item, keeps the list from ending in two
        // service items once loadStories appends the loading item.
        mState.setLoadingFromBottom();

        mAdapter.removeLastItem();

        loadStories();
    }

    @Override
    public void onRecyclerViewItemLinkClick(String link) {
        // Uri.parse does not check the link; a link no app can open makes startActivity throw
        // ActivityNotFoundException, which becomes a snackbar.
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));

        try {
            getActivity().startActivity(browserIntent);
        } catch (ActivityNotFoundException e) {
            showSnack(getString("incorrect_link"));
        }
    }

    @Override
    public void onRecyclerViewItemLongClick() {
        // Entering action mode only flips the flag and rebuilds the toolbar; the app bar is
        // expanded so the action toolbar is on screen even if it was scrolled away.
        mState.setMainToolbarVisible(false);

        mAppBarLayout.setExpanded(true, true);

        configToolbar();
    }

    /**
     * ----------------------
     * --- Configuration ----
     * ----------------------
     */

    private void configViews() {
        //---Refresh Button---
        mRefreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            // The error panel's button restarts a main-screen load, which clears the list, hides
            // the panel and shows the progress bar.
            mState.setLoadingFromMainScreen();

            loadStories();
            }
        });

        //---Recycler View---
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                //if dy > 0 => user is scrolling down the list
                if (dy > 0) {
                    // The cast relies on both configFragmentAfterFirstRun and configFragment
                    // installing a LinearLayoutManager.
                    LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();

                    //(if distance to last item <3) && (is not loading) && (has no Bottom Error) && (has no End Stories item)
                    if ((mAdapter.getItemCount() - layoutManager.findLastVisibleItemPosition() - 1 < 3)
                            && !mState.isLoading()
                            && !mState.isBottomError()
                            && !mState.isEndStories()
                            ) {
                        // Example: with 10 items and the last visible position 7, 10 - 7 - 1 = 2
                        // items remain below, fewer than 3, so a bottom load starts. The state
                        // checks prevent a second load while one runs and stop automatic retries
                        // after a bottom error or the end item.
                        mState.setLoadingFromBottom();

                        loadStories();
                    }


                }
            }
        });

        //---Swipe Refresh Layout---
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A swipe during any load only cancels the spinner the gesture started; otherwise
                // a top-swipe load begins and replaces the list only if it succeeds.
                if (mState.isLoading()) {
                    showSnack(getString("please_wait"));

                    setSwipeRefreshLayoutRefreshing(false);
                } else {
                    mState.setLoadingFromTopSwipe();

                    loadStories();
                }
            }
        });

        //---Global Layout---
        mRecyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Runs on every layout pass, but updateScreen sets the after-load flag once per
                // result, so the check below runs once after each load is shown.
                mRecyclerView.invalidate();

                if (mState.isAfterLoad()) {
                    mState.setAfterLoad(false);

                    LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
                    // Example: 3 items all on screen give a last visible position of 2, and 3 - 2
                    // - 1 = 0. The scroll listener needs a downward scroll, which a list that does
                    // not fill the screen cannot produce, so the next bottom load is started here
                    // instead.
                    int invisibleItemsCount = mAdapter.getItemCount() - layoutManager.findLastVisibleItemPosition() - 1;

                    if (invisibleItemsCount == 0) { //All items are visible
                        // Skipping on error or at the end stops a failed or finished load from
                        // running again in a loop on each layout pass.
                        if (!mState.isError() && !mState.isEndStories()) {
                            mState.setLoadingFromBottom();

                            loadStories();
                        }
                    }
                }
            }
        });
    }

    private void configFragmentAfterFirstRun() {
        // The first run creates all retained objects and starts a main-screen load, which shows
        // the progress bar until the first result.
        mRecyclerViewScrollDisabler = new RecyclerViewScrollDisabler();

        mState = new FragmentState();

        mAdapter = createAdapter();
        mRecyclerView.setAdapter(mAdapter);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        mState.setLoadingFromMainScreen();

        loadStories();
    }

    private void configFragment() {
        // The freshly inflated views hold nothing from before, so the retained adapter and a new
        // layout manager are attached again and each mode's visible parts are restored below.
        mRecyclerView.setAdapter(mAdapter);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        switch (mState.getState()) {
            case FragmentState.STATE_NORMAL:
            case FragmentState.STATE_LOADING_FROM_BOTTOM:
            case FragmentState.STATE_BOTTOM_ERROR:
                setSwipeRefreshLayoutVisible(true);
                break;
            case FragmentState.STATE_LOADING_FROM_MAIN_SCREEN:
                setProgressBarVisible(true);
                break;
            // A top swipe still in progress gets its spinner back, and the scroll blocker is
            // attached to the new RecyclerView as loadStories did for the old one.
            case FragmentState.STATE_LOADING_FROM_TOP_SWIPE:
                setSwipeRefreshLayoutVisible(true);
                setSwipeRefreshLayoutRefreshing(true);
                setRecyclerViewScrollEnabled(false);
                break;
            case FragmentState.STATE_MAIN_ERROR_INTERNET:
            case FragmentState.STATE_MAIN_ERROR_PARSING:
                setErrorLayoutVisible(true);
                break;
            default:
        }
    }

    private void configToolbar() {
        // inflateMenu adds to the existing menu, so clearing first keeps repeated configToolbar
        // calls from stacking duplicate items.
        if (mToolbar.getMenu() != null) {
            mToolbar.getMenu().clear();
        }

        // The main toolbar shows the title, the drawer icon and the random-mode toggle; the else
        // branch builds the action toolbar for the long-clicked item.
        if (mState.isMainToolbarVisible()) {
            setSwipeRefreshLayoutEnabled(true);

            mToolbar.setTitle(getString("name"));
            mToolbar.inflateMenu(R.menu.menu_main_fragment_stories);
            mToolbar.setNavigationIcon(getDrawable("ic_action_menu"));
            mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((StoriesActivity) getActivity()).openNavigationDrawer();
                }
            });

            //---Menu Item "Random Mode"---
            MenuItem item = mToolbar.getMenu().getItem(0); //"Random Mode" Item

            if (!mState.isRandomMode()) {
                item.setIcon(getDrawable("ic_action_random_mode"));
                item.setTitle(getString("random_mode"));
            } else {
                item.setIcon(getDrawable("ic_action_normal_mode"));
                item.setTitle(getString("normal_mode"));
            }

            //---Click Listeners ---
            mToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    switch (item.getItemId()) {
                        case R.id.menu_main_fragment_stories_random_mode:
                            // Switching mode is refused during a load. Otherwise the flag flips,
                            // configToolbar swaps the icon and title, and a main-screen load
                            // clears the list and restarts with a new parser in the new mode.
                            if (!mState.isLoading()) {
                                if (!mState.isRandomMode()) {
                                    mState.setRandomMode(true);

                                    configToolbar();
                                } else {
                                    mState.setRandomMode(false);

                                    configToolbar();
                                }

                                mState.setLoadingFromMainScreen();

                                loadStories();
                            } else {
                                showSnack(getString("please_wait"));
                            }
                            break;
                        default:
                    }

                    // Every click is reported as consumed, including ids not handled above.
                    return true;
                }
            });

        } else {
            // Swipe refresh and list scrolling are blocked while an item is selected, so the
            // clicked item stays in place until the action mode ends.
            setSwipeRefreshLayoutEnabled(false);

            setRecyclerViewScrollEnabled(false); //Disable recycler view scrolling in Toolbar's actions mode

            // Example: if getClickedItemNumber returns 4, the title reads "#4".
            mToolbar.setTitle("#" + mAdapter.getClickedItemNumber());
            mToolbar.inflateMenu(R.menu.menu_actions_fragment_stories);
            mToolbar.setNavigationIcon(getDrawable("ic_action_back"));
            mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The back icon leaves action mode without acting: it redraws the list,
                    // forgets the clicked item, unblocks scrolling and rebuilds the main toolbar.
                    mAdapter.notifyDataSetChanged();
                    mAdapter.resetClickedItem();

                    setRecyclerViewScrollEnabled(true); //Enable recycler view scrolling after Toolbar's actions mode

                    mState.setMainToolbarVisible(true);

                    configToolbar();
                }
            });

            //---Click Listeners---
            mToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    switch (item.getItemId()) {
                        case R.id.menu_actions_fragment_stories_favorites:
                            // Toggles the clicked story in storage: RealmHelper.exists decides
                            // between insert and delete, and the snackbar reports which one
                            // happened.
                            BaseStory story = mAdapter.getClickedStory();

                            //---Add to favorites---
                            if (!RealmHelper.exists(story)) {
                                //Add
                                RealmHelper.insert(story);

                                item.setIcon(getDrawable("ic_action_is_in_favorites"));
                                item.setTitle(getString("delete_from_favorites"));

                                showSnack(getString("added_to_favorites"));
                            //---Delete from favorites---
                            } else {
                                //Delete
                                RealmHelper.delete(story);

                                item.setIcon(getDrawable("ic_action_is_not_in_favorites"));
                                item.setTitle(getString("add_to_favorites"));

                                showSnack(getString("deleted_from_favorites"));
                            }
                            break;
                        case R.id.menu_actions_fragment_stories_copy_text:
                            // Example: an item with text Hello and link L is copied as «Hello», a
                            // newline, then L.
                            String clickedStoryTextToCopy = "«" + mAdapter.getClickedItemText() + "»" + "\n" + mAdapter.getClickedStoryLink();

                            StoryActions.copyTextToClipBoard(clickedStoryTextToCopy);

                            showSnack(getString("text_copied"));
                            break;
                        case R.id.menu_actions_fragment_stories_share:
                            // Builds the same «text» plus newline plus link string as the copy
                            // action and hands it to StoryActions.shareStory.
                            String clickedStoryTextToShare = "«" + mAdapter.getClickedItemText() + "»" + "\n" + mAdapter.getClickedStoryLink();

                            StoryActions.shareStory(clickedStoryTextToShare);
                            break;
                        default:
                    }

                    //Done after every action
                    mAdapter.notifyDataSetChanged();
                    mAdapter.resetClickedItem();

                    setRecyclerViewScrollEnabled(true); //Enable recycler view scrolling after Toolbar's actions mode

                    mState.setMainToolbarVisible(true);

                    // The app bar is collapsed after an action, while the back icon leaves it as
                    // it is.
                    mAppBarLayout.setExpanded(false, true);

                    configToolbar();

                    return true;
                }
            });

            //---Menu Item "Add to Favorites"---
            MenuItem addToFavoritesMenuItem = mToolbar.getMenu().findItem(R.id.menu_actions_fragment_stories_favorites);

            // When action mode opens, the favorites icon and title show whether the clicked story
            // is already stored.
            if (RealmHelper.exists(mAdapter.getClickedStory())) {
                addToFavoritesMenuItem.setIcon(getDrawable("ic_action_is_in_favorites"));
                addToFavoritesMenuItem.setTitle(getString("delete_from_favorites"));
            } else {
                addToFavoritesMenuItem.setIcon(getDrawable("ic_action_is_not_in_favorites"));
                addToFavoritesMenuItem.setTitle(getString("add_to_favorites"));
            }
        }
    }

    /**
     * --------------------
     * --- Functionality ---
     * --------------------
     */

    private void loadStories() {
        switch (mState.getState()) {
            // Only the three loading states prepare the list; any other state reaches the load call
            // with the existing mParser, which is null before the first load from the main screen.
            case FragmentState.STATE_LOADING_FROM_MAIN_SCREEN:
                // A main-screen load clears the list and does not save the old parser, so a
                // failure shows the error panel instead of rolling back.
                mAdapter.clearItems();

                //---Create New Parser---
                mParser = createParser();

                setErrorLayoutVisible(false);
                setProgressBarVisible(true);
                break;
            case FragmentState.STATE_LOADING_FROM_TOP_SWIPE:
                // The old parser is saved before being replaced, so a failed top swipe can restore
                // it; the current list stays until updateScreenOnSuccessLoad replaces it.
                saveParser();

                //---Create New Parser---
                mParser = createParser();

                //Don't need to set mState to loadingFromTopSwipe (already set)
                setRecyclerViewScrollEnabled(false);
                break;
            case FragmentState.STATE_LOADING_FROM_BOTTOM:
                // The current parser is saved and then reused, so the next page follows on; the
                // loading item added here is removed on every bottom result.
                saveParser();

                //Don't need to set mState to loadingFromBottom (already set)
                //Don't create New Parser!

                mAdapter.addLoadingItem();
                break;
            default:
        }

        //Get 5 new stories
        if (!mState.isRandomMode()) {
            // Random mode only changes which parser method runs; both request mStoriesCount
            // stories.
            mParser.loadNextStories(mStoriesCount);
        } else {
            mParser.loadNextRandomStories(mStoriesCount);
        }
    }

    /**
     * Public redraw of the list for code outside this fragment; it leaves mState untouched.
     */
    public void updateAdapter() {
        mAdapter.notifyDataSetChanged();
    }
    //---Update Screen---

    private void updateScreen() {
        // The runnable dispatches on the stored result. It then clears the result so onAttach will
        // not apply it again, and it sets the after-load flag for the global layout check.
        Runnable uiRunnable = new Runnable() {
            @Override
            public void run() {
                switch (mState.getResult()) {
                    case FragmentState.RESULT_SUCCESS:
                        updateScreenOnSuccessLoad();
                        break;
                    case FragmentState.RESULT_ERROR_INTERNET:
                        updateScreenOnFailureInternet();
                        break;
                    case FragmentState.RESULT_ERROR_PARSING:
                        updateScreenOnFailureParsing();
                        break;
                    case FragmentState.RESULT_END_STORIES:
                        updateScreenOnStoriesEnded();
                        break;
                    default:
                }

                mState.setResultNothing();

                mState.setAfterLoad(true);
            }
        };

        try {
            // getActivity returns null while detached, so the call throws; the runnable then never
            // runs and the result stays in mState for onAttach.
            getActivity().runOnUiThread(uiRunnable);
        } catch (NullPointerException e) { //Activity may be detached
        }
    }

    private void updateScreenOnSuccessLoad() {
        // Every handled mode returns to the normal state; the mode chooses how the new stories
        // join the list.
        switch (mState.getState()) {
            case FragmentState.STATE_LOADING_FROM_MAIN_SCREEN:
                mState.setNormal();

                mAdapter.addItems(mParser.getStories());

                setProgressBarVisible(false);
                setSwipeRefreshLayoutVisible(true);
                break;
            case FragmentState.STATE_LOADING_FROM_TOP_SWIPE:
                mState.setNormal();

                // The top swipe clears the list only here, on success, so the old stories stay
                // visible during the load.
                mAdapter.clearItems();
                mAdapter.addItems(mParser.getStories());

                setSwipeRefreshLayoutRefreshing(false);

                setRecyclerViewScrollEnabled(true);
                break;
            case FragmentState.STATE_LOADING_FROM_BOTTOM:
                mState.setNormal();

                // The loading item is removed before the new stories are appended, so it never
                // sits between pages.
                mAdapter.removeLastItem(); //Delete Loading Item

                mAdapter.addItems(mParser.getStories());
                break;
            default:
        }
    }

    private void updateScreenOnFailureInternet() {
        switch (mState.getState()) {
            case FragmentState.STATE_LOADING_FROM_MAIN_SCREEN:
                mState.setMainErrorInternet();

                setProgressBarVisible(false);
                setErrorLayoutVisible(true);
                break;
            case FragmentState.STATE_LOADING_FROM_TOP_SWIPE:
                // A failed top swipe puts back the saved parser so bottom paging continues from
                // where it was, keeps the list and reports the error only as a snackbar.
                restoreParser();

                //State before the top swipe is unknown => check last item in Adapter
                if (mAdapter.isLastItemServiceItem()) {
                    mState.setBottomError();
                } else {
                    mState.setNormal();
                }

                setSwipeRefreshLayoutRefreshing(false);

                setRecyclerViewScrollEnabled(true);

                showSnack(getString("main_error_internet_name"));
                break;
            case FragmentState.STATE_LOADING_FROM_BOTTOM:
                // A bottom error item replaces the loading item; the bottom-error state stops the
                // scroll listener from retrying until the item's refresh button is used.
                mState.setBottomError();

                mAdapter.removeLastItem(); //Delete Loading Item

                mAdapter.addInternetErrorItem();

                restoreParser();
                break;
            default:
        }
    }

    private void updateScreenOnFailureParsing() {
        switch (mState.getState()) {
            case FragmentState.STATE_LOADING_FROM_MAIN_SCREEN:
                // Same flow as the internet failure, with the parsing texts and the parsing error
                // item.
                mState.setMainErrorParsing();

                setProgressBarVisible(false);
                setErrorLayoutVisible(true);
                break;
            case FragmentState.STATE_LOADING_FROM_TOP_SWIPE:
                restoreParser();

                //State before the top swipe is unknown => check last item in Adapter
                if (mAdapter.isLastItemServiceItem()) {
                    mState.setBottomError();
                } else {
                    mState.setNormal();
                }

                setSwipeRefreshLayoutRefreshing(false);

                setRecyclerViewScrollEnabled(true);

                showSnack(getString("main_error_parsing_name"));
                break;
            case FragmentState.STATE_LOADING_FROM_BOTTOM:
                mState.setBottomError();

                mAdapter.removeLastItem(); //Delete Loading Item

                mAdapter.addParsingErrorItem();

                restoreParser();
                break;
            default:
        }
    }

    private void updateScreenOnStoriesEnded() {
        switch (mState.getState()) {
            case FragmentState.STATE_LOADING_FROM_BOTTOM:
                // The end item replaces the loading item, and the end-stories state stops any
                // further scroll-triggered or layout-triggered loads.
                mState.setEndStories();

                mAdapter.removeLastItem(); //Delete Loading Item

                mAdapter.addEndStoriesItem();
                break;
            default:
        }
    }

    //---Additional Functionality---
    public void showSnack(String text) {
        // Shown on the coordinator layout so the snackbar sits within the fragment's own layout.
        Snackbar.make(mCoordinatorLayout, text, Snackbar.LENGTH_LONG).show();
    }

    private void setRecyclerViewScrollEnabled(boolean enabled) {
        if (enabled) {
            // Blocking works by attaching mRecyclerViewScrollDisabler as an item touch listener,
            // and unblocking removes it again.
            mRecyclerView.removeOnItemTouchListener(mRecyclerViewScrollDisabler);
        } else {
            mRecyclerView.addOnItemTouchListener(mRecyclerViewScrollDisabler);
        }
    }

    private void setSwipeRefreshLayoutRefreshing(boolean value) {
        mSwipeRefreshLayout.setRefreshing(value);
    }

    private void setSwipeRefreshLayoutVisible(boolean visible) {
        if (visible) {
            mSwipeRefreshLayout.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE hides the view but keeps its space in the layout, unlike GONE.
            mSwipeRefreshLayout.setVisibility(View.INVISIBLE);
        }
    }

    private void setSwipeRefreshLayoutEnabled(boolean value) {
        mSwipeRefreshLayout.setEnabled(value);
    }

    private void setProgressBarVisible(boolean visible) {
        if (visible) {
            mProgressBar.setVisibility(View.VISIBLE);
        } else {
            mProgressBar.setVisibility(View.INVISIBLE);
        }
    }

    private void setErrorLayoutVisible(boolean visible) {
        if (!visible) {
            mErrorLinearLayout.setVisibility(View.INVISIBLE);
        } else {
            // The texts follow the current mode, so callers set a main error state before showing
            // the panel; in other modes the previous texts stay.
            mErrorLinearLayout.setVisibility(View.VISIBLE);

            //Set error texts
            if (mState.getState() == FragmentState.STATE_MAIN_ERROR_INTERNET) {
                mErrorNameTextView.setText(getString("main_error_internet_name"));
                mErrorTodoTextView.setText(getString("main_error_internet_todo"));
            } else if (mState.getState() == FragmentState.STATE_MAIN_ERROR_PARSING) {
                mErrorNameTextView.setText(getString("main_error_parsing_name"));
                mErrorTodoTextView.setText(getString("main_error_parsing_todo"));
            }
        }
    }

    //---Get Drawable From Theme---
    private Drawable getDrawable(String name) {
        // Resolves the theme attribute named by the string at runtime, then reads the drawable it
        // points to in the activity's theme, so icons follow the current theme; getIdentifier
        // returns 0 for an unknown name.
        int iconId = getResources().getIdentifier(name, "attr", getActivity().getPackageName());
        int[] attrs = new int[] {iconId};

        TypedArray ta = getActivity().obtainStyledAttributes(attrs);
        Drawable drawableFromTheme = ta.getDrawable(0);
        // The TypedArray is recycled only after the drawable has been read, because values cannot
        // be read from it after recycle.
        ta.recycle();

        return drawableFromTheme;
    }

    private int getColor(String name) { //Get Color From Theme
        int colorId = getResources().getIdentifier(name, "attr", getActivity().getPackageName());
        int[] attrs = new int[] {colorId};

        TypedArray ta = getActivity().obtainStyledAttributes(attrs);
        // Returns 0 when the theme gives no color for the attribute, which is the default passed
        // to getColor.
        int colorFromTheme  = ta.getColor(0, 0);
        ta.recycle();

        return colorFromTheme;
    }
}
