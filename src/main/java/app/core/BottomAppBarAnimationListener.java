/*
 * Animation listener that calls a static BottomAppBar helper once an animation ends without having
 * been cancelled. It passes the helper the bar, its menu view, an offset and a visibility flag.
 */
package app.core;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.support.design.bottomappbar.BottomAppBar;
import android.support.v7.widget.ActionMenuView;

public class BottomAppBarAnimationListener extends AnimatorListenerAdapter {
    /**
     * Set by onAnimationCancel and never reset, so a single cancel disables this instance for
     * good.
     */
    public boolean cancelled;
    public final BottomAppBar bar;
    public final ActionMenuView menuView;
    public final int menuOffset;

    public final boolean menuVisible;

    public BottomAppBarAnimationListener(BottomAppBar bar, ActionMenuView menuView, int menuOffset, boolean menuVisible) {
        this.bar = bar;
        this.menuView = menuView;
        this.menuOffset = menuOffset;
        this.menuVisible = menuVisible;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        cancelled = true;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Android also calls onAnimationEnd after onAnimationCancel, so this flag keeps a
        // cancelled run from applying the menu update.
        if (!cancelled) {
            BottomAppBar.a(bar, menuView, menuOffset, menuVisible);
        }
    }
}
