/*
 * Lists channels in a grid and plays a chosen stream. onCreateView binds the grid, starts loading
 * an interstitial ad, attaches the click listener and starts LoadChannelsTask. That task downloads
 * two extended M3U playlists, turns each "#EXTINF:" entry into a map with title, href, poster and
 * category, and collects them in the static channelList, which then feeds a MovieGridAdapter.
 * ResolveStreamTask takes baseUrl, made of a stream base and a token host joined by '+'. It
 * fetches a token, stores base plus token in finalUrl and then calls playStream. playStream sends
 * finalUrl to the internal player or to an outside app, depending on AppSettings.playerType.
 */
package com.weldevel.liveL.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import com.weldevel.liveL.MainActivity;
import com.weldevel.liveL.R;

import java.util.ArrayList;
import java.util.HashMap;

import app.core.ApiKeyStore;
import app.core.AppSettings;
import app.core.Cache;
import app.core.ChannelClickListener;
import app.core.Initializer;
import app.core.MovieGridAdapter;

import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.helper.StringUtil;
import org.jsoup.nodes.Node;

import tcking.github.com.giraffeplayer2.GiraffePlayer;
import tcking.github.com.giraffeplayer2.VideoInfo;

public class TestFragment extends Fragment {
    /**
     * Static, so every instance shares it. Each task run replaces it with a new list instead of
     * clearing the old one, and the adapter built in onPostExecute holds the list it was given.
     */
    public static ArrayList<HashMap<String, String>> channelList;
    public static String hrefKey = "href";
    public static String titleKey = "title";
    /**
     * ResolveStreamTask reads this as two parts joined by '+' and overwrites it with the first
     * part only.
     */
    public String baseUrl;
    public String channelTitle;
    public GridView gridview;
    public MovieGridAdapter adapter;
    /**
     * Built by ResolveStreamTask as baseUrl plus token and read by playStream; it stays null when
     * resolving fails.
     */
    public String finalUrl;
    public String referer;
    /**
     * Scratch values for the entry being parsed; every entry overwrites them.
     */
    public String streamPath;
    public Unbinder unbinder;

    private class LoadChannelsTask extends AsyncTask<Void, Void, Void> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // The progress bar lives on MainActivity and stays visible until onPostExecute hides
            // it.
            MainActivity.progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public Void doInBackground(Void... voids) {
            // A new list on every run, so reloading does not duplicate earlier channels.
            TestFragment.channelList = new ArrayList<>();
            try {
                Connection playlistRequest = Jsoup.connect("http://203.0.113.10/tv/playlists/1.m3u?key=" + ApiKeyStore.key);
                // Without ignoreContentType jsoup rejects a non-HTML playlist. It still parses the
                // text as an HTML document, which is why the html, head and body tags are stripped
                // out below.
                playlistRequest.ignoreContentType(true);
                Node playlistResponse = playlistRequest.get();

                Connection extraRequest = Jsoup.connect("https://streams.example/Files/Android/livelounge/api2019/rbtvv.txt");
                extraRequest.ignoreContentType(true);
                Node extraResponse = extraRequest.get();

                // each "#EXTINF:" entry holds the channel title followed by its stream link
                for (String entry : playlistResponse.outerHtml().replace("<html>", "").replace("<head>", "").replace("</head>", "").replace("<body>", "").replace("</body>", "").replace("</html>", "").replace("#EXTM3U", "").split("#EXTINF:")) {
                    HashMap<String, String> channel = new HashMap<>();
                    // Everything up to the last "http" is removed, and "http" is added back when
                    // stored. The title is the text before the first "http", with everything
                    // through the last `", ` removed. For example, an entry `-1 tvg-name="A", News
                    // ` followed by its link gives the title "News ".
                    TestFragment.this.streamPath = entry.replaceAll(".+http", "");
                    String tempTitle = entry.replaceAll("http.+", "");
                    TestFragment.this.channelTitle = tempTitle.replaceAll(".+\", ", "");
                    // Drops the empty piece before the first "#EXTINF:" and any entry without a
                    // title.
                    if (!StringUtil.isBlank(TestFragment.this.channelTitle)) {
                        channel.put("title", TestFragment.this.channelTitle);
                        channel.put("href", "http" + TestFragment.this.streamPath);
                        channel.put("poster", "https://streams.example/Files/Android/livelounge/api2019/logos/vip.png");
                        channel.put("category", "test");
                        TestFragment.channelList.add(channel);
                    }
                }

                // The second source is parsed the same way and appended, so its channels come
                // after those of the first.
                for (String entry : extraResponse.outerHtml().replace("<html>", "").replace("<head>", "").replace("</head>", "").replace("<body>", "").replace("</body>", "").replace("</html>", "").replace("#EXTM3U", "").split("#EXTINF:")) {
                    HashMap<String, String> channel = new HashMap<>();
                    TestFragment.this.streamPath = entry.replaceAll(".+http", "");
                    String tempTitle = entry.replaceAll("http.+", "");
                    TestFragment.this.channelTitle = tempTitle.replaceAll(".+\", ", "");
                    if (!StringUtil.isBlank(TestFragment.this.channelTitle)) {
                        channel.put("title", TestFragment.this.channelTitle);
                        channel.put("href", "http" + TestFragment.this.streamPath);
                        channel.put("poster", "https://streams.example/Files/Android/livelounge/api2019/logos/vip.png");
                        channel.put("category", "test");
                        TestFragment.channelList.add(channel);
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            try {
                // Runs on the UI thread after the download. Any exception is swallowed, including
                // one from an unbound grid after the view was destroyed.
                TestFragment.this.adapter = new MovieGridAdapter(TestFragment.this.getContext(), TestFragment.channelList);
                TestFragment.this.gridview.setAdapter(TestFragment.this.adapter);
                MainActivity.progressBar.setVisibility(View.INVISIBLE);
            } catch (Exception e) {
            }
        }
    }

    public class ResolveStreamTask extends AsyncTask<Void, Void, Void> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            MainActivity.progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public Void doInBackground(Void... voids) {
            TestFragment.channelList = new ArrayList<>();
            // reset, so a failed token request plays nothing rather than the previous stream
            TestFragment.this.finalUrl = null;
            Connection tokenRequest;
            try {
                System.out.println(TestFragment.this.baseUrl);
                // the link holds the stream base and the token host joined by '+'
                String[] linkCodes = TestFragment.this.baseUrl.split("\\+");
                TestFragment.this.baseUrl = linkCodes[0];
                // A link with no '+' throws ArrayIndexOutOfBoundsException here; the catch returns
                // with finalUrl still null.
                String thisLink = linkCodes[1];
                System.out.println("THE M£U* URL : " + TestFragment.this.baseUrl);
                System.out.println("THE TOKEN URL : " + "http://" + thisLink);
                tokenRequest = Jsoup.connect("http://" + thisLink);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            try {
                tokenRequest.userAgent("Dalvik/2.1.0 (Linux; U; Android 9; SM-N950F Build/PPR1.180610.011)");
                String authorization = "Basic " + "USERNAME:PASSWORD";
                tokenRequest.header("Authorization", authorization);

                // The token is the whole response text, with the wrapper tags, line breaks and
                // spaces removed. With the base "B/" and the token "abc", finalUrl becomes
                // "B/abc".
                String token = tokenRequest.get().outerHtml().replace("<html>", "").replace("<head>", "").replace("</head>", "").replace("<body>", "").replace("</body>", "").replace("</html>", "").replace("\n", "").replace(" ", "");

                TestFragment.this.finalUrl = TestFragment.this.baseUrl + token;
                return null;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            MainActivity.progressBar.setVisibility(View.INVISIBLE);
            // Always called after the task, even when resolving failed; playStream then handles
            // the null finalUrl.
            TestFragment.this.playStream();
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.fragment_testsports, viewGroup, false);
        Initializer.init(getContext());

        this.unbinder = ButterKnife.bind(this, view);

        MobileAds.initialize(getContext(), "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX");
        // The ad is kept in the static Cache.ad field. loadAd only starts an asynchronous load, so
        // the ad is not ready when this method returns.
        Cache.ad = new InterstitialAd(getContext());
        Cache.ad.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        InterstitialAd ad = Cache.ad;
        AdRequest request = new AdRequest.Builder().build();
        ad.loadAd(request);
        this.gridview.setOnItemClickListener(new ChannelClickListener(this));
        // Started after binding, because onPostExecute sets the adapter on gridview.
        new LoadChannelsTask().execute();
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
    }

    public void playStream() {
        try {
            // Runs first, so a null finalUrl fails here and goes straight to the toast.
            this.finalUrl = this.finalUrl.replace(" ", "");
            int choice = -1;
            // Maps the setting's name to a choice number. An unknown name leaves -1, and the
            // default case returns without playing anything.
            switch (AppSettings.playerType) {
                case "MXPLAYERPRO":
                    choice = 2;
                    break;
                case "MXPLAYER":
                    choice = 1;
                    break;
                case "ASK":
                    choice = 4;
                    break;
                case "VLCPLAYER":
                    choice = 3;
                    break;
                case "INTERNAL":
                    choice = 0;
                    break;
                default:
                    break;
            }
            switch (choice) {
                case 0:
                    VideoInfo playerOptions = new VideoInfo(this.finalUrl);
                    // The internal player shows referer as the title above the video.
                    playerOptions.setTitle(this.referer);
                    playerOptions.setBgColor(0);
                    playerOptions.setAspectRatio(1);
                    playerOptions.setShowTopBar(true);
                    playerOptions.setPortraitWhenFullScreen(true);
                    GiraffePlayer.play(getContext(), playerOptions);
                    return;
                case 1:
                    Intent mxPlayer = new Intent(Intent.ACTION_VIEW);
                    mxPlayer.setDataAndType(Uri.parse(this.finalUrl), "video/*");
                    // Setting the package limits the intent to that one app. If the app is
                    // missing, startActivity throws ActivityNotFoundException and the toast below
                    // appears.
                    mxPlayer.setPackage("com.mxtech.videoplayer.ad");
                    mxPlayer.putExtra("secure_uri", true);
                    startActivity(mxPlayer);
                    return;
                case 2:
                    Intent mxPlayerPro = new Intent(Intent.ACTION_VIEW);
                    mxPlayerPro.setDataAndType(Uri.parse(this.finalUrl), "video/*");
                    mxPlayerPro.setPackage("com.mxtech.videoplayer.pro");
                    mxPlayerPro.putExtra("secure_uri", true);
                    startActivity(mxPlayerPro);
                    return;
                case 3:
                    Intent vlcPlayer = new Intent(Intent.ACTION_VIEW);
                    vlcPlayer.setDataAndType(Uri.parse(this.finalUrl), "video/*");
                    vlcPlayer.setPackage("org.videolan.vlc");
                    startActivity(vlcPlayer);
                    return;
                case 4:
                    Intent askIntent = new Intent(Intent.ACTION_VIEW);
                    askIntent.setDataAndType(Uri.parse(this.finalUrl), "*/*");
                    Intent chooser = Intent.createChooser(askIntent, "select app...");
                    startActivity(chooser);
                    return;
                default:
                    return;
            }
        } catch (Exception e) {
            Toast.makeText(getContext(), "The link is offline or i have not added the resolver yet. please try a different link.", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.unbinder.unbind();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
