/*
 * Turns the series search text into a search URL on the fragment and runs the fragment's inner
 * search task. Change and submit build the URL the same way, so typing and pressing enter produce
 * the same request.
 */
package app.core;

import android.net.Uri;
import android.widget.SearchView;

import com.weldevel.liveL.fragments.SearchSeriesFragment;

public class SeriesQueryListener implements SearchView.OnQueryTextListener {

    public final SearchSeriesFragment fragment;

    public SeriesQueryListener(SearchSeriesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // The query becomes an encoded path segment, so spaces and literal "%20" both turn into hyphens.
        newText = newText.replace(" ", "-");
        newText = newText.replace("%20", "-");
        // Example: "game of thrones" becomes "game-of-thrones" in the path; Uri.encode then
        // escapes any remaining reserved characters.
        fragment.searchUrl =
                new StringBuilder("https://api.ocloud.stream/movie/search/").append(Uri.encode(newText))
                        .append("?link_web=https%3A%2F%2Fwww4.yesmovies.gg%2F")
                        .toString();
        // A new search task starts on every text change, not only on submit.
        fragment.new SeriesSearchTask().execute();
        // Returning false leaves the SearchView's default handling in place.
        return false;
    }


    @Override
    public boolean onQueryTextSubmit(String query) {
        query = query.replace(" ", "-");
        query = query.replace("%20", "-");
        fragment.searchUrl = new StringBuilder("https://api.ocloud.stream/movie/search/")
                .append(Uri.encode(query))
                .append("?link_web=https%3A%2F%2Fwww4.yesmovies.gg%2F")
                .toString();
        // Submit repeats the request that the last text change made for the same text.
        fragment.new SeriesSearchTask().execute();
        return false;

    }

}
