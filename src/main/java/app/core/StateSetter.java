/*
 * Result callback that records the outcome in the tracker's status: -1 on error, 1 on success.
 */
package app.core;

public final class StateSetter implements ResultCallback {
   public final StatusTracker state;

   public StateSetter(StatusTracker state) {
      this.state = state;
   }

   @Override
   public final void onError(Throwable error) {
      // Only the -1 code is recorded; the error itself is dropped.
      this.state.status.set(-1);
   }

   @Override
   public final void onSuccess(Object result) {
      this.state.status.set(1);
   }
}
