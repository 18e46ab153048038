// Stand-in for ExoPlayer 2.6's source.TrackGroupArray (ExoPlayer is not served here): a type in the listeners only.
package com.google.android.exoplayer2.source;

public class TrackGroupArray {
}
