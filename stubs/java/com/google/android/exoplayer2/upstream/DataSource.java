// Stand-in for ExoPlayer 2.6's upstream.DataSource (ExoPlayer is not served here): only its Factory, which here opens
// the stream URL itself (the real one makes a DataSource that the loader reads from).
package com.google.android.exoplayer2.upstream;

import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

public interface DataSource {
    interface Factory {
        InputStream open(Uri uri) throws IOException;
    }
}
