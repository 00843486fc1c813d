/*
 * Resolves the six views of a Kmp row, including its rating, into a FavoritesAdapter.KmpViewHolder
 * and later releases them. Each lookup searches source for one ID and checks its class before the
 * field is set. unbind nulls all six fields and the stored holder, so it can run only once after
 * the constructor.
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

public class FavoritesAdapter$KmpViewHolder_ViewBinding<T extends FavoritesAdapter.KmpViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public FavoritesAdapter$KmpViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.mMainRelativeLayout = Utils.findRequiredViewAsType(source, R.id.item_story_kmp_main_relative_layout, "field 'mMainRelativeLayout'", RelativeLayout.class);
    target.mNumberTextView = Utils.findRequiredViewAsType(source, R.id.item_story_kmp_number_text_view, "field 'mNumberTextView'", TextView.class);
    target.mDateTimeTextView = Utils.findRequiredViewAsType(source, R.id.item_story_kmp_date_time_text_view, "field 'mDateTimeTextView'", TextView.class);
    // The tags field is bound from this ID; the lookup throws if the layout lacks it.
    target.mTagsTextView = Utils.findRequiredViewAsType(source, R.id.item_story_kmp_tags_time_text_view, "field 'mTagsTextView'", TextView.class);
    target.mTextTextView = Utils.findRequiredViewAsType(source, R.id.item_story_kmp_text_text_view, "field 'mTextTextView'", TextView.class);
    target.mRatingTextView = Utils.findRequiredViewAsType(source, R.id.item_story_kmp_rating_text_view, "field 'mRatingTextView'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // target is null only after an earlier unbind, which makes this check the guard against double
    // release.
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
