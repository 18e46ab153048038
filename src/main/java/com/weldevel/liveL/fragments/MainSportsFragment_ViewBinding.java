/*
 * Links MainSportsFragment's gridview field to the view with id gview when the fragment binds, and
 * clears that field again when the fragment's view is destroyed.
 */
package com.weldevel.liveL.fragments;

import android.view.View;
import android.widget.GridView;

import butterknife.Unbinder;

import com.weldevel.liveL.R;

import butterknife.internal.Utils;

public class MainSportsFragment_ViewBinding implements Unbinder {
    public MainSportsFragment target;

    public MainSportsFragment_ViewBinding(MainSportsFragment target, View source) {
        this.target = target;
        // Fails at bind time if the layout has no GridView with id gview.
        target.gridview = Utils.findRequiredViewAsType(source, R.id.gview, "field 'gridview'", GridView.class);
    }

    @Override
    public void unbind() {
        MainSportsFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.gridview = null;
        }
    }
}
