/*
 * Shows a grid of cartoon shows scraped from the page whose address arrives in the "passiton"
 * extra, choosing how to read it by the "thetype" extra (POP, NEW, SEARCH or NEXTPAGE). onCreate
 * sets up ads for non-premium users and installs process-wide HTTPS defaults that defer
 * certificate and host checks to CertificateChecks. It then wires the grid clicks and starts
 * LoadPagesTask. The task fills the static results list on a background thread, and onPostExecute
 * hands that list to a new GridAdapter. Tapping a show opens CartoonShowSeasons with its link and
 * thumbnail, while the trailing Next Page tile opens CartoonShowScraperNextP with the next listing
 * address.
 */
package com.weldevel.liveL;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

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

public class CartoonShowScraper extends AppCompatActivity {
    GridView gridView;
    /**
     * Static, so it is shared by every instance of this screen. Each LoadPagesTask run replaces it
     * with a fresh list before scraping, and the grid only sees it once onPostExecute builds the
     * adapter.
     */
    static ArrayList<HashMap<String, String>> results;
    GridAdapter adapter;
    /**
     * Map keys used in every row of results; the click listener reads rows back by these same
     * keys.
     */
    static String titleKey = "title";
    static String linkKey = "link";
    static String iconKey = "icon";
    static String typeKey = "type";
    SpinKitView spinKit;
    String pageUrl;
    String pageType;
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
            // Any exception in this block, from the flag lookup or the ad calls, is swallowed by
            // the empty catch, so the screen goes on loading with the ad view left as the layout
            // defines it.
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
            // Delegates to CertificateChecks; a CertificateException thrown there aborts the
            // handshake, so the Jsoup fetch throws and LoadPagesTask ends with an empty grid.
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
            System.setProperty("jsse.enableSNIExtension", "false");
            // These defaults are static on HttpsURLConnection, so they apply process-wide and not
            // just to this screen; every screen in this set installs them again in its own
            // onCreate.
            SSLContext sc = SSLContext.getInstance("SSL");
            sc.init(null, trustManagers, new SecureRandom());
            HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
            HttpsURLConnection.setDefaultHostnameVerifier(hostnameVerifier);
        } catch (GeneralSecurityException e) {
            // An unavailable protocol or a failed init is rethrown unchecked, so onCreate fails
            // instead of going on to fetch pages.
            throw new ExceptionInInitializerError(e);
        }
        gridView = (GridView)findViewById(R.id.gridview);
        gridView.setOnItemClickListener(new GridView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // The row is read through the adapter, and the Next Page tile is recognised only
                // by the exact title text that doInBackground gives it.
                HashMap<String, String> item = (HashMap<String, String>) parent.getItemAtPosition(position);
                Intent openPage;
                if (!item.get(titleKey).equals("Next Page")){
                    openPage = new Intent(CartoonShowScraper.this, CartoonShowSeasons.class);
                    openPage.putExtra("passiton",item.get(linkKey));
                    openPage.putExtra("thumbnail",item.get(iconKey));
                }else{
                    openPage = new Intent(CartoonShowScraper.this, CartoonShowScraperNextP.class);
                    openPage.putExtra("passiton",item.get(linkKey));
                }
                startActivity(openPage);
            }
        });
        spinKit = (SpinKitView)findViewById(R.id.spin_kit);
        Intent i = getIntent();
        // Both extras are needed: a null pageUrl or pageType makes doInBackground throw before any
        // row is added, leaving an empty grid.
        pageUrl = i.getStringExtra("passiton");
        pageType = i.getStringExtra("thetype");
        new LoadPagesTask().execute();
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // Reloads when the user comes back from a later screen, so the grid is rebuilt from a
        // fresh scrape; onCreate does not rerun here, so the HTTPS defaults stay as installed.
        new LoadPagesTask().execute();
    }

    private class LoadPagesTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            // Replaced before the fetch so that a failed load yields an empty list rather than the
            // previous rows. Rows added before an exception are kept, because the catch only stops
            // further scraping.
            results = new ArrayList<HashMap<String, String>>();
            try {
                org.jsoup.nodes.Document webLinks;
                webLinks = org.jsoup.Jsoup.connect(pageUrl).get();
                // A type that matches no branch adds no show rows, so the grid holds only the Next
                // Page tile, if the page has one.
                if (pageType.equals("POP")) {
                    // Popular shows are in the second list
                    for (org.jsoup.nodes.Element nextPage : webLinks.select("div[class^=series_list]").get(1).select("li")) {
                        HashMap<String, String> map = new HashMap<>();
                        String link = nextPage.select("a").first().attr("href");
                        String image = nextPage.select("a").first().select("img").first().attr("src");
                        // The alt text loses fixed words, e.g. "Watch Foo online free" becomes
                        // "Foo free"; each replace removes every occurrence, trailing space
                        // included.
                        String title = nextPage.select("a").first().select("img").first().attr("alt").replace("Watch ","").replace("online ","");
                        map.put(titleKey, title);
                        map.put(linkKey, link);
                        map.put(iconKey, image);
                        results.add(map);
                    }
                }
                else if (pageType.equals("NEW")) {
                    for (org.jsoup.nodes.Element nextPage : webLinks.select("div[class^=series_list]").get(0).select("li")) {
                        HashMap<String, String> map = new HashMap<>();
                        String link = nextPage.select("a").first().attr("href");
                        String image = nextPage.select("a").first().select("img").first().attr("src");
                        String title = nextPage.select("a").first().select("img").first().attr("alt").replace("Watch ","").replace("online ","");
                        map.put(titleKey, title);
                        map.put(linkKey, link);
                        map.put(iconKey, image);
                        results.add(map);
                    }
                }
                else if (pageType.equals("SEARCH")) {
                    for (org.jsoup.nodes.Element nextPage : webLinks.select("div[class^=series_list]").get(0).select("li")) {
                        HashMap<String, String> map = new HashMap<>();
                        // Skip movies, only shows are listed
                        String movCheck = nextPage.select("span").first().text();
                        // matches needs the whole text to fit the pattern, so a span such as
                        // "Movie HD" is skipped while "Series" is kept; the test is
                        // case-sensitive.
                        if(movCheck.matches(".*Movie.*"))continue;
                        String link = nextPage.select("a").first().attr("href");
                        String image = nextPage.select("a").first().select("img").first().attr("src");
                        String title = nextPage.select("a").first().select("img").first().attr("alt").replace("Watch ","").replace("online ","");
                        map.put(titleKey, title);
                        map.put(linkKey, link);
                        map.put(iconKey, image);
                        results.add(map);
                    }
                }
                else if (pageType.equals("NEXTPAGE")) {
                    for (org.jsoup.nodes.Element nextPage : webLinks.select("div[class^=series_list]").get(0).select("li")) {
                        HashMap<String, String> map = new HashMap<>();
                        String movCheck = nextPage.select("span").first().text();
                        if(movCheck.matches(".*Movie.*"))continue;
                        String link = nextPage.select("a").first().attr("href");
                        String image = nextPage.select("a").first().select("img").first().attr("src");
                        String title = nextPage.select("a").first().select("img").first().attr("alt").replace("Watch ","").replace("online ","");
                        map.put(titleKey, title);
                        map.put(linkKey, link);
                        map.put(iconKey, image);
                        results.add(map);
                    }
                }
                // Append an entry that opens the following results page
                org.jsoup.nodes.Element nextPage = webLinks.select("ul[class^=pagination]").select("li").last().select("a").first();
                String link = nextPage.attr("href");
                HashMap<String, String> map2 = new HashMap<>();
                map2.put(titleKey, "Next Page");
                map2.put(linkKey, link);
                map2.put(iconKey, "https://assets.example/logos/nextpage.png");
                results.add(map2);
            } catch (Exception e) {
            }

            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The spinner is shown before the fetch and hidden in onPostExecute; both callbacks
            // run on the UI thread.
            spinKit.setVisibility(View.VISIBLE);
        }

        @Override
        protected void onPostExecute(Void result) {
            // A new adapter is built each time, so a reload from onRestart replaces the grid's
            // data instead of appending to it.
            gridView = (GridView) findViewById(R.id.gridview);
            adapter = new GridAdapter(CartoonShowScraper.this, results);
            gridView.setAdapter(adapter);
            spinKit.setVisibility(View.INVISIBLE);
        }
    }
}
