package app.core;

import android.os.Process;

/**
 * Allow to lower the thread priority, typically asynchronous ones.
 */
public abstract class PriorityRunnable implements Runnable {

    @Override
    public final void run() {
        // The priority stays lowered for the thread after doWork returns.
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        doWork();
    }

    public abstract void doWork();
}
