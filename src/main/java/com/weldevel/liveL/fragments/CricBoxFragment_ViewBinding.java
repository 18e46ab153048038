/*
 * Looks up the required gview GridView in the source, failing if it is absent, but stores it
 * nowhere. unbind has no state to clear and always throws IllegalStateException.
 */
package com.weldevel.liveL.fragments;

import android.view.View;
import android.widget.GridView;

import butterknife.Unbinder;

import com.weldevel.liveL.R;

import butterknife.internal.Utils;

public class CricBoxFragment_ViewBinding implements Unbinder {
  public CricBoxFragment_ViewBinding(CricBoxFragment target, View source) {
    GridView gridview = Utils.findRequiredViewAsType(source, R.id.gview, "field 'gridview'", GridView.class);
  }

  @Override
  public void unbind() {
    throw new IllegalStateException("Bindings already cleared.");
  }
}
