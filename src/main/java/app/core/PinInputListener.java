/*
 * Checks the entered PIN against the activity's pinCode. On a match it opens a second dialog whose
 * OK replaces pinCode both in memory and in PrefsHelper storage.
 */
package app.core;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.widget.EditText;

import com.weldevel.liveL.MainActivity;
import com.weldevel.liveL.PrefsHelper;
import com.weldevel.liveL.R;

// OK on "Input Current Pin": a right PIN asks the new one and saves it, a wrong one is refused.
public class PinInputListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;
    public final EditText pinIn;

    public PinInputListener(MainActivity activity, EditText pinIn) {
        this.activity = activity;
        this.pinIn = pinIn;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // An exact string match is required, so leading zeros and spaces count. A wrong entry ends
        // here and no second dialog opens.
        if (!pinIn.getText().toString().equals(activity.pinCode)) {
            activity.showToast("wrong pin");
            return;
        }
        AlertDialog.Builder alert = new AlertDialog.Builder(activity, R.style.MyDialogTheme);
        alert.setTitle("Input New Pin");
        final EditText newPinIn = new EditText(activity);
        // TYPE_CLASS_NUMBER brings up a numeric keyboard; the OK handler saves whatever text is in
        // the field, empty included.
        newPinIn.setInputType(InputType.TYPE_CLASS_NUMBER);
        alert.setView(newPinIn);
        alert.setPositiveButton("OK", (newPinDialog, button) -> {
            activity.pinCode = newPinIn.getText().toString();
            // The in-memory value is set first and the same string is then persisted, so the two
            // agree after OK.
            PrefsHelper.setValue("0000", activity.pinCode);
            activity.showToast("pin changed");
        });
        alert.setNegativeButton("Cancel", new PinCancelListener(activity));
        alert.show();
    }
}
