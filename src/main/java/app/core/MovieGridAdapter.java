package app.core;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.weldevel.liveL.R;
import com.weldevel.liveL.fragments.SearchMoviesFragment;

import java.util.ArrayList;
import java.util.HashMap;

public class MovieGridAdapter extends BaseAdapter
{
    public class ViewHolder
    {
        public TextView category;
        public TextView href;
        public ImageView poster;
        public TextView title;
    }

    public Context context;
    public HashMap<String, String> currentItem = new HashMap<>();
    public ArrayList<HashMap<String, String>> items;
    public LayoutInflater inflater;


    public MovieGridAdapter(Context context, ArrayList<HashMap<String, String>> list)
    {
        this.context = context;
        this.items = list;
    }

    @Override
    public int getCount()
    {
        return this.items.size();
    }

    @Override
    public Object getItem(int position)
    {
        return null;
    }

    @Override
    public long getItemId(int position)
    {
        return 0L;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent)
    {
        ViewHolder viewHolder;
        if (view == null)
        {
            this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = this.inflater.inflate(R.layout.gridview_main_item, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.title = view.findViewById(R.id.titles);
            viewHolder.href = view.findViewById(R.id.hrefs);
            viewHolder.poster = view.findViewById(R.id.poster);
            viewHolder.category = view.findViewById(R.id.category);
            view.setTag(viewHolder);
        }
        else
        {
            viewHolder = (ViewHolder) view.getTag();
        }
        this.currentItem = this.items.get(position);
        viewHolder.title.setText(this.currentItem.get(SearchMoviesFragment.KEY_TITLE));
        viewHolder.href.setText(this.currentItem.get(SearchMoviesFragment.KEY_HREF));
        viewHolder.category.setText(this.currentItem.get(SearchMoviesFragment.KEY_CATEGORY));
        String posterUrl = this.currentItem.get(SearchMoviesFragment.KEY_POSTER);
        final ProgressBar progressBar = view.findViewById(R.id.progress);
        RequestBuilder<Drawable> request = Glide.with(this.context).load(posterUrl);
        request.listener(new ProgressBarRequestListener(this, progressBar));
        request.into(viewHolder.poster);
        return view;
    }
}
