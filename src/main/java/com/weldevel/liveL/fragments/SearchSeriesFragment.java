/*
 * An activity that searches the same kind of listing page for TV shows and shows the hits in a
 * grid. SeriesSearchTask fetches searchUrl, which the caller must set before executing it. It
 * keeps only items whose text contains "Season" and stores a title, link, poster and fixed
 * category map for each in the static searchResults. onPostExecute binds that list to resultsGrid
 * and hides the spinner.
 */
package com.weldevel.liveL.fragments;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.SearchView;

import com.weldevel.liveL.R;

import java.util.ArrayList;
import java.util.HashMap;

import android.support.v7.app.AppCompatActivity;
import org.jsoup.Jsoup;
import com.crashlytics.android.Crashlytics;
import org.jsoup.nodes.Element;
import org.jsoup.Connection;
import app.core.MovieGridAdapter;
import app.core.SeriesItemClickListener;
import app.core.SeriesQueryListener;

public class SearchSeriesFragment extends AppCompatActivity {

    public GridView resultsGrid;
    public ProgressBar progressBar;
    /**
     * Static and shared by every instance. It is replaced with a new list on each run.
     */
    public static ArrayList<HashMap<String, String>> searchResults;
    public static String KEY_TITLE = "title";
    public static String KEY_HREF = "href";

    public MovieGridAdapter resultsAdapter;
    public String searchUrl, currentTitle;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        resultsGrid = findViewById(R.id.gviewS);
        progressBar = findViewById(R.id.source_progressS);
        SearchView sv = findViewById(R.id.searchView);
        // Finds the SearchView's inner text field by its platform resource name to recolour it.
        EditText editText = sv.findViewById(sv.getContext().getResources().getIdentifier("android:id/search_src_text", null, null));
        editText.setTextColor(Color.WHITE);
        editText.setHintTextColor(Color.LTGRAY);
        sv.setQueryHint("Search A Show...");
        sv.onActionViewExpanded();
        sv.setIconified(false);
        sv.setOnQueryTextListener(new SeriesQueryListener(this));
        resultsGrid.setOnItemClickListener(new SeriesItemClickListener(this));
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @SuppressLint("StaticFieldLeak")
    public class SeriesSearchTask extends AsyncTask<Void, Void, Void> {
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public Void doInBackground(Void... params) {
            searchResults = new ArrayList<>();

            try {
                final Connection request = Jsoup.connect(searchUrl);
                try {
                    // This filter is the opposite of the movie search: only items whose text
                    // contains the case-sensitive word "Season" are kept.
                    for (Element el : request.get().select("div[class^=movies-list]").select("div.ml-item")) {
                        HashMap<String, String> item = new HashMap<String, String>();
                        if (!el.text().contains("Season")){
                            continue;
                        }
                        // A missing link or image makes first() return null. That ends the loop,
                        // so later items are lost while earlier ones stay.
                        Element link = el.select("a").first();
                        String seriesUrl = link.attr("href");
                        String seriesPoster = el.select("img").first().attr("data-original");
                        // title attribute of the link, or empty when it is missing
                        currentTitle = link.attr("title");

                        item.put(KEY_TITLE, currentTitle);
                        item.put(KEY_HREF, seriesUrl);
                        item.put("poster", "https:"+seriesPoster);
                        item.put("category", "GOTMOVIEBLURBMOVIE");

                        searchResults.add(item);
                    }

                } catch (Exception e) {
                    Crashlytics.logException(e);
                }
            } catch (Exception e) {
                Crashlytics.logException(e);
            }
            return null;
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onPostExecute(Void result) {
            try {
                // After a failed fetch the list is empty, and the grid is reset to show nothing.
                resultsAdapter = new MovieGridAdapter(getApplicationContext(), searchResults);
                resultsGrid.setAdapter(resultsAdapter);
                progressBar.setVisibility(View.INVISIBLE);
            } catch (Exception e) {
                Crashlytics.logException(e);
            }
        }

    }

}
