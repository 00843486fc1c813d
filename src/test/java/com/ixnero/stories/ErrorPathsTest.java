/*
 * Robolectric tests that drive the story screens into their failure states and back, with
 * StorySitesServer standing in for the story sites behind the HTTP proxy. A stopped server gives a
 * lost connection, and serving an empty data string gives pages the parser cannot read. Each test
 * stores its server in mServer so tearDown can stop it. The tests check the main error screen, the
 * bottom error row, pull-to-refresh, and a 503 from ideer that is retried.
 */
package com.ixnero.stories;

import static org.junit.Assert.*;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import storysites.StorySitesServer;

/** The feeds' error paths: main error screen, bottom error row, pull-to-refresh, ideer's 503 retry. */
@RunWith(RobolectricTestRunner.class)
public class ErrorPathsTest {
    /**
     * Null-checked in tearDown because a test can fail before it assigns a server.
     */
    private StorySitesServer mServer;

    @After
    public void tearDown() {
        if (mServer != null) mServer.stop();
    }

    /**
     * Looked up on each call rather than cached, so every assertion reads the fragment shown at
     * that moment.
     */
    private static View screen(Activity activity) {
        return Ui.shownFragment(activity).getView();
    }

    @Test
    public void mainErrorScreensAndTheirRefreshButton() throws Exception {
        Ui.serve(StorySitesServer.defaultData()).stop(); // nothing listens on the proxy port
        Activity activity = Ui.launch();
        Feeds.waitForLoad(activity);
        // With no connection, the main error screen shows the vpustotu connection message and its
        // instruction text instead of the list.
        assertTrue(Ui.isShown(screen(activity), R.id.fragment_stories_error_linear_layout));
        assertEquals("Нет соединения с vpustotu.ru", Ui.text(screen(activity), R.id.fragment_stories_error_name_text_view));
        assertEquals("Проверьте подключение к интернету и обновите",
                Ui.text(screen(activity), R.id.fragment_stories_error_todo_text_view));

        mServer = Ui.serve(""); // a site with no stories: pages the parser cannot read
        // The refresh button reloads the feed; this time the server answers, but the parser finds
        // no stories, so the unreadable-page texts replace the connection texts.
        screen(activity).findViewById(R.id.fragment_stories_error_refresh_button).performClick();
        Feeds.waitForLoad(activity);
        assertEquals("Не удалось прочитать страницу vpustotu.ru",
                Ui.text(screen(activity), R.id.fragment_stories_error_name_text_view));
        assertEquals("Попробуйте обновить позже", Ui.text(screen(activity), R.id.fragment_stories_error_todo_text_view));
        mServer.stop();

        mServer = Ui.serve(StorySitesServer.defaultData());
        screen(activity).findViewById(R.id.fragment_stories_error_refresh_button).performClick();
        Feeds.waitForLoad(activity);
        // With the default data, the error layout hides and vpustotu's newest story, 12, heads the
        // list.
        assertFalse(Ui.isShown(screen(activity), R.id.fragment_stories_error_linear_layout));
        assertEquals(12, (int) Feeds.numbers(Ui.rows(Feeds.list(activity))).get(0));
    }

    @Test
    public void bottomErrorRowAndItsRetryButton() throws Exception {
        mServer = Ui.serve(StorySitesServer.defaultData());
        Activity activity = Ui.launch();
        // Bash opens while the server runs, so its first page loads; stopping the server
        // afterwards makes only the next page fail.
        RecyclerView list = Feeds.open(activity, R.id.menu_activity_stories_bash);
        mServer.stop();

        Feeds.scrollDown(list);
        List<String> rows = Ui.rows(list);
        // The failed next page shows as the last row of the list, holding the message and the
        // refresh button's text, not as the main error screen.
        assertEquals("Нет соединения с bash.im | Обновить", rows.get(rows.size() - 1));
        Feeds.scrollDown(list); // no load while the error row shows
        // The rows are unchanged, so scrolling while the error row shows added neither a loading
        // row nor a second error row.
        assertEquals(rows, Ui.rows(list));

        mServer = Ui.serve(StorySitesServer.defaultData());
        // Lets pending main-thread work finish before scrolling back down to the error row and
        // clicking its button.
        ShadowLooper.idleMainLooper();
        list.scrollBy(0, 100000);
        list.findViewById(R.id.item_service_error_refresh_button).performClick();
        Feeds.waitForLoad(activity);
        // After the retry, the numbered rows run from 412 down to 406 with no gap or repeat.
        assertEquals(java.util.Arrays.asList(412, 411, 410, 409, 408, 407, 406), Feeds.numbers(Ui.rows(list)));
    }

    /** Drags the list down from its top, as a user pulls to refresh. */
    private static void pullDown(SwipeRefreshLayout swipe) {
        // All events share one down time. The moves step y from 40 to 400 by 20 (19 moves), a
        // 380-pixel drag straight down at x 150.
        long time = SystemClock.uptimeMillis();
        swipe.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 150, 20, 0));
        for (int y = 40; y <= 400; y += 20) {
            swipe.dispatchTouchEvent(MotionEvent.obtain(time, time + y, MotionEvent.ACTION_MOVE, 150, y, 0));
        }
        swipe.dispatchTouchEvent(MotionEvent.obtain(time, time + 500, MotionEvent.ACTION_UP, 150, 400, 0));
        // The spinner's view animation, whose end hands the refresh to the listener, does not run
        // under Robolectric: once the pull has set the layout refreshing, do what its end does.
        try {
            // The refresh listener is a private field of the layout, so it is read by reflection;
            // if it cannot be read, the test fails with an AssertionError.
            java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            // The listener runs only when the pull did set the layout refreshing, so a drag that
            // fell short triggers nothing and the wait that follows finds no refresh.
            if (swipe.isRefreshing()) ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void pullToRefreshReloadsOrKeepsTheListWithASnack() throws Exception {
        mServer = Ui.serve(StorySitesServer.defaultData());
        Activity activity = Ui.launch();
        RecyclerView list = Feeds.open(activity, R.id.menu_activity_stories_nefart);
        Feeds.scrollDown(list);
        List<String> rows = Ui.rows(list);
        // After scrolling, seven numbered rows show, so the later drop to five marks the refresh
        // as a reload from the first page.
        assertEquals(7, Feeds.numbers(rows).size());
        // Back at the top, so the drag is taken as pull-to-refresh rather than a scroll of the
        // list.
        list.scrollToPosition(0);
        ShadowLooper.idleMainLooper();

        SwipeRefreshLayout swipe = (SwipeRefreshLayout) screen(activity).findViewById(R.id.fragment_stories_swipe_refresh_layout);
        pullDown(swipe);
        Ui.waitUntil(() -> !swipe.isRefreshing());
        assertEquals(java.util.Arrays.asList(2012, 2011, 2010, 2009, 2008), Feeds.numbers(Ui.rows(list)));

        // With the server gone, the refresh fails; the five rows stay, and the error appears as
        // snackbar text instead of the error screen.
        mServer.stop();
        pullDown(swipe);
        Ui.waitUntil(() -> !swipe.isRefreshing());
        assertEquals(5, Feeds.numbers(Ui.rows(list)).size());
        View snack = activity.findViewById(android.support.design.R.id.snackbar_text);
        assertEquals("Нет соединения с nefart.ru", Ui.texts(snack));
    }

    @Test
    public void ideerRetriesA503() throws Exception {
        mServer = Ui.serve(StorySitesServer.defaultData());
        Activity activity = Ui.launch();
        // Fetches ideer's page through the running story server so a second server can replay it.
        String page = new String(new java.net.URL("http://ideer.ru/").openStream().readAllBytes(), "UTF-8");

        // The second server answers the first request with 503 and the next with the saved page;
        // setting http.proxyPort to its port routes ideer's requests there.
        MockWebServer busy = new MockWebServer();
        busy.enqueue(new MockResponse().setResponseCode(503));
        busy.enqueue(new MockResponse().setBody(page));
        busy.start();
        System.setProperty("http.proxyPort", String.valueOf(busy.getPort()));
        try {
            RecyclerView list = Feeds.open(activity, R.id.menu_activity_stories_ideer);
            assertEquals(15, Feeds.numbers(Ui.rows(list)).size());
            // Two requests show that the feed retried once after the 503 and then built its 15
            // rows from the replayed page.
            assertEquals(2, busy.getRequestCount());
        } finally {
            busy.shutdown();
        }
    }
}
