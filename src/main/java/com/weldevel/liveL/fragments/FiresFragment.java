/*
 * Shows a grid of entries read from a remote feed, each linking to a video page built from an id,
 * and plays links the user picks. onCreateView binds the layout, sets the title, starts loading an
 * interstitial ad into the shared Cache, runs FireListTask and attaches FiresItemClickListener.
 * The task fills the static fireList in the background and sets fireAdapter on the UI thread.
 * showServerDialog lists SearchItems in a dialog grid whose clicks go to ServerItemClickListener;
 * playServer and launchPlayer open a URL in the player named by AppSettings.playerType. The static
 * wrappers playFromServer and playUrl turn ActivityNotFoundException into a toast.
 */
package com.weldevel.liveL.fragments;

import android.content.ActivityNotFoundException;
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
import android.widget.Toast;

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

import app.core.AppSettings;
import app.core.Cache;
import app.core.FiresItemClickListener;
import app.core.MovieGridAdapter;
import app.core.SearchItem;
import app.core.ServerListAdapter;
import app.core.ServerItemClickListener;

import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;

import tcking.github.com.giraffeplayer2.GiraffePlayer;
import tcking.github.com.giraffeplayer2.VideoInfo;

public class FiresFragment extends Fragment {
    public GridView gridview;
    public Unbinder unbinder;
    public MovieGridAdapter fireAdapter;
    public static ArrayList<HashMap<String, String>> fireList;
    public static String hrefKey = "href";
    /**
     * Same key string as hrefKey; both read the "href" entry.
     */
    public static String linkKey = "href";
    /**
     * Rebuilt on every showServerDialog call, so it holds only the latest dialog's entries.
     */
    public ArrayList<HashMap<String, String>> serverItems;
    public AlertDialog dialog;
    public ServerListAdapter serverAdapter;
    /**
     * Used as the internal player's title; this class never assigns it.
     */
    public String pageUrl;
    public String selectedUrl;
    /**
     * Persists across calls, so playServer(null) replays the previously chosen link, or does
     * nothing if none was chosen.
     */
    public String selectedLink = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_mainmenu, container, false);
        // The Unbinder is kept for onDestroyView, which releases the binding.
        unbinder = ButterKnife.bind(this, rootView);
        getActivity().setTitle("Live");
        MobileAds.initialize(getContext(), "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX");

        // Overwrites the shared Cache.interstitialAd on each view creation; the ad loads
        // asynchronously after loadAd returns.
        Cache.interstitialAd = new InterstitialAd(getContext());
            Cache.interstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
            InterstitialAd interstitial = Cache.interstitialAd;
            AdRequest adRequest = new AdRequest.Builder().build();
            interstitial.loadAd(adRequest);
        new FireListTask().execute();


        gridview.setOnItemClickListener(new FiresItemClickListener(this));


        return rootView;


    }

    private class FireListTask extends AsyncTask<Void, Void, Void>{

        @Override
        public void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        public Void doInBackground(Void... v) {
            // A new list on each run; if the feed fails, the grid is empty.
            fireList = new ArrayList<>();
            try {
                String thisPage = "https://content.example/Files/Android/app/api2019/fireplaces.txt";
                Connection request = Jsoup.connect(thisPage);
                try {
                    // Each item needs title, ytid and thumbnail children. A missing one makes
                    // first() return null and text() throw, which ends the loop with earlier items
                    // kept.
                    for (Element vid : request.get().select("item")) {
                        HashMap<String, String> map = new HashMap<>();
                        Element title = vid.select("title").first();
                        Element ytid = vid.select("ytid").first();
                        Element poster = vid.select("thumbnail").first();
                        Element type = vid.select("type").first();
                        String nextTitle = title.text();
                        String nextYtId = ytid.text();
                        String nextPoster = poster.text();
                        String nextLink = "https://www.youtube.com/watch?v=" + nextYtId;
                        map.put("title", nextTitle);
                        map.put("href", nextLink);
                        map.put("poster", nextPoster);
                        fireList.add(map);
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

            // There is no try here, so an exception from the adapter or grid is not caught in this
            // method.
            fireAdapter = new MovieGridAdapter(getContext(), fireList);
            gridview.setAdapter(fireAdapter);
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
        unbinder.unbind();

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Static entry point that forwards to the instance method on the given fragment.
     */
    public static void showServerList(FiresFragment fragment, ArrayList<SearchItem> searchItems) {
        fragment.showServerDialog(searchItems);
    }
    public final void showServerDialog(ArrayList<SearchItem> searchItems) {

        serverItems = new ArrayList<>();

        int length = searchItems.size();
        CharSequence[] items = new CharSequence[length];

        for (int i = 0; i < searchItems.size(); i++) {
            HashMap<String, String> map = new HashMap<>();
            // Only title and href are copied from each SearchItem; the adapter sees no other keys.
            map.put("title", searchItems.get(i).title);
            map.put("href", searchItems.get(i).href);
            serverItems.add(map);
        }
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View customAlertDialogView = inflater.inflate(R.layout.maindialog_servers, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.MyDialogTheme);
        builder.setView(customAlertDialogView);
        // Reuses the gridview field for the dialog's grid, so from here on gridview points at the
        // dialog grid instead of the bound main grid.
        gridview = (GridView)customAlertDialogView.findViewById(R.id.gridviewservers);

        serverAdapter = new ServerListAdapter(getContext(), serverItems);
        gridview.setAdapter(serverAdapter);
        dialog = builder.create();
        dialog.show();
        // The listener receives the fragment, so it can reach serverItems and dialog.
        gridview.setOnItemClickListener(new ServerItemClickListener(this));
    }

    /**
     * Catches only ActivityNotFoundException; other exceptions from playServer propagate.
     */
    public static void playFromServer(FiresFragment fragment, SearchItem item) {
        try {
            fragment.playServer(item);
        } catch (ActivityNotFoundException e) {
            showToast(fragment, "No application can handle this request.");
        }
    }
    public final void playServer(SearchItem item) {
        // A null item keeps the earlier selectedLink rather than clearing it.
        if (item != null) {
            selectedLink = item.href;
        }

        if (selectedLink != null) {
            // playerType must be non-null, and an unlisted value does nothing. There is no try
            // here, so a startActivity failure reaches the caller, playFromServer, which tells the user.
            if (AppSettings.playerType.equals("INTERNAL")) {
                selectedUrl = selectedLink;
                VideoInfo config = new VideoInfo(selectedUrl);
                // The dialog entry's title is not used; the player shows pageUrl instead.
                config.setTitle(pageUrl);
                config.setBgColor(0);
                config.setAspectRatio(1);
                config.setShowTopBar(true);
                config.setPortraitWhenFullScreen(true);
                GiraffePlayer.play(getContext(), config);

            } else if (AppSettings.playerType.equals("MXPLAYER")) {
                selectedUrl = selectedLink;
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.parse(selectedUrl), "video/*");
                intent.setPackage("com.mxtech.videoplayer.ad");
                intent.putExtra("secure_uri", true);
                startActivity(intent);
            } else if (AppSettings.playerType.equals("MXPLAYERPRO")) {
                selectedUrl = selectedLink;
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.parse(selectedUrl), "video/*");
                intent.setPackage("com.mxtech.videoplayer.pro");
                intent.putExtra("secure_uri", true);
                startActivity(intent);
            } else if (AppSettings.playerType.equals("VLCPLAYER")) {
                selectedUrl = selectedLink;
                Intent vlcIntent = new Intent(Intent.ACTION_VIEW);
                vlcIntent.setDataAndType(Uri.parse(selectedUrl), "video/*");
                vlcIntent.setPackage("org.videolan.vlc");
                startActivity(vlcIntent);
            } else if (AppSettings.playerType.equals("ASK")) {
                selectedUrl = selectedLink;
                Intent askIntent = new Intent(Intent.ACTION_VIEW);
                askIntent.setDataAndType(Uri.parse(selectedUrl), "*/*");
                Intent chooser = Intent.createChooser(askIntent, "select app...");
                startActivity(chooser);
            }
        }

    }
    /**
     * Same wrapper as playFromServer, for a bare URL instead of a SearchItem.
     */
    public static void playUrl(FiresFragment fragment, String url) {
        try {
            fragment.launchPlayer(url);
        } catch (ActivityNotFoundException e) {
            showToast(fragment, "No application can handle this request.");
        }
    }
    /**
     * The parameter shadows the selectedUrl field, so this method, unlike playServer, leaves the
     * field unchanged.
     */
    public final void launchPlayer(String selectedUrl) {
        if (selectedUrl != null) {
            // As in playServer, playerType must be non-null, and an unrecognised value opens
            // nothing.
            if (AppSettings.playerType.equals("INTERNAL")) {
                VideoInfo config = new VideoInfo(selectedUrl);
                config.setTitle(pageUrl);
                config.setBgColor(0);
                config.setAspectRatio(1);
                config.setShowTopBar(true);
                config.setPortraitWhenFullScreen(true);
                GiraffePlayer.play(getContext(), config);

            } else if (AppSettings.playerType.equals("MXPLAYER")) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.parse(selectedUrl), "video/*");
                intent.setPackage("com.mxtech.videoplayer.ad");
                intent.putExtra("secure_uri", true);
                startActivity(intent);
            } else if (AppSettings.playerType.equals("MXPLAYERPRO")) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.parse(selectedUrl), "video/*");
                intent.setPackage("com.mxtech.videoplayer.pro");
                intent.putExtra("secure_uri", true);
                startActivity(intent);
            } else if (AppSettings.playerType.equals("VLCPLAYER")) {
                Intent vlcIntent = new Intent(Intent.ACTION_VIEW);
                vlcIntent.setDataAndType(Uri.parse(selectedUrl), "video/*");
                vlcIntent.setPackage("org.videolan.vlc");
                startActivity(vlcIntent);
            } else if (AppSettings.playerType.equals("ASK")) {
                Intent askIntent = new Intent(Intent.ACTION_VIEW);
                askIntent.setDataAndType(Uri.parse(selectedUrl), "*/*");
                Intent chooser = Intent.createChooser(askIntent, "select app...");
                startActivity(chooser);
            }
        }

    }
    public static void showToast(FiresFragment fragment, String text) {
        // Uses the fragment's context, so it needs the fragment to be attached.
        Toast.makeText(fragment.getContext(), text, Toast.LENGTH_SHORT).show();
    }



}
