// Stand-in for ExoPlayer 2.6's source.LoopingMediaSource (ExoPlayer is not served here): plays its child source.
package com.google.android.exoplayer2.source;

import java.io.IOException;
import java.io.InputStream;

public final class LoopingMediaSource implements MediaSource {
    private final MediaSource childSource;

    public LoopingMediaSource(MediaSource childSource) {
        this.childSource = childSource;
    }

    @Override
    public InputStream open() throws IOException {
        // Opens the child once; the real one repeats it.
        return childSource.open();
    }
}
