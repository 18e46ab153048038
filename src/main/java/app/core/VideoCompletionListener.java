/*
 * The main screen is launched first, then finish() removes the intro activity from the back stack,
 * so Back from the main screen does not return to the video.
 */
package app.core;

import android.content.Intent;
import android.media.MediaPlayer;

import com.weldevel.liveL.MainActivity;
import com.weldevel.liveL.StartActivity;

// StartActivity's intro video: when it has played, the main screen opens in its place.
public class VideoCompletionListener implements MediaPlayer.OnCompletionListener {
    public final StartActivity activity;

    public VideoCompletionListener(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        activity.startActivity(new Intent(activity, MainActivity.class));
        activity.finish();
    }
}
