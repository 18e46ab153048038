/*
 * Shows a grid catalogue of series. onCreateView binds the grid through ButterKnife, sets its
 * click listener and starts CatalogTask, which reads ten listing pages one after another in the
 * background and then hands the collected entries to a MovieGridAdapter. The list begins with a
 * search entry, followed by the scraped items in page order. When AppSettings.loggedInFlag is
 * "false", Cache is given this fragment's context and initialised before the catalogue loads.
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
import app.core.CatalogItemClickListener;
import com.crashlytics.android.Crashlytics;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import android.support.v4.app.Fragment;
import org.jsoup.Connection;
import org.jsoup.Jsoup;

public class SeriesFragment extends Fragment {
    /**
     * Static, so all instances share it; each CatalogTask run replaces it with a new list.
     */
    public static ArrayList<HashMap<String, String>> catalogItems;
    public String currentTitle;
    public MovieGridAdapter gridAdapter;
    public GridView gridview;
    public Unbinder unbinder;
    /**
     * Pages one to ten, read in this order, so the grid shows their items in the same order.
     */
    public String[] pageUrls = {
            "https://www4.yesmovies.gg/movie/filter/series-featured/all/all/all/all/latest/?page=1",
            "https://www4.yesmovies.gg/movie/filter/series-featured/all/all/all/all/latest/?page=2",
            "https://www4.yesmovies.gg/movie/filter/series-featured/all/all/all/all/latest/?page=3",
            "https://www4.yesmovies.gg/movie/filter/series-featured/all/all/all/all/latest/?page=4",
            "https://www4.yesmovies.gg/movie/filter/series-featured/all/all/all/all/latest/?page=5",
            "https://www4.yesmovies.gg/movie/filter/series-featured/all/all/all/all/latest/?page=6",
            "https://www4.yesmovies.gg/movie/filter/series-featured/all/all/all/all/latest/?page=7",
            "https://www4.yesmovies.gg/movie/filter/series-featured/all/all/all/all/latest/?page=8",
            "https://www4.yesmovies.gg/movie/filter/series-featured/all/all/all/all/latest/?page=9",
            "https://www4.yesmovies.gg/movie/filter/series-featured/all/all/all/all/latest/?page=10",};
    /**
     * Their values equal the literal keys used in the item maps.
     */
    public static String titleKey = "title";
    public static String hrefKey = "href";
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding sets gridview to null, so a CatalogTask that finishes after this meets a null
        // grid, and the catch in onPostExecute logs the failure.
        unbinder.unbind();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @SuppressLint("WrongConstant")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_mainmenu, container, false);
        // Must run before gridview is used, because the binding is what assigns it from
        // R.id.gview.
        unbinder = ButterKnife.bind(this, rootView);
        gridview.setOnItemClickListener(new CatalogItemClickListener(this));
        // The Cache setup repeats on every view creation for as long as the flag stays "false".
        if(AppSettings.loggedInFlag.equals("false")) {
            Cache.context = this.getContext();
            Cache.init();
            Cache.prepare();
        }
        new SeriesFragment.CatalogTask().execute();
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    private class CatalogTask extends AsyncTask<Void, Void, Void> {
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            MainActivity.progressBar.setVisibility(View.VISIBLE);
        }
        @Override
        public Void doInBackground(Void... params) {
            catalogItems = new ArrayList<>();
            try {
                // The search entry is always item 0, so the scraped entries start at grid position
                // 1.
                HashMap<String, String> cv = new HashMap<>();
                cv.put("href", "Search String");
                cv.put("title", "SEARCH");
                cv.put("poster", "https://cdn.example/Files/Android/app/logos/newlogos/search.png");
                cv.put("category", "most popular");
                catalogItems.add(cv);
                for (String pageUrl : pageUrls) {
                    try {
                        Connection page;
                        page = Jsoup.connect(pageUrl);
                        // Allows 60 s per page, so ten unreachable pages could keep the task
                        // running for ten minutes or more before the grid appears.
                        page.timeout(60*1000);
                        Document document = page.get();
                        ArrayList<Element> content = document.select("div[class^=movies-list]").select("div.ml-item");
                        for (Element entry : content) {
                            HashMap<String, String> item = new HashMap<>();
                            Element link = entry.select("a").first();
                            String href = link.attr("href");
                            // The poster comes from data-original and gets "https:" in front,
                            // which suits a protocol-relative value.
                            String imageUrl = entry.select("img").first().attr("data-original");
                            // Holds only the title of the most recently parsed entry.
                            currentTitle = link.attr("title");
                            item.put("title", currentTitle);
                            item.put("href", href);
                            item.put("poster", "https:" + imageUrl);
                            item.put("category", "GOTMOVIEBLURBMOVIE");
                            catalogItems.add(item);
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
            try {
                gridAdapter = new MovieGridAdapter(getActivity(), catalogItems);
                gridview.setAdapter(gridAdapter);
                MainActivity.progressBar.setVisibility(View.INVISIBLE);
            } catch (Exception e) {
                Crashlytics.logException(e);
            }
        }
    }
}
