// Stand-in for ExoPlayer 2.6's source.AdaptiveMediaSourceEventListener (ExoPlayer is not served here): a type only.
package com.google.android.exoplayer2.source;

public interface AdaptiveMediaSourceEventListener {
}
