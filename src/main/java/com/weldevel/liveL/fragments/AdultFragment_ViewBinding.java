/*
 * Assigns AdultFragment's gridview from the view with id gview, failing if it is absent. unbind
 * nulls that field and drops the target, so a second unbind throws IllegalStateException.
 */
package com.weldevel.liveL.fragments;

import android.view.View;
import android.widget.GridView;

import butterknife.Unbinder;

import com.weldevel.liveL.R;

import butterknife.internal.Utils;

public class AdultFragment_ViewBinding implements Unbinder {
  public AdultFragment target;

  public AdultFragment_ViewBinding(AdultFragment target, View source) {
    this.target = target;

    target.gridview = Utils.findRequiredViewAsType(source, R.id.gview, "field 'gridview'", GridView.class);
  }

  @Override
  public void unbind() {
    AdultFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gridview = null;
  }
}
