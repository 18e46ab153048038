/*
 * One object serves both sides of a load: onClick starts a ListLoader with itself as the callback,
 * and deliver later receives what that loader found.
 */
package app.core;

import android.view.View;

import com.weldevel.liveL.fragments.MovieDetailsFragment;

import java.util.ArrayList;

// The movie's trailer button: ListLoader finds the trailer's sources. It is also the callback for a server entry's
// sources (EpisodeClickListener): they are shown in the servers dialog, or a toast says there are none.
public class DetailsClickListener implements View.OnClickListener, ListLoader.Callback {
    public final MovieDetailsFragment fragment;

    public DetailsClickListener(MovieDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        ListLoader loader = new ListLoader(fragment);
        loader.callback = this;
        // The static URL is read at tap time, so whatever value it holds then is used.
        loader.load(MovieDetailsFragment.trailerUrl);
    }

    @Override
    public void deliver(ArrayList<SearchItem> items, boolean multipleQuality) {
        if (items.isEmpty()) {
            fragment.showToast("No playable source found");
        } else {
            fragment.showServers(items);
        }
    }
}
