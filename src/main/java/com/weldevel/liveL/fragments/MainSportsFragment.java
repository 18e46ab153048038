/*
 * Shows a grid of sports categories built from a remote JSON menu. onCreateView binds the grid,
 * attaches the click listener and starts SportsLoadTask. The task shows the activity-wide progress
 * bar and downloads and parses the menu on a background thread into the static sportItems list.
 * Back on the main thread it wraps that list in a MovieGridAdapter and hides the bar. Every
 * failure is logged to Crashlytics rather than thrown, so a failed load leaves an empty or partial
 * grid.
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
import butterknife.Unbinder;

import com.crashlytics.android.Crashlytics;

import com.weldevel.liveL.MainActivity;
import com.weldevel.liveL.R;

import java.util.ArrayList;
import java.util.HashMap;

import app.core.Initializer;
import app.core.MovieGridAdapter;
import app.core.SportsItemClickListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public class MainSportsFragment extends Fragment {

    public GridView gridview;
    /**
     * Scratch fields overwritten for each menu entry in the loop below. After a load they hold the
     * last entry read, whether it was kept or skipped, and menuJson keeps the last text that was
     * fetched.
     */
    public String categoryId, categoryLink, categoryName, categoryImage, menuJson;
    public MovieGridAdapter adapter;
    public Unbinder unbinder;
    /**
     * Static, so every instance of this fragment shares it, and each load task replaces it as a
     * whole. Entries use the keys href, title, poster and category.
     */
    public static ArrayList<HashMap<String, String>> sportItems;
    private class SportsLoadTask extends AsyncTask<Void, Void, Void> {
        @Override
        public Void doInBackground(Void... params ) {
            sportItems = new ArrayList<>();
            try {
                String url ="https://assets.example/Files/Android/livelounge/api2019/sport_home.txt";
                Connection request = Jsoup.connect(url);
                // Lets Jsoup accept a plain-text response instead of rejecting it for its non-HTML
                // content type.
                request.ignoreContentType(true);
                Document pageDoc = request.get();
                String pageHtml = pageDoc.outerHtml();
                // Jsoup wraps the fetched text in an HTML document, so these six tags are stripped
                // to get back the raw JSON before parsing.
                menuJson = pageHtml.replace("<html>", "").replace("<head>","").replace("</head>","").replace("<body>","").replace("</body>","").replace("</html>","");
            } catch (Exception e) {
                Crashlytics.logException(e);
            }
            // menuJson stays null when the first fetch fails; the list is then left empty and the
            // grid shows nothing.
            if (menuJson != null) {
                try {
                    // add custom sports
                    String url = "putsportapilinkhere";
                    String name = "Requested Sports";
                    String image = "https://assets.example/Files/Android/livelounge/api2019/logos/vip.png";
                    String category = "requested";
                    HashMap<String, String> map = new HashMap<>();
                    map.put("href", url);
                    map.put("title", name);
                    map.put("poster", image);
                    map.put("category", category);
                    sportItems.add(map);
                    // The menu must be an object with a MENU array whose entries each carry
                    // category_image, category_name, category_link and cid. A missing key throws
                    // JSONException and ends the loop, keeping only the entries already added.
                    JSONArray array = new JSONObject(menuJson).getJSONArray("MENU");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.getJSONObject(i);
                        categoryImage = object.getString("category_image");
                        categoryName = object.getString("category_name");
                        categoryLink = object.getString("category_link");
                        categoryId = object.getString("cid");
                        // Entries with cid "cricbox" are dropped. For example, a MENU of three
                        // entries, one of them cricbox, gives three tiles: the fixed one plus two.
                        if (!categoryId.equals("cricbox")) {
                            HashMap<String, String> sports = new HashMap<>();
                            sports.put("href", categoryLink);
                            sports.put("title", categoryName);
                            sports.put("poster", categoryImage);
                            sports.put("category", categoryId);
                            sportItems.add(sports);
                        }
                    }
                } catch (JSONException e) {
                    Crashlytics.logException(e);
                }
            }
            return null;
        }

        @Override
        public void onPostExecute(Void results) {
            // If the view was destroyed before the task finished, unbind has already set gridview
            // to null. The resulting exception is logged here instead of crashing.
            try {
                adapter = new MovieGridAdapter(getContext(), sportItems);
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
            try {
                // This adapter is replaced in onPostExecute; on the very first load sportItems has
                // not been assigned yet and is still null here.
                adapter = new MovieGridAdapter(getContext(), sportItems);
            } catch (Exception e) {
                Crashlytics.logException(e);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the gridview reference set during binding, so the grid must not be touched after
        // this.
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mainmenu, container, false);
        Initializer.init(getContext());
        unbinder = ButterKnife.bind(this, view);
        gridview.setOnItemClickListener(new SportsItemClickListener(this, container));
        // The task starts on every view creation, so recreating the view fetches the menu again.
        new SportsLoadTask().execute();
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
