/*
 * Data binding mapper for this module that maps no layouts itself, since its lookup table is
 * empty, and hands all binding work to the base adapters mapper returned as its only dependency.
 */
package com.weldevel.liveL;

import android.util.SparseIntArray;

import java.util.ArrayList;
import java.util.List;

import android.databinding.DataBinderMapper;

public class DataBinderMapperImpl extends DataBinderMapper {

  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(0);

  public DataBinderMapperImpl() {
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new com.android.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

}
