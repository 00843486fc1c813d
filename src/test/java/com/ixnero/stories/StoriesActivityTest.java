/*
 * Checks the stories activity as launched through the launcher intent against the local story-site
 * server. The first fragment follows the start-up source, and a hint snackbar appears on the first
 * launch but not on a second one in the same test. The drawer switches sources by hiding
 * fragments, brings back the same instance on return, and starts the settings screen.
 */
package com.ixnero.stories;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.ixnero.stories.Fragments.BashFragment;
import com.ixnero.stories.Fragments.FavoritesFragment;
import com.ixnero.stories.Fragments.VpustotuFragment;
import com.ixnero.stories.Settings.SettingsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import storysites.StorySitesServer;

@RunWith(RobolectricTestRunner.class)
public class StoriesActivityTest {
    private StorySitesServer mServer;

    @Before
    public void setUp() throws Exception {
        mServer = Ui.serve(StorySitesServer.defaultData());
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    @Test
    public void startShowsStartUpSourceAndFirstRunSnackOnce() throws Exception {
        Activity activity = Ui.launch();

        // With default settings the start-up source is the feed whose toolbar title is checked
        // below.
        Fragment fragment = Ui.shownFragment(activity);
        assertTrue(fragment instanceof VpustotuFragment);
        assertEquals("В пустоту",
                ((Toolbar) fragment.getView().findViewById(R.id.fragment_stories_toolbar)).getTitle().toString());
        View snackText = activity.findViewById(android.support.design.R.id.snackbar_text);
        assertNotNull(snackText);
        assertTrue(Ui.texts(snackText).startsWith("Долгое нажатие"));

        // The second launch in the same test keeps what the first one stored, so no snackbar
        // appears.
        Activity second = Ui.launch();
        assertNull(second.findViewById(android.support.design.R.id.snackbar_text));
    }

    @Test
    public void drawerSwitchesSourcesKeepingFragmentsAndOpensSettings() throws Exception {
        Activity activity = Ui.launch();
        Fragment vpustotu = Ui.shownFragment(activity);
        NavigationView navigation = (NavigationView) activity.findViewById(R.id.activity_stories_navigation_view);

        navigation.getMenu().performIdentifierAction(R.id.menu_activity_stories_bash, 0);
        Ui.waitUntil(() -> Ui.shownFragment(activity) instanceof BashFragment);
        // The earlier fragment is hidden, not removed, so its instance and loaded stories stay.
        assertTrue(vpustotu.isHidden());

        navigation.getMenu().performIdentifierAction(R.id.menu_activity_stories_favorites, 0);
        Ui.waitUntil(() -> Ui.shownFragment(activity) instanceof FavoritesFragment);

        navigation.getMenu().performIdentifierAction(R.id.menu_activity_stories_vpustotu, 0);
        // Identity check: returning shows the very same fragment, not a new one.
        Ui.waitUntil(() -> Ui.shownFragment(activity) == vpustotu);

        navigation.getMenu().performIdentifierAction(R.id.menu_activity_stories_settings, 0);
        // Only recorded by Robolectric; the settings activity is not built here.
        assertEquals(SettingsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
