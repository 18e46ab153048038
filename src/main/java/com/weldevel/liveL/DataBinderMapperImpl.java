package com.weldevel.liveL;

import android.util.SparseIntArray;

import java.util.ArrayList;
import java.util.List;

import app.core.A;

public class DataBinderMapperImpl extends A {

  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(0);

  public DataBinderMapperImpl() {
  }

  @Override
  public List<A> a() {
    ArrayList<A> result = new ArrayList<A>(1);
    result.add(new com.android.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

}
