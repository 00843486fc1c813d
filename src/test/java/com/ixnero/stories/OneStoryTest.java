/*
 * Robolectric tests that start OneStoryActivity with the intent from OneStoryActivity.newIntent
 * and check the single-story screen. They cover a nefart story with its favourite, copy, share and
 * up actions, and a zadolbali story that goes through both error screens before a refresh
 * succeeds. A third test restores the screen from saved state. Each test serves StorySitesServer
 * data, or stops the server to cut the connection. open waits until the progress bar hides, and
 * click lets work settle after a toolbar action.
 */
package com.ixnero.stories;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.ixnero.stories.Activities.OneStoryActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import storysites.StorySitesServer;

/** OneStoryActivity as the app opens it (OneStoryActivity.newIntent) for a nefart and a zadolbali story. */
@RunWith(RobolectricTestRunner.class)
public class OneStoryTest {
    private StorySitesServer mServer;

    @After
    public void tearDown() {
        if (mServer != null) mServer.stop();
    }

    /**
     * setup takes the activity through create, start and resume; the wait ends when loading
     * finishes, whether the story or the error layout then shows.
     */
    private static Activity open(int type, String link) {
        Activity activity = Robolectric.buildActivity(OneStoryActivity.class, OneStoryActivity.newIntent(type, link)).setup().get();
        View root = activity.getWindow().getDecorView();
        Ui.waitUntil(() -> !Ui.isShown(root, R.id.fragment_one_story_progress_bar));
        return activity;
    }

    private static String story(Activity activity) {
        View root = activity.getWindow().getDecorView();
        assertTrue(Ui.isShown(root, R.id.fragment_one_story_story_frame_layout));
        // All texts under the story frame, joined with " | ", the form the expected strings and
        // regexes below match.
        return Ui.texts(root.findViewById(R.id.fragment_one_story_story_frame_layout));
    }

    private static Toolbar toolbar(Activity activity) {
        return (Toolbar) activity.findViewById(R.id.fragment_one_story_toolbar);
    }

    private static void click(Activity activity, int itemId) {
        toolbar(activity).getMenu().performIdentifierAction(itemId, 0);
        Ui.waitUntil(() -> true);
    }

    @Test
    public void nefartStoryLoadsAndOffersShareCopyAndFavourite() throws Exception {
        mServer = Ui.serve(StorySitesServer.defaultData());
        Activity activity = open(OneStoryActivity.STORY_TYPE_NEFART, "http://nefart.ru/2005/");

        assertEquals("#2005", toolbar(activity).getTitle().toString());
        // The date part is matched loosely because only the time 18:16 is fixed; after it come the
        // category, the text and the trailing count.
        assertTrue(story(activity), story(activity).matches(
                "#2005 \\| \\d\\d \\S+ \\d{4}, 18:16 \\| Спорт \\| Сделал эффектный разворот на коньках\\. Первый и последний\\. \\| 10"));

        // The favourites item toggles: the first click adds the story and renames the item to its
        // remove title, and the second click removes it.
        click(activity, R.id.menu_actions_fragment_stories_favorites);
        assertEquals("Добавлено в избранное", Ui.lastSnack(activity));
        assertEquals("Удалить из избранного",
                toolbar(activity).getMenu().findItem(R.id.menu_actions_fragment_stories_favorites).getTitle().toString());
        click(activity, R.id.menu_actions_fragment_stories_favorites);
        assertEquals("Удалено из избранного", Ui.lastSnack(activity));

        click(activity, R.id.menu_actions_fragment_stories_copy_text);
        // Copy and share both produce the story in «» quotes, a newline, then the link.
        String expected = "«Сделал эффектный разворот на коньках. Первый и последний.»\nhttp://nefart.ru/2005/";
        assertEquals(expected, ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE))
                .getPrimaryClip().getItemAt(0).getText().toString());
        click(activity, R.id.menu_actions_fragment_stories_share);
        Intent share = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(expected, share.getStringExtra(Intent.EXTRA_TEXT));

        // The toolbar's navigation button finishes the activity.
        Ui.clickNavigation(toolbar(activity));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void zadolbaliStoryErrorsThenLoadsOnRefresh() throws Exception {
        Ui.serve(StorySitesServer.defaultData()).stop(); // nothing listens
        Activity activity = open(OneStoryActivity.STORY_TYPE_ZADOLBALI, "http://zadolba.li/story/3004");
        View root = activity.getWindow().getDecorView();
        assertEquals("Нет соединения с zadolba.li | Проверьте подключение к интернету и обновите | Обновить",
                Ui.texts(root.findViewById(R.id.fragment_one_story_error_linear_layout)));
        // While the error shows, the toolbar menu is empty; once the story loads it has three
        // items, as checked at the end.
        assertEquals(0, toolbar(activity).getMenu().size());

        mServer = Ui.serve(""); // the site has no such story
        root.findViewById(R.id.fragment_one_story_error_refresh_button).performClick();
        // Here the server answers, but the page has no such story, so the unreadable-page texts
        // replace the connection texts.
        Ui.waitUntil(() -> !Ui.isShown(root, R.id.fragment_one_story_progress_bar));
        assertEquals("Не удалось прочитать страницу zadolba.li | Попробуйте обновить позже | Обновить",
                Ui.texts(root.findViewById(R.id.fragment_one_story_error_linear_layout)));
        mServer.stop();

        mServer = Ui.serve(StorySitesServer.defaultData());
        root.findViewById(R.id.fragment_one_story_error_refresh_button).performClick();
        Ui.waitUntil(() -> !Ui.isShown(root, R.id.fragment_one_story_progress_bar));
        assertFalse(Ui.isShown(root, R.id.fragment_one_story_error_linear_layout));
        // Accepts the date either with or without a year before the fixed time 11:15.
        assertTrue(story(activity), story(activity).matches("#3004 \\| \\d\\d? \\S+(, | \\d{4}, )11:15 \\| Парковка \\| машины, люди \\| "
                + "Вы поставили машину поперёк двух мест\\. Вы не король парковки\\.\n\nОб этом уже писали: история про дачу, про очередь "
                + "и все истории про машины\\. \\| 89"));
        assertEquals(3, toolbar(activity).getMenu().size());
    }

    @Test
    public void restoredFromSavedStateAfterTheProcessWasKilled() throws Exception {
        mServer = Ui.serve(StorySitesServer.defaultData());
        Intent intent = OneStoryActivity.newIntent(OneStoryActivity.STORY_TYPE_NEFART, "http://nefart.ru/2005/");
        ActivityController<OneStoryActivity> controller = Robolectric.buildActivity(OneStoryActivity.class, intent).setup();
        // The first load finishes before saving, so the bundle is taken from a loaded screen.
        Ui.waitUntil(() -> !Ui.isShown(controller.get().getWindow().getDecorView(), R.id.fragment_one_story_progress_bar));
        Bundle saved = new Bundle();
        controller.saveInstanceState(saved);

        // A new process: the fragment manager makes a new fragment from the saved state alone.
        Activity activity = Robolectric.buildActivity(OneStoryActivity.class, intent).setup(saved).get();
        Ui.waitUntil(() -> !Ui.isShown(activity.getWindow().getDecorView(), R.id.fragment_one_story_progress_bar));
        assertEquals("#2005", toolbar(activity).getTitle().toString());
        assertTrue(story(activity), story(activity).startsWith("#2005 | "));
    }
}
