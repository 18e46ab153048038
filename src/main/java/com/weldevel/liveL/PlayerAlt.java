/*
 * Fallback player that Player opens when HLS playback fails. It plays the "country" URL with
 * ExoPlayer through an ExtractorMediaSource, which reads a single media file rather than an HLS
 * playlist. The source sends a User-Agent built from a fixed string and no Referer. Setup matches
 * Player: the same buffering limits, looping, buffering spinner and resolution readout, but it
 * keeps the title bar and stays windowed. This is the last step: on a playback error it shows a
 * toast and closes, with no further fallback.
 */
package com.weldevel.liveL;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Surface;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.LoopingMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.upstream.DefaultAllocator;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.video.VideoRendererEventListener;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.google.android.exoplayer2.SimpleExoPlayer;

public class PlayerAlt extends Activity implements VideoRendererEventListener {
    private SimpleExoPlayerView playerView;
    private SimpleExoPlayer player;
    String streamUrl;
    private TextView resolutionView;
    Uri uri;

    MediaSource mediaSource;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);




        setContentView(R.layout.playerview);

        resolutionView = (TextView) findViewById(R.id.resolution_textView);

        // Keeps the display from sleeping while this window is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        com.google.android.exoplayer2.upstream.DefaultBandwidthMeter bandwidthMeter = new com.google.android.exoplayer2.upstream.DefaultBandwidthMeter();
        com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection.Factory videoTrackSelectionFactory =
                new com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection.Factory(bandwidthMeter);
        com.google.android.exoplayer2.trackselection.DefaultTrackSelector trackSelector =
                new com.google.android.exoplayer2.trackselection.DefaultTrackSelector(videoTrackSelectionFactory);
        DefaultAllocator  allocator = new DefaultAllocator(true, 1024);
        // Buffers between 15000 and 30000 ms of media, starts after 2000 ms and resumes after a
        // stall at 2500 ms, taking 1024-byte segments from the allocator.
        com.google.android.exoplayer2.DefaultLoadControl loadControl = new com.google.android.exoplayer2.DefaultLoadControl(allocator, 15000,
                30000,
                2000L,
                2500L);
        player = ExoPlayerFactory.newSimpleInstance(this, trackSelector, loadControl);

        playerView = (SimpleExoPlayerView)
                findViewById(R.id.player_view);
        playerView.setUseController(true);
        playerView.requestFocus();
        // Bind the player to the view.
        playerView.setPlayer(player);

        Intent i = getIntent();
        // Only the URL is read here; Player passes no Referer, and none is set below.
        streamUrl = i.getStringExtra("country");

        // finish only schedules the close, so on a parse failure the rest of onCreate still runs.
        try {
            uri = Uri.parse(streamUrl);
        } catch (Exception e) {
            Toast.makeText(PlayerAlt.this, "The link is offline. Please check back later", Toast.LENGTH_SHORT).show();
            finish();
        }



        // This is the MediaSource representing the media to be played.
        com.google.android.exoplayer2.upstream.DefaultBandwidthMeter bandwidthMeterAlt = new com.google.android.exoplayer2.upstream.DefaultBandwidthMeter();
        // Util.getUserAgent uses the fixed string as the application-name part and adds the app
        // version and device details. DefaultDataSourceFactory handles http(s) as well as local
        // file, asset and content URIs.
        DefaultDataSourceFactory
                dataSourceFactory = new DefaultDataSourceFactory(this, Util.getUserAgent
                (this, "Dalvik/1.6.0 (Linux; U; Android 4.4.4; 7-inch KitKat (4.4) XHDPI Tablet Build/KTU84P)"), bandwidthMeterAlt);
        DefaultExtractorsFactory extractorsFactory =
                new DefaultExtractorsFactory();
        // DefaultExtractorsFactory picks the container format by sniffing the data. The two nulls
        // mean no event handler or listener is attached.
        mediaSource = new ExtractorMediaSource (uri,dataSourceFactory,extractorsFactory,
                null, null);
        // Restarts the media from the beginning whenever it ends.
        final LoopingMediaSource concatenatedSource = new LoopingMediaSource(mediaSource);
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

            public void onTracksChanged(com.google.android.exoplayer2.source.TrackGroupArray trackGroups, com.google.android.exoplayer2.trackselection.TrackSelectionArray trackSelections) {

            }

            // There is no further fallback: playback stops, the user is told the link is offline,
            // and the activity closes.
            public void onPlayerError(ExoPlaybackException error) {
                player.stop();
                progress.setVisibility(ProgressBar.INVISIBLE);

                Toast.makeText(PlayerAlt.this, "The link is offline. Please check back later", Toast.LENGTH_LONG).show();
                PlayerAlt.this.finish();


            }

            public void onPlaybackParametersChanged(com.google.android.exoplayer2.PlaybackParameters parameters) {
            }

            @Override
            public void onPositionDiscontinuity(int reason) {

            }

            // The spinner shows only while buffering and is hidden in every other state.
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
        // For a 1920 by 1080 video this shows "RES:(WxH):1920X1080" and "1080p" below it.
        resolutionView.setText("RES:(WxH):" + width + "X" + height + "\n           " + height + "p");


    }
@Override
public void onDroppedFrames(int videoProcessingEventType,long msec){

}


    public void onRenderedFirstFrame(Surface surface) {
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
