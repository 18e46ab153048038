// Stand-in for ExoPlayer 2.6's upstream.DefaultHttpDataSourceFactory (ExoPlayer is not served here): opens the URL with
// the user agent and request properties, and fails on a response code that is not 2xx, as DefaultHttpDataSource does.
package com.google.android.exoplayer2.upstream;

import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;

public final class DefaultHttpDataSourceFactory implements DataSource.Factory {
    private final String userAgent;
    private final Map<String, String> requestProperties = new LinkedHashMap<>();

    public DefaultHttpDataSourceFactory(String userAgent) {
        this.userAgent = userAgent;
    }

    public void setDefaultRequestProperty(String name, String value) {
        requestProperties.put(name, value);
    }

    @Override
    public InputStream open(Uri uri) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(uri.toString()).openConnection();
        connection.setConnectTimeout(8000);
        connection.setReadTimeout(8000);
        for (Map.Entry<String, String> property : requestProperties.entrySet()) {
            connection.setRequestProperty(property.getKey(), property.getValue());
        }
        connection.setRequestProperty("User-Agent", userAgent);
        return connection.getInputStream();
    }
}
