/*
 * Starts playback through the activity's videoView rather than through the MediaPlayer passed in,
 * which is left unused.
 */
package app.core;

import android.media.MediaPlayer;

import com.weldevel.liveL.StartActivity;

// StartActivity's intro video: plays it once it is ready.
public class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
    public final StartActivity activity;

    public VideoPreparedListener(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        activity.videoView.start();
    }
}
