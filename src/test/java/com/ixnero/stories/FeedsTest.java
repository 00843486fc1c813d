/*
 * Robolectric tests that open each story source from the drawer, against StorySitesServer's
 * default data, and page through its feed as a user scrolls, checking the story numbers in order
 * down to the end row. setUp serves the data and launches the activity for each test, and tearDown
 * stops the server. assertFeed combines opening, the first-row check and scrolling to the end.
 * Other tests cover a feed shorter than the screen and switching random mode on and off for every
 * source.
 */
package com.ixnero.stories;

import static org.junit.Assert.*;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import storysites.StorySitesServer;

/** Each source's feed from its fragment, read as a user scrolls it, against the story-site replacement. */
@RunWith(RobolectricTestRunner.class)
public class FeedsTest {
    private StorySitesServer mServer;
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

    /** Opens the source, checks its first row, scrolls to the end row and checks every number on the way. */
    private void assertFeed(int menuId, String firstRow, Integer... numbers) {
        RecyclerView list = Feeds.open(mActivity, menuId);
        // The first row's text is the failure message, so a wrong first row shows what was there.
        assertTrue(Ui.rows(list).get(0), Ui.rows(list).get(0).startsWith(firstRow));
        List<String> rows = Feeds.scrollToEnd(list);
        // scrollToEnd stops when the end row is last or after 30 scrolls, so a feed that never
        // ends fails here.
        assertEquals("Истории закончились", rows.get(rows.size() - 1));
        // Feeds.numbers skips rows without a leading #N, so the comparison covers the stories
        // alone, and any gap or repeat at a page boundary fails it.
        assertEquals(Arrays.asList(numbers), Feeds.numbers(rows));
    }

    @Test
    public void vpustotuLoadsOneStoryPerRequestDownToNumberSix() {
        assertFeed(R.id.menu_activity_stories_vpustotu, "#12 | Сказал всё, что думаю.", 12, 11, 10, 9, 8, 7, 6);
    }

    @Test
    public void bashPagesDownSkippingStoriesAlreadyShown() {
        assertFeed(R.id.menu_activity_stories_bash, "#412 | ", 412, 411, 410, 409, 408, 407, 406, 405, 404, 403, 402, 401);
    }

    @Test
    public void ideerPagesByOffsetToItsEnd() {
        assertFeed(R.id.menu_activity_stories_ideer, "#18 | ", 18, 17, 16, 15, 14, 13, 12, 11, 10, 9, 8, 7, 6, 5, 4, 3, 2, 1);
    }

    @Test
    public void kmpPagesDownAndReads18PlusTextFromItsPage() {
        assertFeed(R.id.menu_activity_stories_kmp, "#1012 | ",
                1012, 1011, 1010, 1009, 1008, 1007, 1006, 1005, 1004, 1003, 1002, 1001);
        // Index 3 is story 1009, the fourth from 1012; its text must hold the passage read from
        // the story's own page.
        String story1009 = Ui.rows(Feeds.list(mActivity)).get(3);
        assertTrue(story1009, story1009.contains("Опоздал на поезд на одну минуту"));
    }

    @Test
    public void nefartPagesDownToPage51() {
        assertFeed(R.id.menu_activity_stories_nefart, "#2012 | ",
                2012, 2011, 2010, 2009, 2008, 2007, 2006, 2005, 2004, 2003, 2002, 2001);
    }

    @Test
    public void zadolbaliPagesByDaySkippingEmptyDaysTo20090908() {
        assertFeed(R.id.menu_activity_stories_zadolbali, "#3008 | ", 3008, 3007, 3006, 3005, 3004, 3003, 3002, 3001);
    }

    @Test
    public void feedShorterThanTheScreenEndsWithOneEndRow() throws Exception {
        mServer.stop();
        // Serves just two vpustotu stories in the server's text format, so the first load already
        // reaches the end.
        mServer = Ui.serve("== vpustotu 7 | 0 | 10:00 |  |  | \nСедьмая.\n== vpustotu 6 | 0 | 10:00 |  |  | \nШестая.\n");
        Activity activity = Ui.launch();
        Feeds.waitForLoad(activity);
        // Exactly three rows: the two stories and one end row, with no loading row between them.
        assertEquals(Arrays.asList("#7 | Седьмая.", "#6 | Шестая.", "Истории закончились"), Ui.rows(Feeds.list(activity)));
    }

    @Test
    public void randomModeForEachSourceAndBack() {
        int[] menuIds = {R.id.menu_activity_stories_vpustotu, R.id.menu_activity_stories_bash, R.id.menu_activity_stories_ideer,
                R.id.menu_activity_stories_kmp, R.id.menu_activity_stories_nefart, R.id.menu_activity_stories_zadolbali};
        // Inclusive number ranges per source, in the same order as menuIds; every random story
        // must fall inside its source's range.
        int[][] ranges = {{1, 12}, {401, 412}, {1, 18}, {1001, 1012}, {2001, 2012}, {3001, 3008}};
        for (int i = 0; i < menuIds.length; i++) {
            RecyclerView list = Feeds.open(mActivity, menuIds[i]);
            List<Integer> newest = Feeds.numbers(Ui.rows(list));
            Toolbar toolbar = (Toolbar) Ui.shownFragment(mActivity).getView().findViewById(R.id.fragment_stories_toolbar);

            Feeds.toggleRandomMode(mActivity);
            // The first toolbar item now carries the normal-mode title, confirming that random
            // mode is on.
            assertEquals("Обычный режим", toolbar.getMenu().getItem(0).getTitle().toString());
            List<Integer> random = Feeds.numbers(Ui.rows(list));
            // At least five rows rather than a fixed count, since the random picks vary.
            assertTrue(random.toString(), random.size() >= 5);
            for (int number : random) {
                assertTrue(random.toString(), ranges[i][0] <= number && number <= ranges[i][1]);
            }

            Feeds.toggleRandomMode(mActivity);
            assertEquals("Случайные истории", toolbar.getMenu().getItem(0).getTitle().toString());
            // Leaving random mode restores the newest-first numbers seen before it.
            assertEquals(newest, Feeds.numbers(Ui.rows(list)));
        }
    }
}
