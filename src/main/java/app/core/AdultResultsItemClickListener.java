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
        HashMap<Object, Object> dict = (HashMap) StringUtils.elementAt(AdultResultsFragment.serverList, position);
        fragmentHolder.fragment.targetUrl = (String) dict.get(AdultResultsFragment.hrefKey);
        fragmentHolder.fragment.targetTitle = (String) dict.get(AdultResultsFragment.titleKey);
        AdultResultsFragment.serverList.clear();
        fragmentHolder.fragment.dialog.dismiss();
        fragmentHolder.fragment.new PlayerLaunchTask().execute(new Void[0]);
    }
}
