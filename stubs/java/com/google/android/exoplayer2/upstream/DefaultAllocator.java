// Stand-in for ExoPlayer 2.6's upstream.DefaultAllocator (ExoPlayer is not served here).
package com.google.android.exoplayer2.upstream;

public class DefaultAllocator {
    /**
     * Both arguments are ignored.
     */
    public DefaultAllocator(boolean trimOnReset, int individualAllocationSize) {
    }
}
