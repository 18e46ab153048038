// Stand-in for ExoPlayer 2.6's upstream.DefaultDataSourceFactory (ExoPlayer is not served here): network URLs go to
// the HTTP data source factory with the user agent, as in the real one.
package com.google.android.exoplayer2.upstream;

import android.content.Context;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

public final class DefaultDataSourceFactory implements DataSource.Factory {
    private final String userAgent;

    public DefaultDataSourceFactory(Context context, String userAgent, DefaultBandwidthMeter listener) {
        this.userAgent = userAgent;
    }

    @Override
    public InputStream open(Uri uri) throws IOException {
        // All URIs go over HTTP, unlike the real factory's local schemes.
        return new DefaultHttpDataSourceFactory(userAgent).open(uri);
    }
}
