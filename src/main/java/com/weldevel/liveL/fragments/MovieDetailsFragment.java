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
import app.core.ImageLoadListener;
import app.core.SearchItem;
import app.core.ServerClickListener;
import app.core.ServerListAdapter;

import app.core.ATa;
import app.core.Ng;
import app.core.Og;
import app.core.Su;
import app.core.Xu;
import app.core.dh;
import app.core.eQa;
import app.core.mm;
import app.core.nTa;
import app.core.qm;
import app.core.rQa;
import app.core.uQa;
import app.core.wq;

public class MovieDetailsFragment extends Og {

    public ArrayList<HashMap<String, String>> episodes;
    public GridView episodeGrid;
    public EpisodeAdapter episodeAdapter;
    public static ArrayList<HashMap<String, String>> sourceItems;
    public static HashMap<String, String> detailCache;
    public static String trailerUrl;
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
    public Ng dialog;

    @Override
    @SuppressLint("WrongConstant")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_movie_details);
        ProgressBar mProgressBar = (ProgressBar) findViewById(R.id.source_progressm);
        Intent intent = getIntent();
        AppSettings.currentLink = intent.getStringExtra("link");
        title = intent.getStringExtra("title");
        trailerButton = (NoboButton) findViewById(R.id.btn_playtrailer);
        trailerLink = (TextView) findViewById(R.id.trailerlink);
        titleView = (TextView) findViewById(R.id.text_title);
        descriptionView = (TextView) findViewById(R.id.text_description);
        yearView = (TextView) findViewById(R.id.textYear);
        posterView = (ImageView) findViewById(R.id.posterview);

        detailCache = new HashMap<>();
        initAds();
        trailerButton.setOnClickListener(new DetailsClickListener(this));
        episodeGrid = (GridView) findViewById(R.id.episodegview);
        episodeGrid.setOnItemClickListener(new EpisodeClickListener(this));
        new DetailsLoadTask(null).execute(new Void[0]);
    }

    public class DetailsLoadTask extends AsyncTask<Void, Void, Void> {
        public DetailsLoadTask(DetailsClickListener detailsClickListener) {
        }

        @Override
        public Void doInBackground(Void... voidArr) {
            try {
                eQa htmlPageRequest = (eQa) Cache.fetch(AppSettings.currentLink);
                htmlPageRequest.b(true);
                rQa pageDoc = htmlPageRequest.b();
                uQa infoMod = pageDoc.g("div.detail-mod").first();
                uQa infoTmb = infoMod.g("div.dm-thumb").first();
                posterUrl = "https:" + infoTmb.g("img").first().b("src");
                movieTitle = infoMod.g("h3").first().u();
                description = pageDoc.g("div.desc").first().u();
                uQa infMainRow = pageDoc.g("div.mvic-info").first();
                uQa infoMainHalfRow = infMainRow.g("div.mvici-right").first();
                String year = infoMainHalfRow.g("p").get(0).u();
                String rating = infoMainHalfRow.g("p").get(1).u();
                String qual = infoMainHalfRow.g("p").get(2).u();
                String genre = infoMainHalfRow.g("p").get(3).u();
                yearInfo = year + "\n" + rating + "\n" + qual + "\n" + genre;
                // trailer
                String str = pageDoc.k();
                Pattern p = Pattern.compile("\"https://www\\.youtube\\.com/embed/(.*?)\"");
                Matcher m = p.matcher(str);

                while(m.find()){
                    trailerUrl = "https://www.youtube.com/watch?v=" + m.group(1);
                }

            } catch (Exception e) {
                wq.a(e);
            }
            return null;
        }

        @Override
        public void onPostExecute(Void voidR) {
            trailerLink.setText(trailerUrl);
            titleView.setText(movieTitle);
            descriptionView.setText(description);
            yearView.setText(yearInfo);
            mm request = qm.c(getApplicationContext()).a(posterUrl);
            request.l = new ImageLoadListener(this);
            request.a(posterView);
            MainActivity.progressBar.setVisibility(View.INVISIBLE);
            new EpisodeLoadTask(null).execute(new Void[0]);
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            MainActivity.progressBar.setVisibility(View.VISIBLE);
        }
    }

    private class EpisodeLoadTask extends AsyncTask<Void, Void, Void> {
        public EpisodeLoadTask(DetailsClickListener detailsClickListener) {
        }

        @Override
        public Void doInBackground(Void... voidArr) {
            episodes = new ArrayList();
            try {
                eQa htmlPageRequest = (eQa) Cache.fetch(AppSettings.currentLink);
                htmlPageRequest.b(true);
                rQa pageDoc = htmlPageRequest.b();
                pageDoc.k().replace("<li class", "<li> class");
                uQa infoTmb = pageDoc.g("div.pa-main").last();
                for (uQa hn : infoTmb.g("ul").first().g("li")) {
                    HashMap<String, String> map = new HashMap<>();
                    String episodeTitle = hn.u();
                    episodeTitle = episodeTitle.replace(" Choose this server", "");
                    episodeTitle = episodeTitle.replace("OpenUpload", "Openload");
                    Cache.checkNotNull((Object) "data-video");
                    String episodeHref = hn.h() ? hn.c().c("data-video") : "";
                    if (episodeHref.length() <= 0) {
                        episodeHref = "";
                    }
                    map.put("episode_title", episodeTitle);
                    map.put("episode_href", episodeHref);
                    if (!episodeTitle.equals("")) {
                        episodes.add(map);
                    }
                }
            } catch (Exception e) {
                wq.a(e);
            }
            return null;
        }

        @Override
        public void onPostExecute(Void voidR) {
            episodeGrid = (GridView) findViewById(R.id.episodegview);
            episodeAdapter = new EpisodeAdapter(getApplicationContext(), episodes);
            episodeGrid.setAdapter(episodeAdapter);
            MainActivity.progressBar.setVisibility(View.INVISIBLE);
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            MainActivity.progressBar.setVisibility(View.VISIBLE);
        }
    }

    public final void showServers(ArrayList<SearchItem> sitems) {
        serverItems = new ArrayList<>();
            CharSequence[] serv = new CharSequence[sitems.size()];

                for (int i = 0; i < sitems.size(); i++) {
                    HashMap<String, String> item = new HashMap<>();
                    item.put("title", sitems.get(i).title);
                    item.put("href", sitems.get(i).href);
                    serverItems.add(item);
                }
        Ng.a dialogBuilder = null;
        LayoutInflater inflater = LayoutInflater.from(this);
        View dialu = inflater.inflate(R.layout.maindialog_servers, null);
                    dialogBuilder = new Ng.a(this, R.style.MyDialogTheme);
            dialogBuilder.a(dialu);
                    serverGrid = (GridView) dialu.findViewById(R.id.gridviewservers);
                    serverAdapter = new ServerListAdapter(getApplicationContext(), serverItems);
                    serverGrid.setAdapter(serverAdapter);
                    dialog = dialogBuilder.a();
                    dialog.show();
                    serverGrid.setOnItemClickListener(new ServerClickListener(this));
    }

    public void initAds() {
        dh.a(this, "ca-app-pub-0000000000000000~0000000000");
        Cache.interstitial = new Xu(this);
        Cache.interstitial.a("ca-app-pub-0000000000000000/0000000000");
        Xu aInt = Cache.interstitial;
        Su adRequestq = new Su.a().a();
        aInt.a.a(adRequestq.a);
    }
    public static void showServersFor(MovieDetailsFragment fragment, ArrayList items) {
        fragment.showServers(items);
    }
    public static void playLinkFor(MovieDetailsFragment fragment, final String pon){
        fragment.playLink(pon);
    }
    public static void showToastFor(MovieDetailsFragment fragment, final String msg){
        fragment.showToast(msg);
    }

    public final void showToast(final String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    public final void playLink(String link){
        if (link != null) {
            int point ;
            switch(AppSettings.playerChoice) {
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
                    ATa config = new ATa(link);
                    config.j = this.title;
                    config.o_3 = 0;
                    config.k = 1;
                    config.f = true;
                    config.i = true;
                    nTa.a(getApplicationContext(), config);
                    break;
                case 1 :
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setDataAndType(Uri.parse(link), "video/*");
                    intent.setPackage("com.mxtech.videoplayer.ad");
                    intent.putExtra("secure_uri", true);
                    startActivity(intent);
                    break;
                case 2 :
                    Intent intentp = new Intent("android.intent.action.VIEW");
                    intentp.setDataAndType(Uri.parse(link), "video/*");
                    intentp.setPackage("com.mxtech.videoplayer.pro");
                    intentp.putExtra("secure_uri", true);
                    startActivity(intentp);
                    break;
                case 3 :
                    Intent vlcintent = new Intent("android.intent.action.VIEW");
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
