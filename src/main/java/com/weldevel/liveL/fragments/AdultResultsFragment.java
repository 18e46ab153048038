package com.weldevel.liveL.fragments;

import android.content.Intent;
import android.net.Uri;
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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.core.AdRequest;
import app.core.AdsInitializer;
import app.core.AlertDialogCompat;
import app.core.AppFragment;
import app.core.AppSettings;
import app.core.Cache;
import app.core.Dispatcher;
import app.core.ErrorLogger;
import app.core.HtmlPageRequest;
import app.core.HtmlNode;
import app.core.PlayerConfig;
import app.core.Preconditions;
import app.core.ResultsGridAdapter;
import app.core.ResultsItemClickListener;
import app.core.AdultResultsItemClickListener;
import app.core.ServerListAdapter;

/**
 * Lists results scraped from three pages under AppSettings.baseUrl. ServerListTask and
 * PlayerLaunchTask are public and started from outside this class; playback follows
 * AppSettings.playerType.
 */
public class AdultResultsFragment extends AppFragment {
    public GridView gridview;
    public String pageUrl;
    public String targetUrl;
    public String targetTitle;
    public static String hrefKey = "href";
    public static String titleKey = "title";
    public String selectedUrl;
    public String playerTitle;
    public ResultsGridAdapter adapter;
    public static ArrayList<HashMap<String, String>> searchResults;
    public String highQualityUrl;
    public ServerListAdapter serverAdapter;
    public static ArrayList<HashMap<String, String>> serverList;
    public AlertDialogCompat dialog;
    public Unbinder unbinder;
    public GridView serversGrid;

    @Override
    public void onCreate(Bundle savedInstanceState) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_mainmenu, container, false);
        AdsInitializer.init(getContext());
        unbinder = ButterKnife.bind(this, rootView);
        Preconditions.initializeAds(getContext(), "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX");

        // The interstitial goes into a static Cache slot, so each onCreateView replaces the one a
        // previous fragment loaded.
        Cache.interstitialAd = new app.core.InterstitialAd(getContext());
            Cache.interstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
            app.core.InterstitialAd interstitial = Cache.interstitialAd;
            AdRequest adRequest = new AdRequest.Builder().build();
            interstitial.ad.loadAd(adRequest.request);

        gridview.setOnItemClickListener(new ResultsItemClickListener(this));
        // Started after the listener is set; its onPostExecute cannot run before this method
        // returns.
        SearchPagesTask task = new SearchPagesTask();
        task.execute();


        return rootView;


    }
    public class ServerListTask extends AsyncTask<Void, Void, Void> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            MainActivity.progressBar.setVisibility(View.VISIBLE);

        }

        @Override
        public Void doInBackground(Void... v) {
            // serverList is static and reset on each run, so only the latest page's entries show.
            serverList = new ArrayList<>();
            try {
                HashMap<String, String> map = new HashMap<>();
                HtmlPageRequest request = (HtmlPageRequest) Cache.fetch(pageUrl);
                try {
                    String oldEndCode = request.getDocument().html();
                    // Captures the quoted first argument of each setVideoUrlHigh call in the page
                    // source, e.g. setVideoUrlHigh('a.mp4' gives a.mp4.
                    Pattern pattern = Pattern.compile("setVideoUrlHigh\\('(.*?)'");
                    Matcher matcher = pattern.matcher(oldEndCode);

                    // the last match on the page wins
                    while (matcher.find()) {
                        highQualityUrl = matcher.group(1);
                    }
                    // highQualityUrl is an instance field, so with no match href keeps an earlier
                    // run's value or null, and the entry is still added.
                    map.put("title", "High Quality");
                    map.put("href", highQualityUrl);
                    serverList.add(map);
                } catch (Exception e) {
                    ErrorLogger.log(e);
                }
            } catch (Exception e) {
                ErrorLogger.log(e);
            }



            return null;
        }

        @Override
        public void onPostExecute(Void v) {
            try {

                LayoutInflater inflater = LayoutInflater.from(getContext());
                View customAlertDialogView = inflater.inflate(R.layout.maindialog_servers, null);
                AlertDialogCompat.Builder buildera = new AlertDialogCompat.Builder(getContext(), R.style.MyDialogTheme);
                buildera.setView(customAlertDialogView);
                serversGrid = (GridView) customAlertDialogView.findViewById(R.id.gridviewservers);
                serverAdapter = new ServerListAdapter(getContext(), serverList);
                serversGrid.setAdapter(serverAdapter);
                // The progress bar is hidden before the dialog opens. A failure anywhere in this
                // block, such as a null context after detaching, is only logged.
                MainActivity.progressBar.setVisibility(View.INVISIBLE);
                dialog = buildera.create();
                dialog.show();

                // this is the task, not the fragment, so the listener receives ServerListTask.
                serversGrid.setOnItemClickListener(new AdultResultsItemClickListener(this));
            } catch (Exception e) {
                ErrorLogger.log(e);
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
                HtmlPageRequest request = (HtmlPageRequest) Cache.fetch(targetUrl);
                try {
                    // The fetched document is discarded; playback below uses targetUrl as it
                    // stands, whether or not this fetch succeeded.
                    request.setJavaScriptEnabled(true);
                    request.setCacheEnabled(true);
                    request.getDocument();

                } catch (Exception e) {
                    ErrorLogger.log(e);
                }
            } catch (Exception e) {
                ErrorLogger.log(e);
            }

            return null;
        }

        @Override
        public void onPostExecute(Void v){
            try {
                MainActivity.progressBar.setVisibility(View.INVISIBLE);

                selectedUrl = targetUrl;
                playerTitle = targetTitle;


                if (selectedUrl != null) {
                    // An unlisted player type does nothing. If a pinned package is not installed,
                    // startActivity throws and the catch only logs it.
                    switch (AppSettings.playerType) {
                        case "INTERNAL":
                            PlayerConfig config = new PlayerConfig(selectedUrl);
                            config.title = playerTitle;
                            config.startPosition = 0;
                            config.type = 1;
                            config.fullscreen = true;
                            config.autoPlay = true;

                            Dispatcher.dispatch(getContext(), config);

                            break;
                        case "MXPLAYER": {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setDataAndType(Uri.parse(selectedUrl), "video/*");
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
                            // The wildcard type lets any app offer itself in the chooser, not only
                            // video handlers.
                            askIntent.setDataAndType(Uri.parse(selectedUrl), "*/*");
                            Intent chooser = Intent.createChooser(askIntent, "select app...");
                            startActivity(chooser);
                            break;
                        }
                    }
                }
            } catch (Exception e) {
                ErrorLogger.log(e);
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
            // a failing page ends the whole listing
            try {
                // Pages 1 to 3 are fetched in order, and results are appended in page order.
                String[] links = new String[] {AppSettings.baseUrl + "/1/", AppSettings.baseUrl + "/2/", AppSettings.baseUrl + "/3/"};
                for (String link: links) {
                    HtmlPageRequest request = (HtmlPageRequest) Cache.fetch(link);
                    // 60000 ms, one minute per page.
                    request.setTimeout(60000);
                    for (HtmlNode vid : request.getDocument().select("div[class^=thumb-block]")) {
                        HashMap<String, String> map = new HashMap<>();
                        HtmlNode linkElement = vid.select("a").first();
                        // Page links are site-relative, so the fixed prefix is joined to them,
                        // e.g. "/v/1" becomes the prefix followed by "/v/1".
                        String href = "https://www.xnxx.com" + linkElement.attr("href");
                        // The poster comes from data-src, not src.
                        String poster = vid.select("img").first().attr("data-src");
                        // The title is the text of the first link inside the block's thumb-under
                        // div.
                        String title = vid.select("div[class^=thumb-under]").first().select("a").first().text();
                        map.put("title", title);
                        map.put("href", href);
                        map.put("poster", poster);
                        searchResults.add(map);
                    }
                }

            } catch (Exception e) {
                ErrorLogger.log(e);
            }



            return null;
        }

        @Override
        public void onPostExecute(Void v) {
            try {

                adapter = new ResultsGridAdapter(getContext(), searchResults);
                gridview.setAdapter(adapter);
                MainActivity.progressBar.setVisibility(View.INVISIBLE);
            } catch (Exception e) {
                ErrorLogger.log(e);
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
        // After this, gridview is null; a SearchPagesTask that finishes later fails inside its try
        // and is only logged.
        unbinder.unbind();

    }

    @Override
    public void onResume() {
        super.onResume();

    }

}
