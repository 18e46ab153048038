/*
 * Shows one series' detail page. onCreate copies the link and title from the launching intent into
 * AppSettings.currentLink and videoTitle, then DetailsTask scrapes that page in the background for
 * the poster, title, plot, info lines, a YouTube trailer and the episode list, and fills the views
 * and the episode grid afterwards. ServerListTask scrapes the server links for episodePath and
 * shows them in a dialog, and showServerDialog builds the same kind of dialog from a list it is
 * given. playServer and playUrl hand a chosen URL to the player named by AppSettings.playerType.
 * The lists, adapters, grids and trailerUrl are static, so every instance shares them and each
 * task run replaces them.
 */
package com.weldevel.liveL.fragments;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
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

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import android.support.v7.app.AlertDialog;
import app.core.AppSettings;
import android.support.v7.app.AppCompatActivity;
import app.core.Cache;
import tcking.github.com.giraffeplayer2.GiraffePlayer;
import app.core.EpisodeAdapter;
import app.core.EpisodeClickListener;
import com.crashlytics.android.Crashlytics;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.Jsoup;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.google.android.gms.ads.InterstitialAd;
import org.jsoup.Connection;
import tcking.github.com.giraffeplayer2.VideoInfo;
import app.core.ProgressBarRequestListener;
import android.graphics.drawable.Drawable;
import app.core.SearchItem;
import app.core.ServerClickListener;
import app.core.ServerItemClickListener;
import app.core.ServerListAdapter;
import app.core.TrailerClickListener;

public class SeriesDetailsFragment extends AppCompatActivity {
    /**
     * Rebuilt as a new list at the start of each DetailsTask run, so it only ever holds the most
     * recent series' episodes.
     */
    public static ArrayList<HashMap<String, String>> episodeList;
    public static ArrayList<HashMap<String, String>> serverList;
    public static ServerListAdapter serverAdapter;
    public static EpisodeAdapter episodeAdapter;
    public static GridView serverGrid, episodeGrid;
    /**
     * The values of these key fields equal the literal keys that the tasks and showServerDialog
     * put into their maps.
     */
    public static String hrefKey = "href";
    public static String episodeHrefKey = "episode_href";
    public static String episodeTitleKey = "episode_title";
    public String episodePath, description, posterUrl;
    public String title,info;
    public static String trailerUrl; //for trailer url
    public TextView titleView, descriptionView, yearView, trailerLinkView;
    public ImageView posterView;
    public String videoTitle, videoUrl;
    public AlertDialog dialog;
    public static ArrayList<HashMap<String, String>> dialogItems;
    public static GridView dialogServerGrid;
    public NoboButton trailerButton;
    /**
     * Last URL given to playServer; it persists between calls, so a later playServer(null) plays
     * it again.
     */
    public String selectedUrl = null;

    /**
     * Turns each SearchItem into a map keyed "title" and "href", the same keys ServerListTask
     * uses, so ServerListAdapter gets rows of the same shape from either path; the new dialog,
     * adapter and grid overwrite the shared fields, so only the latest dialog stays reachable
     * through dialog.
     */
    public final void showServerDialog(ArrayList<SearchItem> list) {
        dialogItems = new ArrayList<>();
        CharSequence[] values = new CharSequence[list.size()];
        for (int i = 0; i < list.size(); i++) {
            HashMap<String, String> map = new HashMap<>();
            map.put("title", list.get(i).title);
            map.put("href", list.get(i).href);
            dialogItems.add(map);
        }
        View promptView = LayoutInflater.from(this).inflate(R.layout.maindialog_servers, null);
        AlertDialog.Builder alertDialogBuilder =
                new AlertDialog.Builder(this,R.style.MyDialogTheme);
        alertDialogBuilder.setView(promptView);
        dialogServerGrid = promptView.findViewById(R.id.gridviewservers);
        serverAdapter = new ServerListAdapter(getApplicationContext(), dialogItems);
        dialogServerGrid.setAdapter(serverAdapter);
        dialog = alertDialogBuilder.create();
        dialog.show();
        dialogServerGrid.setOnItemClickListener(new ServerClickListener(this));
    }

    // initialises ads and starts loading the interstitial
    public void initAds() {
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        // Stored in the static Cache field rather than on this activity, so any code that reads
        // Cache.interstitialAd gets the newest instance; loadAd only starts an asynchronous load.
        Cache.interstitialAd = new InterstitialAd(this);
        Cache.interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        InterstitialAd interstitialAd = Cache.interstitialAd;
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }

    /**
     * A non-null server updates selectedUrl, while a null server reuses the URL kept from an
     * earlier call, and nothing happens if none was ever set; a playerType that matches no branch
     * also does nothing.
     */
    public final void playServer(SearchItem server) {
        if (server != null) {
            selectedUrl = server.href;
        }
        if (selectedUrl != null) {
            try {
                videoUrl = selectedUrl;
                // "INTERNAL" plays inside the app through GiraffePlayer using videoTitle; every
                // other branch sends an ACTION_VIEW intent instead.
                if (AppSettings.playerType.equals("INTERNAL")) {
                    VideoInfo config = new VideoInfo(videoUrl);
                    config.setTitle(videoTitle);
                    config.setBgColor(0);
                    config.setAspectRatio(1);
                    config.setShowTopBar(true);
                    config.setPortraitWhenFullScreen(true);
                    GiraffePlayer.play(getApplicationContext(), config);
                } else if (AppSettings.playerType.equals("MXPLAYER")) {
                    // Setting the package sends the intent to that one app only; if it is not
                    // installed, startActivity throws ActivityNotFoundException, which the catch
                    // below turns into a toast.
                    Intent playerIntent = new Intent(Intent.ACTION_VIEW);
                    playerIntent.setDataAndType(Uri.parse(videoUrl), "video/*");
                    playerIntent.setPackage("com.mxtech.videoplayer.ad");
                    playerIntent.putExtra("secure_uri", true);
                    startActivity(playerIntent);
                } else if (AppSettings.playerType.equals("MXPLAYERPRO")) {
                    Intent playerIntent = new Intent(Intent.ACTION_VIEW);
                    playerIntent.setDataAndType(Uri.parse(videoUrl), "video/*");
                    playerIntent.setPackage("com.mxtech.videoplayer.pro");
                    playerIntent.putExtra("secure_uri", true);
                    startActivity(playerIntent);
                } else if (AppSettings.playerType.equals("VLCPLAYER")) {
                    Intent playerIntent = new Intent(Intent.ACTION_VIEW);
                    playerIntent.setDataAndType(Uri.parse(videoUrl), "video/*");
                    playerIntent.setPackage("org.videolan.vlc");
                    startActivity(playerIntent);
                } else if (AppSettings.playerType.equals("ASK")) {
                    Intent playerIntent = new Intent(Intent.ACTION_VIEW);
                    // "ASK" uses the wildcard type and a chooser, so every app that accepts the
                    // URI is offered.
                    playerIntent.setDataAndType(Uri.parse(videoUrl), "*/*");
                    Intent intent = Intent.createChooser(playerIntent, "select app...");
                    startActivity(intent);
                }
            } catch (ActivityNotFoundException e) {
                showToast("No application can handle this request.");
            }
        }
    }


    /**
     * Same player dispatch as playServer, but for an explicit URL: the parameter shadows the
     * videoUrl field, selectedUrl is left alone, and ActivityNotFoundException is not caught, so a
     * missing player app reaches the caller; a null URL does nothing.
     */
    public final void playUrl(String videoUrl) {
        if (videoUrl != null) {
            switch (AppSettings.playerType) {
                case "INTERNAL":
                    VideoInfo config = new VideoInfo(videoUrl);
                    config.setTitle(videoTitle);
                    config.setBgColor(0);
                    config.setAspectRatio(1);
                    config.setShowTopBar(true);
                    config.setPortraitWhenFullScreen(true);
                    GiraffePlayer.play(getApplicationContext(), config);
                    break;
                case "MXPLAYER":
                    Intent playerIntent = new Intent(Intent.ACTION_VIEW);
                    playerIntent.setDataAndType(Uri.parse(videoUrl), "video/*");
                    playerIntent.setPackage("com.mxtech.videoplayer.ad");
                    playerIntent.putExtra("secure_uri", true);
                    startActivity(playerIntent);
                    break;
                case "MXPLAYERPRO":
                    // All cases share one switch scope, so the playerIntent declared in the
                    // MXPLAYER case is reused here, and each case assigns it before use.
                    playerIntent = new Intent(Intent.ACTION_VIEW);
                    playerIntent.setDataAndType(Uri.parse(videoUrl), "video/*");
                    playerIntent.setPackage("com.mxtech.videoplayer.pro");
                    playerIntent.putExtra("secure_uri", true);
                    startActivity(playerIntent);
                    break;
                case "VLCPLAYER":
                    playerIntent = new Intent(Intent.ACTION_VIEW);
                    playerIntent.setDataAndType(Uri.parse(videoUrl), "video/*");
                    playerIntent.setPackage("org.videolan.vlc");
                    startActivity(playerIntent);
                    break;
                case "ASK":
                    playerIntent = new Intent(Intent.ACTION_VIEW);
                    playerIntent.setDataAndType(Uri.parse(videoUrl), "*/*");
                    Intent intent = Intent.createChooser(playerIntent, "select app...");
                    startActivity(intent);
                    break;
            }
        }
    }
    public final void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();

    }

    /**
     * Order matters here: setContentView runs before every findViewById, and the link is stored in
     * AppSettings.currentLink before DetailsTask starts, because the task reads it from there
     * rather than from the intent.
     */
    @SuppressLint("WrongConstant")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_series_details);
        initAds();
        ProgressBar progbar = this.findViewById(R.id.source_progressm);
        Intent intent = getIntent();
        AppSettings.currentLink = intent.getStringExtra("link"); //fullurl
        videoTitle = intent.getStringExtra("title");
        trailerButton = this.findViewById(R.id.btn_playtrailer);
        trailerLinkView = this.findViewById(R.id.trailerlink);
        titleView = this.findViewById(R.id.text_title);
        descriptionView = this.findViewById(R.id.text_description);
        yearView = this.findViewById(R.id.textYear);
        posterView = this.findViewById(R.id.posterview);
        trailerButton.setOnClickListener(new TrailerClickListener(this));
        episodeGrid = this.findViewById(R.id.episodegview);
        episodeGrid.setOnItemClickListener(new EpisodeClickListener(this));
        new DetailsTask().execute();
    }
    /**
     * Scrapes AppSettings.currentLink off the main thread into this activity's fields, the static
     * episodeList and trailerUrl, then pushes the results into the views on the main thread; both
     * ends use MainActivity.progressBar, so that must already be set.
     */
    public class DetailsTask extends AsyncTask<Void, Void, Void> {
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            MainActivity.progressBar.setVisibility(View.VISIBLE);
        }
        @Override
        public Void doInBackground(Void... params) {
            // Reset first, so a failed load shows an empty grid instead of the previous series'
            // episodes.
            episodeList = new ArrayList<>();
            try {
                Connection page = Jsoup.connect(AppSettings.currentLink);
                // Lets Jsoup parse the response even when its Content-Type is not HTML, instead of
                // throwing.
                page.ignoreContentType(true);
                Document document = page.get();
                Element detailContents = document.select("div.detail-mod").first();
                Element postMetaContent = detailContents.select("div.dm-thumb").first();
                posterUrl = "https:" + postMetaContent.select("img").first().attr("src");
                title = detailContents.select("h3").first().text(); //title
                description = document.select("div.desc").first().text(); //plot
                Element infoNode = document.select("div.mvic-info").first().select("div.mvici-right").first();
                // Reads four paragraphs by position; a column with fewer than four throws
                // IndexOutOfBoundsException, which ends in the catch below.
                String yearcertification = infoNode.select("p").get(0).text();
                String genre = infoNode.select("p").get(1).text();
                String cast = infoNode.select("p").get(2).text();
                String country = infoNode.select("p").get(3).text();
                // Only paragraphs two to four go into info, one per line, and onPostExecute shows
                // this text in yearView.
                info = genre + "\n" + cast + "\n" + country;
                String embedRegex = "\"https://www\\.youtube\\.com/embed/(.*?)\"";//finding trailer link in source
                Pattern pattern;
                Matcher matcher;
                pattern = Pattern.compile(embedRegex);  //extract trailer link from the page html
                // The lazy group stops at the first closing quote, so an embed URL ending in
                // "abc123" yields a watch URL with v=abc123.
                matcher = pattern.matcher(document.html());
                // Only the last match is kept. With no match, the static trailerUrl is null, not
                // what an earlier load set.
                trailerUrl = null;
                while (matcher.find()) {
                    trailerUrl = "https://www.youtube.com/watch?v=" + matcher.group(1);
                }
                // Walks the first list of the first server block and takes each li's first anchor
                // for the href and title; an li without an anchor throws and ends the loop,
                // keeping the episodes added so far.
                ArrayList<Element> episodecontent = document.select("div.pa-server").first().select("div.pas-list").first().select("ul").first().select("li");
                for (Element link : episodecontent) {
                    HashMap<String, String> cv = new HashMap<>();
                    Element element = link.select("a").first();
                    String href = element.attr("href");
                    String name = element.attr("title");
                    cv.put("episode_title", name);
                    cv.put("episode_href", href);
                    episodeList.add(cv);
                }
            } catch (Exception e) {
                // Any missing element (first() returning null, or get(i) out of range) stops the
                // parse at that point: fields set before it keep their new values, later ones keep
                // what they held, and the error is only logged.
                Crashlytics.logException(e);
            }
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            // Runs on the main thread, so the views can be touched; a field left null by a failed
            // parse shows as empty text.
            trailerLinkView.setText(trailerUrl); //trailer
            titleView.setText(title);
            descriptionView.setText(description); //plot
            yearView.setText(info);
            // Glide loads the poster asynchronously, and ProgressBarRequestListener gets this task
            // together with the source_progressm bar.
            RequestBuilder<Drawable> request = Glide.with(getApplicationContext()).load(posterUrl);
            request.listener(new ProgressBarRequestListener(this, (ProgressBar) findViewById(R.id.source_progressm)));
            request.into(posterView);
            MainActivity.progressBar.setVisibility(View.INVISIBLE);
            // Looked up again because the static field may have been replaced by another instance
            // of this activity since onCreate.
            episodeGrid = findViewById(R.id.episodegview);
            episodeAdapter = new EpisodeAdapter(getApplicationContext(), episodeList);
            episodeGrid.setAdapter(episodeAdapter);
        }

    }

    /**
     * Needs episodePath set before it runs, since the path is appended directly to a fixed host to
     * form the URL; it fills the static serverList and shows it in a dialog grid, and a tap goes
     * to ServerItemClickListener with this task, whose fragment field leads back to the activity.
     */
    public class ServerListTask extends AsyncTask<Void, Void, Void> {
        public final SeriesDetailsFragment fragment = SeriesDetailsFragment.this;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            MainActivity.progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public Void doInBackground(Void... params) {
            serverList = new ArrayList<>();
            try {
                Connection page;
                page = Jsoup.connect("https://www4.yesmovies.gg" + episodePath);
                page.ignoreContentType(true);
                Document document = page.get();
                String html = document.html();
                html = html.replace("<li class", "<li> class");
                // Uses the last pa-main block and its first list; each li carries its stream URL
                // in data-video and its label in its text.
                ArrayList<Element> links = document.select("div.pa-main").last().select("ul").first().select("li");
                for (Element link : links) {
                    HashMap<String, String> cv = new HashMap<>();
                    // Cleans the label, so "Server 1 Choose this server" becomes "Server 1"; the
                    // next line also respells one host label.
                    String title = link.text().replace(" Choose this server", "");
                    title=title.replace("OpenUpload","Openload");
                    String href = link.attr("data-video");
                    cv.put("title", title);
                    cv.put("href", href);
                    serverList.add(cv);
                }
            } catch (Exception e) {
                Crashlytics.logException(e);
            }
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            // The dialog is shown even when serverList is empty, as after a failed request, and it
            // overwrites the shared dialog, serverGrid and serverAdapter fields.
            View promptView = LayoutInflater.from(SeriesDetailsFragment.this).inflate(R.layout.maindialog_servers, null);
            AlertDialog.Builder alertDialogBuilder =
                    new AlertDialog.Builder(SeriesDetailsFragment.this,R.style.MyDialogTheme);
            alertDialogBuilder.setView(promptView);
            serverGrid = promptView.findViewById(R.id.gridviewservers);
            serverAdapter = new ServerListAdapter(getApplicationContext(), serverList);
            serverGrid.setAdapter(serverAdapter);
            dialog = alertDialogBuilder.create();
            dialog.show();
            MainActivity.progressBar.setVisibility(View.INVISIBLE);
            serverGrid.setOnItemClickListener(new ServerItemClickListener(this));

        }
    }
}
