/*
 * Shows a list of string maps as grid tiles: each map's "title" goes into the text view, and Glide
 * loads its "icon" URL into the image. Ids are positions, and the list is held rather than copied,
 * so changes to it show once the adapter is notified.
 */
package com.weldevel.liveL;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.HashMap;

// The older screens' grid: one tile a row of title and icon.
public class GridAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<HashMap<String, String>> items;

    public GridAdapter(Context context, ArrayList<HashMap<String, String>> items) {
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled tile when the grid offers one; both fields are set again below, so no
        // old title or image is left behind.
        View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.gridview_main_item, parent, false);
        HashMap<String, String> item = items.get(position);
        ((TextView) view.findViewById(R.id.titles)).setText(item.get("title"));
        ImageView icon = (ImageView) view.findViewById(R.id.poster);
        Glide.with(context).load(item.get("icon")).into(icon);
        return view;
    }
}
