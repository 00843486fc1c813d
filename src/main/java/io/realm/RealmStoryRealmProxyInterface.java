/*
 * Declares a getter and setter pair for each of nine story fields, including type, title, text,
 * number, rating, tags and added time.
 */
package io.realm;

public interface RealmStoryRealmProxyInterface {
    public int realmGet$mType();
    public void realmSet$mType(int value);
    /**
     * The date-time is held twice, as a string and as a long, each with its own setter, so callers
     * must update both to keep them matching.
     */
    public String realmGet$mStringDateTime();
    public void realmSet$mStringDateTime(String value);
    public long realmGet$mLongDateTime();
    public void realmSet$mLongDateTime(long value);
    public String realmGet$mTitle();
    public void realmSet$mTitle(String value);
    public String realmGet$mText();
    public void realmSet$mText(String value);
    public int realmGet$mNumber();
    public void realmSet$mNumber(int value);
    public String realmGet$mRating();
    public void realmSet$mRating(String value);
    public String realmGet$mTags();
    public void realmSet$mTags(String value);
    public long realmGet$mAddedTime();
    public void realmSet$mAddedTime(long value);
}
