// Stand-in for ExoPlayer 2.6's extractor.DefaultExtractorsFactory (ExoPlayer is not served here): the stand-in extracts nothing.
package com.google.android.exoplayer2.extractor;

public class DefaultExtractorsFactory {
}
