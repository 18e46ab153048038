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

import com.google.android.exoplayer2.aa;
import com.google.android.exoplayer2.d.c_2;
import com.google.android.exoplayer2.g.h;
import com.google.android.exoplayer2.g.j;
import com.google.android.exoplayer2.g.l;
import com.google.android.exoplayer2.g_2;
import com.google.android.exoplayer2.h_2;
import com.google.android.exoplayer2.i_2;
import com.google.android.exoplayer2.j.k;
import com.google.android.exoplayer2.j.n;
import com.google.android.exoplayer2.k.w;
import com.google.android.exoplayer2.l.g;
import com.google.android.exoplayer2.m;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.google.android.exoplayer2.z;

public class PlayerAlt extends Activity implements g {
    private SimpleExoPlayerView playerView;
    private z player;
    String country;
    private TextView resolutionView;
    Uri uri;

    l mediaSource;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);




        setContentView(R.layout.playerview);

        resolutionView = new TextView(this);

        resolutionView = (TextView) findViewById(R.id.resolution_textView);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        com.google.android.exoplayer2.j.l bandwidthMeter = new com.google.android.exoplayer2.j.l();
        com.google.android.exoplayer2.i.a_2.a_3 videoTrackSelectionFactory =
                new com.google.android.exoplayer2.i.a_2.a_3(bandwidthMeter);
        com.google.android.exoplayer2.i.c trackSelector =
                new com.google.android.exoplayer2.i.c(videoTrackSelectionFactory);
        k  allocator = new k(true, 1024);
        com.google.android.exoplayer2.e_2 loadControl = new com.google.android.exoplayer2.e_2(allocator, 15000,
                30000,
                2000L,
                2500L);
        player = i_2.a(this, trackSelector, loadControl);

        playerView = new SimpleExoPlayerView(this);
        playerView = (SimpleExoPlayerView)
                findViewById(R.id.player_view);
        playerView.setUseController(true);
        playerView.requestFocus();
        // Bind the player to the view.
        playerView.setPlayer(player);

        Intent i = getIntent();
        country = i.getStringExtra("country");

        String st = country;

        try {
            uri = Uri.parse(st);
        } catch (Exception e) {
            Toast.makeText(PlayerAlt.this, "The link is offline. Please check back later", Toast.LENGTH_SHORT).show();
            finish();
        }



        // This is the MediaSource representing the media to be played.
        com.google.android.exoplayer2.j.l bandwidthMeterAlt = new com.google.android.exoplayer2.j.l();
        n
                dataSourceFactory = new n(this, w.a
                (this, "Dalvik/1.6.0 (Linux; U; Android 4.4.4; 7-inch KitKat (4.4) XHDPI Tablet Build/KTU84P)"), bandwidthMeterAlt);
        c_2 extractorsFactory =
                new c_2();
        mediaSource = new h (uri,dataSourceFactory,extractorsFactory,
                null, null);
        final j concatenatedSource = new j(mediaSource);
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

            public void a(com.google.android.exoplayer2.g.t arg0, com.google.android.exoplayer2.i.g arg1) {

            }

            public void a(g_2 arg0) {
                player.f();
                progress.setVisibility(ProgressBar.INVISIBLE);

                Toast.makeText(PlayerAlt.this, "The link is offline. Please check back later", Toast.LENGTH_LONG).show();
                PlayerAlt.this.finish();


            }

            public void a(com.google.android.exoplayer2.t parameters) {
            }

            @Override
            public void a(int i) {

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
@Override
public void a(int videoProcessingEventType,long msec){

}


    public void a(Surface surface) {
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
