// Stand-in for ExoPlayer 2.6's SimpleExoPlayer (ExoPlayer is not served here). It decodes nothing: prepare() opens the
// stream on a loader thread and reports buffering, then ready with the video size an HLS playlist declares
// (RESOLUTION=WxH), or a player error when the stream cannot be read. Events reach the listeners on the main thread.
package com.google.android.exoplayer2;

import android.os.Handler;
import android.os.Looper;

import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.video.VideoRendererEventListener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SimpleExoPlayer {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<ExoPlayer.EventListener> listeners = new CopyOnWriteArrayList<>();
    private VideoRendererEventListener videoDebugListener;
    private boolean playWhenReady;

    public void prepare(MediaSource mediaSource) {
        Thread loader = new Thread(() -> load(mediaSource), "ExoPlayer loader");
        loader.setDaemon(true);
        loader.start();
    }

    private void load(MediaSource mediaSource) {
        mainHandler.post(() -> stateChanged(ExoPlayer.STATE_BUFFERING));
        try (InputStream in = mediaSource.open()) {
            ByteArrayOutputStream head = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Only this first read, at most 4096 bytes, is searched, so a RESOLUTION tag further
            // into the playlist goes unreported.
            int n = in.read(buffer);
            if (n > 0) {
                head.write(buffer, 0, n);
            }
            Matcher size = Pattern.compile("RESOLUTION=(\\d+)x(\\d+)").matcher(head.toString("ISO-8859-1"));
            mainHandler.post(() -> {
                stateChanged(ExoPlayer.STATE_READY);
                if (size.find() && videoDebugListener != null) {
                    videoDebugListener.onVideoSizeChanged(Integer.parseInt(size.group(1)), Integer.parseInt(size.group(2)), 0, 1f);
                }
            });
        } catch (IOException | RuntimeException e) {
            ExoPlaybackException error = new ExoPlaybackException(e);
            mainHandler.post(() -> {
                for (ExoPlayer.EventListener listener : listeners) {
                    listener.onPlayerError(error);
                }
            });
        }
    }

    private void stateChanged(int playbackState) {
        for (ExoPlayer.EventListener listener : listeners) {
            listener.onPlayerStateChanged(playWhenReady, playbackState);
        }
    }

    public void addListener(ExoPlayer.EventListener listener) {
        listeners.add(listener);
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        // Only stored; ExoPlayer's player also starts or pauses playback and tells its listeners
        // of the change.
        this.playWhenReady = playWhenReady;
    }

    public void setVideoDebugListener(VideoRendererEventListener listener) {
        videoDebugListener = listener;
    }

    public void stop() {
        // the stand-in has nothing playing on after its one load
    }

    public void release() {
        listeners.clear();
        videoDebugListener = null;
    }
}
