/*
 * A BaseAdapter over a list of string maps, with one text per row; subclasses change only textKey.
 */
package app.core;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.weldevel.liveL.R;

import java.util.ArrayList;
import java.util.HashMap;

// The servers dialog's grid: one row a server or source, showing its "title".
public class ServerListAdapter extends BaseAdapter {
    public Context context;
    /**
     * The list is held by reference, not copied, so a caller that changes it must call
     * notifyDataSetChanged for the grid to follow.
     */
    public ArrayList<HashMap<String, String>> items;
    // the key of the text a row shows
    public String textKey = "title";

    public ServerListAdapter(Context context, ArrayList<HashMap<String, String>> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row index doubles as the id, so ids do not stay with an item if the list is
        // reordered.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A recycled row is reused as is, and only its text is reset.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.gridview_server_item, parent, false);
        }
        ((TextView) view.findViewById(R.id.servertitle)).setText(items.get(position).get(textKey));
        return view;
    }
}
