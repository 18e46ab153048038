/*
 * An activity that shows one title's details, scraped from the page whose link comes in the
 * starting intent. onCreate stores that link in the shared AppSettings.currentLink, wires the
 * views and click listeners, loads an interstitial ad and starts DetailsLoadTask. That task's
 * onPostExecute fills the title, description, info and trailer views and loads the poster with
 * Glide. Only then does it start EpisodeLoadTask, which fetches the same page again to build the
 * episode grid. showServers and playLink serve the click listeners: the first shows a dialog of
 * server choices, the second opens a chosen link in the player selected by AppSettings.playerType.
 */
package com.weldevel.liveL.fragments;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.weldevel.liveL.MainActivity;
import com.weldevel.liveL.R;
import com.ornach.nobobutton.NoboButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.core.AppSettings;
import app.core.Cache;
import app.core.DetailsClickListener;
import app.core.EpisodeAdapter;
import app.core.EpisodeClickListener;
import app.core.ProgressBarRequestListener;
import app.core.SearchItem;
import app.core.ServerClickListener;
import app.core.ServerListAdapter;

import tcking.github.com.giraffeplayer2.VideoInfo;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import org.jsoup.Connection;
import com.bumptech.glide.RequestBuilder;
import tcking.github.com.giraffeplayer2.GiraffePlayer;
import com.bumptech.glide.Glide;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import com.crashlytics.android.Crashlytics;
import org.jsoup.Jsoup;
import android.graphics.drawable.Drawable;

public class MovieDetailsFragment extends AppCompatActivity {

    public ArrayList<HashMap<String, String>> episodes;
    public GridView episodeGrid;
    public EpisodeAdapter episodeAdapter;
    /**
     * Static fields shared across instances. detailCache is replaced with an empty map on every
     * onCreate, and trailerUrl is reset at the start of each details load.
     */
    public static ArrayList<HashMap<String, String>> sourceItems;
    public static HashMap<String, String> detailCache;
    public static String trailerUrl;
    /**
     * These names match the map keys written in this class: title and href by showServers,
     * episode_title and episode_href by EpisodeLoadTask.
     */
    public static String TITLE_KEY = "title";
    public static String HREF_KEY = "href";
    public static String EPISODE_HREF_KEY = "episode_href";
    public static String EPISODE_TITLE_KEY = "episode_title";
    public NoboButton trailerButton;
    public TextView titleView, descriptionView, yearView, trailerLink;
    public ImageView posterView;

    public String posterUrl, movieTitle, description, yearInfo, title;
    public ArrayList<HashMap<String, String>> serverItems;
    public GridView serverGrid;
    public ServerListAdapter serverAdapter;
    public AlertDialog dialog;

    @Override
    @SuppressLint("WrongConstant")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_movie_details);
        ProgressBar mProgressBar = (ProgressBar) findViewById(R.id.source_progressm);
        Intent intent = getIntent();
        // The link is kept in shared settings rather than a field, and both load tasks read it
        // from there when their background work starts.
        AppSettings.currentLink = intent.getStringExtra("link");
        title = intent.getStringExtra("title");
        trailerButton = (NoboButton) findViewById(R.id.btn_playtrailer);
        trailerLink = (TextView) findViewById(R.id.trailerlink);
        titleView = (TextView) findViewById(R.id.text_title);
        descriptionView = (TextView) findViewById(R.id.text_description);
        yearView = (TextView) findViewById(R.id.textYear);
        posterView = (ImageView) findViewById(R.id.posterview);

        // Starts empty on every creation of this activity, dropping whatever the previous one
        // left.
        detailCache = new HashMap<>();
        initAds();
        trailerButton.setOnClickListener(new DetailsClickListener(this));
        episodeGrid = (GridView) findViewById(R.id.episodegview);
        episodeGrid.setOnItemClickListener(new EpisodeClickListener(this));
        // Only the details task is started here; the episode task is chained from its
        // onPostExecute, so the two run one after another.
        new DetailsLoadTask().execute();
    }

    public class DetailsLoadTask extends AsyncTask<Void, Void, Void> {
        @Override
        public Void doInBackground(Void... params) {
            try {
                Connection request = Jsoup.connect(AppSettings.currentLink);
                request.ignoreContentType(true);
                Document pageDoc = request.get();
                // Each select(...).first() returns null when nothing matches, and the next call on
                // it throws. The catch below then ends the whole scrape, leaving the later fields
                // with their previous values.
                Element infoMod = pageDoc.select("div.detail-mod").first();
                Element infoTmb = infoMod.select("div.dm-thumb").first();
                posterUrl = "https:" + infoTmb.select("img").first().attr("src");
                movieTitle = infoMod.select("h3").first().text();
                description = pageDoc.select("div.desc").first().text();
                Element infMainRow = pageDoc.select("div.mvic-info").first();
                Element infoMainHalfRow = infMainRow.select("div.mvici-right").first();
                // Needs at least four p elements in the right-hand info column; fewer throws
                // IndexOutOfBoundsException. They are taken in order as year, rating, quality and
                // genre and joined one per line.
                String year = infoMainHalfRow.select("p").get(0).text();
                String rating = infoMainHalfRow.select("p").get(1).text();
                String qual = infoMainHalfRow.select("p").get(2).text();
                String genre = infoMainHalfRow.select("p").get(3).text();
                yearInfo = year + "\n" + rating + "\n" + qual + "\n" + genre;
                // trailer
                String pageHtml = pageDoc.outerHtml();
                // The non-greedy group captures everything between the embed prefix and the next
                // quote.
                Pattern p = Pattern.compile("\"https://www\\.youtube\\.com/embed/(.*?)\"");
                Matcher m = p.matcher(pageHtml);

                trailerUrl = null;
                while(m.find()){
                    trailerUrl = "https://www.youtube.com/watch?v=" + m.group(1);
                }

            } catch (Exception e) {
                Crashlytics.logException(e);
            }
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            // Runs even when the scrape failed, so the views show whatever the fields hold,
            // possibly null.
            trailerLink.setText(trailerUrl);
            titleView.setText(movieTitle);
            descriptionView.setText(description);
            yearView.setText(yearInfo);
            RequestBuilder<Drawable> request = Glide.with(getApplicationContext()).load(posterUrl);
            // The poster's own progress bar goes to ProgressBarRequestListener; it is separate
            // from the activity-wide bar hidden next.
            request.listener(new ProgressBarRequestListener(this, (ProgressBar) findViewById(R.id.source_progressm)));
            request.into(posterView);
            MainActivity.progressBar.setVisibility(View.INVISIBLE);
            // Episodes load only after the details are shown, and this second task downloads the
            // same page again.
            new EpisodeLoadTask().execute();
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            MainActivity.progressBar.setVisibility(View.VISIBLE);
        }
    }

    private class EpisodeLoadTask extends AsyncTask<Void, Void, Void> {
        @Override
        public Void doInBackground(Void... params) {
            // A fresh list on each run; if the fetch fails it stays empty and the grid shows no
            // episodes.
            episodes = new ArrayList();
            try {
                Connection request = Jsoup.connect(AppSettings.currentLink);
                request.ignoreContentType(true);
                Document pageDoc = request.get();
                pageDoc.outerHtml().replace("<li class", "<li> class");
                // Uses the last div.pa-main and the first ul inside it; each li becomes one entry.
                Element infoTmb = pageDoc.select("div.pa-main").last();
                for (Element entry : infoTmb.select("ul").first().select("li")) {
                    HashMap<String, String> map = new HashMap<>();
                    String episodeTitle = entry.text();
                    // Removes the button label from the li text and renames one host label.
                    episodeTitle = episodeTitle.replace(" Choose this server", "");
                    episodeTitle = episodeTitle.replace("OpenUpload", "Openload");
                    // The entry link comes from the data-video attribute. An li without it gets an
                    // empty href but is still kept if its text is not empty.
                    String episodeHref = entry.attr("data-video");
                    if (episodeHref.length() <= 0) {
                        episodeHref = "";
                    }
                    map.put("episode_title", episodeTitle);
                    map.put("episode_href", episodeHref);
                    // Items whose cleaned text is empty are skipped, whatever their href.
                    if (!episodeTitle.equals("")) {
                        episodes.add(map);
                    }
                }
            } catch (Exception e) {
                Crashlytics.logException(e);
            }
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            episodeGrid = (GridView) findViewById(R.id.episodegview);
            episodeAdapter = new EpisodeAdapter(getApplicationContext(), episodes);
            episodeGrid.setAdapter(episodeAdapter);
            // Hides the shared bar that each task shows in its onPreExecute.
            MainActivity.progressBar.setVisibility(View.INVISIBLE);
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            MainActivity.progressBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Converts the SearchItem list into title/href maps for ServerListAdapter and shows them in a
     * dialog. Order is kept, so grid position i is sitems.get(i). The built dialog is stored in
     * the dialog field.
     */
    public final void showServers(ArrayList<SearchItem> sitems) {
        serverItems = new ArrayList<>();
            CharSequence[] serv = new CharSequence[sitems.size()];

                for (int i = 0; i < sitems.size(); i++) {
                    HashMap<String, String> item = new HashMap<>();
                    item.put("title", sitems.get(i).title);
                    item.put("href", sitems.get(i).href);
                    serverItems.add(item);
                }
        AlertDialog.Builder dialogBuilder = null;
        LayoutInflater inflater = LayoutInflater.from(this);
        View dialogView = inflater.inflate(R.layout.maindialog_servers, null);
                    dialogBuilder = new AlertDialog.Builder(this, R.style.MyDialogTheme);
            dialogBuilder.setView(dialogView);
                    serverGrid = (GridView) dialogView.findViewById(R.id.gridviewservers);
                    serverAdapter = new ServerListAdapter(getApplicationContext(), serverItems);
                    serverGrid.setAdapter(serverAdapter);
                    dialog = dialogBuilder.create();
                    dialog.show();
                    serverGrid.setOnItemClickListener(new ServerClickListener(this));
    }

    /**
     * Initializes the Mobile Ads SDK and starts loading one interstitial. The ad is stored in the
     * static Cache.interstitial, so code outside this activity can reach it. loadAd returns at
     * once and the ad arrives later.
     */
    public void initAds() {
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        Cache.interstitial = new InterstitialAd(this);
        Cache.interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        InterstitialAd interstitial = Cache.interstitial;
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitial.loadAd(adRequest);
    }

    public final void showToast(final String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Maps AppSettings.playerType to an index, then launches that player for the link; a null link
     * or an unknown type does nothing. For example, "ASK" gives 4, which opens a chooser over
     * every app that can view the link under any MIME type.
     */
    public final void playLink(String link){
        if (link != null) {
            int point ;
            // playerType must not be null, because a switch on a null String throws
            // NullPointerException.
            switch(AppSettings.playerType) {
                case "INTERNAL":
                    point = 0;
                    break;
                case "MXPLAYER":
                    point = 1;
                    break;
                case "MXPLAYERPRO":
                    point = 2;
                    break;
                case "VLCPLAYER":
                    point = 3;
                    break;
                case "ASK":
                    point = 4;
                    break;
                default:
                    point = -1;
            }
            switch (point) {
                case 0 :
                    // In-app playback: the activity's title field is shown in the top bar, and the
                    // player is started from the application context.
                    VideoInfo config = new VideoInfo(link);
                    config.setTitle(this.title);
                    config.setBgColor(0);
                    config.setAspectRatio(1);
                    config.setShowTopBar(true);
                    config.setPortraitWhenFullScreen(true);
                    GiraffePlayer.play(getApplicationContext(), config);
                    break;
                case 1 :
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(Uri.parse(link), "video/*");
                    intent.setPackage("com.mxtech.videoplayer.ad");
                    intent.putExtra("secure_uri", true);
                    startActivity(intent);
                    break;
                case 2 :
                    Intent intentp = new Intent(Intent.ACTION_VIEW);
                    intentp.setDataAndType(Uri.parse(link), "video/*");
                    intentp.setPackage("com.mxtech.videoplayer.pro");
                    intentp.putExtra("secure_uri", true);
                    startActivity(intentp);
                    break;
                case 3 :
                    Intent vlcintent = new Intent(Intent.ACTION_VIEW);
                    vlcintent.setDataAndType(Uri.parse(link), "video/*");
                    vlcintent.setPackage("org.videolan.vlc");
                    startActivity(vlcintent);
                    break;
                case 4 :
                    Intent askintent = new Intent(Intent.ACTION_VIEW);
                    askintent.setDataAndType(Uri.parse(link), "*/*");
                    startActivity(Intent.createChooser(askintent, "select app..."));
                    break;
            }
        }

    }
}
