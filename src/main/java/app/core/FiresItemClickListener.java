package app.core;

import android.view.View;
import android.widget.AdapterView;

import com.weldevel.liveL.fragments.FiresFragment;

import java.util.HashMap;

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
        if (AppSettings.flag.equals("false"))
        {
            if (Cache.instance.isReady())
            {
                Cache.instance.handle.release();
                Cache.instance.setListener(new DeferredItemClick(this, i));
                return;
            }
            this.fragment.pendingTitle = (String) ((HashMap) CodeHelpers.elementAt(FiresFragment.fireList, i)).get(FiresFragment.hrefKey);
            ListLoader fixLoadWebHelper = new ListLoader(this.fragment.getHostContext());
            fixLoadWebHelper.callback = new RetryCallback(this);
            fixLoadWebHelper.load(this.fragment.pendingTitle);
            return;
        }
        this.fragment.pendingTitle = (String) ((HashMap) CodeHelpers.elementAt(FiresFragment.fireList, i)).get(FiresFragment.hrefKey);
        ListLoader fixLoadWebHelper2 = new ListLoader(this.fragment.getHostContext());
        fixLoadWebHelper2.callback = new FallbackCallback(this);
        fixLoadWebHelper2.load(this.fragment.pendingTitle);
    }
}
