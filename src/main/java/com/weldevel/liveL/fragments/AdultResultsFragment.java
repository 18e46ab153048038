/*
 * Shows results scraped from three listing pages in a grid and plays a chosen video. onCreateView
 * inflates the layout, binds gridview, starts loading an interstitial ad into the shared Cache and
 * runs SearchPagesTask, which fills the static searchResults and sets the adapter. ServerListTask
 * reads pageUrl, pulls one high-quality stream URL from the page and offers it in a dialog.
 * PlayerLaunchTask requests targetUrl, then passes targetUrl and targetTitle to the player named
 * by AppSettings.playerType. Those fields must be set before the matching task runs.
 */
package com.weldevel.liveL.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import com.weldevel.liveL.MainActivity;
import com.weldevel.liveL.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.core.AppSettings;
import app.core.Cache;
import app.core.Initializer;
import app.core.MovieGridAdapter;
import app.core.ResultsItemClickListener;
import app.core.AdultResultsItemClickListener;
import app.core.ServerListAdapter;

import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;

import tcking.github.com.giraffeplayer2.GiraffePlayer;
import tcking.github.com.giraffeplayer2.VideoInfo;

public class AdultResultsFragment extends Fragment {
    public GridView gridview;
    /**
     * The page ServerListTask scans for the stream URL; set it before running that task.
     */
    public String pageUrl;
    /**
     * The URL PlayerLaunchTask requests and then plays; it plays only when non-null.
     */
    public String targetUrl;
    public String targetTitle;
    public static String hrefKey = "href";
    public static String titleKey = "title";
    /**
     * Copies of targetUrl and targetTitle, taken on the UI thread in
     * PlayerLaunchTask.onPostExecute.
     */
    public String selectedUrl;
    public String playerTitle;
    public MovieGridAdapter adapter;
    /**
     * Static and replaced on each SearchPagesTask run, so instances share the most recent results.
     */
    public static ArrayList<HashMap<String, String>> searchResults;
    public String highQualityUrl;
    public ServerListAdapter serverAdapter;
    /**
     * Static; holds at most one entry per ServerListTask run.
     */
    public static ArrayList<HashMap<String, String>> serverList;
    public AlertDialog dialog;
    /**
     * Kept so onDestroyView can release the binding, which nulls gridview.
     */
    public Unbinder unbinder;
    public GridView serversGrid;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_mainmenu, container, false);
        Initializer.init(getContext());
        unbinder = ButterKnife.bind(this, rootView);
        MobileAds.initialize(getContext(), "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX");

        // Cache.interstitialAd is shared static state, so each view creation replaces the previous
        // ad object; loadAd returns at once and the ad loads later.
        Cache.interstitialAd = new InterstitialAd(getContext());
            Cache.interstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
            InterstitialAd interstitial = Cache.interstitialAd;
            AdRequest adRequest = new AdRequest.Builder().build();
            interstitial.loadAd(adRequest);

        gridview.setOnItemClickListener(new ResultsItemClickListener(this));
        SearchPagesTask task = new SearchPagesTask();
        task.execute();


        return rootView;


    }
    public class ServerListTask extends AsyncTask<Void, Void, Void> {
        /**
         * Gives holders of this task a path to the enclosing fragment; the dialog's listener is
         * built from the task, not from the fragment.
         */
        public final AdultResultsFragment fragment = AdultResultsFragment.this;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Shown here and hidden in onPostExecute once the dialog is built.
            MainActivity.progressBar.setVisibility(View.VISIBLE);

        }

        @Override
        public Void doInBackground(Void... v) {
            // The map is filled and added only when the page is fetched, so a failed fetch leaves
            // serverList empty and the dialog grid blank.
            serverList = new ArrayList<>();
            try {
                HashMap<String, String> map = new HashMap<>();
                Connection request = Jsoup.connect(pageUrl);
                try {
                    String pageSource = request.get().html();
                    Pattern pattern = Pattern.compile("setVideoUrlHigh\\('(.*?)'");
                    Matcher matcher = pattern.matcher(pageSource);

                    // the last match on the page wins
                    highQualityUrl = null;
                    while (matcher.find()) {
                        highQualityUrl = matcher.group(1);
                    }
                    // highQualityUrl is reset before the search, so with no match href is null
                    // (nothing plays), and the entry is still added.
                    map.put("title", "High Quality");
                    map.put("href", highQualityUrl);
                    serverList.add(map);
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
            try {

                LayoutInflater inflater = LayoutInflater.from(getContext());
                // Inflated with a null parent because the dialog supplies the container through
                // setView.
                View customAlertDialogView = inflater.inflate(R.layout.maindialog_servers, null);
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.MyDialogTheme);
                builder.setView(customAlertDialogView);
                serversGrid = (GridView) customAlertDialogView.findViewById(R.id.gridviewservers);
                serverAdapter = new ServerListAdapter(getContext(), serverList);
                serversGrid.setAdapter(serverAdapter);
                MainActivity.progressBar.setVisibility(View.INVISIBLE);
                dialog = builder.create();
                dialog.show();

                // The listener receives this task, so it reaches the fragment and serverList
                // through the task.
                serversGrid.setOnItemClickListener(new AdultResultsItemClickListener(this));
            } catch (Exception e) {
                Crashlytics.logException(e);
            }

        }
    }

    public class PlayerLaunchTask extends AsyncTask<Void, Void, Void>{

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            MainActivity.progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public Void doInBackground(Void... v) {
            try {
                // The response is not kept; whatever the request returns, onPostExecute plays
                // targetUrl unchanged.
                Connection request = Jsoup.connect(targetUrl);
                try {
                    // Both options are set on the Connection before get(), so they apply to this
                    // request.
                    request.followRedirects(true);
                    request.ignoreHttpErrors(true);
                    request.get();

                } catch (Exception e) {
                    Crashlytics.logException(e);
                }
            } catch (Exception e) {
                Crashlytics.logException(e);
            }

            return null;
        }

        @Override
        public void onPostExecute(Void v){
            try {
                MainActivity.progressBar.setVisibility(View.INVISIBLE);

                selectedUrl = targetUrl;
                playerTitle = targetTitle;


                // With a null targetUrl nothing opens, though the progress bar is already hidden.
                if (selectedUrl != null) {
                    // A switch on a null String throws a NullPointerException, which the catch
                    // below logs; a value matching no case opens nothing.
                    switch (AppSettings.playerType) {
                        case "INTERNAL":
                            VideoInfo config = new VideoInfo(selectedUrl);
                            config.setTitle(playerTitle);
                            config.setBgColor(0);
                            config.setAspectRatio(1);
                            config.setShowTopBar(true);
                            config.setPortraitWhenFullScreen(true);

                            GiraffePlayer.play(getContext(), config);

                            break;
                        case "MXPLAYER": {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setDataAndType(Uri.parse(selectedUrl), "video/*");
                            // setPackage limits the intent to one installed app; if it is missing,
                            // startActivity throws ActivityNotFoundException, which is logged here
                            // and not shown to the user.
                            intent.setPackage("com.mxtech.videoplayer.ad");
                            intent.putExtra("secure_uri", true);
                            startActivity(intent);
                            break;
                        }
                        case "MXPLAYERPRO": {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setDataAndType(Uri.parse(selectedUrl), "video/*");
                            intent.setPackage("com.mxtech.videoplayer.pro");
                            intent.putExtra("secure_uri", true);
                            startActivity(intent);
                            break;
                        }
                        case "VLCPLAYER": {
                            Intent vlcIntent = new Intent(Intent.ACTION_VIEW);
                            vlcIntent.setDataAndType(Uri.parse(selectedUrl), "video/*");
                            vlcIntent.setPackage("org.videolan.vlc");
                            startActivity(vlcIntent);
                            break;
                        }
                        case "ASK": {
                            Intent askIntent = new Intent(Intent.ACTION_VIEW);
                            askIntent.setDataAndType(Uri.parse(selectedUrl), "*/*");
                            Intent chooser = Intent.createChooser(askIntent, "select app...");
                            startActivity(chooser);
                            break;
                        }
                    }
                }
            } catch (Exception e) {
                Crashlytics.logException(e);
            }
        }
    }
    private class SearchPagesTask extends AsyncTask<Void, Void, Void> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            MainActivity.progressBar.setVisibility(View.VISIBLE);

        }

        @Override
        public Void doInBackground(Void... v) {
            searchResults = new ArrayList<>();
            // a failing page is skipped; the pages after it are still read
            try {
                String[] links = new String[] {AppSettings.baseUrl + "/1/", AppSettings.baseUrl + "/2/", AppSettings.baseUrl + "/3/"};
                for (String link: links) {
                    try {
                        Connection request = Jsoup.connect(link);
                        // The timeout is in milliseconds, so each page gets 60 seconds.
                        request.timeout(60000);
                        // Matches elements whose class attribute starts with "thumb-block".
                        for (Element vid : request.get().select("div[class^=thumb-block]")) {
                            HashMap<String, String> map = new HashMap<>();
                            Element linkElement = vid.select("a").first();
                            // The href attribute is taken as a site-relative path and made
                            // absolute with a fixed host prefix.
                            String href = "https://www.xnxx.com" + linkElement.attr("href");
                            // A block without an img or a thumb-under div throws here. That ends
                            // the current page: its earlier entries stay and the next page is
                            // still read.
                            String poster = vid.select("img").first().attr("data-src");
                            String title = vid.select("div[class^=thumb-under]").first().select("a").first().text();
                            map.put("title", title);
                            map.put("href", href);
                            map.put("poster", poster);
                            searchResults.add(map);
                        }
                    } catch (Exception e) {
                        Crashlytics.logException(e);
                    }
                }

            } catch (Exception e) {
                Crashlytics.logException(e);
            }



            return null;
        }

        @Override
        public void onPostExecute(Void v) {
            try {

                // The adapter is set even when no page yielded results, giving an empty grid. If
                // the view was destroyed first, gridview is null and the exception is logged.
                adapter = new MovieGridAdapter(getContext(), searchResults);
                gridview.setAdapter(adapter);
                MainActivity.progressBar.setVisibility(View.INVISIBLE);
            } catch (Exception e) {
                Crashlytics.logException(e);
            }

        }
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls gridview, so any task finishing after this sees a null grid.
        unbinder.unbind();

    }

    @Override
    public void onResume() {
        super.onResume();

    }

}
