// Stand-in for ExoPlayer 2.6's ExoPlaybackException (ExoPlayer is not served here).
package com.google.android.exoplayer2;

public final class ExoPlaybackException extends Exception {
    public ExoPlaybackException(Throwable cause) {
        super(cause);
    }
}
