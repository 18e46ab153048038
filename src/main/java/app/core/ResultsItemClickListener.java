/*
 * Serves the results list and the search list. Whichever constructor ran sets one fragment field,
 * and a non-null resultsFragment takes the first branch.
 */
package app.core;

import android.view.View;
import android.widget.AdapterView;

import com.weldevel.liveL.fragments.AdultResultsFragment;
import com.weldevel.liveL.fragments.SearchAdultFragment;

// A result's page link goes to its screen, whose ServerListTask reads the page's stream into the servers dialog.
public class ResultsItemClickListener implements AdapterView.OnItemClickListener {
    public AdultResultsFragment resultsFragment;
    public SearchAdultFragment searchFragment;

    public ResultsItemClickListener(AdultResultsFragment fragment) {
        this.resultsFragment = fragment;
    }

    public ResultsItemClickListener(SearchAdultFragment fragment) {
        this.searchFragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        if (resultsFragment != null) {
            // The link is written to the fragment before its inner task starts, since execute()
            // passes nothing and the task must find the URL there.
            resultsFragment.pageUrl = AdultResultsFragment.searchResults.get(position).get(AdultResultsFragment.hrefKey);
            resultsFragment.new ServerListTask().execute();
            return;
        }
        // The search list uses its own key constant and a field named serverPageUrl instead of
        // pageUrl.
        searchFragment.serverPageUrl = SearchAdultFragment.searchResults.get(position).get(SearchAdultFragment.KEY_HREF);
        searchFragment.new ServerListTask().execute();
    }
}
