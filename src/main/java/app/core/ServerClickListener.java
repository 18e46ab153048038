/*
 * The movie branch reads its list from the fragment instance, the series branch from a static on
 * SeriesDetailsFragment. Both close the dialog before playing.
 */
package app.core;

import android.content.ActivityNotFoundException;
import android.view.View;
import android.widget.AdapterView;

import com.weldevel.liveL.fragments.MovieDetailsFragment;
import com.weldevel.liveL.fragments.SeriesDetailsFragment;

import java.util.HashMap;

// A source chosen in the details' servers dialog: the dialog closes and the source plays.
public class ServerClickListener implements AdapterView.OnItemClickListener {
    public MovieDetailsFragment movieFragment;
    public SeriesDetailsFragment seriesFragment;

    public ServerClickListener(MovieDetailsFragment fragment) {
        this.movieFragment = fragment;
    }

    public ServerClickListener(SeriesDetailsFragment fragment) {
        this.seriesFragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        if (movieFragment != null) {
            movieFragment.dialog.dismiss();
            // Only the movie branch catches ActivityNotFoundException, thrown when no installed
            // app accepts the play Intent; it becomes a toast instead of a crash.
            try {
                movieFragment.playLink(movieFragment.serverItems.get(position).get("href"));
            } catch (ActivityNotFoundException e) {
                movieFragment.showToast("No application can handle this request.");
            }
        } else {
            // The row is read before dismiss and then repackaged as a SearchItem, because
            // playServer takes one.
            HashMap<String, String> source = SeriesDetailsFragment.dialogItems.get(position);
            seriesFragment.dialog.dismiss();
            seriesFragment.playServer(new SearchItem(source.get("title"), source.get("href")));
        }
    }
}
