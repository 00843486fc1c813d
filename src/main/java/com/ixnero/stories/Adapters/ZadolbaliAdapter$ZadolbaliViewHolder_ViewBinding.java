/*
 * Finds each view of a story row by its resource id inside the given source view and stores it in
 * the matching field of the holder. unbind later sets all those fields and the held target back to
 * null. The constructor binds once, and unbind may be called only once after that.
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

public class ZadolbaliAdapter$ZadolbaliViewHolder_ViewBinding<T extends ZadolbaliAdapter.ZadolbaliViewHolder> implements Unbinder {
  /**
   * The holder whose fields are filled. It becomes null after unbind, which is how a repeated
   * unbind is detected.
   */
  protected T target;

  @UiThread
  public ZadolbaliAdapter$ZadolbaliViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Every lookup searches source, so each id must exist in the inflated row layout. A missing or
    // mismatched view makes the call fail, and the quoted string names the field in that error.
    target.mMainRelativeLayout = Utils.findRequiredViewAsType(source, R.id.item_story_zadolbali_main_relative_layout, "field 'mMainRelativeLayout'", RelativeLayout.class);
    target.mNumberTextView = Utils.findRequiredViewAsType(source, R.id.item_story_zadolbali_number_text_view, "field 'mNumberTextView'", TextView.class);
    target.mDateTimeTextView = Utils.findRequiredViewAsType(source, R.id.item_story_zadolbali_date_time_text_view, "field 'mDateTimeTextView'", TextView.class);
    target.mTitleTextView = Utils.findRequiredViewAsType(source, R.id.item_story_zadolbali_title_text_view, "field 'mTitleTextView'", TextView.class);
    target.mTagsTextView = Utils.findRequiredViewAsType(source, R.id.item_story_zadolbali_tags_time_text_view, "field 'mTagsTextView'", TextView.class);
    target.mTextTextView = Utils.findRequiredViewAsType(source, R.id.item_story_zadolbali_text_text_view, "field 'mTextTextView'", TextView.class);
    target.mRatingTextView = Utils.findRequiredViewAsType(source, R.id.item_story_zadolbali_rating_text_view, "field 'mRatingTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws instead of passing silently, because target was cleared at the end of
    // the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mMainRelativeLayout = null;
    target.mNumberTextView = null;
    target.mDateTimeTextView = null;
    target.mTitleTextView = null;
    target.mTagsTextView = null;
    target.mTextTextView = null;
    target.mRatingTextView = null;

    // Cleared last, after the fields, so the guard above trips on any later call.
    this.target = null;
  }
}
