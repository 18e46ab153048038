/*
 * Both roles share deliver. onClick loads SeriesDetailsFragment's static trailer URL with this
 * object as the callback, and any other loader given this object reports the same way.
 */
package app.core;

import android.view.View;

import com.weldevel.liveL.fragments.SeriesDetailsFragment;

import java.util.ArrayList;

// The series' trailer button: ListLoader finds the trailer's sources. It is also the callback for a server's
// sources (ServerItemClickListener): they are shown in the servers dialog, or a toast says there are none.
public class TrailerClickListener implements View.OnClickListener, ListLoader.Callback {
    public final SeriesDetailsFragment fragment;

    public TrailerClickListener(SeriesDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        ListLoader loader = new ListLoader(fragment);
        loader.callback = this;
        // The static is read when the button is tapped, not when the listener is built.
        loader.load(SeriesDetailsFragment.trailerUrl);
    }

    @Override
    public void deliver(ArrayList<SearchItem> items, boolean multipleQuality) {
        if (items.isEmpty()) {
            fragment.showToast("No playable source found");
        } else {
            fragment.showServerDialog(items);
        }
    }
}
