/*
 * Shows season entries scraped from an HTML listing page in a grid, and lets the user open one or
 * move on to the next page. onCreate picks ads from the stored premium flag, installs process-wide
 * HTTPS defaults and wires the grid click handler. It then reads the page URL from the "passiton"
 * extra and starts either SearchTask or LoadPageTask. Both tasks rebuild the shared results list
 * in the background and bind it to the grid on the UI thread. The click handler reads that same
 * list by grid position, so cells and list entries always line up.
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
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.HashMap;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

public class SeriesScraper extends AppCompatActivity {

    /**
     * Keys under which each scraped entry keeps its values; the grid adapter and the click handler
     * read entries through the same keys.
     */
    static String titleKey = "title";
    static String linkKey = "link";
    static String iconKey = "icon";
    static String typeKey = "type";

    SpinKitView progressView;

    /**
     * One map per grid cell, in display order; replaced by whichever task ran last and indexed by
     * grid position in the click handler.
     */
    ArrayList<HashMap<String, String>> results;
    GridView gridView;
    GridAdapter adapter;
    /**
     * URL this screen scraped, taken from the "passiton" extra; also the base that the next page
     * link is built from.
     */
    String pageUrl;
    String type;

    /**
     * Title of the last tapped cell; the "Next Page" sentinel decides which branch the click
     * takes.
     */
    String selectedTitle;
    String premiumStatus;
    private AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mainmenu);

        PrefsHelper.init(getApplicationContext());
        try {
            // Reads the flag that SplashScreen's login step writes: "NOPREMIUM" loads a banner,
            // any other stored value hides the ad view. Any exception in this block is swallowed
            // and the ad view is left as the layout made it.
            premiumStatus = PrefsHelper.read("PREMIUM", null);
            if (premiumStatus.equals("NOPREMIUM")) {
                MobileAds.initialize(this, "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX");
                mAdView = (AdView) findViewById(R.id.adView);
                AdRequest adRequest = new AdRequest.Builder().build();
                mAdView.loadAd(adRequest);

            } else {
                mAdView = (AdView) findViewById(R.id.adView);
                mAdView.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {

        }


        // Server chains are judged by CertificateChecks.checkServerTrusted, which can reject them
        // by throwing CertificateException; the client check does nothing and no issuers are
        // listed.
        javax.net.ssl.TrustManager[] trustManagers = new javax.net.ssl.TrustManager[]{new javax.net.ssl.X509TrustManager() {
            public java.security.cert.X509Certificate[] getAcceptedIssuers() {
                return null;
            }

            public void checkClientTrusted(X509Certificate[] certs, String authType) {
            }

            public void checkServerTrusted(X509Certificate[] certs, String authType) throws CertificateException {
                CertificateChecks.checkServerTrusted(certs, authType);
            }

        }};

        // Host names are judged by CertificateChecks.verify; a false result makes the HTTPS
        // connection fail.
        HostnameVerifier hv = new HostnameVerifier() {
            public boolean verify(String arg0, SSLSession arg1) {
                return CertificateChecks.verify(arg0, arg1);
            }
        };


        // These are static defaults, so every HttpsURLConnection opened later in the process, from
        // any activity, uses this socket factory and verifier; the SNI setting is a process-wide
        // system property as well.
        try {
            System.setProperty("jsse.enableSNIExtension", "false");
            SSLContext sc = SSLContext.getInstance("SSL");
            sc.init(null, trustManagers, new java.security.SecureRandom());
            HttpsURLConnection
                    .setDefaultSSLSocketFactory(sc.getSocketFactory());
            HttpsURLConnection.setDefaultHostnameVerifier(hv);
        } catch (GeneralSecurityException e) {
            // A failure to build the SSL context is rethrown as an Error, which stops the activity
            // instead of going on with the platform defaults.
            throw new ExceptionInInitializerError(e);
        }


        gridView = (GridView) findViewById(R.id.gridview);
        gridView.setOnItemClickListener(new GridView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent nextIntent;
                String extraKey;
                String link;

                // position indexes straight into results, which is the same list in the same order
                // that the adapter was given.
                HashMap<String, String> result = results.get(position);
                selectedTitle = result.get(titleKey);


                // Paging example: a stored link "?page=3" loses every non-digit and gives 3, so
                // the new URL is pageUrl before its first "?" followed by "?page=4".
                if (selectedTitle.equals("Next Page")) {
                    Integer currentPage = Integer.parseInt(result.get(linkKey).replaceAll("[^0-9]", ""));
                    currentPage = currentPage + 1;

                    String newLink = "?page=" + currentPage.toString();
                    // Only the part before the first "?" is kept, so the old query is replaced
                    // rather than added to.
                    String url = pageUrl.split("\\?")[0];
                    link = (url + newLink);

                    // The next page opens in a fresh SeriesScraper, and the URL is passed under
                    // the same "passiton" key that onCreate reads.
                    nextIntent = new Intent(SeriesScraper.this, SeriesScraper.class);
                    extraKey = "passiton";
                } else {

                    // A season cell opens EpisodesScraper with its link and icon; its title is
                    // added under "title" by the shared putExtra below.
                    nextIntent = new Intent(SeriesScraper.this, EpisodesScraper.class);
                    nextIntent.putExtra("link", result.get(linkKey));
                    nextIntent.putExtra("icon", result.get(iconKey));
                    extraKey = "title";
                    link = result.get(titleKey);
                }

                // extraKey and link were set by the branch above, so one putExtra serves both
                // cases: the page URL for paging, or the title for episodes.
                nextIntent.putExtra(extraKey, link);

                SeriesScraper.this.startActivity(nextIntent);
            }
        });


        //initiating the spinspit progressView
        progressView = (SpinKitView) findViewById(R.id.spin_kit);

        // Both extras are read here; pageUrl must not be null, because matches is called on it
        // directly.
        Intent theintent = getIntent();
        pageUrl = theintent.getStringExtra("passiton");
        type = theintent.getStringExtra("thetype");



        // A URL containing "search.html?keyword=" goes to SearchTask, which adds no Next Page
        // cell; any other URL goes to LoadPageTask.
        if (pageUrl.matches(".*search.html\\?keyword=.*")) {
            //do search stuff
            new SearchTask().execute();
        } else {
            //do normal stuff
            new LoadPageTask().execute();
        }

    }

    /**
     * Scrapes one listing page in the background, keeps only entries whose title contains "Season"
     * and then appends a Next Page cell; the UI-thread half binds the list and reports a failure.
     */
    private class LoadPageTask extends AsyncTask<Void, Void, Void> {
        /**
         * Set when any step of loadPage throws; read in showResults once the background work has
         * ended.
         */
        boolean failed;

        protected Void loadPage(Void... args) {
            // A new list replaces the old one before the fetch, so after a failure the grid still
            // shows the entries added before the exception.
            results = new ArrayList<HashMap<String, String>>();
            try {
                Document doc = Jsoup.connect(pageUrl).timeout(10000).get();
                // The first anchor in each figure gives the title text and a relative href, which
                // is made absolute with the site prefix; the anchor's first img gives a
                // protocol-relative src, which is completed with "https:". A figure without an
                // anchor or image throws and marks the whole scrape as failed.
                for(Element item : doc.select("figure")) {
                    HashMap<String, String> result = new HashMap<String, String>();
                    Element link = item.select("a").first();
                    Element image = link.select("img").first();
                    String theTitle = link.text();
                    String theLink = "https://www1.watchfrees.com" + link.attr("href");
                    String theImage = image.attr("src");
                    theImage = "https:"+theImage;
                    // Only titles containing "Season" are kept; the map built for any other title
                    // is dropped.
                    if (theTitle.matches(".*Season.*")) {

                        result.put(titleKey, theTitle);
                        result.put(linkKey, theLink);
                        result.put(iconKey, theImage);
                        results.add(result);
                    }
                }

                // The next-page href is taken from the last anchor inside li elements whose class
                // starts with "selected"; if none exists, last() gives null and the task is marked
                // failed, while the season entries already added stay in the list.
                String nextLink = doc.select("li[class^=selected]").select("a").last().attr("href");
                HashMap<String, String> result = new HashMap<String, String>();
                result.put(titleKey, "Next Page");
                result.put(linkKey, nextLink);
                // The Next Page cell uses a fixed remote image, not one taken from the scraped
                // page.
                String icon = "https://files.example/Files/Android/livelounge/logos/nextpage.png";
                result.put(iconKey, icon);
                results.add(result);


            } catch (Exception e) {
                failed = true;
            }
            return null;
        }

        /**
         * Runs on the UI thread: it binds the grid to the fresh list through a new adapter and
         * hides the spinner. On failure it also shows a toast, and any partial results stay
         * visible.
         */
        protected void showResults(Void args) {
            gridView = (GridView) findViewById(R.id.gridview);
            adapter = new GridAdapter(SeriesScraper.this, results);
            gridView.setAdapter(adapter);
            progressView.setVisibility(View.INVISIBLE);
            if (failed) {
                Toast.makeText(SeriesScraper.this, "Error retrieving source. please try again or report this so i can fix it.", Toast.LENGTH_LONG).show();
            }
        }

        @Override
        protected Void doInBackground(Void... args) {
            return loadPage(args);
        }

        @Override
        protected void onPostExecute(Void args) {
            showResults(args);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The spinner is shown before the background work starts; showResults hides it again
            // after both success and failure.
            progressView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Runs the same scrape as LoadPageTask on search result pages but adds no Next Page cell, so
     * search results cannot be paged.
     */
    private class SearchTask extends AsyncTask<Void, Void, Void> {
        boolean failed;

        protected Void scrapeSearchResults(Void... args) {
            // As in loadPage, the list is replaced first and keeps the entries added before any
            // exception.
            results = new ArrayList<HashMap<String, String>>();
            try {
                Document doc = Jsoup.connect(pageUrl).timeout(10000).get();
                for (Element item : doc.select("figure")) {
                    HashMap<String, String> result = new HashMap<String, String>();
                    Element link = item.select("a").first();
                    Element image = link.select("img").first();

                    String theTitle = link.text();
                    String theLink = "https://www1.watchfrees.com" + link.attr("href");
                    String theImage = image.attr("src");
                    theImage = "https:"+theImage;


                    if (theTitle.matches(".*Season.*")) {
                        result.put(titleKey, theTitle);
                        result.put(linkKey, theLink);
                        result.put(iconKey, theImage);
                        results.add(result);
                    }
                }
            } catch (Exception e) {
                failed = true;
            }
            return null;
        }

        protected void showResults(Void args) {
            gridView = (GridView) findViewById(R.id.gridview);
            adapter = new GridAdapter(SeriesScraper.this, results);
            gridView.setAdapter(adapter);
            progressView.setVisibility(View.INVISIBLE);
            if (failed) {
                Toast.makeText(SeriesScraper.this, "Error retrieving source. please try again or report this so i can fix it.", Toast.LENGTH_LONG).show();
            }
        }

        @Override
        protected Void doInBackground(Void... args) {
            return scrapeSearchResults(args);
        }

        @Override
        protected void onPostExecute(Void args) {
            showResults(args);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressView.setVisibility(View.VISIBLE);
        }
    }
}
