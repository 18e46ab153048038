package app.core;

import android.view.View;
import android.widget.AdapterView;

import com.weldevel.liveL.fragments.FiresFragment;


public class FiresItemClickListener implements AdapterView.OnItemClickListener
{
    public final FiresFragment fragment;


    public FiresItemClickListener(FiresFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
    {
        if (AppSettings.loggedInFlag.equals("false"))
        {
            if (Cache.interstitialAd.isLoaded())
            {
                Cache.interstitialAd.show();
                Cache.interstitialAd.setAdListener(new DeferredItemClick(this, position));
                return;
            }
            this.fragment.pageUrl = FiresFragment.fireList.get(position).get(FiresFragment.hrefKey);
            ListLoader loader = new ListLoader(this.fragment.getContext());
            loader.callback = new RetryCallback(this);
            loader.load(this.fragment.pageUrl);
            return;
        }
        this.fragment.pageUrl = FiresFragment.fireList.get(position).get(FiresFragment.hrefKey);
        ListLoader loader = new ListLoader(this.fragment.getContext());
        loader.callback = new FallbackCallback(this);
        loader.load(this.fragment.pageUrl);
    }
}
