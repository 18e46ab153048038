/*
 * Calls onUpdate on the owner's current listener when one is set; the listener is fetched twice,
 * so the second lookup must still return non-null.
 */
package app.core;

public final class OwnerNotifier implements Runnable {
    public final Controller owner;

    public OwnerNotifier(Controller owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        if (Controller.getListener(this.owner) != null) {
            Controller.getListener(this.owner).onUpdate();
        }
    }
}
