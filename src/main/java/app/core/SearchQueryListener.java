/*
 * Only submit starts a search; a text change returns false and does nothing else.
 */
package app.core;

import android.net.Uri;
import android.widget.SearchView;

import com.weldevel.liveL.fragments.SearchAdultFragment;

// A submitted query becomes the site's search path (encoded words joined by '+') and starts the search. The code names
// no search URL for the site: this path form is a guess.
public class SearchQueryListener implements SearchView.OnQueryTextListener {
    public final SearchAdultFragment fragment;

    public SearchQueryListener(SearchAdultFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Example: "red car" becomes "red+car". Uri.encode leaves the '+' alone because it is
        // passed as an allowed character, while other reserved characters are percent-encoded.
        fragment.searchUrl = "https://www.xnxx.com/search/" + Uri.encode(query.replace(" ", "+"), "+");
        fragment.new SearchResultsTask().execute();
        return false;
    }
}
