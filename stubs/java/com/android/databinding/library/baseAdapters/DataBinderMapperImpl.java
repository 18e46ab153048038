// Stand-in for the data-binding library's base adapters mapper (com.android.databinding:library is not served here):
// it maps no layouts.
package com.android.databinding.library.baseAdapters;

import android.databinding.DataBinderMapper;

public class DataBinderMapperImpl extends DataBinderMapper {
}
