package com.weldevel.liveL.fragments;

import android.support.v4.app.Fragment;

/**
 * Declares no members of its own; everything comes from Fragment.
 */
public class CricBoxFragment extends Fragment {
}
