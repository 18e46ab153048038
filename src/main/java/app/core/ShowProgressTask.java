/*
 * Makes the shared Cache.progressView visible; as a view change, it belongs on the UI thread.
 */
package app.core;

import android.view.View;

public final class ShowProgressTask implements Runnable {
    @Override
    public void run() {
        Cache.progressView.setVisibility(View.VISIBLE);
    }
}
