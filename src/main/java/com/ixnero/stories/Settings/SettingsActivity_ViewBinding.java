/*
 * Sets SettingsActivity's toolbar field from the given view tree when constructed and clears it in
 * unbind; a second unbind finds target null and throws IllegalStateException.
 */
package com.ixnero.stories.Settings;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixnero.stories.R;

/**
 * Binds the settings toolbar into SettingsActivity, and clears it again in unbind.
 */
public class SettingsActivity_ViewBinding<T extends SettingsActivity> implements Unbinder {
  protected T target;

  @UiThread
  public SettingsActivity_ViewBinding(T target, View source) {
    this.target = target;

    // The string names the field for the error raised when the layout lacks this id or the view is
    // not a Toolbar.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.activity_settings_toolbar, "field 'mToolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mToolbar = null;

    this.target = null;
  }
}
