/*
 * Ties the views of a story list screen to the fields of a BaseFragment or one of its subclasses,
 * and later releases them. The constructor finds each view by id under the given root view and
 * writes it straight into the fragment's fields. unbind nulls the same fields and forgets the
 * fragment. Each instance binds once and may be unbound once; a second unbind throws.
 */
package com.ixnero.stories.Fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixnero.stories.R;

/**
 * The type parameter lets the fragment subclasses reuse this binding for the fields they inherit
 * from BaseFragment.
 */
public class BaseFragment_ViewBinding<T extends BaseFragment> implements Unbinder {
  protected T target;

  @UiThread
  public BaseFragment_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from the inflated layout or the view has
    // another type. The quoted field name only appears in that error message.
    target.mCoordinatorLayout = Utils.findRequiredViewAsType(source, R.id.fragment_stories_coordinator_layout, "field 'mCoordinatorLayout'", CoordinatorLayout.class);
    target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.fragment_stories_app_bar_layout, "field 'mAppBarLayout'", AppBarLayout.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.fragment_stories_toolbar, "field 'mToolbar'", Toolbar.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.fragment_stories_swipe_refresh_layout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.fragment_stories_recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.fragment_stories_progress_bar, "field 'mProgressBar'", ProgressBar.class);
    target.mErrorLinearLayout = Utils.findRequiredViewAsType(source, R.id.fragment_stories_error_linear_layout, "field 'mErrorLinearLayout'", LinearLayout.class);
    target.mErrorNameTextView = Utils.findRequiredViewAsType(source, R.id.fragment_stories_error_name_text_view, "field 'mErrorNameTextView'", TextView.class);
    target.mErrorTodoTextView = Utils.findRequiredViewAsType(source, R.id.fragment_stories_error_todo_text_view, "field 'mErrorTodoTextView'", TextView.class);
    target.mRefreshButton = Utils.findRequiredViewAsType(source, R.id.fragment_stories_error_refresh_button, "field 'mRefreshButton'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // A null target means unbind has already run, so a repeated call fails instead of silently
    // doing nothing.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mCoordinatorLayout = null;
    target.mAppBarLayout = null;
    target.mToolbar = null;
    target.mSwipeRefreshLayout = null;
    target.mRecyclerView = null;
    target.mProgressBar = null;
    target.mErrorLinearLayout = null;
    target.mErrorNameTextView = null;
    target.mErrorTodoTextView = null;
    target.mRefreshButton = null;

    // Dropping the reference lets the fragment be collected, and it marks this binding as spent
    // for the check above.
    this.target = null;
  }
}
