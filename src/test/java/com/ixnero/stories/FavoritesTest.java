/*
 * Robolectric tests for favourites, covering order, filters, actions and restore. Stories are
 * saved from the feeds by long-press and the fragment toolbar's favourites item. The favourites
 * screen, opened from the drawer, is then checked for newest-first order, per-source filter
 * toggles, link clicks, copy, share, removal and restore after process death. setUp starts the
 * story server and launches the activity before each test, and tearDown stops the server. The
 * helpers drive menus through performIdentifierAction and let each action settle through
 * Ui.waitUntil before views are read.
 */
package com.ixnero.stories;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.ixnero.stories.Activities.OneStoryActivity;
import com.ixnero.stories.Activities.StoriesActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.List;

import storysites.StorySitesServer;

/** Favourites: stories saved from the feeds, listed newest first, filtered by source, removed, copied, shared. */
@RunWith(RobolectricTestRunner.class)
public class FavoritesTest {
    private StorySitesServer mServer;
    /**
     * The activity the helpers act on; the restore test replaces it with activities from its own
     * controllers.
     */
    private Activity mActivity;

    @Before
    public void setUp() throws Exception {
        mServer = Ui.serve(StorySitesServer.defaultData());
        mActivity = Ui.launch();
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    /** Long-presses the feed's row and adds its story to favourites from the actions toolbar. */
    private void save(int menuId, int row, int textViewId) {
        RecyclerView list = Feeds.open(mActivity, menuId);
        // The row index counts the list's visible children, not adapter positions; the long press
        // selects that story so the toolbar's favourites action applies to it.
        list.getChildAt(row).findViewById(textViewId).performLongClick();
        ((Toolbar) Ui.shownFragment(mActivity).getView().findViewById(R.id.fragment_stories_toolbar)).getMenu()
                .performIdentifierAction(R.id.menu_actions_fragment_stories_favorites, 0);
    }

    private View openFavorites() {
        ((NavigationView) mActivity.findViewById(R.id.activity_stories_navigation_view)).getMenu()
                .performIdentifierAction(R.id.menu_activity_stories_favorites, 0);
        // A condition that is true at once still passes through Ui.waitUntil, which is how these
        // helpers let the menu action take effect before the fragment is read.
        Ui.waitUntil(() -> true);
        return Ui.shownFragment(mActivity).getView();
    }

    private static List<String> rows(View favorites) {
        return Ui.rows((RecyclerView) favorites.findViewById(R.id.fragment_favorites_recycler_view));
    }

    private static void click(View favorites, int itemId) {
        ((Toolbar) favorites.findViewById(R.id.fragment_favorites_toolbar)).getMenu().performIdentifierAction(itemId, 0);
        Ui.waitUntil(() -> true);
    }

    @Test
    public void savedStoriesNewestFirstFilteredBySource() throws Exception {
        View favorites = openFavorites();
        // Before any save, the empty text shows with its message.
        assertTrue(Ui.isShown(favorites, R.id.fragment_favorites_empty_text_view));
        assertEquals("В избранном пока ничего нет", Ui.text(favorites, R.id.fragment_favorites_empty_text_view));

        save(R.id.menu_activity_stories_bash, 0, R.id.item_story_bash_text_text_view);
        // The short sleeps give the three saves distinct times, so the newest-first order is
        // fixed: zadolbali 3007, then vpustotu 11, then bash 412.
        Thread.sleep(5);
        save(R.id.menu_activity_stories_vpustotu, 1, R.id.item_story_vpustotu_text_text_view);
        Thread.sleep(5);
        save(R.id.menu_activity_stories_zadolbali, 1, R.id.item_story_zadolbali_text_text_view);

        favorites = openFavorites();
        assertFalse(Ui.isShown(favorites, R.id.fragment_favorites_empty_text_view));
        assertEquals(Arrays.asList(
                "#3007 [Задолбали] | Доставка | работа | Курьер, вы опоздали на два часа и ещё обиделись, что я не открыл сразу.\n\n"
                        + "Ещё похоже на историю про парковку. | 128",
                "#11 [В пустоту] | Записался на курсы тайм-менеджмента. Опоздал на первое занятие."),
                rows(favorites).subList(0, 2).stream().map(row -> row.replaceFirst(" \\| \\d\\d? \\S+ \\d{4}, \\d\\d:\\d\\d", ""))
                        .collect(java.util.stream.Collectors.toList()));
        // The bash row is checked by its prefix alone.
        assertTrue(rows(favorites).get(2).startsWith("#412 [Башорг] | "));

        // The source items toggle. Clicking vpustotu unchecks it and hides story 11. Clicking
        // zadolbali then hides 3007. Clicking vpustotu again brings 11 back above 412.
        click(favorites, R.id.menu_actions_fragment_favorites_vpustotu);
        assertEquals(Arrays.asList(3007, 412), Feeds.numbers(rows(favorites)));
        Toolbar toolbar = (Toolbar) favorites.findViewById(R.id.fragment_favorites_toolbar);
        assertFalse(toolbar.getMenu().findItem(R.id.menu_actions_fragment_favorites_vpustotu).isChecked());
        click(favorites, R.id.menu_actions_fragment_favorites_zadolbali);
        assertEquals(Arrays.asList(412), Feeds.numbers(rows(favorites)));
        click(favorites, R.id.menu_actions_fragment_favorites_vpustotu);
        assertEquals(Arrays.asList(11, 412), Feeds.numbers(rows(favorites)));
    }

    @Test
    public void longPressRemovesCopiesSharesAndLinksOpen() throws Exception {
        save(R.id.menu_activity_stories_nefart, 0, R.id.item_story_nefart_text_text_view);
        View favorites = openFavorites();
        RecyclerView list = (RecyclerView) favorites.findViewById(R.id.fragment_favorites_recycler_view);
        Toolbar toolbar = (Toolbar) favorites.findViewById(R.id.fragment_favorites_toolbar);

        // A link inside the story text opens OneStoryActivity with the linked story's URL as
        // STORY_LINK.
        Ui.clickLink((TextView) list.getChildAt(0).findViewById(R.id.item_story_nefart_text_text_view), "историю про коньки");
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(OneStoryActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("http://nefart.ru/2005/", intent.getStringExtra(OneStoryActivity.STORY_LINK));

        // Long-pressing selects the favourite: the toolbar title becomes its number, and copy,
        // share and remove act on it. After copying, the title returns to the favourites title, so
        // the selection has ended.
        list.getChildAt(0).findViewById(R.id.item_story_nefart_text_text_view).performLongClick();
        assertEquals("#2012", toolbar.getTitle().toString());
        click(favorites, R.id.menu_actions_fragment_favorites_copy_text);
        assertEquals("Текст скопирован", Ui.lastSnack(mActivity));
        // The copy and share text: the story text in «» quotes, then a newline and the story URL.
        String expected = "«Взял на работу торт на свой день рождения. Перепутал день.\n<br>"
                + "Похоже на историю про коньки.»\nhttp://nefart.ru/2012/";
        assertEquals(expected, ((ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE))
                .getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Избранное", toolbar.getTitle().toString());

        // The selection is made again before each action because finishing the previous action
        // cleared it.
        list.getChildAt(0).findViewById(R.id.item_story_nefart_text_text_view).performLongClick();
        click(favorites, R.id.menu_actions_fragment_favorites_share);
        intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, intent.getAction());
        assertEquals(expected, intent.getStringExtra(Intent.EXTRA_TEXT));

        list.getChildAt(0).findViewById(R.id.item_story_nefart_text_text_view).performLongClick();
        click(favorites, R.id.menu_actions_fragment_favorites_remove);
        assertEquals("Удалено из избранного", Ui.lastSnack(mActivity));
        // Removing the only favourite empties the adapter and brings back the empty text.
        assertEquals(0, list.getAdapter().getItemCount());
        assertTrue(Ui.isShown(favorites, R.id.fragment_favorites_empty_text_view));
    }

    @Test
    public void restoredFromSavedStateAfterTheProcessWasKilled() throws Exception {
        // Built through a controller rather than Ui.launch so its instance state can be saved.
        ActivityController<StoriesActivity> controller = Robolectric.buildActivity(StoriesActivity.class).setup();
        mActivity = controller.get();
        save(R.id.menu_activity_stories_bash, 0, R.id.item_story_bash_text_text_view);
        openFavorites();
        Bundle saved = new Bundle();
        // Saved after favourites was opened, so favourites is the shown fragment in the bundle.
        controller.saveInstanceState(saved);

        // A new process: the fragment manager makes new fragments from the saved state alone.
        mActivity = Robolectric.buildActivity(StoriesActivity.class).setup(saved).get();
        View favorites = Ui.shownFragment(mActivity).getView();
        // The favourites list comes back with the saved bash story 412, under the favourites
        // title.
        assertEquals(Arrays.asList(412), Feeds.numbers(rows(favorites)));
        assertEquals("Избранное", ((Toolbar) favorites.findViewById(R.id.fragment_favorites_toolbar)).getTitle().toString());
        // The bash feed fragment exists again under BASH_FRAGMENT_TAG, though hidden; the wait
        // below passes only once its rows contain 412 again.
        RecyclerView bash = (RecyclerView) ((StoriesActivity) mActivity).getSupportFragmentManager()
                .findFragmentByTag(StoriesActivity.BASH_FRAGMENT_TAG).getView().findViewById(R.id.fragment_stories_recycler_view);
        Ui.waitUntil(() -> Feeds.numbers(Ui.rows(bash)).contains(412)); // the hidden feed loads anew
    }
}
