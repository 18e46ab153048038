// Stand-in for GiraffePlayer2 (the in-app video player), which is not served here: it decodes and shows nothing,
// it writes what it was asked to play to the log (tag "GiraffePlayer").
package tcking.github.com.giraffeplayer2;

import android.content.Context;
import android.util.Log;

/**
 * Unlike GiraffePlayer2, play here opens no player screen.
 */
public class GiraffePlayer {
    public static void play(Context context, VideoInfo videoInfo) {
        Log.i("GiraffePlayer", "play " + videoInfo.uri + " title=" + videoInfo.title);
    }
}
