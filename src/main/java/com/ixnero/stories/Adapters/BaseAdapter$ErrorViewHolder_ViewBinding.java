/*
 * Binds the two views of an error row to an ErrorViewHolder's fields and clears them again. The
 * constructor finds the refresh button and the error name text in the row view and fails if either
 * is missing or has the wrong type. unbind sets both fields and the target to null, so a second
 * call throws IllegalStateException.
 */
package com.ixnero.stories.Adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixnero.stories.R;

public class BaseAdapter$ErrorViewHolder_ViewBinding<T extends BaseAdapter.ErrorViewHolder> implements Unbinder {
    protected T target;

    @UiThread
    public BaseAdapter$ErrorViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        target.mErrorNameTextView = Utils.findRequiredViewAsType(source, R.id.item_service_error_name_text_view, "field 'mErrorNameTextView'", TextView.class);
        target.mRefreshButton = Utils.findRequiredViewAsType(source, R.id.item_service_error_refresh_button, "field 'mRefreshButton'", Button.class);
    }

    @Override
    @CallSuper public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mErrorNameTextView = null;
        target.mRefreshButton = null;

        this.target = null;
    }
}
