/*
 * Reads one story page of this site and builds a NefartStory from the second post block: number,
 * text, date, first section tag and rating. Every lookup takes a fixed element index, so markup
 * that lacks an expected element throws, and the base class turns that into a parsing failure.
 */
package com.ixnero.stories.Parsers.OneStoryParsers;

import com.ixnero.stories.Parsers.NefartParser;
import com.ixnero.stories.Stories.BaseStory;
import com.ixnero.stories.Stories.NefartStory;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class OneStoryNefartParser extends OneStoryBaseParser {

    public OneStoryNefartParser(OnDataLoadedInParserListener onDataLoadedListener) {
        super(onDataLoadedListener);
    }

    @Override
    public String getStoryLink(int storyNumber) {
        return "http://nefart.ru/" + storyNumber + "/";
    }

    @Override
    public BaseStory getStoryFromPage(Document page) throws ParseException {
        Elements elementsStory;

        //получаем блок истории и элемент с ее номером
        elementsStory = page.select("div.post > div.postpad");
        // Index 1 skips the first matching block; a page with fewer than two blocks throws
        // IndexOutOfBoundsException.
        Element story = elementsStory.get(1);
        Elements elemNumbers = story.select("a[href^=\"http://nefart.ru/\"]");
        Element elemNumber = elemNumbers.get(0);

        //получаем номер истории в int
        String buf = elemNumber.text().substring(1);
        int number = Integer.parseInt(buf);

        //получаем текст истории
        int textEndPosition = story.html().indexOf("<div class=\"postinfo\"> ");
        buf = story.html().substring(0, textEndPosition);
        String text = NefartParser.processHtmlTags(buf);

        //получаем элемент даты истории и парсим его в дату
        Elements elemsDates = story.select("span");
        Element elemDate = elemsDates.get(0);
        SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy - HH:mm",
                new Locale( "ru", "RU" ));
        Calendar dateTime = Calendar.getInstance();
        dateTime.setTime(sdf.parse(elemDate.text()));

        //получаем теги
        Elements elemsTags = story.select("span a[href^='http://nefart.ru/section']");
        Element elemTag = elemsTags.get(0);
        String tag = elemTag.text();

        //получаем рейтинг
        Elements elemsRating = story.select("span[id^='vote']");
        Element elemPlusLikes = elemsRating.get(0);
        buf = elemPlusLikes.ownText();
        // Removes the first and last character of the span's own text; what remains must be a
        // plain integer.
        buf = buf.substring(1, buf.length() - 1);
        String strPlusLikes = buf;

        Element elemMinusLikes = elemsRating.get(1);
        buf = elemMinusLikes.ownText();
        buf =  buf.substring(1, buf.length() - 1);
        String strMinusLikes = buf;

        // For example, 15 votes for and 3 against give 12; the rating can be negative.
        int rating = Integer.parseInt(strPlusLikes) - Integer.parseInt(strMinusLikes);

        // Set only after every field has parsed, so a failure keeps the previous text.
        mStoryText = text;
        return new NefartStory(number, text, dateTime, tag, rating);
    }
}
