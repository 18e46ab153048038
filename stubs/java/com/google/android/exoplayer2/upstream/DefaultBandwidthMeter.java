// Stand-in for ExoPlayer 2.6's upstream.DefaultBandwidthMeter (ExoPlayer is not served here).
package com.google.android.exoplayer2.upstream;

public class DefaultBandwidthMeter {
}
