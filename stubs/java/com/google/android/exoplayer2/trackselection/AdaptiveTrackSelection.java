// Stand-in for ExoPlayer 2.6's trackselection.AdaptiveTrackSelection (ExoPlayer is not served here): its Factory only.
package com.google.android.exoplayer2.trackselection;

import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;

public class AdaptiveTrackSelection {
    public static final class Factory {
        /**
         * The bandwidth meter is ignored here.
         */
        public Factory(DefaultBandwidthMeter bandwidthMeter) {
        }
    }
}
