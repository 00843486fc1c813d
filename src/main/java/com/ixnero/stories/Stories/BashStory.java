package com.ixnero.stories.Stories;

import java.util.Calendar;

/**
 * Story with a date and a text rating; the date is formatted once at construction with the
 * inherited formatter and is also kept as epoch milliseconds.
 */
public class BashStory extends VpustotuStory {
    private String mStringDateTime;
    private long mLongDateTime;
    private String mRating;

    public BashStory(int number, String text, Calendar dateTime, String rating) {
        super(number, text);
        mStringDateTime = sdf.format(dateTime.getTime());
        mLongDateTime = dateTime.getTimeInMillis();
        mRating = rating;
    }

    public String getStringDateTime() {
        return mStringDateTime;
    }

    public long getLongDateTime() {
        return mLongDateTime;
    }

    public String getRating() {
        return mRating;
    }
}
