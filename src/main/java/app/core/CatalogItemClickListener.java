/*
 * Turns a tap on the series grid into an activity launch. The chosen series is passed as Intent
 * extras rather than through shared statics.
 */
package app.core;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.weldevel.liveL.fragments.SearchSeriesFragment;
import com.weldevel.liveL.fragments.SeriesDetailsFragment;
import com.weldevel.liveL.fragments.SeriesFragment;

import java.util.HashMap;

// A series tile chosen: the first tile (SEARCH) opens the series search, any other series its details.
public class CatalogItemClickListener implements AdapterView.OnItemClickListener {
    public final SeriesFragment fragment;

    public CatalogItemClickListener(SeriesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // catalogItems is only read for positions from 1 up, and its index is taken to match the
        // grid row.
        if (position == 0) {
            fragment.startActivity(new Intent(fragment.getActivity(), SearchSeriesFragment.class));
            return;
        }
        // Both extras come from this one row map; a missing key puts null in the Intent.
        HashMap<String, String> series = SeriesFragment.catalogItems.get(position);
        Intent intent = new Intent(fragment.getActivity(), SeriesDetailsFragment.class);
        intent.putExtra("link", series.get(SeriesFragment.hrefKey));
        intent.putExtra("title", series.get(SeriesFragment.titleKey));
        fragment.startActivity(intent);
    }
}
