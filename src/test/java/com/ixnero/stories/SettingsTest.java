/*
 * Exercises the settings screen as a user reaches it from the stories screen, against the local
 * story-site server. setUp registers a lifecycle callback before building the stories activity, so
 * mCreated points at the activity created last, including ones recreated after a theme change.
 * openSettings turns the drawer tap into a started SettingsActivity and stops the stories
 * activity, which the tests later restart to see a change applied. choose taps a preference row by
 * key, then an entry of the dialog it opens, then runs the main looper once.
 */
package com.ixnero.stories;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnero.stories.Activities.StoriesActivity;
import com.ixnero.stories.Fragments.BashFragment;
import com.ixnero.stories.Settings.SettingsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import storysites.StorySitesServer;

/** The settings screen opened from the drawer, and what each preference changes. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private StorySitesServer mServer;
    /**
     * Controller of the stories activity, kept to pause, stop and restart it as the system would
     * around the settings screen.
     */
    private ActivityController<StoriesActivity> mStories;
    /** The activity created last, so a recreated one is found too. */
    private Activity mCreated;

    @Before
    public void setUp() throws Exception {
        // The server starts before the activity, so its first requests already go to it.
        mServer = Ui.serve(StorySitesServer.defaultData());
        ((Application) RuntimeEnvironment.getApplication()).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            // Registered before the stories activity is built, so the first value is that
            // activity, which the theme test takes as the light one.
            @Override public void onActivityCreated(Activity activity, Bundle state) { mCreated = activity; }
            @Override public void onActivityStarted(Activity activity) { }
            @Override public void onActivityResumed(Activity activity) { }
            @Override public void onActivityPaused(Activity activity) { }
            @Override public void onActivityStopped(Activity activity) { }
            @Override public void onActivitySaveInstanceState(Activity activity, Bundle state) { }
            @Override public void onActivityDestroyed(Activity activity) { }
        });
        mStories = Robolectric.buildActivity(StoriesActivity.class).setup();
        Feeds.waitForLoad(mStories.get());
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    /** Chooses Settings in the drawer and starts the activity it asks for, leaving the stories screen stopped. */
    private Activity openSettings() {
        ((NavigationView) mCreated.findViewById(R.id.activity_stories_navigation_view)).getMenu()
                .performIdentifierAction(R.id.menu_activity_stories_settings, 0);
        // Robolectric only records the intent the drawer asked for; the activity is built from it
        // below.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Stopped as Android would leave it behind the settings screen, so the later
        // restart().start().resume() follows a real stop.
        mStories.pause().stop();
        return Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
    }

    /** Taps the preference in the settings list, then the entry in the dialog it opens. */
    private void choose(Activity settings, String key, int entry) {
        PreferenceFragment fragment = (PreferenceFragment) settings.getFragmentManager()
                .findFragmentById(R.id.activity_settings_fragment_container);
        ListView list = (ListView) fragment.getView().findViewById(android.R.id.list);
        // Clicks every row with the key; the child at index i is taken as the row at position i,
        // which holds while the short list shows from its top.
        for (int i = 0; i < list.getCount(); i++) {
            if (key.equals(((Preference) list.getItemAtPosition(i)).getKey())) {
                list.performItemClick(list.getChildAt(i), i, list.getItemIdAtPosition(i));
            }
        }
        // The dialog the preference click just opened; entry counts from 0 in its list, so for
        // start_up_source 1 picks the entry then shown as the summary Башорг.
        android.app.AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ListView entries = dialog.getListView();
        entries.performItemClick(entries.getChildAt(entry), entry, entries.getItemIdAtPosition(entry));
        // the tap posts the dialog's dismissal to its window, which Robolectric does not traverse
        dialog.dismiss();
        // waitUntil with an always true condition idles the main looper once, running what the
        // choice posted, such as a recreation.
        Ui.waitUntil(() -> true);
    }

    private static int storyColor(Activity activity) {
        TypedValue value = new TypedValue();
        activity.getTheme().resolveAttribute(R.attr.colorStory, value, true);
        // With references resolved, data holds the colour itself: 0xFFFFFFFF under the light theme
        // and 0xFF303030 under the dark one in these tests.
        return value.data;
    }

    @Test
    public void settingsScreenAndStartUpSource() throws Exception {
        Activity settings = openSettings();
        // The toolbar title, then each preference's title and current summary, joined in layout
        // order.
        assertEquals("Настройки | Источник при запуске | В пустоту | Тема | Светлая | Размер текста историй | Обычный",
                Ui.texts(settings.getWindow().getDecorView()));

        choose(settings, "start_up_source", 1);
        assertTrue(Ui.texts(settings.getWindow().getDecorView()).contains("Источник при запуске | Башорг"));
        // The back arrow finishes settings; the next launch must still see the chosen source.
        Ui.clickNavigation((Toolbar) settings.findViewById(R.id.activity_settings_toolbar));
        assertTrue(settings.isFinishing());

        // A fresh launch through the launcher intent, so the start-up source decides the first
        // fragment.
        Activity next = Ui.launch();
        assertTrue(Ui.shownFragment(next) instanceof BashFragment);
        assertEquals("Башорг", ((Toolbar) Ui.shownFragment(next).getView().findViewById(R.id.fragment_stories_toolbar))
                .getTitle().toString());
    }

    @Test
    public void darkThemeRecreatesSettingsAndStoriesThenLightSwitchesBack() throws Exception {
        // Still the stories activity from setUp, as nothing else has been created yet.
        Activity light = mCreated;
        assertEquals(0xFFFFFFFF, storyColor(light));

        Activity settings = openSettings();
        choose(settings, "application_theme", 1);
        // Choosing the dark theme recreated the settings screen, so the newest activity is a
        // different one, already dark.
        assertNotSame(settings, mCreated);
        assertEquals(0xFF303030, storyColor(mCreated));
        assertTrue(Ui.texts(mCreated.getWindow().getDecorView()).contains("Тема | Тёмная"));

        // Finishing the new settings screen and restarting the stories one makes that one recreate
        // under the new theme, seen as a new StoriesActivity in mCreated.
        mCreated.finish();
        mStories.restart().start().resume();
        Ui.waitUntil(() -> true);
        assertTrue(mCreated instanceof StoriesActivity);
        assertNotSame(light, mCreated);
        assertEquals(0xFF303030, storyColor(mCreated));

        // Built without an intent, as only the activity itself matters here; the light choice
        // recreates it, so mCreated is checked rather than settings.
        settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        choose(settings, "application_theme", 0);
        assertEquals(0xFFFFFFFF, storyColor(mCreated));
    }

    /** The text size of the first story row of the shown feed or favourites. */
    private float firstRowTextSize() {
        android.view.View screen = Ui.shownFragment(mStories.get()).getView();
        // The shown fragment is either a feed, with the stories list, or favourites, with its own
        // list; whichever id is found is used.
        RecyclerView list = (RecyclerView) (screen.findViewById(R.id.fragment_stories_recycler_view) != null
                ? screen.findViewById(R.id.fragment_stories_recycler_view) : screen.findViewById(R.id.fragment_favorites_recycler_view));
        // Feed rows and favourite rows of this source share the text view id, so one lookup serves
        // both.
        return ((TextView) list.getChildAt(0).findViewById(R.id.item_story_vpustotu_text_text_view)).getTextSize();
    }

    @Test
    public void storyTextSizeChangesOpenFeedsAndFavorites() throws Exception {
        // The default size, shown as the normal entry, reads as 14 from getTextSize.
        assertEquals(14f, firstRowTextSize(), 0.01);
        // Long-pressing the first feed story and tapping the favourites action puts it in
        // favourites, so that list has a row to measure.
        Feeds.list(mStories.get()).getChildAt(0).findViewById(R.id.item_story_vpustotu_text_text_view).performLongClick();
        ((Toolbar) Ui.shownFragment(mStories.get()).getView().findViewById(R.id.fragment_stories_toolbar)).getMenu()
                .performIdentifierAction(R.id.menu_actions_fragment_stories_favorites, 0);
        NavigationView navigation = (NavigationView) mStories.get().findViewById(R.id.activity_stories_navigation_view);
        navigation.getMenu().performIdentifierAction(R.id.menu_activity_stories_favorites, 0);
        Ui.waitUntil(() -> true);
        assertTrue(Ui.shownFragment(mStories.get()) instanceof com.ixnero.stories.Fragments.FavoritesFragment);
        assertEquals(14f, firstRowTextSize(), 0.01);

        Activity settings = openSettings();
        // Entry 0 is the smaller size; the stories activity is stopped meanwhile, so the change
        // has to reach it on restart.
        choose(settings, "story_text_size", 0);
        assertTrue(Ui.texts(settings.getWindow().getDecorView()).contains("Размер текста историй | Мелкий"));
        settings.finish();
        mStories.restart().start().resume();
        Ui.waitUntil(() -> true);
        // The favourites list shown at restart picks up the new size.
        assertEquals(12f, firstRowTextSize(), 0.01);

        // Back to the feed fragment, hidden the whole time, which must show the new size as well.
        navigation.getMenu().performIdentifierAction(R.id.menu_activity_stories_vpustotu, 0);
        Ui.waitUntil(() -> true);
        assertEquals(12f, firstRowTextSize(), 0.01);
    }
}
