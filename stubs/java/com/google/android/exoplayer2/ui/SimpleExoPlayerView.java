// Stand-in for ExoPlayer 2.6's ui.SimpleExoPlayerView (ExoPlayer is not served here): an empty frame.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.SimpleExoPlayer;

public class SimpleExoPlayerView extends FrameLayout {
    public SimpleExoPlayerView(Context context) {
        super(context);
    }

    public SimpleExoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setUseController(boolean useController) {
    }

    /**
     * Ignored: no video surface is attached, unlike the real view.
     */
    public void setPlayer(SimpleExoPlayer player) {
    }
}
