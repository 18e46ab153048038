// Stand-in for ExoPlayer 2.6's trackselection.DefaultTrackSelector (ExoPlayer is not served here): the stand-in has one track.
package com.google.android.exoplayer2.trackselection;

public class DefaultTrackSelector {
    public DefaultTrackSelector(AdaptiveTrackSelection.Factory adaptiveTrackSelectionFactory) {
    }
}
