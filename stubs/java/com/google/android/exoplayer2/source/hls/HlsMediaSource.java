// Stand-in for ExoPlayer 2.6's source.hls.HlsMediaSource (ExoPlayer is not served here): opens the playlist URI through
// the data source factory and logs it; as the real playlist parser, it fails when the body does not begin with #EXTM3U.
package com.google.android.exoplayer2.source.hls;

import android.net.Uri;
import android.os.Handler;
import android.util.Log;

import com.google.android.exoplayer2.source.AdaptiveMediaSourceEventListener;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.upstream.DataSource;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public final class HlsMediaSource implements MediaSource {
    private static final String HEADER = "#EXTM3U";
    private final Uri manifestUri;
    private final DataSource.Factory dataSourceFactory;

    /**
     * The retry count, handler and listener are ignored, so a failed load is not retried, whereas
     * the real source retries up to minLoadableRetryCount times and reports to the listener.
     */
    public HlsMediaSource(Uri manifestUri, DataSource.Factory dataSourceFactory, int minLoadableRetryCount,
                          Handler eventHandler, AdaptiveMediaSourceEventListener eventListener) {
        this.manifestUri = manifestUri;
        this.dataSourceFactory = dataSourceFactory;
    }

    @Override
    public InputStream open() throws IOException {
        Log.i("ExoPlayer", "HlsMediaSource " + manifestUri);
        InputStream in = new BufferedInputStream(dataSourceFactory.open(manifestUri));
        in.mark(HEADER.length());
        byte[] head = new byte[HEADER.length()];
        int n = in.readNBytes(head, 0, head.length);
        in.reset();
        if (!HEADER.equals(new String(head, 0, n, StandardCharsets.ISO_8859_1))) {
            in.close();
            throw new IOException("Input does not start with the " + HEADER + " header: " + manifestUri);
        }
        return in;
    }
}
