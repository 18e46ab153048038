/*
 * Forwards every delivery, empty or not, to a static helper on FiresFragment together with the
 * owner's fragment; multipleQuality is ignored.
 */
package app.core;

import com.weldevel.liveL.fragments.FiresFragment;

import java.util.ArrayList;

// The sources found on a clicked video's page go to the Fires servers dialog (an empty list gives an empty dialog).
public class RetryCallback implements ListLoader.Callback {
    public final FiresItemClickListener owner;

    public RetryCallback(FiresItemClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void deliver(ArrayList<SearchItem> items, boolean multipleQuality) {
        FiresFragment.showServerList(owner.fragment, items);
    }
}
