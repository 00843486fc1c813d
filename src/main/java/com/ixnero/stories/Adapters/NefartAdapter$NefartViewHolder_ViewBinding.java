/*
 * Connects the six views of one Nefart story row to the fields of a NefartViewHolder and
 * disconnects them again. The constructor finds the root layout and five text views by id and
 * stores them in the holder. unbind() clears those fields and the target, so it succeeds only the
 * first time.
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

public class NefartAdapter$NefartViewHolder_ViewBinding<T extends NefartAdapter.NefartViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public NefartAdapter$NefartViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.mMainRelativeLayout = Utils.findRequiredViewAsType(source, R.id.item_story_nefart_main_relative_layout, "field 'mMainRelativeLayout'", RelativeLayout.class);
    target.mNumberTextView = Utils.findRequiredViewAsType(source, R.id.item_story_nefart_number_text_view, "field 'mNumberTextView'", TextView.class);
    target.mDateTimeTextView = Utils.findRequiredViewAsType(source, R.id.item_story_nefart_date_time_text_view, "field 'mDateTimeTextView'", TextView.class);
    // The tags view is found under item_story_nefart_tags_time_text_view. The holder's annotation
    // and the layout must use this same id.
    target.mTagsTextView = Utils.findRequiredViewAsType(source, R.id.item_story_nefart_tags_time_text_view, "field 'mTagsTextView'", TextView.class);
    target.mTextTextView = Utils.findRequiredViewAsType(source, R.id.item_story_nefart_text_text_view, "field 'mTextTextView'", TextView.class);
    target.mRatingTextView = Utils.findRequiredViewAsType(source, R.id.item_story_nefart_rating_text_view, "field 'mRatingTextView'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // After a first unbind() the target is null, so a second call throws here.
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
