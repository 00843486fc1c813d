/*
 * Loads stories from the site in two modes. Paged mode walks index pages downward from the top
 * page number read off the main page; mCurrentPageNumber uses -1 for an unknown top page and 0 for
 * the end, and mLastStoryNumber lets later pages drop stories already delivered. Random mode
 * requests the random page repeatedly, parsing one story per response into mStories until
 * mNeededStoriesCount are collected, then calls onSuccessLoad once. Stories whose preview carries
 * an 18+ marker get their full text through an extra blocking request during parsing.
 */
package com.ixnero.stories.Parsers;

import com.ixnero.stories.Stories.BaseStory;
import com.ixnero.stories.Stories.KmpStory;

import java.io.IOException;
import java.net.SocketTimeoutException;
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

public class KmpParser extends BaseParser {
    private int mCurrentPageNumber;
    private int mLastStoryNumber;

    private int mLoadedStoriesCount; //Needed only for random stories
    private int mNeededStoriesCount; //Needed only for random stories

    public KmpParser(OnDataLoadedInParserListener onDataLoadedListener) {
        super(onDataLoadedListener);

        mMainUrl = "http://killpls.me/";

        mCurrentPageNumber = -1; //Means, that need to load main page to get max page number. After it will be equals to next page number
        mLastStoryNumber = -1; //Means, that last stories in base is not loaded
        mLoadedStoriesCount = -1; //Needed only for random stories
        mNeededStoriesCount = -1; //Needed only for random stories
    }

    @Override
    public void loadNextStories(int count) {
        mRandomMode = false;

        if (mStories != null) mStories.clear();
        else mStories = new ArrayList<>();


        // The main page is loaded when the top number is unknown, onStoriesEnded fires at 0, and
        // page/N is loaded otherwise.
        if(mCurrentPageNumber == -1)
            loadPage(mMainUrl);
        else if(mCurrentPageNumber == 0)
            mOnDataLoadedListener.onStoriesEnded();
        else
            loadPage(mMainUrl + "page/" + mCurrentPageNumber);
    }

    @Override
    public void loadNextRandomStories(int count){
        mRandomMode = true;

        if (mStories != null) mStories.clear();
        else mStories = new ArrayList<>();

        //Need to set it to default states in case of repeatable calls of this function
        mCurrentPageNumber = -1;
        mLastStoryNumber = -1;

        mLoadedStoriesCount = 0;
        // count must be at least 1: the counter is already 1 when first compared, so a count of 0
        // never matches and requests continue.
        mNeededStoriesCount = count;

        loadPage(mMainUrl + "random/");
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        try {
            Document page = Jsoup.parse(response.body().string());
            if (!mRandomMode) {
                if (mCurrentPageNumber == -1)
                    mCurrentPageNumber = getPageNumber(page);

                mStories = getStoriesFromPage(page);

                // Decrementing after parsing makes the main page count as the top page: a top page
                // of 300 leads next to page/299.
                mCurrentPageNumber--;

                // Null means the whole page was already delivered; the call moves one page lower
                // without notifying the listener.
                if (mStories == null) //When all stories including in this page are already loaded
                    loadNextStories(1);
                else mOnDataLoadedListener.onSuccessLoad();
            } else {
                KmpStory story = getStoryFromPage(page);
                mStories.add(story);
                mLoadedStoriesCount++;

                // With count 3, the third parsed story triggers onSuccessLoad; each earlier one
                // starts another random request, so stories arrive one per round trip.
                if (mLoadedStoriesCount == mNeededStoriesCount)
                    mOnDataLoadedListener.onSuccessLoad();
                else loadPage(mMainUrl + "random/");
            }
        }
        catch (SocketTimeoutException e){
            mOnDataLoadedListener.onFailureInternet();
        }
        catch (Exception e){
            mOnDataLoadedListener.onFailureParsing();
        }
    }

    /**
     * Reads a single-story page, taking the first match of each selector. The number follows the
     * literal "История #" prefix, the month is parsed with Russian names, " ," in the tags becomes
     * ",", and the rating is parsed as a signed int.
     */
    private KmpStory getStoryFromPage(Document page) throws ParseException {
        Element numberElement = page.select("h2[style='margin-top:25px']").get(0);
        int number =  Integer.parseInt(numberElement.text().substring("История #".length()));

        Element dateElement = page.select("div.row > div.col-sm-6").get(0);
        SimpleDateFormat sdf = new SimpleDateFormat("d MMMM yyyy, HH:mm", new Locale("ru", "RU"));
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(sdf.parse(dateElement.text()));

        Element textElement = page.select("div.row > div.col-xs-12[style=\"margin:0.5em 0;line-height:1.785em\"]").get(0);
        String text = processHtmlTags(textElement.html());

        Element tagElements = page.select("div.col-sm-6[style='text-align:right']").get(0);
        String tags = tagElements.text().replace(" ,", ",");

        Element ratingElement = page.select("div.row > div.col-xs-12[style='text-align:center'] b").get(0);
        int rating = Integer.parseInt(ratingElement.text());

        return new KmpStory(number, text, calendar, tags, rating);
    }

    private ArrayList<BaseStory> getStoriesFromPage(Document page) throws ParseException, IOException {
        // Each story has two /story/ links, number then date, so story i uses entries i*2 and
        // i*2+1; for example, story 2 reads entries 4 and 5. The loop count comes from
        // textElements, so the other lists must be at least that long.
        Elements numberAndDateElements = page.select("div.row > div.col-xs-6 a[href^='/story/']");
        Elements textElements = page.select("div.col-xs-12[style='margin:0.5em 0;line-height:1.785em']");
        Elements tagElements = page.select("div.row > div.col-xs-6[style='text-align:right']");
        Elements ratingElements = page.select("div.row > div.col-xs-12[style='text-align:center'] b");

        ArrayList<BaseStory> stories = new ArrayList<BaseStory>(textElements.size());

        SimpleDateFormat sdf = new SimpleDateFormat("d MMMM yyyy, HH:mm", new Locale("ru", "RU"));

        for(int i = 0; i < textElements.size(); i++){
            Element numberElement = numberAndDateElements.get(i*2);
            int number = Integer.valueOf(numberElement.text().substring(1));

            Element dateElement = numberAndDateElements.get(i*2 + 1);
            String tmpDate = dateElement.text();
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(sdf.parse(tmpDate));

            Element textElement = textElements.get(i);
            String text = processHtmlTags(textElement.html());

            Element tagElement = tagElements.get(i);
            String tag = tagElement.text().replace(" ,", ",");

            Element ratingElement = ratingElements.get(i);
            int rating = Integer.parseInt(ratingElement.text());

            // A story marked 18+ has its preview replaced by the full text from its own page,
            // which costs one synchronous request per such story inside this callback.
            if(text.contains("style=\"color:red;font-size:140%;\">18+</a>"))
                text = get18PlusText(number);

            KmpStory story = new KmpStory(number, text, calendar, tag, rating);
            stories.add(story);
        }

        // Filtering applies only in paged mode and works as described above; an empty first page
        // throws when the last element is read.
        if(!mRandomMode){
            if(mLastStoryNumber == -1) //This means that it is first call of the function so there are
                mLastStoryNumber = ((KmpStory) stories.get(stories.size() - 1)).getNumber(); //no checking for loaded stories
            else {
                while (!stories.isEmpty() && ((KmpStory) stories.get(0)).getNumber() >= mLastStoryNumber) stories.remove(0);
                if(stories.isEmpty())
                    stories = null;
                else mLastStoryNumber = ((KmpStory) stories.get(stories.size() - 1)).getNumber();
            }
        }

        return stories;
    }

    private String get18PlusText(int number) throws IOException {
        // Jsoup.connect().get() blocks until the page is downloaded; its IOException, including a
        // timeout, propagates up to onResponse.
        Document storyPage = Jsoup.connect(mMainUrl + "story/" + number).get();
        Element textElement = storyPage.select("div.row > div.col-xs-12[style='margin:0.5em 0;line-height:1.785em']").get(0);

        return processHtmlTags(textElement.html());
    }

    private int getPageNumber(Document page){
        Element pageNumberElement = page.select("span.pagina").get(0);
        int pageNumber = Integer.parseInt(pageNumberElement.text());

        return pageNumber;
    }

    /**
     * [\W\w]*? lazily matches any characters, newlines included, so each tag pair is unwrapped
     * separately: "<b>a</b> x <b>c</b>" gives "a x c". Blockquote contents are wrapped in «», and
     * &amp; is decoded after &lt; and &gt;, so "&amp;lt;" ends as "&lt;".
     */
    private String processHtmlTags(String text){
        return text.replaceAll("<b>([\\W\\w]*?)<\\/b>", "$1")
                   .replaceAll("<i>([\\W\\w]*?)<\\/i>", "$1")
                   .replaceAll("<blockquote>([\\W\\w]*?)<\\/blockquote>", "«$1»")
                   .replace("&nbsp;","")
                   .replace("&lt;","<")
                   .replace("&gt;",">")
                   .replace("&amp;","&")
                   .replace("<br>", "")
                   .trim();
    }

    /**
     * These accessors save and restore the paging state, with the -1 and 0 meanings set in the
     * constructor.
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
