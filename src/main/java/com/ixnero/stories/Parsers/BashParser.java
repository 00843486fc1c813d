/*
 * Loads stories either by walking numbered index pages downward or by fetching the random page.
 * mCurrentPageNumber holds the next page to load, where -1 means the main page must be read first
 * to learn the top page number and 0 means no pages remain. mLastStoryNumber marks the last story
 * kept, so later pages can drop stories already delivered. Each load call sends one request;
 * onResponse parses it, advances the state, and then either reports to the listener or requests
 * the next page itself.
 */
package com.ixnero.stories.Parsers;

import com.ixnero.stories.Stories.BaseStory;
import com.ixnero.stories.Stories.BashStory;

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

public class BashParser extends BaseParser  {
    private int mCurrentPageNumber;
    private int mLastStoryNumber;

    public BashParser(OnDataLoadedInParserListener onDataLoadedListener) {
        super(onDataLoadedListener);

        mMainUrl = "http://bash.im/";

        mCurrentPageNumber = -1; //Means, that need to load main page to get max page number. After it will be equals to next page number
        mLastStoryNumber = -1; //Means, that last stories in base is not loaded
    }

    @Override
    public void loadNextStories(int count) {
        mRandomMode = false;

        if (mStories != null) mStories.clear();
        else mStories = new ArrayList<>();


        // On the -1 path the main page counts as the top page: with a top page number of 1500 its
        // stories are shown and the counter drops to 1499, so the next call loads index/1499.
        if(mCurrentPageNumber == -1)
            loadPage(mMainUrl);
        else if(mCurrentPageNumber == 0)
            mOnDataLoadedListener.onStoriesEnded();
        else
            loadPage(mMainUrl + "index/" + mCurrentPageNumber);
    }

    @Override
    public void loadNextRandomStories(int count) {
        mRandomMode = true;

        mStories.clear();

        // Resetting both values makes the next loadNextStories start again from the main page with
        // no duplicate filtering.
        mCurrentPageNumber = -1;
        mLastStoryNumber = -1;
        loadPage(mMainUrl + "random");
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        try {
            Document page = Jsoup.parse(response.body().string());
            if (!mRandomMode) {
                if (mCurrentPageNumber == -1)
                    mCurrentPageNumber = getPageNumber(page);

                mStories = getStoriesFromPage(page);

                mCurrentPageNumber--;

                // A null list means every story on the page was already delivered; the recursive
                // call fetches the next lower page, and reaching page 0 ends with onStoriesEnded.
                if (mStories == null) //When all stories including in this page are already loaded
                    loadNextStories(1);
                else mOnDataLoadedListener.onSuccessLoad();
            } else {
                mStories = getStoriesFromPage(page);
                mOnDataLoadedListener.onSuccessLoad();
            }
        }
        catch (Exception e){
            mOnDataLoadedListener.onFailureParsing();
        }
    }

    /**
     * The four selections are paired by index, so the i-th number, text, date and rating form one
     * story, and the number drops its first character before parsing. In paged mode, leading
     * stories numbered at or above mLastStoryNumber are removed: with a mark of 400 and a page of
     * 401, 400, 399, 398, the first two go and 398 becomes the new mark.
     */
    private ArrayList<BaseStory> getStoriesFromPage(Document page) throws ParseException {
        Elements numberElements = page.select("a[class=\"id\"]");
        Elements textElements = page.select("div.text");
        Elements dateElements = page.select("span.date");
        Elements ratingElements = page.select("span.rating-o");

        ArrayList<BaseStory> stories = new ArrayList<BaseStory>(numberElements.size());

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", new Locale("ru", "RU"));

        for(int i = 0; i < numberElements.size(); i++){
            Element numberElement = numberElements.get(i);
            int number = Integer.valueOf(numberElement.text().substring(1));

            Element textElement = textElements.get(i);
            String text = processHtmlTags(textElement.html());

            Element dateElement = dateElements.get(i);
            String tmpDate = dateElement.text();
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(sdf.parse(tmpDate));

            Element ratingElement = ratingElements.get(i);
            String rating = ratingElement.text();

            BashStory story = new BashStory(number, text, calendar, rating);
            stories.add(story);
        }

        if(!mRandomMode){
            if(mLastStoryNumber == -1) //This means that it is first call of the function so there are
                mLastStoryNumber = ((BashStory) stories.get(stories.size() - 1)).getNumber(); //no checking for loaded stories
            else {
                while (!stories.isEmpty() && ((BashStory) stories.get(0)).getNumber() >= mLastStoryNumber) stories.remove(0);
                if(stories.isEmpty())
                    stories = null;
                else mLastStoryNumber = ((BashStory) stories.get(stories.size() - 1)).getNumber();
            }
        }

        return stories;
    }

    /**
     * <br> and &nbsp; are removed outright rather than turned into line breaks or spaces, and the
     * result is trimmed.
     */
    private String processHtmlTags(String text) {
        // Ampersand entities are decoded after &lt; and &gt;, so "&amp;lt;" becomes "&lt;" and is
        // not decoded twice.
        return text.replace("<br>", "").replace("&nbsp;", "")
                .replace("&lt;", "<").replace("&gt;", ">")
                .replace("&amp;", "&").replace("&quot;", "\"")
                .replace("&apos;", "'").trim();
    }

    private int getPageNumber(Document page){
        // The page number is the value attribute of the second input element; a missing element or
        // a non-numeric value throws and is reported as a parsing failure.
        int pageNumber = Integer.parseInt(page.select("input").get(1).attr("value"));
        return pageNumber;
    }

    /**
     * These accessors let callers save and restore the paging state, with the -1 and 0 meanings
     * set in the constructor.
     */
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
