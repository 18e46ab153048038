package com.weldevel.liveL.fragments;

import app.core.AppFragment;

/**
 * Declares no members of its own; everything comes from AppFragment.
 */
public class CricBoxFragment extends AppFragment {
}
