/*
 * Shows the stored favorite stories in a list filtered by source, and lets the user act on one
 * story picked by a long click. The fragment is retained, so the adapter, the filter flags and the
 * toolbar mode outlive its views, and onCreateView rebinds fresh views to them. The toolbar has
 * two modes chosen by mIsMainToolbarVisible and rebuilt by configToolbar. Main mode shows filter
 * check items that toggle ShownStoriesTypes, and action mode offers remove, copy and share for the
 * clicked story. A local "update_screen_event" broadcast makes the list redraw its rows.
 */
package com.ixnero.stories.Fragments;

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
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixnero.stories.Activities.OneStoryActivity;
import com.ixnero.stories.Activities.StoriesActivity;
import com.ixnero.stories.Adapters.FavoritesAdapter;
import com.ixnero.stories.Misc.RealmHelper;
import com.ixnero.stories.Misc.RecyclerViewScrollDisabler;
import com.ixnero.stories.Misc.StoryActions;
import com.ixnero.stories.Misc.StringStorage;
import com.ixnero.stories.R;

public class FavoritesFragment extends Fragment implements FavoritesAdapter.OnRecyclerViewItemClickListener {

    /**
     * These filter flags are passed to the adapter in updateScreen and mirrored by the check items
     * of the main menu.
     */
    private ShownStoriesTypes mShownStoriesTypes;
    private FavoritesAdapter mAdapter;
    /**
     * The same instance is added and removed, so removeOnItemTouchListener can find the one that
     * was added.
     */
    private RecyclerViewScrollDisabler mRecyclerViewScrollDisabler;
    private BroadcastReceiver mUpdateScreenMessageReceiver;
    /**
     * When true the main toolbar with filters is shown; when false the action toolbar for the
     * long-clicked story is shown.
     */
    private boolean mIsMainToolbarVisible;
    @BindView(R.id.fragment_favorites_coordinator_layout) CoordinatorLayout mCoordinatorLayout;
    @BindView(R.id.fragment_favorites_app_bar_layout) AppBarLayout mAppBarLayout;
    @BindView(R.id.fragment_favorites_toolbar) Toolbar mToolbar;
    @BindView(R.id.fragment_favorites_recycler_view) RecyclerView mRecyclerView;
    @BindView(R.id.fragment_favorites_empty_text_view) TextView mEmptyTextView;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Retaining the instance keeps the adapter, flags and filter across activity recreation,
        // so onCreate runs once per fragment instance and the receiver is registered once.
        setRetainInstance(true);

        mUpdateScreenMessageReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // This only redraws rows from the adapter's current data; it does not reapply the
                // filter the way updateScreen does.
                mAdapter.notifyDataSetChanged();
            }
        };

        // The receiver is registered here and removed in onDestroy, so it lives as long as the
        // fragment instance, not its view.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mUpdateScreenMessageReceiver,
                new IntentFilter("update_screen_event"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_favorites, container, false);

        // Binding is repeated for every new view, because a retained fragment keeps its fields but
        // gets a new layout each time.
        ButterKnife.bind(this, v);

        // Fields kept by setRetainInstance are reused, as a new adapter here would lose the clicked
        // item; after the process was killed they are gone and are made again.
        if (mAdapter == null) {
            mAdapter = new FavoritesAdapter(this);
            mIsMainToolbarVisible = true;
            mRecyclerViewScrollDisabler = new RecyclerViewScrollDisabler();
            mShownStoriesTypes = new ShownStoriesTypes();
        }

        // The newly inflated RecyclerView needs its own layout manager, while the retained adapter
        // is reattached as it is.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(mAdapter);

        // The toolbar is rebuilt from the retained flag, so a recreated view still shows the
        // action toolbar if a story was selected.
        configToolbar();

        updateScreen();

        return v;
    }

    /**
     * Rebuilds the toolbar for the current mode. Each button handler switches the flag and calls
     * this method again.
     */
    public void configToolbar() {

        // inflateMenu adds items to the menu already there, so without clearing, repeated calls
        // would stack duplicate items.
        if (mToolbar.getMenu() != null) {
            mToolbar.getMenu().clear();
        }

        if (mIsMainToolbarVisible) {

            mToolbar.inflateMenu(R.menu.menu_main_fragment_favorites);

            mToolbar.setTitle(StringStorage.getString("favorites", StringStorage.FAVORITES));
            mToolbar.setNavigationIcon(getDrawable("ic_action_menu"));
            mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((StoriesActivity)getActivity()).openNavigationDrawer();
                }
            });

            // A freshly inflated menu has the states from its XML, so the check marks are synced
            // from the filter flags here.
            mToolbar.getMenu().findItem(R.id.menu_actions_fragment_favorites_vpustotu).setChecked(mShownStoriesTypes.isVpustotu());
            mToolbar.getMenu().findItem(R.id.menu_actions_fragment_favorites_bash).setChecked(mShownStoriesTypes.isBash());
            mToolbar.getMenu().findItem(R.id.menu_actions_fragment_favorites_ideer).setChecked(mShownStoriesTypes.isIdeer());
            mToolbar.getMenu().findItem(R.id.menu_actions_fragment_favorites_kmp).setChecked(mShownStoriesTypes.isKmp());
            mToolbar.getMenu().findItem(R.id.menu_actions_fragment_favorites_nefart).setChecked(mShownStoriesTypes.isNefart());
            mToolbar.getMenu().findItem(R.id.menu_actions_fragment_favorites_zadolbali).setChecked(mShownStoriesTypes.isZadolbali());

            mToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {

                    switch (item.getItemId()) {

                        case R.id.menu_actions_fragment_favorites_vpustotu:
                            mShownStoriesTypes.invertVpustotu();
                            break;

                        case R.id.menu_actions_fragment_favorites_bash:
                            mShownStoriesTypes.invertBash();
                            break;

                        case R.id.menu_actions_fragment_favorites_ideer:
                            mShownStoriesTypes.invertIdeer();
                            break;

                        case R.id.menu_actions_fragment_favorites_kmp:
                            mShownStoriesTypes.invertKmp();
                            break;

                        case R.id.menu_actions_fragment_favorites_nefart:
                            mShownStoriesTypes.invertNefart();
                            break;

                        case R.id.menu_actions_fragment_favorites_zadolbali:
                            mShownStoriesTypes.invertZadolbali();
                            break;
                    }

                    // The check mark is flipped by hand to match the inverted flag. For example,
                    // Bash shown gives invertBash to false, the item becomes unchecked, and
                    // updateScreen then refilters without Bash stories.
                    item.setChecked(!item.isChecked());

                    updateScreen();

                    return true;
                }

            });

        } else {

            // In action mode the list is frozen. Scrolling is enabled again on back, after any
            // action, and when the fragment is hidden.
            setRecyclerViewScrollEnabled(false);

            // The title is "#" followed by the clicked item's number, for example "#42".
            mToolbar.setTitle("#" + mAdapter.getClickedItemNumber());
            mToolbar.inflateMenu(R.menu.menu_actions_fragment_favorites);
            mToolbar.setNavigationIcon(getDrawable("ic_action_back"));
            mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The back button leaves action mode in this order: redraw rows, drop the
                    // clicked item, unfreeze the list, switch the flag, then rebuild the toolbar.
                    mAdapter.notifyDataSetChanged();
                    mAdapter.resetClickedItem();
                    setRecyclerViewScrollEnabled(true);
                    mIsMainToolbarVisible = true;
                    configToolbar();
                }
            });

            mToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {

                    switch (item.getItemId()) {
                        case R.id.menu_actions_fragment_favorites_remove:
                            // The clicked story is read before resetClickedItem runs below; the
                            // list is reloaded by updateScreen afterward, so the deleted story
                            // disappears.
                            RealmHelper.delete(mAdapter.getClickedStory());
                            showSnack(getString("deleted_from_favorites"));
                            break;

                        case R.id.menu_actions_fragment_favorites_copy_text:
                            // The copied and shared text is the story in «» quotes, a newline,
                            // then the story link.
                            StoryActions.copyTextToClipBoard("«" + mAdapter.getClickedItemText() + "»" + '\n' + mAdapter.getClickedStoryLink());
                            showSnack(getString("text_copied"));
                            break;

                        case R.id.menu_actions_fragment_favorites_share:
                            StoryActions.shareStory("«" + mAdapter.getClickedItemText() + "»" + '\n' + mAdapter.getClickedStoryLink());
                            break;
                    }

                    // Every menu choice, including an unknown id, ends action mode and reloads the
                    // list.
                    mAdapter.resetClickedItem();
                    setRecyclerViewScrollEnabled(true);
                    mIsMainToolbarVisible = true;
                    configToolbar();
                    updateScreen();

                    return true;
                }
            });
        }


    }

    @Override
    public void onHiddenChanged(boolean hidden) {

        // mAppBarLayout stays null until onCreateView first binds the views, and in that case
        // nothing is done.
        if (!hidden && mAppBarLayout != null) {
            mAppBarLayout.setExpanded(true, true);
            updateScreen();

        } else if (hidden && mAppBarLayout != null) {
            // Hiding the fragment leaves action mode, so it comes back with the main toolbar and a
            // scrollable list.
            mAdapter.resetClickedItem();
            setRecyclerViewScrollEnabled(true);
            mIsMainToolbarVisible = true;
            configToolbar();
            updateScreen();
        }
    }

    @Override
    public void onDestroy() {

        // This mirrors the registration in onCreate; without it the manager would keep the
        // receiver and the fragment alive.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mUpdateScreenMessageReceiver);

        super.onDestroy();
    }

    private String getString(String name) {
        return StringStorage.getString(name, StringStorage.DEFAULT);
    }

    public void showSnack(String text) {
        // This needs the bound coordinator layout, so it is only usable after onCreateView.
        Snackbar.make(mCoordinatorLayout, text, Snackbar.LENGTH_LONG).show();
    }

    private void updateScreen() {

        // The filter is applied first. The choice between the list and the empty text then depends
        // only on RealmHelper.isEmpty().
        mAdapter.update(mShownStoriesTypes);

        if (RealmHelper.isEmpty()) {
            // INVISIBLE, not GONE, so both views keep their layout space while one is hidden.
            mRecyclerView.setVisibility(View.INVISIBLE);
            mEmptyTextView.setVisibility(View.VISIBLE);
        } else {
            mRecyclerView.setVisibility(View.VISIBLE);
            mEmptyTextView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onRecyclerViewItemLinkClick(String link) {

        if (NefartFragment.isNefartLink(link)) {

            link = "http://nefart.ru" + link;
            Intent intent = OneStoryActivity.newIntent(OneStoryActivity.STORY_TYPE_NEFART, link);
            startActivity(intent);

        } else if (ZadolbaliFragment.isZadolbaliLink(link)) {

            // A zadolbali link starting with "/" gets the host prepended. One starting with "s"
            // gets the host plus "/". Any other link is passed on unchanged.
            if (link.startsWith("/")) {
                link = "http://zadolba.li" + link;

            } else if (link.startsWith("s")) {
                link = "http://zadolba.li/" + link;
            }

            Intent intent = OneStoryActivity.newIntent(OneStoryActivity.STORY_TYPE_ZADOLBALI, link);
            startActivity(intent);

        } else {

            // Other links open in an outside app. Only "/tag/" paths are made absolute here; if
            // nothing can handle the link, a snackbar reports it.
            if (link.startsWith("/tag/")) {
                link = "http://zadolba.li" + link;
            }

            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));

            try {
                getActivity().startActivity(browserIntent);

            } catch (ActivityNotFoundException e) {
                showSnack(getString("incorrect_link"));
            }
        }
    }

    @Override
    public void onRecyclerViewItemLongClick() {

        // The adapter has already recorded the clicked item, which the action toolbar reads. The
        // app bar is expanded so the toolbar is in view.
        mIsMainToolbarVisible = false;

        mAppBarLayout.setExpanded(true, true);

        configToolbar();
    }

    /**
     * true removes the scroll-blocking listener, and false adds it.
     */
    private void setRecyclerViewScrollEnabled(boolean scrolling) {
        if (scrolling) {
            mRecyclerView.removeOnItemTouchListener(mRecyclerViewScrollDisabler);
        } else {
            mRecyclerView.addOnItemTouchListener(mRecyclerViewScrollDisabler);
        }
    }

    private Drawable getDrawable(String name) {

        // Resolves a theme attribute by its resource name in the app package, then reads the
        // drawable that the activity's theme assigns to it.
        int[] attrs = {getResources().getIdentifier(name, "attr", getActivity().getPackageName())};
        TypedArray ta = getActivity().obtainStyledAttributes(attrs);
        Drawable drawableFromTheme = ta.getDrawable(0);
        // After recycle the TypedArray goes back to its pool, so the drawable is read before this
        // call.
        ta.recycle();

        return drawableFromTheme;
    }

    /**
     * This redraws rows without reapplying the filter.
     */
    public void updateAdapter() {
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Holds one show-or-hide flag per story source. The toolbar check items toggle them, and
     * updateScreen hands them to the adapter. As an inner class, each instance holds a reference
     * to its fragment.
     */
    public class ShownStoriesTypes {

        private boolean mVpustotu;
        private boolean mBash;
        private boolean mIdeer;
        private boolean mKmp;
        private boolean mNefart;
        private boolean mZadolbali;

        /**
         * All sources start shown, so the first list is unfiltered and every check item starts
         * checked.
         */
        public ShownStoriesTypes() {

            mVpustotu = true;
            mBash = true;
            mIdeer = true;
            mKmp = true;
            mNefart = true;
            mZadolbali = true;
        }

        public boolean isVpustotu() {
            return mVpustotu;
        }

        public void invertVpustotu() {
            mVpustotu = !mVpustotu;
        }

        public boolean isBash() {
            return mBash;
        }

        public void invertBash() {
            mBash = !mBash;
        }

        public boolean isIdeer() {
            return mIdeer;
        }

        public void invertIdeer() {
            mIdeer = !mIdeer;
        }

        public boolean isKmp() {
            return mKmp;
        }

        public void invertKmp() {
            mKmp = !mKmp;
        }

        public boolean isNefart() {
            return mNefart;
        }

        public void invertNefart() {
            mNefart = !mNefart;
        }

        public boolean isZadolbali() {
            return mZadolbali;
        }

        public void invertZadolbali() {
            mZadolbali = !mZadolbali;
        }
    }
}
