package app.core;

import android.view.View;
import android.widget.AdapterView;

import com.weldevel.liveL.fragments.FiresFragment;
import com.weldevel.liveL.fragments.SearchAdultFragment;

import java.util.HashMap;

// A row of a servers dialog chosen: the Fires dialog plays the source, the adult search's dialog plays its stream.
public class ServerItemClickListener implements AdapterView.OnItemClickListener {
    public FiresFragment firesFragment;
    public SearchAdultFragment.ServerListTask adultServerTask;

    public ServerItemClickListener(FiresFragment fragment) {
        this.firesFragment = fragment;
    }

    public ServerItemClickListener(SearchAdultFragment.ServerListTask task) {
        this.adultServerTask = task;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        if (firesFragment != null) {
            HashMap<String, String> server = firesFragment.serverItems.get(position);
            firesFragment.dialog.dismiss();
            FiresFragment.playFromServer(firesFragment, new SearchItem(server.get("title"), server.get("href")));
        } else {
            adultServerTask.fragment.pageUrl = SearchAdultFragment.serverList.get(position).get(SearchAdultFragment.KEY_HREF);
            adultServerTask.fragment.serverDialog.dismiss();
            adultServerTask.fragment.new PlayVideoTask().execute();
        }
    }
}
