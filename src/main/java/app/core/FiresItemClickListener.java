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
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long j)
    {
        if (AppSettings.loggedInFlag.equals("false"))
        {
            if (Cache.interstitialAd.isLoaded())
            {
                Cache.interstitialAd.show();
                Cache.interstitialAd.setAdListener(new DeferredItemClick(this, i));
                return;
            }
            this.fragment.pageUrl = FiresFragment.fireList.get(i).get(FiresFragment.hrefKey);
            ListLoader fixLoadWebHelper = new ListLoader(this.fragment.getContext());
            fixLoadWebHelper.callback = new RetryCallback(this);
            fixLoadWebHelper.load(this.fragment.pageUrl);
            return;
        }
        this.fragment.pageUrl = FiresFragment.fireList.get(i).get(FiresFragment.hrefKey);
        ListLoader fixLoadWebHelper2 = new ListLoader(this.fragment.getContext());
        fixLoadWebHelper2.callback = new FallbackCallback(this);
        fixLoadWebHelper2.load(this.fragment.pageUrl);
    }
}
