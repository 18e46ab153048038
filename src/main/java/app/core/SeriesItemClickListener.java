/*
 * The search activity is both the Intent's context and its starter, so no host-activity lookup is
 * needed. Unlike the catalog grid, every position is a result, row 0 included.
 */
package app.core;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.weldevel.liveL.fragments.SearchSeriesFragment;
import com.weldevel.liveL.fragments.SeriesDetailsFragment;

import java.util.HashMap;

// A series search result chosen: its details open.
public class SeriesItemClickListener implements AdapterView.OnItemClickListener {
    public final SearchSeriesFragment fragment;

    public SeriesItemClickListener(SearchSeriesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // A key missing from the row gives a null extra rather than an error.
        HashMap<String, String> series = SearchSeriesFragment.searchResults.get(position);
        Intent intent = new Intent(fragment, SeriesDetailsFragment.class);
        intent.putExtra("link", series.get(SearchSeriesFragment.KEY_HREF));
        intent.putExtra("title", series.get(SearchSeriesFragment.KEY_TITLE));
        fragment.startActivity(intent);
    }
}
