/*
 * Lists the streaming hosts for one episode and resolves the chosen one into a playable address.
 * LoadServersTask scrapes each stream block's iframe source and playlist label from the "passiton"
 * page, tags every row with the "thumbnail" extra, and binds the rows to the grid. A tap stores
 * the row's link and title in fields and starts ResolveVideoTask. That task fetches the host page
 * and pulls the stream address out of its script text with a host-specific pattern. On success the
 * address goes to Player in the "country" extra and this screen finishes; otherwise a toast asks
 * for another host.
 */
package com.weldevel.liveL;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.github.ybq.android.spinkit.SpinKitView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

public class CartoonShowServers extends AppCompatActivity {
    GridView gridView;
    static ArrayList<HashMap<String, String>> results;
    GridAdapter adapter;
    static String titleKey = "title";
    static String linkKey = "link";
    static String iconKey = "icon";
    static String typeKey = "type";
    SpinKitView spinKit;
    /**
     * videoUrl is written by ResolveVideoTask on its background thread and read in its
     * onPostExecute; serverLink and serverTitle are set by the click listener before that task
     * starts.
     */
    String pageUrl, videoUrl;
    String thumbnail,serverLink, serverTitle;
    private AdView adView;
    String premiumFlag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mainmenu);
        PrefsHelper.init(getApplicationContext());
        try {
            // Only non-premium users get ads
            premiumFlag = PrefsHelper.get("PREMIUM", null);
            // Any exception in the flag or ad setup is swallowed, as on the other screens.
            if (premiumFlag.equals("NOPREMIUM")) {
                MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
                adView = findViewById(R.id.adView);
                AdRequest adRequest = new AdRequest.Builder().build();
                adView.loadAd(adRequest);
            } else {
                adView = findViewById(R.id.adView);
                adView.setVisibility(View.INVISIBLE);
            }
        }catch (Exception e){

        }

        // Check certificates and host names for the scraped sites
        TrustManager[] trustManagers = new TrustManager[] { new X509TrustManager() {
            public java.security.cert.X509Certificate[] getAcceptedIssuers() {
                return null;
            }
            public void checkClientTrusted(X509Certificate[] certs, String authType) {
            }
            public void checkServerTrusted(X509Certificate[] certs, String authType) throws CertificateException {
                CertificateChecks.checkServerTrusted(certs, authType);
            }
        }};

        HostnameVerifier hostnameVerifier = new HostnameVerifier() {
            public boolean verify(String hostname, SSLSession session) {
                return CertificateChecks.verify(hostname, session);
            }
        };

        try {
            // Installed before either task runs, because both tasks fetch over these process-wide
            // defaults.
            System.setProperty("jsse.enableSNIExtension", "false");
            SSLContext sc = SSLContext.getInstance("SSL");
            sc.init(null, trustManagers, new SecureRandom());
            HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
            HttpsURLConnection.setDefaultHostnameVerifier(hostnameVerifier);
        } catch (GeneralSecurityException e) {
            throw new ExceptionInInitializerError(e);
        }
        gridView = (GridView)findViewById(R.id.gridview);
        gridView.setOnItemClickListener(new GridView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                    try{
                        // Reading through the adapter avoids the static results list, which
                        // ResolveVideoTask replaces with an empty one when it starts.
                        HashMap<String, String> item = (HashMap<String, String>) parent.getItemAtPosition(position);
                        serverLink = item.get(linkKey);
                        serverTitle = item.get(titleKey);
                        // serverLink has to be set before execute, because the task reads the
                        // field and takes no parameters.
                        new ResolveVideoTask().execute();
                    }
                    catch (Exception e) {
                        // The tile could not be read, load the list again
                        Toast.makeText(CartoonShowServers.this, "Server Link is offline please try another", Toast.LENGTH_LONG).show();
                        // Reloading refills results from pageUrl and rebinds the grid with a new
                        // adapter.
                        new LoadServersTask().execute();
                    }
            }
        });
        spinKit = (SpinKitView)findViewById(R.id.spin_kit);
        Intent i = getIntent();
        pageUrl = i.getStringExtra("passiton");
        thumbnail = i.getStringExtra("thumbnail");
        new LoadServersTask().execute();
    }

    // Pulls the stream address out of the chosen host's player page
    private class ResolveVideoTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            // Resets the shared list; this task adds no rows to it.
            results = new ArrayList<HashMap<String, String>>();
            try {
                // The host is chosen by substring: with .* on both sides, matches is true when the
                // name appears anywhere in the link, and the first branch that matches wins. A
                // link that matches no branch leaves videoUrl unchanged.
                if (serverLink.matches(".*videozoo.*")) {
                    try {
                        org.jsoup.nodes.Document webBrowser = org.jsoup.Jsoup.connect(serverLink).get();
                        String HTMLbody = webBrowser.html();
                        Pattern pattern;
                        Matcher matcher;
                        // Lazily captures the quoted text after src: up to the next quote and
                        // comma. For a page with src: "a.mp4", and later src: "b.mp4", the loop
                        // visits both and videoUrl ends as b.mp4, the last match.
                        pattern = Pattern.compile("src: \"(.*?)\",");
                        matcher = pattern.matcher(HTMLbody);
                        while(matcher.find()) {
                            videoUrl = matcher.group(1);
                        }
                    }catch (IOException e1) {}
                }
                else if (serverLink.matches(".*play44.*")) {
                    try {
                        org.jsoup.nodes.Document webBrowser = org.jsoup.Jsoup.connect(serverLink).get();
                        String HTMLbody = webBrowser.html();
                        Pattern pattern;
                        Matcher matcher;
                        // play44 and easyvideo pages both carry the address after file: in double
                        // quotes.
                        pattern = Pattern.compile("file: \"(.*?)\",");
                        matcher = pattern.matcher(HTMLbody);
                        while(matcher.find()) {
                            videoUrl = matcher.group(1);
                        }
                    }catch (IOException e1) {}
                }
                else if (serverLink.matches(".*easyvideo.*")) {
                    try {
                        org.jsoup.nodes.Document webBrowser = org.jsoup.Jsoup.connect(serverLink).get();
                        String HTMLbody = webBrowser.html();
                        Pattern pattern;
                        Matcher matcher;
                        pattern = Pattern.compile("file: \"(.*?)\",");
                        matcher = pattern.matcher(HTMLbody);
                        while(matcher.find()) {
                            videoUrl = matcher.group(1);
                        }
                    }catch (IOException e1) {}
                }
                else if (serverLink.matches(".*playpanda.*")) {
                    try {
                        org.jsoup.nodes.Document webBrowser = org.jsoup.Jsoup.connect(serverLink).get();
                        String HTMLbody = webBrowser.html();
                        Pattern pattern;
                        Matcher matcher;
                        // playpanda pages put the url: value in single quotes.
                        pattern = Pattern.compile("url: '(.*?)',");
                        matcher = pattern.matcher(HTMLbody);
                        while(matcher.find()) {
                            videoUrl = matcher.group(1);
                        }
                    }catch (IOException e1) {}
                }
            }
            catch (Exception e) {

            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            spinKit.setVisibility(View.VISIBLE);
        }

        @Override
        protected void onPostExecute(Void result) {
            spinKit.setVisibility(View.INVISIBLE);
            // isEmpty treats null and "" alike, so a failed or unmatched resolve shows the toast
            // and leaves the grid in place.
            if (TextUtils.isEmpty(videoUrl)) {
                Toast.makeText(CartoonShowServers.this, "Server Link is offline please try another", Toast.LENGTH_LONG).show();
            } else {
                Intent openPage = new Intent(CartoonShowServers.this, Player.class);
                openPage.putExtra("country", videoUrl);
                // Finishing first removes this screen from the back stack, so leaving Player
                // returns to the episode list.
                finish();
                startActivity(openPage);
            }
        }
    }

    private class LoadServersTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            results = new ArrayList<HashMap<String, String>>();
            try {
                org.jsoup.nodes.Document webLinks = org.jsoup.Jsoup.connect(pageUrl).get();
                // Each vmargin block inside streams is one host. A block without an iframe or a
                // playlist span throws and ends the loop with the rows already gathered.
                for (org.jsoup.nodes.Element nextPage : webLinks.select("div[id^=streams]").select("div[class^=vmargin]")) {
                    HashMap<String, String> map = new HashMap<>();
                    String link = nextPage.select("iframe").first().attr("src");
                    // Relabels the host, e.g. "Playlist 2" becomes "Server 2".
                    String title = nextPage.select("span[class^=playlist]").first().text().replace("Playlist", "Server");
                    map.put(titleKey, title);
                    map.put(linkKey, link);
                    // All hosts share the episode image passed in by CartoonShowSeasons.
                    map.put(iconKey, thumbnail);
                    results.add(map);
                }

            }
            catch(Exception e){

            }
            return null;
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            spinKit.setVisibility(View.VISIBLE);
        }
        @Override
        protected void onPostExecute(Void result) {
            gridView = (GridView) findViewById(R.id.gridview);
            adapter = new GridAdapter(CartoonShowServers.this, results);
            gridView.setAdapter(adapter);
            spinKit.setVisibility(View.INVISIBLE);
        }
    }
}
