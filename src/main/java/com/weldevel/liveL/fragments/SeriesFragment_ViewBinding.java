/*
 * Binds SeriesFragment's gridview from R.id.gview in the constructor, failing if the view is
 * missing, and unbind sets it back to null; a second unbind throws IllegalStateException.
 */
package com.weldevel.liveL.fragments;

import android.view.View;
import android.widget.GridView;

import butterknife.Unbinder;

import com.weldevel.liveL.R;

import butterknife.internal.Utils;

public class SeriesFragment_ViewBinding implements Unbinder {
  public SeriesFragment target;

  public SeriesFragment_ViewBinding(SeriesFragment target, View source) {
    this.target = target;

    target.gridview = Utils.findRequiredViewAsType(source, R.id.gview, "field 'gridview'", GridView.class);
  }

  @Override
  public void unbind() {
    SeriesFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gridview = null;
  }
}
