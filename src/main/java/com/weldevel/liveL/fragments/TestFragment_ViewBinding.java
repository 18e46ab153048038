/*
 * Connects TestFragment's gridview field to the view with id gview, and disconnects it again.
 * ButterKnife.bind creates this binder and returns it as the Unbinder.
 */
package com.weldevel.liveL.fragments;

import android.view.View;
import android.widget.GridView;

import butterknife.Unbinder;

import com.weldevel.liveL.R;

import butterknife.internal.Utils;

public class TestFragment_ViewBinding implements Unbinder {
    public TestFragment target;

    public TestFragment_ViewBinding(TestFragment testFragment, View view) {
        this.target = testFragment;
        // Throws if gview is missing or is not a GridView, so the layout must contain one.
        testFragment.gridview = Utils.findRequiredViewAsType(view, R.id.gview, "field 'gridview'", GridView.class);
    }

    @Override
    public void unbind() {
        TestFragment testFragment = this.target;
        // A null target means unbind already ran; calling it a second time throws instead of
        // clearing again.
        if (testFragment != null) {
            this.target = null;
            testFragment.gridview = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
