// Stand-in for ExoPlayer 2.6's source.MediaSource (ExoPlayer is not served here): a source here only opens its stream
// (the real one loads and parses it into periods).
package com.google.android.exoplayer2.source;

import java.io.IOException;
import java.io.InputStream;

public interface MediaSource {
    InputStream open() throws IOException;
}
