package com.ixnero.stories.Stories;

import java.util.Calendar;

/**
 * Story with a date, a tag string and an integer rating; the date is formatted once at
 * construction with the inherited formatter and is also kept as epoch milliseconds. ZadolbaliStory
 * extends it with a title.
 */
public class KmpStory extends VpustotuStory {
    private String mStringDateTime;
    private long mLongDateTime;
    private String mTags;
    private int mRating;

    public KmpStory(int number, String text, Calendar dateTime,
                    String tags, int rating) {
        super(number, text);
        mStringDateTime = sdf.format(dateTime.getTime());
        mLongDateTime = dateTime.getTimeInMillis();
        mTags = tags;
        mRating = rating;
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

    public int getRating() {
        return mRating;
    }
}
