/*
 * Carries the tapped position from FiresItemClickListener into the ad listener, so the lookup into
 * fireList happens only after the ad closes.
 */
package app.core;

import com.google.android.gms.ads.AdListener;
import com.weldevel.liveL.fragments.FiresFragment;

// The click held back while the interstitial shows: once it is closed, the clicked video's link is resolved.
public class DeferredItemClick extends AdListener {
    public final FiresItemClickListener owner;
    public final int position;

    public DeferredItemClick(FiresItemClickListener owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onAdClosed() {
        // pageUrl is set on the fragment before loading, so it still names the page when the
        // sources come back.
        owner.fragment.pageUrl = FiresFragment.fireList.get(position).get(FiresFragment.hrefKey);
        ListLoader loader = new ListLoader(owner.fragment.getContext());
        loader.callback = new RetryCallback(owner);
        loader.load(owner.fragment.pageUrl);
    }
}
