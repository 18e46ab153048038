/*
 * Copies the tapped channel's fields onto the fragment and then starts an inner task that works
 * from them, so the two assignments must come before execute().
 */
package app.core;

import android.view.View;
import android.widget.AdapterView;

import com.weldevel.liveL.fragments.TestFragment;

import java.util.HashMap;

// A channel of the grid (its adapter keeps the list it shows): its link (stream base and token host joined by '+')
// and title go to the fragment, which resolves the token and plays the stream under that title.
public class ChannelClickListener implements AdapterView.OnItemClickListener {
    public final TestFragment fragment;

    public ChannelClickListener(TestFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The row comes from the adapter's own items, so the position matches what was drawn.
        HashMap<String, String> channel = fragment.adapter.items.get(position);
        fragment.baseUrl = channel.get(TestFragment.hrefKey);
        fragment.referer = channel.get(TestFragment.titleKey);
        fragment.new ResolveStreamTask().execute();
    }
}
