/*
 * Checks what a long press on a feed story offers, and what links inside story text start, with
 * the app launched against the local story-site server. A long press switches the shown fragment's
 * toolbar into actions for that story, titled with its number, with a favourites item whose title
 * tells whether the story is already a favourite; each action, and the navigation button, returns
 * the toolbar to the source title. Links are found as clickable spans on a freshly bound row and
 * clicked directly, and the intents they start are read from Robolectric's record.
 */
package com.ixnero.stories;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.ixnero.stories.Activities.OneStoryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import storysites.StorySitesServer;

/** Long press actions on a feed's story, and the links inside story text. */
@RunWith(RobolectricTestRunner.class)
public class StoryActionsTest {
    private StorySitesServer mServer;
    private Activity mActivity;
    private Application mApplication;

    @Before
    public void setUp() throws Exception {
        mServer = Ui.serve(StorySitesServer.defaultData());
        mActivity = Ui.launch();
        mApplication = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    /**
     * Looked up on each call, since the shown fragment changes when a feed is opened.
     */
    private Toolbar toolbar() {
        return (Toolbar) Ui.shownFragment(mActivity).getView().findViewById(R.id.fragment_stories_toolbar);
    }

    /** Long-presses the text of the list's first row and returns the actions toolbar's menu title of the favourites item. */
    private String longPressFirstStory(RecyclerView list) {
        // Uses the bash row's text view id, so the list passed in must be the bash feed.
        list.getChildAt(0).findViewById(R.id.item_story_bash_text_text_view).performLongClick();
        return toolbar().getMenu().findItem(R.id.menu_actions_fragment_stories_favorites).getTitle().toString();
    }

    private void clickAction(int itemId) {
        toolbar().getMenu().performIdentifierAction(itemId, 0);
        Ui.waitUntil(() -> true);
    }

    @Test
    public void longPressActionsOnAFeedStory() {
        RecyclerView list = Feeds.open(mActivity, R.id.menu_activity_stories_bash);

        assertEquals("В избранное", longPressFirstStory(list));
        // In action mode the title is the story's number.
        assertEquals("#412", toolbar().getTitle().toString());
        // The action also closes the action mode, which is why the title returns to the source
        // name below.
        clickAction(R.id.menu_actions_fragment_stories_favorites);
        assertEquals("Добавлено в избранное", Ui.lastSnack(mActivity));
        assertEquals("Башорг", toolbar().getTitle().toString());

        assertEquals("Удалить из избранного", longPressFirstStory(list));
        clickAction(R.id.menu_actions_fragment_stories_favorites);
        assertEquals("Удалено из избранного", Ui.lastSnack(mActivity));
        // The toggle goes both ways; this press also selects the story for the copy below.
        assertEquals("В избранное", longPressFirstStory(list));

        clickAction(R.id.menu_actions_fragment_stories_copy_text);
        assertEquals("Текст скопирован", Ui.lastSnack(mActivity));
        String copied = ((ClipboardManager) mApplication.getSystemService(Context.CLIPBOARD_SERVICE))
                .getPrimaryClip().getItemAt(0).getText().toString();
        // The story's lines inside guillemets, then a line with its link.
        assertEquals("«xxx: перезагрузи\nyyy: помогло\nxxx: как всегда»\nhttp://bash.im/quote/412", copied);

        longPressFirstStory(list);
        clickAction(R.id.menu_actions_fragment_stories_share);
        // The share action starts a send intent carrying the same text as the copy.
        Intent share = shadowOf(mApplication).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(copied, share.getStringExtra(Intent.EXTRA_TEXT));

        longPressFirstStory(list);
        // The navigation button leaves action mode without an action, bringing back the feed's own
        // menu, whose first item is the random mode switch.
        Ui.clickNavigation(toolbar());
        assertEquals("Башорг", toolbar().getTitle().toString());
        assertEquals(R.id.menu_main_fragment_stories_random_mode, toolbar().getMenu().getItem(0).getItemId());
    }

    /** The text view of the story with the number, bound as the list binds it; scrolls down until it is loaded. */
    private static TextView storyText(RecyclerView list, int number, int textViewId) {
        while (!Feeds.numbers(Ui.rows(list)).contains(number)) Feeds.scrollDown(list);
        int position = Feeds.numbers(Ui.rows(list)).indexOf(number);
        RecyclerView.Adapter adapter = list.getAdapter();
        // A fresh holder bound at that position holds the text with its spans whether or not the
        // row is on screen.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return (TextView) holder.itemView.findViewById(textViewId);
    }

    private Intent nextStarted() {
        return shadowOf(mApplication).getNextStartedActivity();
    }

    @Test
    public void linksInStoryTextOpenOneStoryOrAViewer() {
        RecyclerView nefart = Feeds.open(mActivity, R.id.menu_activity_stories_nefart);
        // The link points to another nefart story, so it opens OneStoryActivity with the source
        // type and that story's address.
        Ui.clickLink(storyText(nefart, 2012, R.id.item_story_nefart_text_text_view), "историю про коньки");
        Intent intent = nextStarted();
        assertEquals(OneStoryActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(OneStoryActivity.STORY_TYPE_NEFART, intent.getIntExtra(OneStoryActivity.STORY_TYPE, -1));
        assertEquals("http://nefart.ru/2005/", intent.getStringExtra(OneStoryActivity.STORY_LINK));

        RecyclerView zadolbali = Feeds.open(mActivity, R.id.menu_activity_stories_zadolbali);
        TextView text = storyText(zadolbali, 3004, R.id.item_story_zadolbali_text_text_view);
        Ui.clickLink(text, "история про дачу");
        // Links to other stories of the same site open them in the app with their address.
        assertEquals("http://zadolba.li/story/3001", nextStarted().getStringExtra(OneStoryActivity.STORY_LINK));
        Ui.clickLink(text, "про очередь");
        intent = nextStarted();
        assertEquals(OneStoryActivity.STORY_TYPE_ZADOLBALI, intent.getIntExtra(OneStoryActivity.STORY_TYPE, -1));
        assertEquals("http://zadolba.li/story/3002", intent.getStringExtra(OneStoryActivity.STORY_LINK));
        // A tag link is not one story, so it goes to whatever opens web pages, with the Cyrillic
        // tag kept as is in the data.
        Ui.clickLink(text, "все истории про машины");
        intent = nextStarted();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("http://zadolba.li/tag/машины", intent.getData().toString());

        shadowOf(mApplication).checkActivities(true); // no application can open a web page now
        Ui.clickLink(text, "все истории про машины");
        // With no activity able to take the view intent, the app shows this snack instead of
        // failing.
        assertEquals("Не удалось открыть ссылку", Ui.lastSnack(mActivity));
    }
}
