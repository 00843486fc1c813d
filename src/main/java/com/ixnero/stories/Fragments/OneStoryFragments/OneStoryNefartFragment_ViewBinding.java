/*
 * Binds the six story views of OneStoryNefartFragment from an inflated layout and releases them
 * again. The constructor lets the base binding attach its own views first and then assigns each
 * field by resource id. Unbind runs the base release first and then nulls these fields.
 */
package com.ixnero.stories.Fragments.OneStoryFragments;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.ixnero.stories.R;

public class OneStoryNefartFragment_ViewBinding<T extends OneStoryNefartFragment> extends OneStoryBaseFragment_ViewBinding<T> {

  @UiThread
  public OneStoryNefartFragment_ViewBinding(T target, View source) {
    // Base views are bound before this class's fields, following the class hierarchy.
    super(target, source);

    // Each lookup is required: a missing id or a view of another type throws, and the quoted field
    // text names the field in the message.
    target.mMainRelativeLayout = Utils.findRequiredViewAsType(source, R.id.item_story_nefart_main_relative_layout, "field 'mMainRelativeLayout'", RelativeLayout.class);
    target.mNumberTextView = Utils.findRequiredViewAsType(source, R.id.item_story_nefart_number_text_view, "field 'mNumberTextView'", TextView.class);
    target.mDateTimeTextView = Utils.findRequiredViewAsType(source, R.id.item_story_nefart_date_time_text_view, "field 'mDateTimeTextView'", TextView.class);
    target.mTagsTextView = Utils.findRequiredViewAsType(source, R.id.item_story_nefart_tags_time_text_view, "field 'mTagsTextView'", TextView.class);
    target.mTextTextView = Utils.findRequiredViewAsType(source, R.id.item_story_nefart_text_text_view, "field 'mTextTextView'", TextView.class);
    target.mRatingTextView = Utils.findRequiredViewAsType(source, R.id.item_story_nefart_rating_text_view, "field 'mRatingTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    // Held in a local so the fields can still be reached after the base unbind has run.
    T target = this.target;

    super.unbind();

    // Nulling the bound views stops the fragment from holding on to a view hierarchy that is no
    // longer shown.
    target.mMainRelativeLayout = null;
    target.mNumberTextView = null;
    target.mDateTimeTextView = null;
    target.mTagsTextView = null;
    target.mTextTextView = null;
    target.mRatingTextView = null;
  }
}
