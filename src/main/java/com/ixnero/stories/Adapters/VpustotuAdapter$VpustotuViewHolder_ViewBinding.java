/*
 * Connects the three views of one Vpustotu story row to the fields of a VpustotuViewHolder and
 * disconnects them again. The root here is a LinearLayout, not a RelativeLayout as in the other
 * rows. The constructor assigns the root and two text views. unbind() clears them and the target,
 * so it can run once.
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

public class VpustotuAdapter$VpustotuViewHolder_ViewBinding<T extends VpustotuAdapter.VpustotuViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public VpustotuAdapter$VpustotuViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // The root lookup throws if the view with this id is not a LinearLayout, or if the id is
    // missing.
    target.mMainLinearLayout = Utils.findRequiredViewAsType(source, R.id.item_story_vpustotu_main_linear_layout, "field 'mMainLinearLayout'", LinearLayout.class);
    target.mNumberTextView = Utils.findRequiredViewAsType(source, R.id.item_story_vpustotu_number_text_view, "field 'mNumberTextView'", TextView.class);
    target.mTextTextView = Utils.findRequiredViewAsType(source, R.id.item_story_vpustotu_text_text_view, "field 'mTextTextView'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind() is rejected because the target is already gone.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.mMainLinearLayout = null;
    target.mNumberTextView = null;
    target.mTextTextView = null;

    this.target = null;
  }
}
