package com.ixnero.stories.Parsers;

import com.ixnero.stories.Stories.BaseStory;
import com.ixnero.stories.Stories.ZadolbaliStory;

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

/**
 * Fetches stories from pages keyed by day, starting today and moving back one day per page in
 * sequential mode, or from one random page. mCalendar is the cursor: getNextPageNumber formats it
 * as yyyyMMdd into mNextPage, and the calendar is then moved back one day, so mNextPage names the
 * page to request and mCalendar the day after it. onResponse parses the page into mStories and
 * skips ahead past missing (404) or empty days by calling loadNextStories again. getCalendarDate
 * and processHtmlTags are static helpers that turn the page's relative dates and HTML markup into
 * a Calendar and plain text.
 */
public class ZadolbaliParser extends BaseParser {

    /**
     * Key of the next page to load in yyyyMMdd form; empty means sequential loading has not
     * started.
     */
    private String mNextPage;
    /**
     * Uses the default locale and only formats page keys.
     */
    private SimpleDateFormat mSdf;
    /**
     * Day cursor, kept one day earlier than mNextPage after each step.
     */
    private Calendar mCalendar;

    public ZadolbaliParser(OnDataLoadedInParserListener onDataLoadedListener) {
        super(onDataLoadedListener);
        mNextPage = "";
        mSdf = new SimpleDateFormat("yyyyMMdd");
        mCalendar = Calendar.getInstance();
        mMainUrl = "http://zadolba.li/";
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
        // On the first sequential call today's key is taken and the cursor moves back a day before
        // loading.
        if (mNextPage.isEmpty()) {
            mNextPage = getNextPageNumber();
            mCalendar.add(Calendar.DATE, -1);
            loadPage(mMainUrl + mNextPage);
        }
        else {
            // Stories ended at this page
            if (mNextPage.equals("20090908")) {
                mOnDataLoadedListener.onStoriesEnded();
            }
            else
                loadPage(mMainUrl + mNextPage);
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
        mNextPage = "";
        // Random mode resets the key and cursor, so the next sequential call starts again from
        // today.
        mCalendar = Calendar.getInstance();
        loadPage(mMainUrl + "random");
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        try {
            Document page = Jsoup.parse(response.body().string());
            if (!mRandomMode) {
                // A day with no page returns 404; the key moves back one day and loading is
                // retried without notifying the listener.
                if (response.code() == 404) {
                    mNextPage = getNextPageNumber();
                    mCalendar.add(Calendar.DATE, -1);
                    loadNextStories(1);
                }
                else {
                    mStories = getStoriesFromPage(page);
                    mNextPage = getNextPageNumber();
                    mCalendar.add(Calendar.DATE, -1);
                    // A day whose page has no stories is skipped the same way, so the listener
                    // only hears success with a non-empty list.
                    if (mStories.isEmpty()) {
                        loadNextStories(1);
                    }
                    else {
                        mOnDataLoadedListener.onSuccessLoad();
                    }
                }
            }
            else {
                mStories = getStoriesFromPage(page);
                mOnDataLoadedListener.onSuccessLoad();
            }
        }
        catch (Exception e) {
            e.printStackTrace();
            mOnDataLoadedListener.onFailureParsing();
        }
    }

    private ArrayList<BaseStory> getStoriesFromPage(Document page) throws ParseException {
        Elements storiesElements = page.select("div.story");
        ArrayList<BaseStory> stories = new ArrayList<>(storiesElements.size());
        for (int i = 0; i < storiesElements.size(); ++i) {
            Element storyElement = storiesElements.get(i);
            // Getting story number
            Element numberElement = storyElement.select("div.id > span").get(0);
            int number = Integer.parseInt(numberElement.text());
            // Getting story text
            Element textElement = storyElement.select("div.text").get(0);
            String text = processHtmlTags(textElement.html());
            // Getting calendar date
            Element dateElement = storyElement.select("div.date-time").get(0);
            String stringDate = dateElement.text();
            Calendar calendar = getCalendarDate(stringDate);
            // Getting tags
            Elements tagsElements = storyElement.select("div.tags li");
            ArrayList<String> tagsArrayList = new ArrayList<>();
            for (Element tagsElement : tagsElements)
                tagsArrayList.add(tagsElement.text());
            // The list's toString gives "[a, b]" and the brackets are cut to leave "a, b"; with no
            // tags this yields an empty string.
            String tags = tagsArrayList.toString();
            tags = tags.substring(1, tags.length() - 1);
            // Getting rating
            Element ratingElement = storyElement.select("div.rating").get(0);
            int rating = Integer.parseInt(ratingElement.text());
            // Getting title
            Element titleElement = storyElement.select("h2 a[href^='/story/']").get(0);
            // The title link's HTML goes through the same cleanup as the body, so markup inside
            // titles is flattened too.
            String title = processHtmlTags(titleElement.html());
            stories.add(new ZadolbaliStory(number, text, calendar, tags, rating, title));
        }
        return stories;
    }

    /**
     * Three forms are read: a today label or a yesterday label followed by a time, a day with a
     * month name and time, and the same with a year; month names are parsed with a Russian locale.
     */
    public static Calendar getCalendarDate(String stringDate) throws ParseException {
        Calendar calendar = Calendar.getInstance();
        Calendar tmpCalendar = Calendar.getInstance();
        if (stringDate.contains("Сегодня")) {
            // The first 9 characters, the label and what follows it, are dropped to leave the
            // HH:mm time, which is combined with the current date.
            String date = stringDate.substring(9);
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", new Locale("ru", "RU"));
            tmpCalendar.setTime(sdf.parse(date));
            // set keeps the current seconds and milliseconds, so only the date, hour and minute
            // come from the text.
            calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH),
                    tmpCalendar.get(Calendar.HOUR_OF_DAY), tmpCalendar.get(Calendar.MINUTE));
        }
        else if (stringDate.contains("Вчера")) {
            // The yesterday label is shorter, so 7 characters are dropped; the time is set on
            // today and then moved back one day.
            String date = stringDate.substring(7);
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", new Locale("ru", "RU"));
            tmpCalendar.setTime(sdf.parse(date));
            calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH),
                    tmpCalendar.get(Calendar.HOUR_OF_DAY), tmpCalendar.get(Calendar.MINUTE));
            calendar.add(Calendar.DATE, -1);
        }
        else {
            SimpleDateFormat sdf = new SimpleDateFormat("d MMMM, HH:mm", new Locale("ru", "RU"));
            try {
                tmpCalendar.setTime(sdf.parse(stringDate));
                // Without a year in the text the current year is assumed.
                calendar.set(calendar.get(Calendar.YEAR), tmpCalendar.get(Calendar.MONTH), tmpCalendar.get(Calendar.DAY_OF_MONTH),
                        tmpCalendar.get(Calendar.HOUR_OF_DAY), tmpCalendar.get(Calendar.MINUTE));
            }
            // Format: 1 апреля 2015, 00:03
            catch (ParseException e) {
                // Text such as "1 апреля 2015, 00:03" fails the first pattern and is parsed with
                // the year included; a failure here propagates as ParseException.
                SimpleDateFormat sdf1 = new SimpleDateFormat("d MMMM yyyy, HH:mm", new Locale("ru", "RU"));
                calendar.setTime(sdf1.parse(stringDate));
            }
        }


        return calendar;
    }

    private String getNextPageNumber() {
        return mSdf.format(mCalendar.getTime());
    }

    public static String processHtmlTags(String text) {
        // Entities and line breaks are handled first, then inline tags, lists and paragraphs;
        // "<li><p>" must come before plain "<li>" so a paragraph inside a list item gives one
        // bullet line, and "<p>" comes after the lists for the same reason. The "[\W]{2}" prefixes
        // also remove the two non-word characters, such as the line break and indent, before a
        // list, nobr or blockquote tag; an info div is replaced by a line break, and a
        // blockquote's content is wrapped in «».
        return text.replace("&nbsp;", " ").replace("<br>", "\n").replace("<hr>", "")
                .replace("&gt;", ">").replace("&lt;", "<")
                .replaceAll("<em>([\\W\\w]*?)<\\/em>", "$1")
                .replaceAll("<i>([\\W\\w]*?)<\\/i>", "$1")
                .replaceAll("<b>([\\W\\w]*?)<\\/b>", "$1")
                .replaceAll("[\\W]{2}<ul>([\\W\\w]*?)<\\/ul>", "$1")
                .replaceAll("[\\W]{2}<ol>([\\W\\w]*?)<\\/ol>", "$1")
                .replaceAll("<li><p>([\\W\\w]*?)<\\/p><\\/li>", " • $1\n")
                .replaceAll("<li>([\\W\\w]*?)<\\/li>", " • $1\n")
                .replaceAll("[\\W]{2}<nobr>[\\W]{3}([\\W\\w]*?)[\\W]{2}<\\/nobr>", "$1")
                .replaceAll("<p>([\\W\\w]*?)<\\/p>", "$1\n")
                .replaceAll("<div class=\"info\">([\\W\\w]*?)<\\/div>", "\n")
                .replaceAll("<blockquote>[\\W]{2}([\\W\\w]*?)[\\W]{2}<\\/blockquote>", "«$1»\n").trim();
    }

    public String getNextPage() {
        return mNextPage;
    }

    public void setNextPage(String nextPage) {
        mNextPage = nextPage;
    }

    public Calendar getCalendar() {
        return mCalendar;
    }

    public void setCalendar(Calendar calendar) {
        mCalendar = calendar;
    }
}
