/*
 * Chains two dialogs. The first one's OK stores the username on the activity and opens a second
 * dialog for the password, whose OK stores it and runs the check task.
 */
package app.core;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.widget.EditText;

import com.weldevel.liveL.MainActivity;
import com.weldevel.liveL.R;

// OK on "Input Username": keeps the username, asks the password, then checks both on the server.
public class LoginInputListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;
    public final EditText usernameIn;

    public LoginInputListener(MainActivity activity, EditText usernameIn) {
        this.activity = activity;
        this.usernameIn = usernameIn;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The username is saved before the second dialog exists, so cancelling the password step
        // still leaves it set on the activity.
        activity.username = usernameIn.getText().toString();
        AlertDialog.Builder alert = new AlertDialog.Builder(activity, R.style.MyDialogTheme);
        alert.setTitle("Input Password");
        final EditText passwordIn = new EditText(activity);
        passwordIn.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        alert.setView(passwordIn);
        alert.setPositiveButton("OK", (passwordDialog, button) -> {
            activity.password = passwordIn.getText().toString();
            // Both fields are on the activity when the task starts, which is what lets a
            // no-argument execute() check them.
            activity.new LoginCheckTask().execute();
        });
        alert.setNegativeButton("Cancel", new LoginCancelListener(activity));
        alert.show();
    }
}
