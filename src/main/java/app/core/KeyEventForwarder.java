/*
 * Adapts a KeyEventTarget to KeyEventDispatch.Handler by passing each key event to the target and
 * returning the target's answer.
 */
package app.core;

import android.view.KeyEvent;

public class KeyEventForwarder implements KeyEventDispatch.Handler {
    public final KeyEventTarget target;

    public KeyEventForwarder(KeyEventTarget target) {
        this.target = target;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return this.target.handleKeyEvent(event);
    }
}
