/*
 * Sends the user to VLC's app store listing: the dialog calls onClick, which starts a view intent
 * from the activity given at construction.
 */
package app.core;

import android.content.Intent;
import android.net.Uri;

import com.github.javiersantos.materialstyleddialogs.MaterialStyledDialog;
import com.weldevel.liveL.MainActivity;

// OK on the "Whoops!" dialog shown when VLC Player is not installed: opens its page in the app store.
public class VlcListener implements MaterialStyledDialog.SingleButtonCallback {
    public final MainActivity activity;

    public VlcListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(MaterialStyledDialog dialog) {
        // If no installed app handles the market: URI, startActivity throws
        // ActivityNotFoundException.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=org.videolan.vlc")));
    }
}
