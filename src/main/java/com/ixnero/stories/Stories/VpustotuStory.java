package com.ixnero.stories.Stories;

/**
 * Plain story of number and text, always a TYPE_ITEM_STORY row; BashStory, IdeerStory, KmpStory
 * and NefartStory extend it.
 */
public class VpustotuStory extends BaseStory {
    protected int mNumber;
    protected String mText;

    public VpustotuStory(int number, String text) {
        super(TYPE_ITEM_STORY);
        mNumber = number;
        mText = text;
    }

    public int getNumber() {
        return mNumber;
    }

    public String getText() {
        return mText;
    }
}
