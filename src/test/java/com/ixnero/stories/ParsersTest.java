/*
 * Drives the parsers directly against the local story-site server, which each test starts and
 * stops around itself. The listener turns every callback into one word in mResults, and loaded()
 * takes the next word, failing unless it is success, then reads the parser's stories as numbers;
 * so each load call must be followed by exactly one loaded() call. One test checks that a random
 * load leaves the ordered paging untouched, the other that two threads building stories at once
 * each get their own date string.
 */
package com.ixnero.stories;

import static org.junit.Assert.*;

import com.ixnero.stories.Parsers.BaseParser;
import com.ixnero.stories.Parsers.ZadolbaliParser;
import com.ixnero.stories.Stories.BaseStory;
import com.ixnero.stories.Stories.BashStory;
import com.ixnero.stories.Stories.ZadolbaliStory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import storysites.StorySitesServer;

/** The parsers' paging state across modes and the stories' dates, below the screens. */
public class ParsersTest {
    private StorySitesServer mServer;
    /**
     * Blocking, so the test thread can wait with a timeout for a callback that may arrive on
     * another thread.
     */
    private final BlockingQueue<String> mResults = new LinkedBlockingQueue<>();
    private final BaseParser.OnDataLoadedInParserListener mListener = new BaseParser.OnDataLoadedInParserListener() {
        @Override
        public void onSuccessLoad() {
            mResults.add("success");
        }

        @Override
        public void onFailureInternet() {
            mResults.add("internet");
        }

        @Override
        public void onFailureParsing() {
            mResults.add("parsing");
        }

        @Override
        public void onStoriesEnded() {
            mResults.add("ended");
        }
    };

    @Before
    public void setUp() throws Exception {
        mServer = Ui.serve(StorySitesServer.defaultData());
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    /** Waits for the parser's load to succeed and gives the numbers of its stories. */
    private List<Integer> loaded(BaseParser parser) throws InterruptedException {
        // poll gives null after 30 s, so a load that never reports fails here, and a failure
        // callback fails with its own word, e.g. expected success but was internet.
        assertEquals("success", mResults.poll(30, TimeUnit.SECONDS));
        List<Integer> numbers = new ArrayList<>();
        // The cast holds because loaded() is only called with a ZadolbaliParser here.
        for (BaseStory story : parser.getStories()) numbers.add(((ZadolbaliStory) story).getNumber());
        return numbers;
    }

    @Test
    public void zadolbaliOrderedStoriesAfterRandomOnesStartAgainFromToday() throws Exception {
        ZadolbaliParser parser = new ZadolbaliParser(mListener);
        parser.loadNextStories(5);
        assertEquals(Arrays.asList(3008, 3007), loaded(parser));
        parser.loadNextRandomStories(5);
        // Consumes the random load's word; without it the next loaded() would read this load's
        // result instead of the second ordered load's.
        loaded(parser);
        parser.loadNextStories(5);
        // Same first page as before: going back from random mode restarts ordered paging instead
        // of continuing after 3007.
        assertEquals(Arrays.asList(3008, 3007), loaded(parser));
    }

    @Test
    public void storiesBuiltOnTwoThreadsAtOnceKeepTheirDates() throws Exception {
        Calendar[] dates = {Calendar.getInstance(), Calendar.getInstance()};
        dates[0].set(2016, Calendar.MARCH, 5, 14, 20);
        dates[1].set(2009, Calendar.DECEMBER, 31, 23, 59);
        // Reference strings are made once on this thread before any worker starts, from the same
        // Calendar objects the workers reuse.
        String[] expected = {new BashStory(1, "", dates[0], "0").getStringDateTime(),
                new BashStory(2, "", dates[1], "0").getStringDateTime()};
        AtomicInteger wrong = new AtomicInteger();
        Thread[] threads = new Thread[2];
        for (int t = 0; t < 2; t++) {
            final int i = t;
            threads[t] = new Thread(() -> {
                for (int n = 0; n < 20000; n++) {
                    try {
                        // Story numbers vary but the date does not, so every result must equal
                        // this thread's reference; a mismatch means the other thread's date leaked
                        // in.
                        if (!expected[i].equals(new BashStory(n, "", dates[i], "0").getStringDateTime())) wrong.incrementAndGet();
                    } catch (RuntimeException e) {
                        // An exception counts as wrong too: thrown in a worker it would only end
                        // that thread and never fail the test.
                        wrong.incrementAndGet();
                    }
                }
            });
            threads[t].start();
        }
        // join makes both workers finish, and their counts visible, before the check.
        for (Thread thread : threads) thread.join();
        assertEquals(0, wrong.get());
    }
}
