// Stand-in for ExoPlayer 2.6's trackselection.TrackSelectionArray (ExoPlayer is not served here): a type in the listeners only.
package com.google.android.exoplayer2.trackselection;

public class TrackSelectionArray {
}
