package com.ixnero.stories.Misc;

import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;

/**
 * While added to a RecyclerView it takes every touch, so the list neither scrolls nor reacts to
 * presses until it is removed again.
 */
public class RecyclerViewScrollDisabler implements RecyclerView.OnItemTouchListener {
    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
        // Returning true sends every gesture to onTouchEvent, which ignores it. Neither scrolling
        // nor child clicks happen.
        return true;
    }

    @Override
    public void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
