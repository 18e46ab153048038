/*
 * Binds FiresFragment's gridview field to the R.id.gview view on construction, and
 * findRequiredViewAsType throws if that view is missing or is not a GridView. unbind clears the
 * field and may run only once: a second call throws IllegalStateException.
 */
package com.weldevel.liveL.fragments;

import android.view.View;
import android.widget.GridView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.weldevel.liveL.R;

public class FiresFragment_ViewBinding implements Unbinder {
    public FiresFragment target;

    public FiresFragment_ViewBinding(FiresFragment target, View source) {
        this.target = target;

        target.gridview = Utils.findRequiredViewAsType(source, R.id.gview, "field 'gridview'", GridView.class);
    }

    @Override
    public void unbind() {
        FiresFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.gridview = null;
    }
}
