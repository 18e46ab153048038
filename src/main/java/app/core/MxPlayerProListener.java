/*
 * Works like the free player's listener except for the package id in the market: URI. The dialog
 * itself is not touched here, and the activity only serves to start the Intent.
 */
package app.core;

import android.content.Intent;
import android.net.Uri;

import com.github.javiersantos.materialstyleddialogs.MaterialStyledDialog;
import com.weldevel.liveL.MainActivity;

// OK on the "Whoops!" dialog shown when MX Player Pro is not installed: opens its page in the app store.
public class MxPlayerProListener implements MaterialStyledDialog.SingleButtonCallback {
    public final MainActivity activity;

    public MxPlayerProListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(MaterialStyledDialog dialog) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.mxtech.videoplayer.pro")));
    }
}
