/*
 * Connects the three views of a Vpustotu row to a FavoritesAdapter.VpustotuViewHolder and later
 * releases them. Its root is a LinearLayout rather than a RelativeLayout, and unbind clears the
 * fields and the holder in one pass.
 */
package com.ixnero.stories.Adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixnero.stories.R;

public class FavoritesAdapter$VpustotuViewHolder_ViewBinding<T extends FavoritesAdapter.VpustotuViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public FavoritesAdapter$VpustotuViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // The root view must be a LinearLayout; another class makes this lookup throw.
    target.mMainLinearLayout = Utils.findRequiredViewAsType(source, R.id.item_story_vpustotu_main_linear_layout, "field 'mMainLinearLayout'", LinearLayout.class);
    target.mNumberTextView = Utils.findRequiredViewAsType(source, R.id.item_story_vpustotu_number_text_view, "field 'mNumberTextView'", TextView.class);
    target.mTextTextView = Utils.findRequiredViewAsType(source, R.id.item_story_vpustotu_text_text_view, "field 'mTextTextView'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // The check stops a second unbind from running.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mMainLinearLayout = null;
    target.mNumberTextView = null;
    target.mTextTextView = null;

    this.target = null;
  }
}
