/*
 * Waits on a pending result and passes it to a callback, sending any failure to the callback's
 * error path instead of throwing.
 */
package app.core;

import java.util.concurrent.ExecutionException;

public final class FutureCallbackTask implements Runnable {

    public final PendingResult future;
    public final ResultCallback callback;

    public FutureCallbackTask(ResultCallback callback, PendingResult future) {
        this.callback = callback;
        this.future = future;
    }


    @Override
    public final void run() {
        final Throwable cause;
        try {
            final Object result = future.get();
            callback.onResult(result);
            return;
        } catch (ExecutionException e) {
            // The wrapper is unwrapped so the callback receives the underlying failure.
            cause = e.getCause();
        } catch (InterruptedException e) {
            // Restores the interrupt flag so code further up this thread still sees it.
            Thread.currentThread().interrupt();
            cause = e;
        } catch (Exception e) {
            callback.onError(e);
            return;
        }
        callback.onError(cause);
    }
}
