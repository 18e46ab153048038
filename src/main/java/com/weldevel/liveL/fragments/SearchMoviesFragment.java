/*
 * An activity that searches a movie listing site and shows the matching films in a grid.
 * MoviesSearchTask fetches searchUrl, which the caller must set before executing it. It skips
 * listing items whose text contains "Eps" and stores a map of title, link, poster and a fixed
 * category tag for each remaining item in the static searchResults. onPostExecute then binds that
 * list to resultsGrid on the UI thread and hides the spinner.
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
import app.core.MoviesItemClickListener;
import app.core.MoviesQueryListener;

public class SearchMoviesFragment extends AppCompatActivity {

    public GridView resultsGrid;
    public ProgressBar progressBar;
    /**
     * Static, so every instance shares it. Each search run replaces it with a new list.
     */
    public static ArrayList<HashMap<String, String>> searchResults;
    public static String KEY_TITLE = "title";
    public static String KEY_HREF = "href";
    public static String KEY_POSTER = "poster";
    public static String KEY_CATEGORY = "category";


    public MovieGridAdapter resultsAdapter;
    public String searchUrl, currentTitle;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        resultsGrid = findViewById(R.id.gviewS);
        progressBar = findViewById(R.id.source_progressS);
        SearchView sv = findViewById(R.id.searchView);
        // Finds the SearchView's inner text field by its platform resource name to recolour it for
        // a dark layout.
        EditText editText = sv.findViewById(sv.getContext().getResources().getIdentifier("android:id/search_src_text", null, null));
        editText.setTextColor(Color.WHITE);
        editText.setHintTextColor(Color.LTGRAY);
        sv.setQueryHint("Search A Movie...");
        sv.onActionViewExpanded();
        sv.setIconified(false);
        sv.setOnQueryTextListener(new MoviesQueryListener(this));
        resultsGrid.setOnItemClickListener(new MoviesItemClickListener(this));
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
    public class MoviesSearchTask extends AsyncTask<Void, Void, Void> {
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
                    // Takes div.ml-item elements inside divs whose class starts with
                    // "movies-list". The text check is case-sensitive, so only the exact substring
                    // "Eps" marks an item to skip.
                    for (Element el : request.get().select("div[class^=movies-list]").select("div.ml-item")) {
                        HashMap<String, String> item = new HashMap<String, String>();
                        if (el.text().contains("Eps")){
                            continue;
                        }
                        // An item with no link or image makes first() return null. The resulting
                        // exception ends the loop, keeping only the items added before it.
                        Element link = el.select("a").first();
                        String movieUrl = link.attr("href");
                        String moviePoster = el.select("img").first().attr("data-original");
                        // title attribute of the link, or empty when it is missing
                        currentTitle = link.attr("title");

                        item.put(KEY_TITLE, currentTitle);
                        item.put(KEY_HREF, movieUrl);
                        item.put(KEY_POSTER, "https:"+moviePoster);
                        // Every movie gets the same category value.
                        item.put(KEY_CATEGORY, "GOTMOVIEBLURBMOVIE");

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
                // After a failed fetch the list is empty, and the grid is set to show nothing
                // rather than the previous results.
                resultsAdapter = new MovieGridAdapter(getApplicationContext(), searchResults);
                resultsGrid.setAdapter(resultsAdapter);
                progressBar.setVisibility(View.INVISIBLE);
            } catch (Exception e) {
                Crashlytics.logException(e);
            }
        }

    }

}
