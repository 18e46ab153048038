/*
 * Reuses the server adapter's row layout and getView; only the map key read for each row's text
 * differs.
 */
package app.core;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;

// The details' grid: one row an episode (or a movie's server entry), showing its "episode_title".
public class EpisodeAdapter extends ServerListAdapter {
    public EpisodeAdapter(Context context, ArrayList<HashMap<String, String>> items) {
        super(context, items);
        textKey = "episode_title";
    }
}
