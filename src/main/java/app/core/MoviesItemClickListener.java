/*
 * Serves two lists. Built for the movie grid, it reads MoviesFragment's static movies; built for
 * the search activity, it reads searchResults. Either way it opens the details activity with link
 * and title extras.
 */
package app.core;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.weldevel.liveL.fragments.MovieDetailsFragment;
import com.weldevel.liveL.fragments.MoviesFragment;
import com.weldevel.liveL.fragments.SearchMoviesFragment;

import java.util.HashMap;

// A movie tile chosen: the list's first tile (SEARCH) opens the movie search, any other movie its details.
public class MoviesItemClickListener implements AdapterView.OnItemClickListener {
    public MoviesFragment fragment;
    public SearchMoviesFragment searchFragment;

    public MoviesItemClickListener(MoviesFragment fragment) {
        this.fragment = fragment;
    }

    public MoviesItemClickListener(SearchMoviesFragment searchFragment) {
        this.searchFragment = searchFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Position 0 is special only when fragment is set; in the search results, row 0 is an
        // ordinary movie.
        if (fragment != null && position == 0) {
            fragment.startActivity(new Intent(fragment.getActivity(), SearchMoviesFragment.class));
            return;
        }
        HashMap<String, String> movie = fragment != null ? MoviesFragment.movies.get(position) : SearchMoviesFragment.searchResults.get(position);
        // The list view's context works for either caller; the launch goes through the grid's host
        // activity or through the search activity itself.
        Intent intent = new Intent(adapterView.getContext(), MovieDetailsFragment.class);
        intent.putExtra("link", movie.get(MoviesFragment.HREF_KEY));
        intent.putExtra("title", movie.get(MoviesFragment.TITLE_KEY));
        (fragment != null ? fragment.getActivity() : searchFragment).startActivity(intent);
    }
}
