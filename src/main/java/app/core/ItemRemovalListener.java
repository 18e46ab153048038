/*
 * When a transition ends, removes that item from the list stored in the keyed map under the
 * adapter's root key.
 */
package app.core;

import java.util.ArrayList;

public class ItemRemovalListener extends TransitionCallbackAdapter {

    public final TransitionCoordinator.RootListener adapter;
    public final KeyedMap items;

    public ItemRemovalListener(TransitionCoordinator.RootListener adapter, KeyedMap items) {
        this.adapter = adapter;
        this.items = items;
    }

    @Override
    public void onTransitionEnd(TransitionItem item) {
        ((ArrayList)this.items.get(this.adapter.root)).remove(item);
    }
}
