/*
 * Shows a grid of episodes scraped from a series page whose address arrives in the starting
 * Intent, and opens BlurbsSeries for the tapped episode. onCreate sets up the banner ad from the
 * stored premium flag, installs process-wide HTTPS defaults, wires the grid click, reads the
 * Intent extras and then starts EpisodesLoader. The loader fetches and parses the page off the UI
 * thread into the static episodes list. Back on the UI thread, it binds that list to the grid and
 * hides the spinner. Clicks index the same list by grid position, so the list and the adapter must
 * stay in step.
 */
package com.weldevel.liveL;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.github.ybq.android.spinkit.SpinKitView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.HashMap;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

public class EpisodesScraper extends AppCompatActivity {
    /**
     * Static list shared by the loader and the click handler, where each entry maps titleKey,
     * linkKey and iconKey. scrape replaces it with a new list at its start and fills it on the
     * background thread.
     */
    static ArrayList<HashMap<String, String>> episodes;

    static String titleKey = "title";
    static String linkKey = "link";
    static String iconKey = "icon";
    static String typeKey = "type";

    SpinKitView spinner;

    GridView gridView;
    GridAdapter adapter;
    String sourceLink;
    String seriesType;
    String seriesIcon;
    String seriesTitle;

    String premium;
    private AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mainmenu);

        PrefsHelper.init(getApplicationContext());

        // If getString yields null, equals throws and the empty catch skips both branches, leaving
        // the ad view as laid out with no request loaded.
        try {
            premium = PrefsHelper.getString("PREMIUM", null);

            // Only the exact string NOPREMIUM loads a banner; any other stored value hides the ad
            // view instead.
            if (premium.equals("NOPREMIUM")) {

                MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");

                adView = findViewById(R.id.adView);
                AdRequest adRequest = new AdRequest.Builder()
                        .build();
                adView.loadAd(adRequest);
            } else {
                adView = findViewById(R.id.adView);
                adView.setVisibility(View.INVISIBLE);
            }

        } catch (Exception e) {
        }


        // The server check and the hostname verifier below both delegate to CertificateChecks; the
        // client check does nothing.
        TrustManager[] trustManagers = new TrustManager[] { new X509TrustManager() {
            public X509Certificate[] getAcceptedIssuers() {
                return null;
            }
            public void checkClientTrusted(X509Certificate[] certs, String authType) {}
            public void checkServerTrusted(X509Certificate[] certs, String authType) throws CertificateException { CertificateChecks.checkServerTrusted(certs, authType); }
        }};

        HostnameVerifier hostnameVerifier = new HostnameVerifier() {
            public boolean verify(String hostname, SSLSession session) {
                return CertificateChecks.verify(hostname, session);
            }
        };

        // These settings are process-wide: every HttpsURLConnection opened afterwards, in this or
        // any other activity, uses this socket factory and verifier. SNI is turned off through a
        // system property before the context is built. A failure is rethrown as an error and ends
        // onCreate.
        try {
            System.setProperty("jsse.enableSNIExtension", "false");
            SSLContext sc = SSLContext.getInstance("SSL");
            sc.init(null, trustManagers, new SecureRandom());
            HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
            HttpsURLConnection.setDefaultHostnameVerifier(hostnameVerifier);
        } catch (GeneralSecurityException e) {
            throw new ExceptionInInitializerError(e);
        }


        gridView = (GridView) findViewById(R.id.gridview);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // position indexes episodes directly, which matches the grid because showResults
                // builds the adapter over this same list.
                HashMap<String, String> parentItem = episodes.get(position);

                Intent intent = new Intent(EpisodesScraper.this, BlurbsSeries.class);
                intent.putExtra("link", parentItem.get(linkKey));
                intent.putExtra("icon", parentItem.get(iconKey));
                intent.putExtra("title", parentItem.get(titleKey));
                startActivity(intent);
            }
        });

        spinner = (SpinKitView) findViewById(R.id.spin_kit);
        Intent i = getIntent();
        // These extras must be read before execute below, because scrape reads sourceLink and
        // seriesIcon on the background thread.
        sourceLink = i.getStringExtra("link");
        seriesType = i.getStringExtra("thetype");
        seriesIcon = i.getStringExtra("icon");
        seriesTitle = i.getStringExtra("title");
        new EpisodesLoader().execute();
    }


    private class EpisodesLoader extends AsyncTask<Void, Void, Void> {
        /**
         * Set by scrape on any exception and read by showResults to decide on the error toast;
         * each load uses a new task, so it starts false.
         */
        boolean failed;

        protected Void scrape(Void... urls) {
            episodes = new ArrayList<>();

            try {
                // Only the list items of the last div.server block on the page are read, and the
                // fetch gives up after 10000 ms. A page without any div.server leaves last() with
                // nothing to return, and the loop ends in the catch below.
                for (org.jsoup.nodes.Element el : org.jsoup.Jsoup.connect(sourceLink).timeout(10000).get().select("div.server").last().select("li")) {

                    HashMap<String, String> map = new HashMap<>();

                    org.jsoup.nodes.Element itemDoc = el.select("a").first();

                    String theLink = itemDoc.attr("href");
                    String theTitle = itemDoc.select("span").first().attr("title");
                    // The lazy pattern drops everything before the first "Season", so "Show Name
                    // Season 2 Episode 4" becomes "Season 2 Episode 4"; titles without "Season"
                    // are left unchanged.
                    theTitle = theTitle.replaceAll(".*?.*?Season", "Season");

                    // The fixed host is simply prepended, so hrefs are expected to be
                    // root-relative paths such as /x.
                    theLink = "https://www1.watchfrees.com" + theLink;

                    map.put(titleKey, theTitle);
                    map.put(linkKey, theLink);
                    // Every episode reuses the series icon passed in the Intent rather than an
                    // image of its own.
                    map.put(iconKey, seriesIcon);

                    episodes.add(map);
                }
            } catch (Exception e) {
                e.printStackTrace();
                failed = true;
            }
            return null;
        }

        protected void showResults(Void input) {
            // Runs on the UI thread after scrape; a new adapter is built over the finished list
            // instead of notifying an old one.
            gridView = (GridView) findViewById(R.id.gridview);
            adapter = new GridAdapter(EpisodesScraper.this, episodes);
            gridView.setAdapter(adapter);
            spinner.setVisibility(View.INVISIBLE);
            if (failed) {
                Toast.makeText(EpisodesScraper.this, "Error retrieving source. please try again or report this so i can fix it.", Toast.LENGTH_LONG).show();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            spinner.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... params) { return scrape(params); }

        @Override
        protected void onPostExecute(Void param) { showResults(param); }
    }
}
