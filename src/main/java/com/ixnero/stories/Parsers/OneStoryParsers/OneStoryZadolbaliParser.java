/*
 * Reads one story page of this site and builds a ZadolbaliStory from the first story block:
 * number, text, date, all tags, rating and title. Text and title go through ZadolbaliParser's tag
 * processing, and the date text is converted by ZadolbaliParser.getCalendarDate. Any missing
 * element, or a number or rating that is not an integer, throws, and the base class reports that
 * as a parsing failure.
 */
package com.ixnero.stories.Parsers.OneStoryParsers;

import com.ixnero.stories.Parsers.ZadolbaliParser;
import com.ixnero.stories.Stories.BaseStory;
import com.ixnero.stories.Stories.ZadolbaliStory;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class OneStoryZadolbaliParser extends OneStoryBaseParser {

    public OneStoryZadolbaliParser(OnDataLoadedInParserListener onDataLoadedListener) {
        super(onDataLoadedListener);
    }

    @Override
    public String getStoryLink(int storyNumber) {
        return "http://zadolba.li/story/" + storyNumber;
    }

    @Override
    public BaseStory getStoryFromPage(Document page) throws ParseException {
        Elements elementsStory;
        Element story;

        //получаем блок истории
        elementsStory = page.select("div.story");
        story = elementsStory.get(0);

        //получаем номер
        Elements elemsNumber = story.select("div.id > span");
        Element elemNumber = elemsNumber.get(0);
        // Jsoup's text() trims surrounding whitespace, but the span must otherwise hold only an
        // integer.
        int number = Integer.parseInt(elemNumber.text());

        //получаем текст
        Elements elemsText = story.select("div.text");
        Element elemText = elemsText.get(0);
        String text = ZadolbaliParser.processHtmlTags(elemText.html());

        //получаем элемент даты истории и парсим его в дату
        Elements elemsDates = story.select("div.date-time");
        Element elemDate = elemsDates.get(0);
        String stringDate = elemDate.text();
        Calendar dateTime = ZadolbaliParser.getCalendarDate(stringDate);

        //получаем теги
        Elements elemsTags = story.select("div.tags li");
        ArrayList<String> tags = new ArrayList<>();
        for (Element elementTag : elemsTags) {
            tags.add(elementTag.text());
        }
        String strTags = tags.toString();
        // ArrayList.toString gives "[a, b]"; cutting the brackets leaves "a, b", and with no tags
        // "[]" becomes an empty string.
        strTags = strTags.substring(1, strTags.length() - 1);

        //получаем рейтинг
        Elements elemsRating = story.select("div.rating");
        Element elemRating = elemsRating.get(0);
        String strRating = elemRating.text();
        // A sign is allowed: parseInt accepts both "-5" and "+5".
        int rating = Integer.parseInt(strRating);

        //получаем заголовок
        Elements elemsTitle = story.select("h1");
        Element elemTitle = elemsTitle.get(0);
        String title = ZadolbaliParser.processHtmlTags(elemTitle.html());

        // Set only after every field has parsed, so a failure keeps the previous text.
        mStoryText = text;
        return new ZadolbaliStory(number, text, dateTime, strTags, rating, title);
    }
}
