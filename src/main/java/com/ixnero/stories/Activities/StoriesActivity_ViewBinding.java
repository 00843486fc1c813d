/*
 * Sets StoriesActivity's drawer layout and navigation view fields from the given view tree when
 * constructed, and sets them back to null in unbind. Construction must come first. After one
 * unbind, target is null, so a second call throws IllegalStateException.
 */
package com.ixnero.stories.Activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixnero.stories.R;

/**
 * Binds the drawer and its navigation view into StoriesActivity, and clears them again in unbind.
 */
public class StoriesActivity_ViewBinding<T extends StoriesActivity> implements Unbinder {
  /**
   * Kept so unbind can reach the same activity; nulling it at the end is what makes a repeated
   * unbind detectable.
   */
  protected T target;

  @UiThread
  public StoriesActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mDrawerLayout = Utils.findRequiredViewAsType(source, R.id.activity_stories_drawer_layout, "field 'mDrawerLayout'", DrawerLayout.class);
    target.mNavigationView = Utils.findRequiredViewAsType(source, R.id.activity_stories_navigation_view, "field 'mNavigationView'", NavigationView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mDrawerLayout = null;
    target.mNavigationView = null;

    this.target = null;
  }
}
