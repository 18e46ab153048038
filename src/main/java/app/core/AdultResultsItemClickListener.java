package app.core;

import android.view.View;
import android.widget.AdapterView;

import com.weldevel.liveL.fragments.AdultResultsFragment;

import java.util.HashMap;

public class AdultResultsItemClickListener implements AdapterView.OnItemClickListener {
    public final AdultResultsFragment.ServerListTask fragmentHolder;

    public AdultResultsItemClickListener(AdultResultsFragment.ServerListTask fragmentHolder) {
        this.fragmentHolder = fragmentHolder;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        HashMap<String, String> dict = AdultResultsFragment.serverList.get(position);
        fragmentHolder.fragment.targetUrl = dict.get(AdultResultsFragment.hrefKey);
        fragmentHolder.fragment.targetTitle = dict.get(AdultResultsFragment.titleKey);
        AdultResultsFragment.serverList.clear();
        fragmentHolder.fragment.dialog.dismiss();
        fragmentHolder.fragment.new PlayerLaunchTask().execute();
    }
}
