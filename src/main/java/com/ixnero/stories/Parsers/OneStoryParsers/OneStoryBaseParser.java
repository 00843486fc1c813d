/*
 * Fetches one story page over HTTP and turns it into a story object, reporting the outcome to a
 * listener. loadStory asks the subclass for the page address and enqueues an OkHttp call with this
 * object as the callback. onResponse parses the body with Jsoup, passes the Document to the
 * subclass's getStoryFromPage and keeps the result in mStory. Listener methods run on OkHttp's
 * background thread, not on the caller's thread.
 */
package com.ixnero.stories.Parsers.OneStoryParsers;

import com.ixnero.stories.Stories.BaseStory;

import java.io.IOException;
import java.text.ParseException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public abstract class OneStoryBaseParser implements Callback {
    protected final OkHttpClient mHttpClient = new OkHttpClient();
    protected OnDataLoadedInParserListener mOnDataLoadedListener;
    /**
     * Null until the first successful parse; a failed load leaves the previous story in place.
     */
    protected BaseStory mStory;
    protected String mStoryText;

    public OneStoryBaseParser(OnDataLoadedInParserListener onDataLoadedListener) {
        mOnDataLoadedListener = onDataLoadedListener;
        mStoryText = "";
    }

    public void loadStory(int storyNumber) {
        String storyLink = getStoryLink(storyNumber);
        loadPage(storyLink);
    }

    protected void loadPage(String pageUrl) {
        Request request = new Request.Builder()
                .url(pageUrl)
                .build();
        mHttpClient.newCall(request).enqueue(this);
    }

    public BaseStory getStory() {
        return mStory;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        mOnDataLoadedListener.onFailureInternet();
    }

    public String getStoryText() {
        return mStoryText;
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        Document page;
        try {
            // HTTP status is not checked, so an error page is parsed like any other. Any exception
            // here, including one thrown by onSuccessLoad, leads to onFailureParsing.
            page = Jsoup.parse(response.body().string());
            mStory = getStoryFromPage(page);
            mOnDataLoadedListener.onSuccessLoad();
        }
        catch (Exception e) {
            mOnDataLoadedListener.onFailureParsing();
        }
    }

    public abstract BaseStory getStoryFromPage(Document page) throws ParseException;

    public abstract String getStoryLink(int storyNumber);

    public interface OnDataLoadedInParserListener {
        public void onSuccessLoad();
        public void onFailureInternet();
        public void onFailureParsing();
    }
}
