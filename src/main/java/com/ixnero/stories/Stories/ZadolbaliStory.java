package com.ixnero.stories.Stories;

import java.util.Calendar;

/**
 * KmpStory with a title added; every other field and its formatting come from KmpStory.
 */
public class ZadolbaliStory extends KmpStory {
    private String mTitle;

    public ZadolbaliStory(int number, String text, Calendar dateTime, String tags,
                          int rating, String title) {
        super(number, text, dateTime, tags, rating);
        mTitle = title;
    }

    public String getTitle() {
        return mTitle;
    }
}
