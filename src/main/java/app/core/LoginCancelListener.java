/*
 * The activity argument is ignored; cancel() dismisses the dialog and changes nothing of the login
 * state.
 */
package app.core;

import android.content.DialogInterface;

import com.weldevel.liveL.MainActivity;

// Cancel on a login dialog: closes it.
public class LoginCancelListener implements DialogInterface.OnClickListener {
    public LoginCancelListener(MainActivity activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
