/*
 * Ignores the position, the id and the tapped view: every tap replaces the container's fragment
 * with a fresh TestFragment.
 */
package app.core;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.weldevel.liveL.fragments.MainSportsFragment;
import com.weldevel.liveL.fragments.TestFragment;

// A sports tile opens the live sports channels (TestFragment) in the section's container. The callers hand on no
// link of the tile, and TestFragment (the "testsports" layout, the same VIP logo) reads none: every tile opens it.
public class SportsItemClickListener implements AdapterView.OnItemClickListener {
    public final MainSportsFragment fragment;
    public final ViewGroup container;

    public SportsItemClickListener(MainSportsFragment fragment, ViewGroup container) {
        this.fragment = fragment;
        this.container = container;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Each tap builds a new fragment and a back-stack entry, so Back returns to the tiles; two
        // quick taps stack two entries.
        fragment.getFragmentManager().beginTransaction().replace(container.getId(), new TestFragment()).addToBackStack(null).commit();
    }
}
