/*
 * The click starts the activity's inner download task with the static apkUrl as its only argument;
 * the dialog is not touched here.
 */
package app.core;

import com.github.javiersantos.materialstyleddialogs.MaterialStyledDialog;
import com.weldevel.liveL.MainActivity;

// OK on the "Update Available!" dialog: downloads the new APK, which is then offered for install.
public class UpdateListener implements MaterialStyledDialog.SingleButtonCallback {
    public final MainActivity activity;

    public UpdateListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(MaterialStyledDialog dialog) {
        activity.new ApkDownloadTask().execute(MainActivity.apkUrl);
    }
}
