/*
 * Routes taps on the adult section's tile grid. The tapped position decides between launching a
 * separate activity and swapping a results fragment into the section's own container.
 */
package app.core;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.weldevel.liveL.fragments.AdultFragment;
import com.weldevel.liveL.fragments.AdultResultsFragment;
import com.weldevel.liveL.fragments.SearchAdultFragment;

// The first tile opens the search screen; a category tile hands its link on as AppSettings.baseUrl, whose result
// pages AdultResultsFragment lists in the section's container.
public class AdultItemClickListener implements AdapterView.OnItemClickListener {
    public final AdultFragment fragment;
    public final ViewGroup container;

    public AdultItemClickListener(AdultFragment fragment, ViewGroup container) {
        this.fragment = fragment;
        this.container = container;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Position 0 is handled before adultList is read, and the return keeps it from falling
        // through to the link lookup.
        if (position == 0) {
            fragment.startActivity(new Intent(fragment.getActivity(), SearchAdultFragment.class));
            return;
        }
        // The list is indexed by grid position, so adultList has to stay in step with the rows
        // drawn. A later tap overwrites the static.
        AppSettings.baseUrl = AdultFragment.adultList.get(position).get(AdultFragment.hrefKey);
        // addToBackStack(null) lets Back return to the tile grid instead of leaving the section.
        fragment.getFragmentManager().beginTransaction().replace(container.getId(), new AdultResultsFragment()).addToBackStack(null).commit();
    }
}
