/*
 * Assigns AdultResultsFragment's gridview from the view with id gview, failing if it is absent.
 * unbind nulls the field and the target, so calling it twice throws IllegalStateException.
 */
package com.weldevel.liveL.fragments;

import android.view.View;
import android.widget.GridView;

import butterknife.Unbinder;

import com.weldevel.liveL.R;

import butterknife.internal.Utils;

public class AdultResultsFragment_ViewBinding implements Unbinder {
  public AdultResultsFragment target;

  public AdultResultsFragment_ViewBinding(AdultResultsFragment target, View source) {
    this.target = target;

    target.gridview = Utils.findRequiredViewAsType(source, R.id.gview, "field 'gridview'", GridView.class);
  }

  @Override
  public void unbind() {
    AdultResultsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gridview = null;
  }
}
