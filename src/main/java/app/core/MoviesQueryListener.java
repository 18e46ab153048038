/*
 * Builds the search URL on the fragment from the query text and then starts the fragment's inner
 * search task, which reads that field.
 */
package app.core;

import android.net.Uri;
import android.widget.SearchView;

import com.weldevel.liveL.fragments.SearchMoviesFragment;

// The movie search's query, as SeriesQueryListener does for series: the site's search page for it is fetched on
// every change and on submit.
public class MoviesQueryListener implements SearchView.OnQueryTextListener {
    public final SearchMoviesFragment fragment;

    public MoviesQueryListener(SearchMoviesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Each keystroke runs the same path as submit, so every change fires a request.
        return onQueryTextSubmit(newText);
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Example: "the dark knight" becomes "the-dark-knight", and a typed "%20" is turned into a
        // hyphen too, before encoding.
        query = query.replace(" ", "-").replace("%20", "-");
        fragment.searchUrl = new StringBuilder("https://api.ocloud.stream/movie/search/").append(Uri.encode(query))
                .append("?link_web=https%3A%2F%2Fwww4.yesmovies.gg%2F").toString();
        fragment.new MoviesSearchTask().execute();
        return false;
    }
}
