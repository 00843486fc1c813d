/*
 * Connects the views of one Bash story row to the fields of a BashViewHolder, and later
 * disconnects them. The constructor looks up each child of the inflated row by id and stores it
 * straight into the holder's fields. unbind() nulls those fields and then its own target, so each
 * binding can be released once.
 */
package com.ixnero.stories.Adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixnero.stories.R;

public class BashAdapter$BashViewHolder_ViewBinding<T extends BashAdapter.BashViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public BashAdapter$BashViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the row has no view with that id or the view is of another type. The
    // quoted field name is used in that error message.
    target.mMainRelativeLayout = Utils.findRequiredViewAsType(source, R.id.item_story_bash_main_relative_layout, "field 'mMainRelativeLayout'", RelativeLayout.class);
    target.mNumberTextView = Utils.findRequiredViewAsType(source, R.id.item_story_bash_number_text_view, "field 'mNumberTextView'", TextView.class);
    target.mDateTimeTextView = Utils.findRequiredViewAsType(source, R.id.item_story_bash_date_time_text_view, "field 'mDateTimeTextView'", TextView.class);
    target.mTextTextView = Utils.findRequiredViewAsType(source, R.id.item_story_bash_text_text_view, "field 'mTextTextView'", TextView.class);
    target.mRatingTextView = Utils.findRequiredViewAsType(source, R.id.item_story_bash_rating_text_view, "field 'mRatingTextView'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind() finds the target already cleared and fails here instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.mMainRelativeLayout = null;
    target.mNumberTextView = null;
    target.mDateTimeTextView = null;
    target.mTextTextView = null;
    target.mRatingTextView = null;

    this.target = null;
  }
}
