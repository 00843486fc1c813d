/*
 * Connects the six views of one Kmp story row to the fields of a KmpViewHolder and disconnects
 * them again. The constructor looks up the root layout and five text views by id and assigns them
 * to the holder. unbind() nulls all six fields and then the target, so a later call throws.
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

public class KmpAdapter$KmpViewHolder_ViewBinding<T extends KmpAdapter.KmpViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public KmpAdapter$KmpViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.mMainRelativeLayout = Utils.findRequiredViewAsType(source, R.id.item_story_kmp_main_relative_layout, "field 'mMainRelativeLayout'", RelativeLayout.class);
    target.mNumberTextView = Utils.findRequiredViewAsType(source, R.id.item_story_kmp_number_text_view, "field 'mNumberTextView'", TextView.class);
    target.mDateTimeTextView = Utils.findRequiredViewAsType(source, R.id.item_story_kmp_date_time_text_view, "field 'mDateTimeTextView'", TextView.class);
    // The tags field is read from the id item_story_kmp_tags_time_text_view. This must match both
    // the annotation in KmpViewHolder and the row layout.
    target.mTagsTextView = Utils.findRequiredViewAsType(source, R.id.item_story_kmp_tags_time_text_view, "field 'mTagsTextView'", TextView.class);
    target.mTextTextView = Utils.findRequiredViewAsType(source, R.id.item_story_kmp_text_text_view, "field 'mTextTextView'", TextView.class);
    target.mRatingTextView = Utils.findRequiredViewAsType(source, R.id.item_story_kmp_rating_text_view, "field 'mRatingTextView'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // Rejects a repeated unbind() because the target was cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.mMainRelativeLayout = null;
    target.mNumberTextView = null;
    target.mDateTimeTextView = null;
    target.mTagsTextView = null;
    target.mTextTextView = null;
    target.mRatingTextView = null;

    this.target = null;
  }
}
