/*
 * Turns paged HTML listings into story objects, walking pages from the number the first page
 * reports downward in sequential mode, or taking a single random page in random mode.
 * loadNextStories or loadNextRandomStories resets state and requests a page, and onResponse parses
 * it into mStories before telling the listener. The page counter and last-story number persist
 * between calls, so each sequential call continues where the previous one stopped. Stories already
 * shown are removed when a page repeats them, and a page that yields nothing new triggers an
 * automatic request for the next page.
 */
package com.ixnero.stories.Parsers;

import com.ixnero.stories.Stories.BaseStory;
import com.ixnero.stories.Stories.NefartStory;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Response;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class NefartParser extends BaseParser {

    /**
     * Page to request next; -1 means the start page has not been read yet, and onResponse lowers
     * it by one after each sequential page.
     */
    private int mCurrentPageNumber;
    /**
     * Number of the last story kept from the previous sequential page, used to skip stories that
     * reappear; -1 means nothing has been kept yet.
     */
    private int mLastStoryNumber;

    public NefartParser(OnDataLoadedInParserListener onDataLoadedListener) {
        super(onDataLoadedListener);
        mCurrentPageNumber = -1;
        mLastStoryNumber = -1;
        mMainUrl = "http://nefart.ru/";
    }

    @Override
    public void loadNextStories(int count) {
        mRandomMode = false;
        if (mStories != null) {
            mStories.clear();
        }
        else {
            mStories = new ArrayList<>();
        }
        // The first call loads the bare main URL, because the starting page number is only learned
        // from that response.
        if (mCurrentPageNumber == -1)
            loadPage(mMainUrl);
        else {
            // When the counter reaches 51 the listener is told the stories ended and no request is
            // made.
            if (mCurrentPageNumber == 51)
                mOnDataLoadedListener.onStoriesEnded();
            else
                loadPage(mMainUrl + "?page=" + mCurrentPageNumber);
        }
    }

    @Override
    public void loadNextRandomStories(int count) {
        mRandomMode = true;
        if (mStories != null) {
            mStories.clear();
        }
        else {
            mStories = new ArrayList<>();
        }
        // Random mode resets both counters, so the next sequential call starts again from the main
        // page.
        mCurrentPageNumber = -1;
        mLastStoryNumber = -1;
        loadPage(mMainUrl + "random/");
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        try {
            Document page = Jsoup.parse(response.body().string());
            if (!mRandomMode) {
                // Only the first sequential response sets the counter from the page itself; after
                // that the counter is just decremented.
                if (mCurrentPageNumber == -1)
                    mCurrentPageNumber = getPageNumber(page);
                mStories = getStoriesFromPage(page);
                --mCurrentPageNumber;
                // A null result means every story on this page was already shown, so the next page
                // is requested at once without notifying the listener.
                if (mStories == null) {
                    loadNextStories(1);
                }
                else {
                    mOnDataLoadedListener.onSuccessLoad();
                }
            }
            else {
                mStories = getStoriesFromPage(page);
                mOnDataLoadedListener.onSuccessLoad();
            }
        }
        catch (Exception e) {
            mOnDataLoadedListener.onFailureParsing();
        }
    }

    /**
     * Sequential mode also trims stories already returned, updates mLastStoryNumber and returns
     * null when none are left.
     */
    private ArrayList<BaseStory> getStoriesFromPage(Document page) throws ParseException {
        Elements storiesElements = page.select("div.post > div.postpad");
        // The first matching block and the last nine are not stories; a page with fewer than ten
        // blocks throws here and ends in onFailureParsing.
        storiesElements.remove(0);
        // Removing elements which are not stories
        for (int i = 0; i < 9; ++i)
            storiesElements.remove(storiesElements.size() - 1);
        ArrayList<BaseStory> stories = new ArrayList<>(storiesElements.size());
        for (int i = 0; i < storiesElements.size(); ++i) {
            Element storyElement = storiesElements.get(i);
            // Getting story number
            int number = Integer.parseInt(storyElement.select("a[href^=\"http://nefart.ru/\"]").get(0).text().substring(1));
            // Getting story text
            int p = storyElement.html().indexOf("<div class=\"postinfo\"> ");
            // The story text is the block's HTML up to the postinfo div; if that marker is absent,
            // indexOf gives -1 and substring throws.
            String text = processHtmlTags(storyElement.html().substring(0, p));
            // Getting Calendar date
            Element dateElement = storyElement.select("span").get(0);
            SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy - HH:mm", new Locale("ru", "RU"));
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(sdf.parse(dateElement.text()));
            // Getting tags
            String tags = storyElement.select("span a[href^='http://nefart.ru/section']").get(0).text();
            // Getting rating
            String plusString = storyElement.select("span[id^='vote']").get(0).ownText();
            // Each vote count has one wrapping character stripped from each end, so own texts such
            // as "(12)" and "(3)" give a rating of 12 − 3 = 9.
            plusString = plusString.substring(1, plusString.length() - 1);
            String minusString = storyElement.select("span[id^='vote']").get(1).ownText();
            minusString = minusString.substring(1, minusString.length() - 1);
            int rating = Integer.parseInt(plusString) - Integer.parseInt(minusString);
            // Generate story and add it to collection
            stories.add(new NefartStory(number, text, calendar, tags, rating));
        }
        if (!mRandomMode) {
            // On the first sequential page the last story's number is only recorded, and nothing
            // is removed.
            if (mLastStoryNumber == -1)
                mLastStoryNumber = ((NefartStory)stories.get(stories.size() - 1)).getNumber();
            else {
                // Leading stories numbered at or above the previous last number are dropped; with
                // a previous value of 500 and a page of 503, 502, 501, 500, 499, only 499 remains.
                while (!stories.isEmpty() && ((NefartStory)stories.get(0)).getNumber() >= mLastStoryNumber)
                    stories.remove(0);
                if (stories.isEmpty())
                    stories = null;
                else
                    mLastStoryNumber = ((NefartStory)stories.get(stories.size() - 1)).getNumber();
            }
        }
        return stories;
    }

    public static String processHtmlTags(String text) {
        // A carriage return or line feed right before "<a" is removed, so "x\n<a" becomes "x<a",
        // and the result is trimmed.
        return text.replaceAll("[\\r\\n](<a)", "$1").trim();
    }

    private int getPageNumber(Document page) {
        // The page marks its current number in the first strong element inside div.pagenav.
        Element pageNumberElement = page.select("div.pagenav strong").get(0);
        int pageNumber = Integer.parseInt(pageNumberElement.text());
        return pageNumber;
    }

    public int getCurrentPageNumber() {
        return mCurrentPageNumber;
    }

    public void setCurrentPageNumber(int currentPageNumber) {
        mCurrentPageNumber = currentPageNumber;
    }

    public int getLastStoryNumber() {
        return mLastStoryNumber;
    }

    public void setLastStoryNumber(int lastStoryNumber) {
        mLastStoryNumber = lastStoryNumber;
    }
}
