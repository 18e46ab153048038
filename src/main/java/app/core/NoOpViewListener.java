/*
 * A ViewAnimationListener whose start and end callbacks both do nothing.
 */
package app.core;

import android.view.View;

public class NoOpViewListener implements ViewAnimationListener {
    @Override
    public void onTransitionStart(View view) {
    }

    @Override
    public void onTransitionEnd(View view) {
    }
}
