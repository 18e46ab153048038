// Stand-in for ExoPlayer 2.6's source.ExtractorMediaSource (ExoPlayer is not served here): opens the URI through the
// data source factory and logs it; extracts nothing.
package com.google.android.exoplayer2.source;

import android.net.Uri;
import android.os.Handler;
import android.util.Log;

import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.upstream.DataSource;

import java.io.IOException;
import java.io.InputStream;

public final class ExtractorMediaSource implements MediaSource {
    public interface EventListener {
    }

    private final Uri uri;
    private final DataSource.Factory dataSourceFactory;

    /**
     * The extractors factory, handler and listener are ignored; the real constructor keeps them to
     * parse the stream and report events.
     */
    public ExtractorMediaSource(Uri uri, DataSource.Factory dataSourceFactory, DefaultExtractorsFactory extractorsFactory,
                                Handler eventHandler, EventListener eventListener) {
        this.uri = uri;
        this.dataSourceFactory = dataSourceFactory;
    }

    @Override
    public InputStream open() throws IOException {
        Log.i("ExoPlayer", "ExtractorMediaSource " + uri);
        return dataSourceFactory.open(uri);
    }
}
