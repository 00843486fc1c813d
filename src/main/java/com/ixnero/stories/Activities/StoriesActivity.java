/*
 * Main screen: a navigation drawer switches among story-source fragments and a favorites list,
 * which share one container and are told apart by the tag constants. On a fresh start it reads the
 * start-up source from default shared preferences, shows a one-time hint snackbar and displays
 * that source's fragment. Later menu picks call showFragment, which creates each tagged fragment
 * once and afterwards only hides and shows existing ones, so every source keeps its state while
 * hidden. The settings item starts a separate activity instead, and onResume reapplies the theme
 * when ThemeUtils reports that it changed.
 */
package com.ixnero.stories.Activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.NavigationView;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixnero.stories.Fragments.BashFragment;
import com.ixnero.stories.Fragments.FavoritesFragment;
import com.ixnero.stories.Fragments.IdeerFragment;
import com.ixnero.stories.Fragments.KmpFragment;
import com.ixnero.stories.Fragments.NefartFragment;
import com.ixnero.stories.Fragments.VpustotuFragment;
import com.ixnero.stories.Fragments.ZadolbaliFragment;
import com.ixnero.stories.Misc.ThemeUtils;
import com.ixnero.stories.R;
import com.ixnero.stories.Settings.SettingsActivity;

import java.util.List;

public class StoriesActivity extends AppCompatActivity {
    /**
     * These strings are fragment manager tags and are also the values compared with the stored
     * start_up_source preference, so a renamed tag no longer matches a saved value.
     */
    public static final String VPUSTOTU_FRAGMENT_TAG = "VpustotuFragment";
    public static final String BASH_FRAGMENT_TAG = "BashFragment";
    public static final String IDEER_FRAGMENT_TAG = "IdeerFragment";
    public static final String KMP_FRAGMENT_TAG = "KmpFragment";
    public static final String NEFART_FRAGMENT_TAG = "NefartFragment";
    public static final String ZADOLBALI_FRAGMENT_TAG = "ZadolbaliFragment";
    public static final String FAVORITES_FRAGMENT_TAG = "FavoritesFragment";

    /**
     * Preference key for the one-time hint; because the read defaults to true, a missing key
     * counts as a first run.
     */
    private final String IS_FIRST_RUN = "IS_FIRST_RUN";

    @BindView(R.id.activity_stories_drawer_layout)
    DrawerLayout mDrawerLayout;

    @BindView(R.id.activity_stories_navigation_view)
    NavigationView mNavigationView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ThemeUtils.setActivityTheme(this);

        setContentView(R.layout.activity_stories);
        ButterKnife.bind(this);

        configMenu();

        // Runs only on a fresh start, since after recreation the fragment manager restores the
        // fragments already added along with their hidden or shown state.
        if (savedInstanceState == null) {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
            String startUpSource = preferences.getString("start_up_source", VPUSTOTU_FRAGMENT_TAG);
            boolean isFirstRun = preferences.getBoolean(IS_FIRST_RUN, true);

            // The flag is saved before the snackbar appears, so the hint shows once even if the
            // user never taps its button.
            if (isFirstRun){
                preferences.edit().putBoolean(IS_FIRST_RUN, false).apply();
                showFirstRunSnack();
            }
            showFragment(startUpSource);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // если тема изменилась
        if (ThemeUtils.sIsThemeChanged){
            // производим смену темы для активити
            ThemeUtils.changeActivityTheme(this);
        }
    }

    /**
     * Every menu pick closes the drawer afterwards. Source and favorites items go through
     * showFragment, while settings opens SettingsActivity on top of this one.
     */
    private void configMenu(){
        mNavigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {

            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {
                switch (menuItem.getItemId()){
                    case R.id.menu_activity_stories_vpustotu:
                        showFragment(VPUSTOTU_FRAGMENT_TAG);
                        break;
                    case R.id.menu_activity_stories_bash:
                        showFragment(BASH_FRAGMENT_TAG);
                        break;
                    case R.id.menu_activity_stories_ideer:
                        showFragment(IDEER_FRAGMENT_TAG);
                        break;
                    case R.id.menu_activity_stories_kmp:
                        showFragment(KMP_FRAGMENT_TAG);
                        break;
                    case R.id.menu_activity_stories_nefart:
                        showFragment(NEFART_FRAGMENT_TAG);
                        break;
                    case R.id.menu_activity_stories_zadolbali:
                        showFragment(ZADOLBALI_FRAGMENT_TAG);
                        break;
                    case R.id.menu_activity_stories_favorites:
                        showFragment(FAVORITES_FRAGMENT_TAG);
                        break;
                    case R.id.menu_activity_stories_settings:
                        Intent intent = new Intent(StoriesActivity.this, SettingsActivity.class);
                        startActivity(intent);
                        break;
                }
                // т.к. выбран пункт меню - закрываем NavigationView
                mDrawerLayout.closeDrawers();

                // Returning true marks the item as handled, so the NavigationView displays it as
                // the selected item.
                return true;
            }
        });
    }

    /**
     * Public so code outside this activity can open the drawer from the left edge.
     */
    public void openNavigationDrawer(){
        mDrawerLayout.openDrawer(Gravity.LEFT);
    }

    public void showFirstRunSnack(){
        // LENGTH_INDEFINITE keeps the hint on screen until its action button dismisses it.
        final Snackbar snackbar = Snackbar.make(mDrawerLayout, R.string.first_run_text, Snackbar.LENGTH_INDEFINITE);

        // Увеличиваем текст, выравниваем его
        TextView textView = (TextView) (snackbar.getView()).findViewById(android.support.design.R.id.snackbar_text);
        // The line limit is raised to five so a long hint text is not cut short.
        textView.setMaxLines(5);

        // setTextAlignment is available only from API 17, so older versions center the text
        // through gravity instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){
            textView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        }
        else{
            textView.setGravity(Gravity.CENTER_HORIZONTAL);
        }

        snackbar.setAction(R.string.first_run_button_text, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                snackbar.dismiss();
            }
        }).show();
    }

    // метод показа фрагмента
    private void showFragment(String neededToShowFragmentTag){
        // Switches the container to the fragment with the given tag within a single transaction.
        // It finds the fragment now on screen and returns early if that fragment already has the
        // tag. Otherwise it looks the target up by tag, creates and adds it under that tag if it
        // does not exist yet, hides the current fragment, shows the target and commits once.
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        // находим все фрагменты и среди них отображаемый
        Fragment currentShownFragment = null;
        List<Fragment> fragments = fragmentManager.getFragments();

        if (fragments != null) {
            for (Fragment fragment : fragments) {
                // isVisible is true only for a fragment that is added, not hidden and has its view
                // attached, so the hidden sources are skipped and the loop stops at the one on
                // screen.
                if (fragment.isVisible()) {
                    currentShownFragment = fragment;
                    break;
                }
            }
        }

        // Picking the menu item of the source already shown does nothing, so its state and scroll
        // position stay untouched.
        if (currentShownFragment != null && currentShownFragment.getTag().equals(neededToShowFragmentTag)){
            return;
        }

        Fragment neededToShowFragment = fragmentManager.findFragmentByTag(neededToShowFragmentTag);

        // если фрагмент с тэгом neededToShowFragmentTag ранее не создавался
        if (neededToShowFragment == null){
            switch (neededToShowFragmentTag){
                case VPUSTOTU_FRAGMENT_TAG:
                    neededToShowFragment = new VpustotuFragment();
                    break;
                case BASH_FRAGMENT_TAG:
                    neededToShowFragment = new BashFragment();
                    break;
                case IDEER_FRAGMENT_TAG:
                    neededToShowFragment = new IdeerFragment();
                    break;
                case KMP_FRAGMENT_TAG:
                    neededToShowFragment = new KmpFragment();
                    break;
                case NEFART_FRAGMENT_TAG:
                    neededToShowFragment = new NefartFragment();
                    break;
                case ZADOLBALI_FRAGMENT_TAG:
                    neededToShowFragment = new ZadolbaliFragment();
                    break;
                case FAVORITES_FRAGMENT_TAG:
                    neededToShowFragment = new FavoritesFragment();
                    break;
            }

            // The tag given here is what findFragmentByTag finds on the next call, which is why
            // each source is created only once.
            fragmentTransaction.add(R.id.activity_stories_fragment_container, neededToShowFragment, neededToShowFragmentTag);
        }

        if (currentShownFragment != null){
            fragmentTransaction.hide(currentShownFragment);
        }

        // The hide of the old fragment and the show of the new one are committed together, so the
        // switch happens as one change.
        fragmentTransaction.hide(neededToShowFragment)
                .show(neededToShowFragment)
                .commit();
    }
}
