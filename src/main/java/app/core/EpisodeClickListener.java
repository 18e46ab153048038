/*
 * Each constructor fills one fragment field and leaves the other null, and onItemClick tests
 * movieFragment to pick the branch.
 */
package app.core;

import android.view.View;
import android.widget.AdapterView;

import com.weldevel.liveL.fragments.MovieDetailsFragment;
import com.weldevel.liveL.fragments.SeriesDetailsFragment;

// An entry of the details' grid chosen: a movie's server entry is resolved into its sources by ListLoader; a
// series' episode has its servers page loaded.
public class EpisodeClickListener implements AdapterView.OnItemClickListener {
    public MovieDetailsFragment movieFragment;
    public SeriesDetailsFragment seriesFragment;

    public EpisodeClickListener(MovieDetailsFragment fragment) {
        this.movieFragment = fragment;
    }

    public EpisodeClickListener(SeriesDetailsFragment fragment) {
        this.seriesFragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        if (movieFragment != null) {
            ListLoader loader = new ListLoader(movieFragment);
            // A new DetailsClickListener is the callback, so the found sources end in the movie's
            // servers dialog or in a no-source toast.
            loader.callback = new DetailsClickListener(movieFragment);
            loader.load(movieFragment.episodes.get(position).get(MovieDetailsFragment.EPISODE_HREF_KEY));
        } else {
            // The path is stored on the fragment first because the inner ServerListTask gets no
            // parameter and must find it there.
            seriesFragment.episodePath = SeriesDetailsFragment.episodeList.get(position).get(SeriesDetailsFragment.episodeHrefKey);
            seriesFragment.new ServerListTask().execute();
        }
    }
}
