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

import com.google.android.exoplayer2.aa;
import com.google.android.exoplayer2.e_2;
import com.google.android.exoplayer2.g.b.j;
import com.google.android.exoplayer2.g.l;
import com.google.android.exoplayer2.g.t;
import com.google.android.exoplayer2.g_2;
import com.google.android.exoplayer2.h_2;
import com.google.android.exoplayer2.i_2;
import com.google.android.exoplayer2.j.k;
import com.google.android.exoplayer2.j.p;
import com.google.android.exoplayer2.l.g;
import com.google.android.exoplayer2.m;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.google.android.exoplayer2.z;

public class Player extends Activity implements g {
    private SimpleExoPlayerView playerView;
    private z player;
    String streamUrl, referer;
    private TextView resolutionView;
    Uri uri;

    l mediaSource;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Make fullscreen
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.playerview);
        resolutionView = new TextView(this);

        resolutionView = (TextView) findViewById(R.id.resolution_textView);


        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // 1. Create a default TrackSelector
        com.google.android.exoplayer2.j.l bandwidthMeter = new com.google.android.exoplayer2.j.l();
        com.google.android.exoplayer2.i.a_2.a_3 videoTrackSelectionFactory =
                new com.google.android.exoplayer2.i.a_2.a_3(bandwidthMeter);
        com.google.android.exoplayer2.i.c trackSelector =
                new com.google.android.exoplayer2.i.c(videoTrackSelectionFactory);
        // 2. Create the LoadControl
        k allocator = new k(true, 1024);
        e_2 loadControl = new e_2(allocator, 15000, 30000, 2000L, 2500L);
        // 3. Create the player
        player = i_2.a(this, trackSelector, loadControl);
        // Bind the player to the view.
        playerView = new SimpleExoPlayerView(this);
        playerView = (SimpleExoPlayerView)
                findViewById(R.id.player_view);
        playerView.setUseController(true);
        playerView.requestFocus();
        // Bind the player to the view.
        playerView.setPlayer(player);


        Intent i = getIntent();
        streamUrl = i.getStringExtra("country");
        referer = i.getStringExtra("referer");
        String st = streamUrl;

        try {
            uri = Uri.parse(st);
        } catch (Exception e) {
            Toast.makeText(Player.this, "The link is offline. Please check back later", Toast.LENGTH_LONG).show();
            finish();
        }
        p httpSourceFactory = new p("User-Agent=Mozilla/5.0 (Windows NT 10.0; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/54.0.2840.99 Safari/537.36");
        try {
            httpSourceFactory.a("Referer", referer);
        } catch (Exception e) {
        }


        // This is the MediaSource representing the media to be played.
        mediaSource = new j(uri, httpSourceFactory,
                1, null, null);
        final com.google.android.exoplayer2.g.j concatenatedSource = new com.google.android.exoplayer2.g.j(mediaSource);
        // Prepare the player with the source.
        player.a(concatenatedSource);
        // Buffer progress-bar
        final ProgressBar progress = (ProgressBar) findViewById(R.id.progress);

        player.a(new h_2.a_2() {


            public void b(boolean isLoading) {
            }

            public void e_() {

            }

            public void a(boolean isLoading) {

            }

            public void b(int repeatMode) {
            }

            public void a(aa timeline, Object manifest) {
            }

            public void a(t arg0, com.google.android.exoplayer2.i.g arg1) {

            }

            public void a(com.google.android.exoplayer2.t params) {
            }

            @Override
            public void a(int i) {

            }

            @Override
            public void a(g_2 error) {
                player.f();
                progress.setVisibility(ProgressBar.INVISIBLE);

                // 1. Create new intent
                Intent intent = new Intent(Player.this, PlayerAlt.class);
                // 2. Pass on the stream link
                intent.putExtra("country", streamUrl);


                // 3. start activity
                startActivity(intent);


                Player.this.finish();

            }

            public void a(boolean playWhenReady, int playbackState) {
                switch (playbackState) {
                    case 2:
                        // Buffering
                        progress.setVisibility(ProgressBar.VISIBLE);
                        break;
                    default:
                        progress.setVisibility(ProgressBar.INVISIBLE);
                }

            }
        });

        player.a(true);
        player.a(this);
    }


    public void a(com.google.android.exoplayer2.b.d decoderCounters) {
    }

    public void

    b(com.google.android.exoplayer2.b.d decoderCounters) {
    }

    public void a(String decoderName, long initializedTimestampMs, long initializationDurationMs) {
    }

    public void a(m format) {

    }



    @SuppressLint("SetTextI18n")
    public void a(int width, int height, int rotationDegrees, float pixelWidthHeightRatio) {
        resolutionView.setText("RES:(WxH):" + width + "X" + height + "\n           " + height + "p");


    }


    public void a(Surface surface) {
    }

    @Override
    public void a(int videoProcessingEventType, long msec) {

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
        player.g();

    }
}
