package com.ixnero.stories.Parsers;

import com.ixnero.stories.Stories.BaseStory;
import com.ixnero.stories.Stories.IdeerStory;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.Random;

import okhttp3.Call;
import okhttp3.Response;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class IdeerParser extends BaseParser {
    private int mCurrentPageNumber;
    private int mLastStoryNumber;

    /*Needed only for random stories*/
    private int mMaxNumber; //Max number for stories
    private Random mRandom; //Variable for getting random numbers
    private int mLoadedStoriesCount;
    private int mNeededStoriesCount;

    public IdeerParser(OnDataLoadedInParserListener onDataLoadedListener) {
        super(onDataLoadedListener);

        mMainUrl = "http://ideer.ru/";

        // Unlike the other parsers, this counts up as a story offset in steps of 15, with 0
        // meaning the main page.
        mCurrentPageNumber = 0; //Means, that need to load main page
        mLastStoryNumber = -1; //Means, that last stories in base is not loaded

        /*Needed only for random stories*/
        mMaxNumber = -1; //Means, that maximum story number not loaded
        mRandom = new Random();
    }

    @Override
    public void loadNextStories(int count) {
        mRandomMode = false;

        if (mStories != null) mStories.clear();
        else mStories = new ArrayList<>();


        if(mCurrentPageNumber == 0)
            loadPage(mMainUrl);
        else if(mCurrentPageNumber > 60585) //Past the last page
            mOnDataLoadedListener.onStoriesEnded();
        else
            loadPage(mMainUrl + "?page=" + mCurrentPageNumber);
    }

    /*Needed only for random stories mode*/
    @Override
    public void loadNextRandomStories(int count) {
        mRandomMode = true;

        if (mStories != null) mStories.clear();
        else mStories = new ArrayList<>();


        mCurrentPageNumber = 0;
        mLastStoryNumber = -1;

        /*Needed only for random stories*/
        mLoadedStoriesCount = 0;
        mNeededStoriesCount = count;

        // The first random call reads the main page only to learn the largest story number.
        // onResponse then begins the random fetches itself.
        if(mMaxNumber == -1)
            loadPage(mMainUrl);
        else
            loadPage(mMainUrl + getRandomInt(mMaxNumber) + "/");
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // A 503 is retried after 3 seconds with the same page or a new random id. There is no
        // retry limit, and the sleep blocks the OkHttp callback thread.
        if(response.code() == 503){ //Server is busy, retry after a pause
            // The body must be closed, because it is never read on this path.
            response.body().close();

            try {
                Thread.sleep(3000);
            } catch (InterruptedException ex) {
                mOnDataLoadedListener.onFailureParsing();
                return;
            }

            if(!mRandomMode)
                loadPage(mMainUrl + "?page=" + mCurrentPageNumber);
            else {
                if(mMaxNumber == -1)
                    loadPage(mMainUrl); //When mMaxNumber is not loaded, the main page that gives it is asked again
                else
                    loadPage("http://ideer.ru/" + getRandomInt(mMaxNumber) + "/");
            }
        }
        else {
            try {
                Document page = Jsoup.parse(response.body().string());
                if (!mRandomMode) {
                    // The offset moves forward before parsing, so a parse failure still skips this
                    // offset on the next call.
                    mCurrentPageNumber += 15; //Page offset advances by 15 stories
                    mStories = getStoriesFromPage(page);

                    // A null page means every story on it was already delivered, so the next page
                    // is loaded straight away.
                    if (mStories == null) //When all stories including in this page are already loaded
                        loadNextStories(1);
                    else mOnDataLoadedListener.onSuccessLoad();
                } else {
                    /*Needed only for random stories mode*/
                    if(mMaxNumber == -1) {
                        // After storing the maximum, control falls through to the loadPage below,
                        // which starts the first random story.
                        mMaxNumber = getMaxStoryNumber(page);
                    }
                    else if(!response.request().url().toString().equals(mMainUrl)) { //Some page is called and not first entrance page
                        IdeerStory story = getStoryFromPage(page);
                        mStories.add(story);
                        mLoadedStoriesCount++;
                        if (mLoadedStoriesCount == mNeededStoriesCount) {
                            mOnDataLoadedListener.onSuccessLoad();
                            return; //All requested stories are loaded
                        }
                    }

                    // Reached after the maximum is learned or a story is added while more are
                    // needed. Each story costs one more sequential request.
                    loadPage("http://ideer.ru/" + getRandomInt(mMaxNumber) + "/");
                }
            }
            catch (Exception e){
                // Any failure ends the random batch. Stories already added stay in mStories, but
                // onSuccessLoad is not called.
                e.printStackTrace();
                mOnDataLoadedListener.onFailureParsing();
            }
        }
    }

    private ArrayList<BaseStory> getStoriesFromPage(Document page) throws ParseException {
        Elements numberElements = page.select("h2.secret-number-list");
        Elements textElements = page.select("div.shortContent");
        Elements dateElements = page.select("a.date");
        Elements tagElements = page.select("a.fl-r.tag");

        ArrayList<BaseStory> stories = new ArrayList<BaseStory>(numberElements.size());

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", new Locale("ru", "RU"));

        for(int i = 0; i < numberElements.size(); i++){
            Element numberElement = numberElements.get(i);
            // substring(1) drops the leading character of the label before parsing.
            int number = Integer.valueOf(numberElement.text().substring(1));

            Element textElement = textElements.get(i);
            // Unlike the random path, the raw inner HTML is kept without processHtmlTags.
            String text = textElement.html();

            Element dateElement = dateElements.get(i);
            String tmpDate = dateElement.text();
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(sdf.parse(tmpDate));

            Element tagElement = tagElements.get(i);
            String tag = tagElement.text();

            IdeerStory story = new IdeerStory(number, text, calendar, tag);
            stories.add(story);
        }

        // Throws on a page with no stories. Later calls drop leading stories numbered at or above
        // the last delivered one.
        if(mLastStoryNumber == -1) //This means that it is first call of the function so there are
            mLastStoryNumber = ((IdeerStory) stories.get(stories.size() - 1)).getNumber(); //no checking for loaded stories
        else {
            while (!stories.isEmpty() && ((IdeerStory) stories.get(0)).getNumber() >= mLastStoryNumber) stories.remove(0);

            if (stories.isEmpty())
                stories = null;
            else mLastStoryNumber = ((IdeerStory) stories.get(stories.size() - 1)).getNumber();
        }

        return stories;
    }

    private int getRandomInt(int to) {
        // nextInt(to) gives 0 to to-1, so this returns 1 to to. It throws if to is not positive.
        return mRandom.nextInt(to) + 1;
    }

    /*Needed only for random stories mode*/
    private IdeerStory getStoryFromPage(Document page) throws ParseException {
        // The story number comes from the hidden secretId input, not from the heading used on list
        // pages.
        int number = Integer.parseInt(page.select("input[id='secretId']").get(0).attr("value"));

        Element tagElement = page.select("a.fl-r.tag").get(0);
        String tag =  tagElement.text();

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", new Locale("ru", "RU"));

        Element dateElement = page.select("a.date").get(0);
        String tmpDate = dateElement.text();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(sdf.parse(tmpDate));

        Element textElement = page.select("div.shortContent").get(0);
        String text = processHtmlTags(textElement.text());

        return new IdeerStory(number, text, calendar, tag);
    }

    /*Needed only for random stories mode*/
    private int getMaxStoryNumber(Document page) throws IOException {
        Element element = page.select("h2.secret-number-list").get(0);
        // The first story on the main page is taken as the newest, so its number becomes the
        // random upper bound.
        int number = Integer.parseInt(element.text().substring(1));

        return number;
    }

    private String processHtmlTags(String text) {
        // &amp; is decoded after &lt; and &gt;, so "&amp;lt;" becomes "&lt;" and not "<".
        return text.replace("&nbsp;", "")
                .replace("&lt;", "<")
                .replace("&gt;", ">")
                .replace("&amp;", "&");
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
