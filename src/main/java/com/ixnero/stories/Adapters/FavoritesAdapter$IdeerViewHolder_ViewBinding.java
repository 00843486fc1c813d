/*
 * Stores the five views of an Ideer row in a FavoritesAdapter.IdeerViewHolder and releases them
 * again. The constructor looks up each ID under source and checks its type. unbind clears those
 * fields and forgets the holder, so it works once per constructor call.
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

public class FavoritesAdapter$IdeerViewHolder_ViewBinding<T extends FavoritesAdapter.IdeerViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public FavoritesAdapter$IdeerViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // A missing ID or a view of another class makes the lookup throw, so the layout must contain
    // every ID listed here.
    target.mMainRelativeLayout = Utils.findRequiredViewAsType(source, R.id.item_story_ideer_main_relative_layout, "field 'mMainRelativeLayout'", RelativeLayout.class);
    target.mNumberTextView = Utils.findRequiredViewAsType(source, R.id.item_story_ideer_number_text_view, "field 'mNumberTextView'", TextView.class);
    target.mDateTimeTextView = Utils.findRequiredViewAsType(source, R.id.item_story_ideer_date_time_text_view, "field 'mDateTimeTextView'", TextView.class);
    target.mTagsTextView = Utils.findRequiredViewAsType(source, R.id.item_story_ideer_tags_text_view, "field 'mTagsTextView'", TextView.class);
    target.mTextTextView = Utils.findRequiredViewAsType(source, R.id.item_story_ideer_text_text_view, "field 'mTextTextView'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws here because the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mMainRelativeLayout = null;
    target.mNumberTextView = null;
    target.mDateTimeTextView = null;
    target.mTagsTextView = null;
    target.mTextTextView = null;

    this.target = null;
  }
}
