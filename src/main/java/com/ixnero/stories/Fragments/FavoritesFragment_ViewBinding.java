/*
 * Ties the favorites layout's views to the fields of a FavoritesFragment by id, and clears them in
 * unbind. The constructor fails if a view is missing or has the wrong type. The binding can be
 * unbound once, and a later unbind throws.
 */
package com.ixnero.stories.Fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixnero.stories.R;

public class FavoritesFragment_ViewBinding<T extends FavoritesFragment> implements Unbinder {
  protected T target;

  @UiThread
  public FavoritesFragment_ViewBinding(T target, View source) {
    this.target = target;

    // The quoted field name is used only in the error message when a lookup fails.
    target.mCoordinatorLayout = Utils.findRequiredViewAsType(source, R.id.fragment_favorites_coordinator_layout, "field 'mCoordinatorLayout'", CoordinatorLayout.class);
    target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.fragment_favorites_app_bar_layout, "field 'mAppBarLayout'", AppBarLayout.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.fragment_favorites_toolbar, "field 'mToolbar'", Toolbar.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.fragment_favorites_recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mEmptyTextView = Utils.findRequiredViewAsType(source, R.id.fragment_favorites_empty_text_view, "field 'mEmptyTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target shows that unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mCoordinatorLayout = null;
    target.mAppBarLayout = null;
    target.mToolbar = null;
    target.mRecyclerView = null;
    target.mEmptyTextView = null;

    // Forgetting the fragment lets it be collected and makes any further unbind call fail.
    this.target = null;
  }
}
