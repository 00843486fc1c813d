/*
 * Collects stories one page per story, either walking story numbers downward from the newest or
 * fetching random pages until a requested count is reached. A load call resets the counters and
 * requests the first page, and each onResponse parses one story, appends it to mStories and either
 * requests the next page or notifies the listener. mLastStoryNumber carries the position between
 * calls, so sequential loading resumes from the number after the last story fetched.
 */
package com.ixnero.stories.Parsers;

import com.ixnero.stories.Stories.VpustotuStory;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public class VpustotuParser extends BaseParser {

    /**
     * Next story number to request in sequential mode; -1 means the newest number has not been
     * read from the main page yet.
     */
    private int mLastStoryNumber;
    /**
     * Stories added in the current load; the load ends once it equals mNeededStoriesCount.
     */
    private int mLoadedStoriesCount;
    private int mNeededStoriesCount;

    public VpustotuParser(OnDataLoadedInParserListener onDataLoadedListener) {
        super(onDataLoadedListener);
        mLastStoryNumber = -1;
        mMainUrl = "http://vpustotu.ru/";
    }

    @Override
    public void loadNextStories(int count) {
        mRandomMode = false;
        mStories.clear();
        mLoadedStoriesCount = 0;
        mNeededStoriesCount = count;
        // The first sequential load reads the main page, whose story supplies the starting number.
        if (mLastStoryNumber == -1)
            loadPage(mMainUrl);
        else {
            if (mLastStoryNumber == 5)
                mOnDataLoadedListener.onStoriesEnded();
            else
                loadPage(mMainUrl + "story/" + mLastStoryNumber);
        }
    }

    @Override
    public void loadNextRandomStories(int count) {
        mRandomMode = true;
        mStories.clear();
        mLastStoryNumber = -1;
        mLoadedStoriesCount = 0;
        mNeededStoriesCount = count;
        loadPage(mMainUrl + "random/");
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        try {
            Document page = Jsoup.parse(response.body().string());
            if (!mRandomMode) {
                // With count 3 and a newest story 1000, the main page adds 1000, then story/999
                // and story/998 are fetched, and the load ends with the counter at 997.
                if (mLastStoryNumber == -1) {
                    VpustotuStory story = getStoryFromPage(page);
                    mLastStoryNumber = story.getNumber();
                    mStories.add(story);
                    mLoadedStoriesCount++;
                }
                else if (!response.request().url().toString().equals(mMainUrl)) {
                    VpustotuStory story = getStoryFromPage(page);
                    mStories.add(story);
                    mLoadedStoriesCount++;
                }
                --mLastStoryNumber;
                if (mLoadedStoriesCount == mNeededStoriesCount)
                    mOnDataLoadedListener.onSuccessLoad();
                else if (mLastStoryNumber == 5)
                    mOnDataLoadedListener.onSuccessLoad();
                else
                    loadPage(mMainUrl + "story/" + mLastStoryNumber);
            }
            else {
                // Random pages are added without checking for repeats, so one story may appear
                // more than once in a batch.
                VpustotuStory story = getStoryFromPage(page);
                mStories.add(story);
                ++mLoadedStoriesCount;
                if (mLoadedStoriesCount == mNeededStoriesCount)
                    mOnDataLoadedListener.onSuccessLoad();
                else
                    loadPage(mMainUrl + "random/");
            }

        }
        catch (Exception e) {
            mOnDataLoadedListener.onFailureParsing();
        }
    }

    private VpustotuStory getStoryFromPage(Document page) {
        // The number comes from the text of the first link to a /story/ path.
        String tmpNumber = page.select("a[href^=\"/story/\"]").get(0).text();
        int number = Integer.parseInt(tmpNumber);
        String text = page.select("div.fi_text").get(0).html();
        // Text without number and date info
        text = text.substring(text.indexOf("</span>") + 7).trim();
        // Further processing HTML text
        text = processHtmlTags(text);
        return new VpustotuStory(number, text);
    }

    private String processHtmlTags(String text) {
        // Paragraph tags become line breaks after "<br>" is removed, and common entities are
        // decoded by hand; "&amp;" is decoded after "&lt;" and "&gt;", so "&amp;lt;" becomes
        // "&lt;" and not "<".
        return text.replace("<br>", "").replaceAll("<p>([\\W\\w]*?)<\\/p>", "$1\n").replace("&nbsp;", "")
                .replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&").replace("&quot;", "\"")
                .replace("&apos;", "'").trim();
    }

    public int getLastStoryNumber() {
        return mLastStoryNumber;
    }

    public void setLastStoryNumber(int lastStoryNumber) {
        mLastStoryNumber = lastStoryNumber;
    }
}
