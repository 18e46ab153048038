/*
 * The activity argument is not kept; the only effect is cancelling the dialog, so the stored PIN
 * is untouched.
 */
package app.core;

import android.content.DialogInterface;

import com.weldevel.liveL.MainActivity;

// Cancel on a PIN dialog: closes it.
public class PinCancelListener implements DialogInterface.OnClickListener {
    public PinCancelListener(MainActivity activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
