/*
 * Flat record stored with Realm for one favorite story of any supported type. setStory copies a
 * story into one shared set of fields, putting an empty string in text fields the source type
 * lacks and -1 in mLongDateTime when the source has no date. It stores every rating as text and
 * stamps the time of copying. Plain getters and setters expose each field.
 */
package com.ixnero.stories.Stories;

import com.ixnero.stories.Adapters.FavoritesAdapter;

import io.realm.RealmObject;

import java.util.Calendar;

public class RealmStory extends RealmObject {
    private int mNumber;
    private String mTitle;
    private String mStringDateTime;
    private long mLongDateTime;
    private String mText;
    private String mTags;
    private String mRating;
    private long mAddedTime;
    private int mType;

    public void setStory(BaseStory story) {
        // Dispatch goes by exact class name, so a ZadolbaliStory takes its own branch rather than
        // KmpStory's, and a class with no matching case leaves every field unchanged. The casts
        // select the specific overload; without them, the call would resolve to this method again.
        switch (story.getClass().getSimpleName()) {
            case "VpustotuStory": {
                setStory((VpustotuStory) story);
                break;
            }
            case "BashStory": {
                setStory((BashStory) story);
                break;
            }
            case "IdeerStory": {
                setStory((IdeerStory) story);
                break;
            }
            case "KmpStory": {
                setStory((KmpStory) story);
                break;
            }
            case "NefartStory": {
                setStory((NefartStory) story);
                break;
            }
            case "ZadolbaliStory": {
                setStory((ZadolbaliStory) story);
                break;
            }
        }
    }

    /**
     * This source type has no date, tags, rating or title, so those fields get empty strings or
     * -1.
     */
    public void setStory(VpustotuStory story) {
        this.mNumber = story.getNumber();
        this.mTitle = "";
        this.mStringDateTime = "";
        // -1 stands for "no date" in this record.
        this.mLongDateTime = -1;
        this.mText = story.getText();
        this.mTags = "";
        this.mRating = "";
        // Time of copying in epoch milliseconds, so calling setStory again resets it.
        this.mAddedTime = Calendar.getInstance().getTimeInMillis();
        // The type codes are FavoritesAdapter's STORY_TYPE values, not BaseStory's TYPE_ITEM
        // values. Stored records depend on these codes, so they must stay stable.
        this.mType = FavoritesAdapter.STORY_TYPE_VPUSTOTU;
    }

    /**
     * Bash stories have no tags, so mTags is empty and the text rating is copied unchanged.
     */
    public void setStory(BashStory story) {
        this.mNumber = story.getNumber();
        this.mTitle = "";
        this.mStringDateTime = story.getStringDateTime();
        this.mLongDateTime = story.getLongDateTime();
        this.mText = story.getText();
        this.mTags = "";
        this.mRating = story.getRating();
        this.mAddedTime = Calendar.getInstance().getTimeInMillis();
        this.mType = FavoritesAdapter.STORY_TYPE_BASH;
    }

    /**
     * Ideer stories carry tags but no rating, so mRating stays empty.
     */
    public void setStory(IdeerStory story) {
        this.mNumber = story.getNumber();
        this.mTitle = "";
        this.mStringDateTime = story.getStringDateTime();
        this.mLongDateTime = story.getLongDateTime();
        this.mText = story.getText();
        this.mTags = story.getTags();
        this.mRating = "";
        this.mAddedTime = Calendar.getInstance().getTimeInMillis();
        this.mType = FavoritesAdapter.STORY_TYPE_IDEER;
    }

    /**
     * Overload resolution follows the static type: a ZadolbaliStory passed as KmpStory lands here,
     * loses its title and gets the KMP type code.
     */
    public void setStory(KmpStory story) {
        this.mNumber = story.getNumber();
        this.mTitle = "";
        this.mStringDateTime = story.getStringDateTime();
        this.mLongDateTime = story.getLongDateTime();
        this.mText = story.getText();
        this.mTags = story.getTags();
        // For example, 12 becomes "12" and -3 becomes "-3".
        this.mRating = String.valueOf(story.getRating());
        this.mAddedTime = Calendar.getInstance().getTimeInMillis();
        this.mType = FavoritesAdapter.STORY_TYPE_KMP;
    }

    /**
     * Same field mapping as the KmpStory overload; only the type code differs.
     */
    public void setStory(NefartStory story) {
        this.mNumber = story.getNumber();
        this.mTitle = "";
        this.mStringDateTime = story.getStringDateTime();
        this.mLongDateTime = story.getLongDateTime();
        this.mText = story.getText();
        this.mTags = story.getTags();
        this.mRating = String.valueOf(story.getRating());
        this.mAddedTime = Calendar.getInstance().getTimeInMillis();
        this.mType = FavoritesAdapter.STORY_TYPE_NEFART;
    }

    public void setStory(ZadolbaliStory story) {
        this.mNumber = story.getNumber();
        // The only overload that fills the title.
        this.mTitle = story.getTitle();
        this.mStringDateTime = story.getStringDateTime();
        this.mLongDateTime = story.getLongDateTime();
        this.mText = story.getText();
        this.mTags = story.getTags();
        this.mRating = String.valueOf(story.getRating());
        this.mAddedTime = Calendar.getInstance().getTimeInMillis();
        this.mType = FavoritesAdapter.STORY_TYPE_ZADOLBALI;
    }

    public int getNumber() {
        return mNumber;
    }

    public void setNumber(int mNumber) {
        this.mNumber = mNumber;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    public String getStringDateTime() {
        return mStringDateTime;
    }

    public void setStringDateTime(String mStringDateTime) {
        this.mStringDateTime = mStringDateTime;
    }

    public long getLongDateTime() {
        return mLongDateTime;
    }

    public void setLongDateTime(long mLongDateTime) {
        this.mLongDateTime = mLongDateTime;
    }

    public String getText() {
        return mText;
    }

    public void setText(String mText) {
        this.mText = mText;
    }

    public String getTags() {
        return mTags;
    }

    public void setTags(String mTags) {
        this.mTags = mTags;
    }

    public String getRating() {
        return mRating;
    }

    public void setRating(String mRating) {
        this.mRating = mRating;
    }

    public long getAddedTime() {
        return mAddedTime;
    }

    public void setAddedTime(long mAddedTime) {
        this.mAddedTime = mAddedTime;
    }

    public int getType() {
        return mType;
    }

    public void setType(int mType) {
        this.mType = mType;
    }
}
