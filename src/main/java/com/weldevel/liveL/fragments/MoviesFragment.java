/*
 * Shows a grid of movies scraped from ten listing pages, led by a fixed search tile. onCreateView
 * binds the grid, attaches MoviesItemClickListener, runs the Cache setup when AppSettings says the
 * user is not logged in, and starts MoviesLoadTask. The task fetches the pages one after another
 * on a background thread, appending each listed item to the static movies list. On the main thread
 * it then wraps the list in a MovieGridAdapter and hides the shared progress bar.
 */
package com.weldevel.liveL.fragments;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.weldevel.liveL.MainActivity;
import com.weldevel.liveL.R;

import java.util.ArrayList;
import java.util.HashMap;

import app.core.AppSettings;
import app.core.Cache;
import app.core.MovieGridAdapter;
import app.core.MoviesItemClickListener;

import org.jsoup.Connection;
import android.support.v4.app.Fragment;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import com.crashlytics.android.Crashlytics;
import org.jsoup.Jsoup;

public class MoviesFragment extends Fragment {
    public MovieGridAdapter adapter;
    /**
     * Overwritten for each scraped item; after a load it holds the last item's title.
     */
    public String title;

    public GridView gridview;
    /**
     * The key names used in every map added to movies.
     */
    public static String TITLE_KEY = "title";
    public static String HREF_KEY = "href";
    public static String POSTER_KEY = "poster";
    public static String CATEGORY_KEY = "category";
    /**
     * Static, so all instances share it, and each load task replaces it when it starts.
     */
    public static ArrayList<HashMap<String, String>> movies;
    public Unbinder unbinder;
    /**
     * Pages are fetched in array order, so the grid lists the first page's items first.
     */
    public String[] pageUrls = new String[]{"https://www4.yesmovies.gg/cinema-movies.html?page=1", "https://www4.yesmovies.gg/cinema-movies.html?page=2", "https://www4.yesmovies.gg/cinema-movies.html?page=3", "https://www4.yesmovies.gg/cinema-movies.html?page=4", "https://www4.yesmovies.gg/cinema-movies.html?page=5",
            "https://www4.yesmovies.gg/cinema-movies.html?page=6", "https://www4.yesmovies.gg/cinema-movies.html?page=7", "https://www4.yesmovies.gg/cinema-movies.html?page=8", "https://www4.yesmovies.gg/cinema-movies.html?page=9", "https://www4.yesmovies.gg/cinema-movies.html?page=10"};
    private class MoviesLoadTask extends AsyncTask<Void, Void, Void> {

        @Override
        public Void doInBackground(Void... params) {
            movies = new ArrayList();
            try {
                // The search tile always comes first, so grid position 0 is never a movie. Its
                // href holds plain text rather than a link.
                HashMap<String, String> map = new HashMap();
                map.put("href", "Search String");
                map.put("title", "SEARCH");
                map.put("poster", "https://assets.example/Files/Android/livelounge/logos/newlogos/search.png");
                map.put("category", "most popular");
                movies.add(map);
                for (String url : pageUrls) {
                    try {
                        Connection request = Jsoup.connect(url);
                        // Each page waits up to 60000 ms before timing out. Pages run in sequence,
                        // so ten timeouts add up to about ten minutes with the progress bar
                        // showing.
                        request.timeout(60000);
                        Document pageDoc = request.get();
                        // Matches every div whose class starts with movies-list, then each
                        // div.ml-item inside it. An item with no a or img throws and ends that
                        // page, keeping the items already added from it.
                        for (Element entry : pageDoc.select("div[class^=movies-list]").select("div.ml-item")) {
                            HashMap<String, String> movieItem = new HashMap<>();
                            Element link = entry.select("a").first();
                            String href = link.attr("href");
                            // The poster is read from data-original rather than src and gets
                            // "https:" prefixed below, so it must start with //.
                            String poster = entry.select("img").first().attr("data-original");
                            title = link.attr("title");
                            if (title.length() <= 0) {
                                title = "";
                            }
                            movieItem.put("title", title);
                            movieItem.put("href", href);
                            movieItem.put("poster", "https:" + poster);
                            // Every scraped item gets the same fixed category, distinct from the
                            // search tile's "most popular".
                            movieItem.put("category", "GOTMOVIEBLURBMOVIE");
                            movies.add(movieItem);
                        }
                    } catch (Exception e) {
                        // a page that fails is skipped; the pages after it are still read
                        Crashlytics.logException(e);
                    }
                }
            } catch (Exception e) {
                Crashlytics.logException(e);
            }
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            // If the view was destroyed before the task finished, gridview is null after unbind.
            // The resulting exception is logged instead of crashing.
            try {
                adapter = new MovieGridAdapter(getContext(), movies);
                gridview.setAdapter(adapter);
                MainActivity.progressBar.setVisibility(View.INVISIBLE);
            } catch (Exception e) {
                Crashlytics.logException(e);
            }
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            MainActivity.progressBar.setVisibility(View.VISIBLE);
        }
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    @SuppressLint("WrongConstant")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mainmenu, container, false);
        unbinder = ButterKnife.bind(this, view);
        gridview.setOnItemClickListener(new MoviesItemClickListener(this));
        // Runs only when the flag is exactly the string "false". Cache.client is assigned before
        // setup and start are called, and this repeats on every view creation while the flag stays
        // "false".
        if (AppSettings.loggedInFlag.equals("false")) {
            Cache.client = getActivity();
            Cache.setup();
            Cache.start();
        }
        // All ten pages are fetched again on every view creation.
        new MoviesLoadTask().execute();
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
    }

    @Override
    public void onStart() {
        super.onStart();
    }
}
