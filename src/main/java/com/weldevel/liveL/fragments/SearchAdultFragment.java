/*
 * An activity that runs a text search against a video site, shows the hits in a grid, and later
 * loads a chosen page to get a stream URL and start a player. SearchResultsTask fetches searchUrl
 * and turns each thumbnail block into a map keyed by KEY_TITLE, KEY_HREF and KEY_POSTER. It stores
 * the list in the static searchResults, which the UI thread then binds to resultsGrid.
 * ServerListTask reads serverPageUrl, builds serverList with one "High Quality" entry and shows it
 * in a dialog. PlayVideoTask uses pageUrl and pageReferer to start the player named by
 * AppSettings.playerType. None of these URL fields is set in this class, so the caller must fill
 * the matching one before executing each task.
 */
package com.weldevel.liveL.fragments;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.SearchView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.weldevel.liveL.MainActivity;
import com.weldevel.liveL.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.core.AppSettings;
import app.core.MovieGridAdapter;
import app.core.ResultsItemClickListener;
import app.core.SearchQueryListener;
import app.core.ServerItemClickListener;
import app.core.ServerListAdapter;

import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;

import tcking.github.com.giraffeplayer2.GiraffePlayer;
import tcking.github.com.giraffeplayer2.VideoInfo;

public class SearchAdultFragment extends AppCompatActivity {

    public GridView resultsGrid, serverGrid;
    public ProgressBar progressBar;
    /**
     * Static lists shared by every instance of this activity. Each doInBackground assigns a fresh
     * list instead of clearing the old one, so the adapter built in onPostExecute gets only that
     * run's entries.
     */
    public static ArrayList < HashMap < String, String >> searchResults, serverList;

    public static String KEY_TITLE = "title";
    public static String KEY_HREF = "href";
    public static String KEY_POSTER = "poster";
    public static String KEY_CATEGORY = "category";

    public MovieGridAdapter resultsAdapter;
    public ServerListAdapter serverAdapter;
    public AlertDialog.Builder dialogBuilder;
    public AlertDialog serverDialog;

    /**
     * Task inputs and outputs: searchUrl feeds SearchResultsTask and serverPageUrl feeds
     * ServerListTask. pageUrl and pageReferer feed PlayVideoTask, which copies them into videoUrl
     * and referer. highQualityUrl keeps the last match that ServerListTask found.
     */
    public String searchUrl, serverPageUrl, highQualityUrl, pageUrl, pageReferer, videoUrl, referer;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        resultsGrid = findViewById(R.id.gviewS);
        progressBar = findViewById(R.id.source_progressS);
        SearchView sv = findViewById(R.id.searchView);
        // Finds the SearchView's inner text field by its platform resource name so the colours
        // suit a dark layout. The next two lines assume the lookup finds that field.
        EditText editText = sv.findViewById(sv.getContext().getResources().getIdentifier("android:id/search_src_text", null, null));
        editText.setTextColor(Color.WHITE);
        editText.setHintTextColor(Color.LTGRAY);
        sv.setQueryHint("Search Term...");
        // Expands the view and keeps it un-iconified, so the field is open for typing as soon as
        // the screen appears.
        sv.onActionViewExpanded();
        sv.setIconified(false);
        // Query submits and grid taps go to listener objects that are handed this activity.
        sv.setOnQueryTextListener(new SearchQueryListener(this));
        resultsGrid.setOnItemClickListener(new ResultsItemClickListener(this));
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
    public class PlayVideoTask extends AsyncTask<Void, Void, Void> {
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Shows MainActivity's static progress bar rather than this activity's own
            // progressBar.
            MainActivity.progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public Void doInBackground(Void... params) {
            try {
                // Requests pageUrl, following redirects and ignoring HTTP error codes. The
                // response is thrown away, and any failure is only logged, so onPostExecute runs
                // either way.
                final Connection request = Jsoup.connect(pageUrl);
                try {
                    request.followRedirects(true);
                    request.ignoreHttpErrors(true);
                    request.get();
                } catch (final Exception e) {
                    Crashlytics.logException(e);
                }
            } catch (final Exception e) {
                Crashlytics.logException(e);
            }
            return null;
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onPostExecute(Void result) {
            MainActivity.progressBar.setVisibility(View.INVISIBLE);
            // The stream played is pageUrl itself, and pageReferer is used as the player's title.
            // A null pageUrl stops here and nothing plays.
            videoUrl = pageUrl;
            referer = pageReferer;
            if (videoUrl == null) {
                return;
            }
            try {
                // A playerType matching no case plays nothing. A null playerType throws
                // NullPointerException, which the catch below does not handle, because it catches
                // only ActivityNotFoundException.
                switch (AppSettings.playerType) {
                    case "INTERNAL":
                        // Plays in the in-app player, with a top bar and portrait orientation in
                        // full screen.
                        VideoInfo config = new VideoInfo(videoUrl);
                        config.setTitle(referer);
                        config.setBgColor(0);
                        config.setAspectRatio(1);
                        config.setShowTopBar(true);
                        config.setPortraitWhenFullScreen(true);
                        GiraffePlayer.play(getApplicationContext(), config);
                        break;

                    case "MXPLAYER":
                        // Each external-player intent is tied to one package. If that app is
                        // missing, startActivity throws ActivityNotFoundException and the catch
                        // shows a toast.
                        Intent mxIntent = new Intent(Intent.ACTION_VIEW);
                        mxIntent.setDataAndType(Uri.parse(videoUrl), "video/*");
                        mxIntent.setPackage("com.mxtech.videoplayer.ad");
                        mxIntent.putExtra("secure_uri", true);
                        startActivity(mxIntent);
                        break;

                    case "MXPLAYERPRO":
                        Intent mxProIntent = new Intent(Intent.ACTION_VIEW);
                        mxProIntent.setDataAndType(Uri.parse(videoUrl), "video/*");
                        mxProIntent.setPackage("com.mxtech.videoplayer.pro");
                        mxProIntent.putExtra("secure_uri", true);
                        startActivity(mxProIntent);
                        break;

                    case "VLCPLAYER":
                        Intent vlc = new Intent(Intent.ACTION_VIEW);
                        vlc.setDataAndType(Uri.parse(videoUrl), "video/*");
                        vlc.setPackage("org.videolan.vlc");
                        startActivity(vlc);
                        break;

                    case "ASK":
                        // Uses any MIME type and a chooser, so the user picks from every app that
                        // can view the URI.
                        Intent askIntent = new Intent(Intent.ACTION_VIEW);
                        askIntent.setDataAndType(Uri.parse(videoUrl), "*/*");
                        startActivity(Intent.createChooser(askIntent, "select app..."));
                        break;
                }
            } catch (ActivityNotFoundException e) {
                Toast.makeText(SearchAdultFragment.this, "No application can handle this request.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @SuppressLint("StaticFieldLeak")
    public class ServerListTask extends AsyncTask<Void, Void, Void> {
        /**
         * ServerItemClickListener receives this task, not the activity, so this field is how that
         * listener reaches the owning activity.
         */
        public final SearchAdultFragment fragment = SearchAdultFragment.this;
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            MainActivity.progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public Void doInBackground(Void... params) {
            // A new list on each run, so it holds at most one entry. It stays empty if the page
            // fetch throws.
            serverList = new ArrayList<>();
            try {
                HashMap<String, String> entry = new HashMap<>();
                final Connection request = Jsoup.connect(serverPageUrl);
                try {
                    String source = request.get().html();
                    // keeps the last high quality stream URL found in the page source
                    Matcher matcher = Pattern.compile("setVideoUrlHigh\\('(.*?)'").matcher(source);
                    // With no match, highQualityUrl stays null, so the entry plays nothing
                    // rather than an earlier page's stream.
                    highQualityUrl = null;
                    // The lazy group stops at the first closing quote. For example, a page with
                    // setVideoUrlHigh('a') followed by setVideoUrlHigh('b') leaves 'b'.
                    while (matcher.find()) {
                        highQualityUrl = matcher.group(1);
                    }
                    // The entry is added even when no match was found, in which case KEY_HREF maps
                    // to null.
                    entry.put(KEY_TITLE, "High Quality");
                    entry.put(KEY_HREF, highQualityUrl);
                    serverList.add(entry);
                } catch (final Exception e) {
                    Crashlytics.logException(e);
                }
            } catch (final Exception e) {
                Crashlytics.logException(e);
            }

            return null;
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onPostExecute(Void result) {
            try {

                // Builds the dialog on the UI thread around serverList, even when that list is
                // empty. If any step throws, the error is logged and the main progress bar stays
                // visible.
                View servers = LayoutInflater.from(SearchAdultFragment.this).inflate(R.layout.maindialog_servers, null);
                dialogBuilder = new AlertDialog.Builder(SearchAdultFragment.this, R.style.MyDialogTheme);
                dialogBuilder.setView(servers);

                serverGrid = servers.findViewById(R.id.gridviewservers);
                serverAdapter = new ServerListAdapter(SearchAdultFragment.this, serverList);
                serverGrid.setAdapter(serverAdapter);

                MainActivity.progressBar.setVisibility(View.INVISIBLE);
                serverDialog = dialogBuilder.create();
                serverDialog.show();

                // Set after show(), so taps are handled by a listener that holds this task.
                serverGrid.setOnItemClickListener(new ServerItemClickListener(this));

            } catch (Exception e) {
                Crashlytics.logException(e);
            }
        }
    }

    @SuppressLint("StaticFieldLeak")
    public class SearchResultsTask extends AsyncTask<Void, Void, Void> {
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Unlike the other two tasks, this one shows the activity's own progressBar.
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public Void doInBackground(Void... params) {
            searchResults = new ArrayList<>();

            try {
                final Connection request = Jsoup.connect(searchUrl);
                try {
                    // A limit of 60000 ms, that is 60 seconds, for connecting and reading the
                    // search page.
                    request.timeout(60000);
                    // Takes divs whose class attribute starts with "thumb-block". If a block lacks
                    // a link, image or thumb-under div, first() returns null and the
                    // NullPointerException leaves the loop. Earlier blocks are kept and later ones
                    // are dropped.
                    for (Element block : request.get().select("div[class^=thumb-block]")) {

                        HashMap<String, String> entry = new HashMap<>();

                        String postURL = block.select("a").first().attr("href");
                        // The href is site-relative, so the fixed origin is prepended. For
                        // example, /video-x/abc becomes origin + /video-x/abc.
                        postURL = "https://www.xnxx.com" +postURL;
                        // The poster comes from the lazy-load attribute data-src rather than src.
                        String postImage = block.select("img").first().attr("data-src");
                        String postTitle = block.select("div[class^=thumb-under]").first().select("a").first().text();

                        entry.put(KEY_TITLE, postTitle);
                        entry.put(KEY_HREF, postURL);
                        entry.put(KEY_POSTER, postImage);

                        searchResults.add(entry);
                    }

                } catch (final Exception e) {
                    Crashlytics.logException(e);
                }
            } catch (final Exception e) {
                Crashlytics.logException(e);
            }

            return null;
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onPostExecute(Void result) {
            try {
                // On failure, searchResults may be empty or partial, and the grid simply shows
                // whatever entries were added.
                resultsAdapter = new MovieGridAdapter(getApplicationContext(), searchResults);
                resultsGrid.setAdapter(resultsAdapter);
                progressBar.setVisibility(View.INVISIBLE);
            } catch (Exception e) {
                Crashlytics.logException(e);
            }
        }

    }

}
