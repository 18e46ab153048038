/*
 * Holds a Dispatcher and two ints captured at construction. Each run looks up the listener through
 * the static Dispatcher.getListener and passes both ints to handle in their original order.
 */
package app.core;

/**
 * Passes two values to the dispatcher's listener when run.
 */
public class ScheduledCallRunnable implements Runnable {

    public final Dispatcher target;
    public final int first;
    public final int second;

    public ScheduledCallRunnable(Dispatcher observable, int first, int second) {
        this.target = observable;
        this.first = first;
        this.second = second;
    }

    @Override
    public void run() {
        Dispatcher.getListener(this.target).handle(first, second);
    }
}
