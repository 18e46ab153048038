/*
 * Plays the HLS stream URL from the "country" extra full screen with ExoPlayer, sending the given
 * Referer header and a fixed browser User-Agent. onCreate builds the track selector, load control
 * and player, binds them to the view, and prepares a looping source that starts playing on its
 * own. A listener shows the spinner while buffering, and this activity, as the video debug
 * listener, prints the video resolution. On any playback error the same URL is handed to PlayerAlt
 * and this activity closes. The player is released in onDestroy.
 */
package com.weldevel.liveL;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Surface;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.upstream.DefaultAllocator;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.video.VideoRendererEventListener;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.google.android.exoplayer2.SimpleExoPlayer;

public class Player extends Activity implements VideoRendererEventListener {
    private SimpleExoPlayerView playerView;
    private SimpleExoPlayer player;
    String streamUrl, referer;
    private TextView resolutionView;
    Uri uri;

    MediaSource mediaSource;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features have to be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Make fullscreen
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.playerview);
        resolutionView = (TextView) findViewById(R.id.resolution_textView);


        // Keeps the display from sleeping while this window is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // 1. Create a default TrackSelector
        com.google.android.exoplayer2.upstream.DefaultBandwidthMeter bandwidthMeter = new com.google.android.exoplayer2.upstream.DefaultBandwidthMeter();
        com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection.Factory videoTrackSelectionFactory =
                new com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection.Factory(bandwidthMeter);
        com.google.android.exoplayer2.trackselection.DefaultTrackSelector trackSelector =
                new com.google.android.exoplayer2.trackselection.DefaultTrackSelector(videoTrackSelectionFactory);
        // 2. Create the LoadControl
        DefaultAllocator allocator = new DefaultAllocator(true, 1024);
        // Buffers at least 15000 ms and at most 30000 ms of media. Playback starts once 2000 ms
        // are buffered, and resumes after a stall once 2500 ms are buffered. The allocator above
        // hands out 1024-byte segments.
        DefaultLoadControl loadControl = new DefaultLoadControl(allocator, 15000, 30000, 2000L, 2500L);
        // 3. Create the player
        player = ExoPlayerFactory.newSimpleInstance(this, trackSelector, loadControl);
        // Bind the player to the view.
        playerView = (SimpleExoPlayerView)
                findViewById(R.id.player_view);
        playerView.setUseController(true);
        playerView.requestFocus();
        // Bind the player to the view.
        playerView.setPlayer(player);


        Intent i = getIntent();
        // The "country" extra carries the stream URL; PlayerAlt reads the same key.
        streamUrl = i.getStringExtra("country");
        referer = i.getStringExtra("referer");

        // If parsing throws, a toast is shown and finish is requested; finish does not return
        // early, so the rest of onCreate still runs.
        try {
            uri = Uri.parse(streamUrl);
        } catch (Exception e) {
            Toast.makeText(Player.this, "The link is offline. Please check back later", Toast.LENGTH_LONG).show();
            finish();
        }
        DefaultHttpDataSourceFactory httpSourceFactory = new DefaultHttpDataSourceFactory("Mozilla/5.0 (Windows NT 10.0; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/54.0.2840.99 Safari/537.36");
        try {
            // Any exception from setting the header is ignored, so setup continues with the
            // factory as it is.
            httpSourceFactory.setDefaultRequestProperty("Referer", referer);
        } catch (Exception e) {
        }


        // This is the MediaSource representing the media to be played.
        mediaSource = new HlsMediaSource(uri, httpSourceFactory,
                1, null, null);
        // The HLS source above retries a failed load once and reports no events. Wrapping it in
        // LoopingMediaSource restarts playback from the beginning whenever the source ends.
        final com.google.android.exoplayer2.source.LoopingMediaSource concatenatedSource = new com.google.android.exoplayer2.source.LoopingMediaSource(mediaSource);
        // Prepare the player with the source.
        player.prepare(concatenatedSource);
        // Buffer progress-bar
        final ProgressBar progress = (ProgressBar) findViewById(R.id.progress);

        player.addListener(new ExoPlayer.EventListener() {


            public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
            }

            public void onSeekProcessed() {

            }

            public void onLoadingChanged(boolean isLoading) {

            }

            public void onRepeatModeChanged(int repeatMode) {
            }

            public void onTimelineChanged(Timeline timeline, Object manifest) {
            }

            public void onTracksChanged(TrackGroupArray trackGroups, com.google.android.exoplayer2.trackselection.TrackSelectionArray trackSelections) {

            }

            public void onPlaybackParametersChanged(com.google.android.exoplayer2.PlaybackParameters params) {
            }

            @Override
            public void onPositionDiscontinuity(int reason) {

            }

            // Falls back to PlayerAlt, which loads the URL as a plain media file instead of HLS.
            // Only the URL is passed on, not the Referer. Finishing here keeps Back from returning
            // to the failed player.
            @Override
            public void onPlayerError(ExoPlaybackException error) {
                player.stop();
                progress.setVisibility(ProgressBar.INVISIBLE);

                // 1. Create new intent
                Intent intent = new Intent(Player.this, PlayerAlt.class);
                // 2. Pass on the stream link
                intent.putExtra("country", streamUrl);


                // 3. start activity
                startActivity(intent);


                Player.this.finish();

            }

            // The spinner shows only while buffering; ready, ended and idle all hide it.
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                switch (playbackState) {
                    case ExoPlayer.STATE_BUFFERING:
                        // Buffering
                        progress.setVisibility(ProgressBar.VISIBLE);
                        break;
                    default:
                        progress.setVisibility(ProgressBar.INVISIBLE);
                }

            }
        });

        player.setPlayWhenReady(true);
        // Registering this activity here is what routes onVideoSizeChanged calls to it.
        player.setVideoDebugListener(this);
    }


    public void onVideoEnabled(com.google.android.exoplayer2.decoder.DecoderCounters decoderCounters) {
    }

    public void

    onVideoDisabled(com.google.android.exoplayer2.decoder.DecoderCounters decoderCounters) {
    }

    public void onVideoDecoderInitialized(String decoderName, long initializedTimestampMs, long initializationDurationMs) {
    }

    public void onVideoInputFormatChanged(Format format) {

    }



    @SuppressLint("SetTextI18n")
    public void onVideoSizeChanged(int width, int height, int rotationDegrees, float pixelWidthHeightRatio) {
        // For a 1280 by 720 video this shows "RES:(WxH):1280X720" and, on the next line, "720p".
        resolutionView.setText("RES:(WxH):" + width + "X" + height + "\n           " + height + "p");


    }


    public void onRenderedFirstFrame(Surface surface) {
    }

    @Override
    public void onDroppedFrames(int videoProcessingEventType, long msec) {

    }

    @Override
    protected void onPause() {
        super.onPause();
    }
    @Override
    protected void onStart() {
        super.onStart();
    }
    @Override
    protected void onResume() {
        super.onResume();
    }
    @Override
    protected void onStop() {
        super.onStop();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the decoders and network resources; the player cannot be used after this.
        player.release();

    }
}
