package com.ixnero.stories.Stories;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class BaseStory {
    /**
     * Builds this story's display date, e.g. "05 марта 2016, 14:20". Each story has its own, as
     * SimpleDateFormat is not thread-safe and stories are built on network threads.
     */
    protected SimpleDateFormat sdf = new SimpleDateFormat("dd MMMM yyyy, HH:mm",
            new Locale( "ru", "RU" ));

    public static final int TYPE_ITEM_STORY = 0;
    public static final int TYPE_ITEM_LOADING = 1;
    public static final int TYPE_ITEM_ERROR_INTERNET = 2;
    public static final int TYPE_ITEM_ERROR_PARSING = 3;
    public static final int TYPE_ITEM_END_STORIES = 4;

    /**
     * One of the TYPE_ITEM constants; real stories use TYPE_ITEM_STORY, the others mark list rows
     * for loading, errors and the end of the list.
     */
    protected int mType;

    public BaseStory(int type) {
        mType = type;
    }

    public int getType() {
        return mType;
    }
}
