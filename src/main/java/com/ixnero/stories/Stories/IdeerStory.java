package com.ixnero.stories.Stories;

import java.util.Calendar;

/**
 * Story with a date and a tag string; the date is formatted once at construction with the
 * inherited formatter and is also kept as epoch milliseconds.
 */
public class IdeerStory extends VpustotuStory {
    private String mStringDateTime;
    private long mLongDateTime;
    private String mTags;

    public IdeerStory(int number, String text, Calendar dateTime, String tags) {
        super(number, text);
        mStringDateTime = sdf.format(dateTime.getTime());
        mLongDateTime = dateTime.getTimeInMillis();
        mTags = tags;
    }

    public String getStringDateTime() {
        return mStringDateTime;
    }

    public long getLongDateTime() {
        return mLongDateTime;
    }

    public String getTags() {
        return mTags;
    }
}
