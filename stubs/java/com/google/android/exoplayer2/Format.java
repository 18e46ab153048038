// Stand-in for ExoPlayer 2.6's Format (ExoPlayer is not served here): a type in the listeners only.
package com.google.android.exoplayer2;

public class Format {
}
