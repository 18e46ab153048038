/*
 * Splash screen that plays the bundled intro video full screen. onCreate starts crash reporting,
 * initialises PrefsHelper, loads R.raw.video_intro through an android.resource URI and starts
 * playback with a hidden MediaController. VideoPreparedListener and VideoCompletionListener, both
 * given this activity, handle the prepared and finished events.
 */
package com.weldevel.liveL;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.VideoView;

import com.crashlytics.android.Crashlytics;

import app.core.VideoCompletionListener;
import app.core.VideoPreparedListener;
import io.fabric.sdk.android.Fabric;

public class StartActivity extends AppCompatActivity {
    public VideoView videoView;
    public MediaController mediaController;
    public Context context;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Crash reporting is set up before anything else in onCreate.
        Fabric.with(this, new Crashlytics());

        setContentView(R.layout.splashscreen);

        PrefsHelper.init(this);

        videoView = (VideoView) this.findViewById(R.id.videoViewRelative);

        // FLAG_FULLSCREEN hides the status bar while the splash plays.
        this.getWindow()
                .setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Just Set Activity Context in the field.
        context = this;

        Uri uri = Uri.parse("android.resource://" + this.getPackageName() + "/" + R.raw.video_intro);

        videoView.setVideoURI(uri);

        // Creating object of Media Controller.
        mediaController = new MediaController(StartActivity.this);

        // Set the anchor view.
        mediaController.setAnchorView(videoView);

        // Assigning the MediaController to VideoView.
        videoView.setMediaController(mediaController);

        // Media Controller is not visible.
        mediaController.setVisibility(View.GONE);

        // Starting the video.
        videoView.start();

        videoView.setOnPreparedListener(new VideoPreparedListener(this));
        videoView.setOnCompletionListener(new VideoCompletionListener(this));
    }
}
