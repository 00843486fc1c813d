/*
 * Connects the base fragment's @BindView fields to views in an inflated layout. The constructor
 * looks up each ID in source, checks the view's type and assigns the field, and unbind sets every
 * field back to null. The generic target type and the @CallSuper unbind let bindings for
 * subclasses extend this one.
 */
package com.ixnero.stories.Fragments.OneStoryFragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixnero.stories.R;

public class OneStoryBaseFragment_ViewBinding<T extends OneStoryBaseFragment> implements Unbinder {
  protected T target;

  @UiThread
  public OneStoryBaseFragment_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception naming the quoted field when the ID is missing
    // from source or the view has another type, so the layout from createView must contain all
    // nine IDs.
    target.mMainRelativeLayout = Utils.findRequiredViewAsType(source, R.id.fragment_one_story_relative_layout, "field 'mMainRelativeLayout'", RelativeLayout.class);
    target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.fragment_one_story_app_bar_layout, "field 'mAppBarLayout'", AppBarLayout.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.fragment_one_story_toolbar, "field 'mToolbar'", Toolbar.class);
    target.mStoryFrameLayout = Utils.findRequiredViewAsType(source, R.id.fragment_one_story_story_frame_layout, "field 'mStoryFrameLayout'", FrameLayout.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.fragment_one_story_progress_bar, "field 'mProgressBar'", ProgressBar.class);
    target.mErrorLinearLayout = Utils.findRequiredViewAsType(source, R.id.fragment_one_story_error_linear_layout, "field 'mErrorLinearLayout'", LinearLayout.class);
    target.mErrorNameTextView = Utils.findRequiredViewAsType(source, R.id.fragment_one_story_error_name_text_view, "field 'mErrorNameTextView'", TextView.class);
    target.mErrorTodoTextView = Utils.findRequiredViewAsType(source, R.id.fragment_one_story_error_todo_text_view, "field 'mErrorTodoTextView'", TextView.class);
    target.mErrorRefreshButton = Utils.findRequiredViewAsType(source, R.id.fragment_one_story_error_refresh_button, "field 'mErrorRefreshButton'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is cleared at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields drops the fragment's references to the old view tree once unbind is
    // called, which matters for a fragment kept across recreation.
    target.mMainRelativeLayout = null;
    target.mAppBarLayout = null;
    target.mToolbar = null;
    target.mStoryFrameLayout = null;
    target.mProgressBar = null;
    target.mErrorLinearLayout = null;
    target.mErrorNameTextView = null;
    target.mErrorTodoTextView = null;
    target.mErrorRefreshButton = null;

    this.target = null;
  }
}
