/*
 * Builds a grid of tiles from a remote feed and shows it in this fragment. onCreateView inflates
 * the layout, binds gridview through the generated binding, starts AdultListTask and attaches the
 * click listener. The task fills the static adultList on a background thread: a fixed search tile
 * first, then one map per "item" element of the feed. onPostExecute then runs on the UI thread,
 * wraps the list in a MovieGridAdapter and hides the activity's shared progress bar. Every entry
 * is a map read through the "title", "href" and "poster" keys.
 */
package com.weldevel.liveL.fragments;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import butterknife.ButterKnife;

import com.crashlytics.android.Crashlytics;

import com.weldevel.liveL.MainActivity;
import com.weldevel.liveL.R;

import java.util.ArrayList;
import java.util.HashMap;

import app.core.AdultItemClickListener;
import app.core.MovieGridAdapter;

import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;

public class AdultFragment extends Fragment {
    public GridView gridview;
    /**
     * Static, so all instances share it; each run of AdultListTask replaces it with a new list
     * instead of appending.
     */
    public static ArrayList<HashMap<String, String>> adultList;
    public static String titleKey = "title";
    public static String hrefKey = "href";
    public static String posterKey = "poster";
    public MovieGridAdapter adapter;
    public String pendingUrl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_mainmenu, container, false);
        ButterKnife.bind(this, rootView);
        getActivity().setTitle("Live");

        // The task runs asynchronously, so the listener is attached before any data exists and the
        // adapter only arrives in onPostExecute.
        new AdultListTask().execute();
        gridview.setOnItemClickListener(new AdultItemClickListener(this, container));


        return rootView;


    }

    private class AdultListTask extends AsyncTask<Void, Void, Void> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        public Void doInBackground(Void... v) {

            // A fresh list on every run; if the feed can't be read, the grid shows only the search
            // tile.
            adultList = new ArrayList<>();
            try {
                // the first tile opens the search
                HashMap<String, String> map = new HashMap<>();
                // The search tile's href holds a fixed label, not a URL, and only this entry
                // carries a "category" key.
                map.put("href", "Search String");
                map.put("title", "SEARCH");
                map.put("poster", "https://content.example/Files/Android/app/logos/newlogos/search.png");
                map.put("category", "most popular");

                adultList.add(map);

                try {

                    String thisPage = "https://content.example/Files/Android/app/api2019/adult.txt";
                    Connection request = Jsoup.connect(thisPage);
                    try {
                        // Each item needs title, AdultLink and thumbnail children. If one is
                        // missing, first() returns null and text() throws, which ends the loop:
                        // items already added stay, later ones are dropped.
                        for (Element vid : request.get().select("item")) {
                            HashMap<String, String> item = new HashMap<>();
                            Element title = vid.select("title").first();
                            Element link = vid.select("AdultLink").first();
                            Element poster = vid.select("thumbnail").first();
                            String nextTitle = title.text();
                            String nextLink = link.text();
                            String nextPoster = poster.text();
                            item.put("title", nextTitle);
                            item.put("href", nextLink);
                            item.put("poster", nextPoster);
                            adultList.add(item);
                        }
                    } catch (Exception e) {
                        Crashlytics.logException(e);
                    }
                } catch (Exception e) {
                    Crashlytics.logException(e);
                }
            } catch (Exception e) {
                Crashlytics.logException(e);
            }


            return null;
        }

        @Override
        public void onPostExecute(Void v) {

            adapter = new MovieGridAdapter(getContext(), adultList);
            gridview.setAdapter(adapter);
            // Nothing in this fragment shows the progress bar; this only hides the static bar
            // owned by MainActivity.
            MainActivity.progressBar.setVisibility(View.INVISIBLE);

        }
    }



    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    @Override
    public void onResume() {
        super.onResume();

    }



}
