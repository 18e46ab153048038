/*
 * Lists the episodes of one show; the "passiton" extra holds the show page address and "thumbnail"
 * its cover image. onCreate repeats the ad and HTTPS setup used by the listing screen.
 * LoadSeasonsTask then scrapes every list item under the videos block into the static results list
 * and binds it to the grid. A tapped episode opens CartoonShowServers with its link and image. If
 * the scrape throws, the grid still shows any rows gathered before the failure, and a toast
 * reports the link as offline.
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

public class CartoonShowSeasons extends AppCompatActivity {
    GridView gridView;
    /**
     * Static and shared across instances. The click listener indexes this list directly, so it has
     * to be the same list the adapter was built from.
     */
    static ArrayList<HashMap<String, String>> results;
    GridAdapter adapter;
    static String titleKey = "title";
    static String linkKey = "link";
    static String iconKey = "icon";
    static String typeKey = "type";
    SpinKitView spinKit;
    /**
     * thumbnail is read from the intent, but rows take their image from the scraped page instead.
     */
    String pageUrl, thumbnail;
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
            // As on the listing screen, any exception in this block is swallowed and loading
            // continues.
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
            // Same process-wide defaults as the listing screen; installing them again replaces the
            // previous socket factory and verifier.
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
                // Reads the static list by position rather than through the adapter, so it relies
                // on results not having been replaced since the grid was bound.
                HashMap<String, String> item = results.get(position);
                Intent openPage = new Intent(CartoonShowSeasons.this, CartoonShowServers.class);
                openPage.putExtra("passiton",item.get(linkKey));
                openPage.putExtra("thumbnail",item.get(iconKey));
                startActivity(openPage);
            }
        });
        spinKit = (SpinKitView)findViewById(R.id.spin_kit);
        Intent i = getIntent();
        pageUrl = i.getStringExtra("passiton");
        thumbnail = i.getStringExtra("thumbnail");
        // There is no onRestart reload here, so coming back to this screen keeps the grid from the
        // first scrape.
        new LoadSeasonsTask().execute();
    }

    private class LoadSeasonsTask extends AsyncTask<Void, Void, Void> {
        /**
         * Set only by the catch and read in onPostExecute; each execute uses a new task, so it
         * starts false on every run.
         */
        boolean failed;
        @Override
        protected Void doInBackground(Void... params) {
            results = new ArrayList<HashMap<String, String>>();
            try {
                org.jsoup.nodes.Document webLinks = org.jsoup.Jsoup.connect(pageUrl).get();
                // Each li under any element whose id starts with videos becomes one row. An li
                // without an anchor throws and stops the loop, keeping the earlier rows.
                for (org.jsoup.nodes.Element nextPage : webLinks.select("div[id^=videos]").select("li")) {
                    HashMap<String, String> map = new HashMap<>();
                    String link = nextPage.select("a").first().attr("href");
                    String title = nextPage.select("a").first().text();
                    // Every episode uses the show's cover image
                    String imageLink = webLinks.select("div[id^=series_info]").first().select("img").first().attr("src");
                    map.put(titleKey, title);
                    map.put(linkKey, link);
                    map.put(iconKey, imageLink);
                    results.add(map);
                }

            }
            catch(Exception e){
                failed = true;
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
            adapter = new GridAdapter(CartoonShowSeasons.this, results);
            gridView.setAdapter(adapter);
            spinKit.setVisibility(View.INVISIBLE);
            // The toast comes after binding, so a partial list is still shown when failed is true.
            if (failed) Toast.makeText(CartoonShowSeasons.this, "Server Link is offline please try another", Toast.LENGTH_LONG).show();
        }
    }
}
