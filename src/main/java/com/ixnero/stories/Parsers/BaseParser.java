/*
 * Abstract base for site parsers that fetch pages asynchronously with OkHttp and report results
 * through OnDataLoadedInParserListener. A subclass sets mMainUrl, implements both load methods and
 * supplies onResponse. loadPage enqueues each request with the parser itself as callback, so
 * responses reach the subclass's onResponse on an OkHttp thread, while network errors go to
 * onFailureInternet here.
 */
package com.ixnero.stories.Parsers;

import com.ixnero.stories.Stories.BaseStory;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public abstract class BaseParser implements Callback {
    protected final OkHttpClient mHttpClient;

    protected OnDataLoadedInParserListener mOnDataLoadedListener;
    protected ArrayList<BaseStory> mStories;
    protected String mMainUrl;

    protected boolean mRandomMode;

    public BaseParser(OnDataLoadedInParserListener onDataLoadedListener) {
        mHttpClient = new OkHttpClient();

        mStories = new ArrayList<>();
        mRandomMode = false;

        mOnDataLoadedListener = onDataLoadedListener;
    }

    protected void loadPage(String pageUrl){
        Request request = new Request.Builder()
                .url(pageUrl)
                .build();

        mHttpClient.newCall(request).enqueue(this);
    }

    @Override
    public void onFailure(Call call, IOException e) {
        mOnDataLoadedListener.onFailureInternet();
    }

    public abstract void loadNextStories(int count);

    public abstract void loadNextRandomStories(int count);

    /**
     * Returns the field itself, and subclasses clear or replace it on each load, so read it again
     * after onSuccessLoad.
     */
    public ArrayList<BaseStory> getStories() {
        return mStories;
    }

    public interface OnDataLoadedInParserListener {
        void onSuccessLoad();
        void onFailureInternet();
        void onFailureParsing();
        void onStoriesEnded();
    }
}
