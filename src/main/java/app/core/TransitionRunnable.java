/*
 * Runnable that dispatches shared element handling between two panes. Afterwards, if a view is
 * present, it asks the delegate to compute bounds for that view with the given rect.
 */
package app.core;

import android.graphics.Rect;
import android.view.View;

public final class TransitionRunnable implements Runnable {

    public final Pane fromState;
    public final Pane toState;
    public final boolean reversed;
    public final KeyedMap transitions;
    public final View view;
    public final TransitionDelegate callback;
    public final Rect clipRect;

   public TransitionRunnable(Pane fromState, Pane toState, boolean reversed, KeyedMap transitions, View view, TransitionDelegate callback, Rect clipRect) {
      this.fromState = fromState;
      this.toState = toState;
      this.reversed = reversed;
      this.transitions = transitions;
      this.view = view;
      this.callback = callback;
      this.clipRect = clipRect;
   }

   @Override
   public void run() {
      TransitionHelper.dispatchSharedElements(this.fromState, this.toState, this.reversed, this.transitions, false);
      // With a null view only the dispatch runs, and the delegate and clipRect are not touched.
      if (this.view != null) {
         this.callback.computeBounds(this.view, this.clipRect);
      }

   }
}
