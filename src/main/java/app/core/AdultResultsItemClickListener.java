/*
 * Handles a tap on a server list row. It copies that row's link and title into the fragment,
 * empties the shared server list, closes the dialog and starts a player launch task.
 */
package app.core;

import android.view.View;
import android.widget.AdapterView;

import com.weldevel.liveL.fragments.AdultResultsFragment;

import java.util.HashMap;

public class AdultResultsItemClickListener implements AdapterView.OnItemClickListener {
    public final AdultResultsFragment.ServerListTask task;

    public AdultResultsItemClickListener(AdultResultsFragment.ServerListTask task) {
        this.task = task;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The position indexes the static server list, so that list must still hold the rows on
        // screen when the tap arrives.
        HashMap<String, String> server = AdultResultsFragment.serverList.get(position);
        task.fragment.targetUrl = server.get(AdultResultsFragment.hrefKey);
        task.fragment.targetTitle = server.get(AdultResultsFragment.titleKey);
        // The row was already read into server, so clearing the list here leaves the copied link
        // and title intact.
        AdultResultsFragment.serverList.clear();
        task.fragment.dialog.dismiss();
        task.fragment.new PlayerLaunchTask().execute();
    }
}
