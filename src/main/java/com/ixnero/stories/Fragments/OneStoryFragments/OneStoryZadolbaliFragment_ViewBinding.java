/*
 * Binds the seven views of OneStoryZadolbaliFragment and clears them on unbind. These include a
 * title view that the Nefart binding has no counterpart for. Base views are bound first and
 * released first, then this class's own fields.
 */
package com.ixnero.stories.Fragments.OneStoryFragments;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.ixnero.stories.R;

public class OneStoryZadolbaliFragment_ViewBinding<T extends OneStoryZadolbaliFragment> extends OneStoryBaseFragment_ViewBinding<T> {

  @UiThread
  public OneStoryZadolbaliFragment_ViewBinding(T target, View source) {
    super(target, source);

    // Required lookups: a missing id or a mismatched view type throws with the quoted field text
    // in the message. The layout ids and the field declarations must therefore stay in step.
    target.mMainRelativeLayout = Utils.findRequiredViewAsType(source, R.id.item_story_zadolbali_main_relative_layout, "field 'mMainRelativeLayout'", RelativeLayout.class);
    target.mNumberTextView = Utils.findRequiredViewAsType(source, R.id.item_story_zadolbali_number_text_view, "field 'mNumberTextView'", TextView.class);
    target.mDateTimeTextView = Utils.findRequiredViewAsType(source, R.id.item_story_zadolbali_date_time_text_view, "field 'mDateTimeTextView'", TextView.class);
    target.mTitleTextView = Utils.findRequiredViewAsType(source, R.id.item_story_zadolbali_title_text_view, "field 'mTitleTextView'", TextView.class);
    target.mTagsTextView = Utils.findRequiredViewAsType(source, R.id.item_story_zadolbali_tags_time_text_view, "field 'mTagsTextView'", TextView.class);
    target.mTextTextView = Utils.findRequiredViewAsType(source, R.id.item_story_zadolbali_text_text_view, "field 'mTextTextView'", TextView.class);
    target.mRatingTextView = Utils.findRequiredViewAsType(source, R.id.item_story_zadolbali_rating_text_view, "field 'mRatingTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    // Kept in a local so the fields remain reachable after the base unbind.
    T target = this.target;

    super.unbind();

    // Nulling every bound view lets the fragment outlive its view hierarchy without keeping the
    // views alive.
    target.mMainRelativeLayout = null;
    target.mNumberTextView = null;
    target.mDateTimeTextView = null;
    target.mTitleTextView = null;
    target.mTagsTextView = null;
    target.mTextTextView = null;
    target.mRatingTextView = null;
  }
}
