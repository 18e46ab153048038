/*
 * Answers a web page's JavaScript dialog as cancelled when the dialog button holding this listener
 * is clicked, using the JsResult it was given.
 */
package app.core;

import android.content.DialogInterface;
import android.webkit.JsResult;

public final class JsCancelListener implements DialogInterface.OnClickListener {
    public final JsResult result;

    public JsCancelListener(JsResult result) {
        this.result = result;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.result.cancel();
    }
}
