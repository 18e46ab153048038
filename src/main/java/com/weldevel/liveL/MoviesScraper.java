/*
 * Loads the page URL passed in the intent and scrapes it with Jsoup on a background AsyncTask into
 * the shared movies list of title/link/icon maps, which GridAdapter shows as a grid. onCreate
 * first shows or hides the ad banner by the stored PREMIUM preference. It then installs a
 * process-wide HTTPS socket factory and host name verifier that defer to CertificateChecks.
 * Finally it picks the search or list task by the shape of the URL. Tapping a tile opens
 * BlurbsMovies with that item's data, or for the "Next Page" tile relaunches this activity on the
 * following page.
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

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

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

public class MoviesScraper extends AppCompatActivity {
    SpinKitView loadingView;
    String pageUrl;
    /**
     * Filled by whichever task runs and read by the adapter and the click listener; a grid
     * position is the index into this list, so the two must stay the same list.
     */
    ArrayList<HashMap<String, String>> movies;
    private AdView adView;
    GridView gridView;
    GridAdapter adapter;
    String premiumStatus, contentType;
    String selectedTitle;
    /**
     * Items are stored under these keys but read back in the click handler through NewMenu's keys,
     * so both sets must hold the same strings for the lookups to find anything.
     */
    static String titleKey = "title";
    static String linkKey = "link";
    static String iconKey = "icon";
    static String typeKey = "type";


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mainmenu);

        // Show ads unless premium has been purchased
        PrefsHelper.init(getApplicationContext());
        // Any exception in the ad setup is swallowed, which leaves the banner exactly as the
        // layout defines it.
        try {
            premiumStatus = PrefsHelper.getString("PREMIUM", null);


            // Only the exact stored value "NOPREMIUM" loads an ad; any other value hides the
            // banner.
            if (premiumStatus.equals("NOPREMIUM")) {
                // Initialise the ads SDK
                MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");

                // Gain reference to ad view
                adView = (AdView) findViewById(R.id.adView);

                // Build an ad request
                AdRequest adRequest = new AdRequest.Builder().build();

                // Load the ad into the adView .
                adView.loadAd(adRequest);
            } else {
                adView = (AdView) findViewById(R.id.adView);
                // INVISIBLE rather than GONE, so the banner's space stays reserved in the layout.
                adView.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
        }


        // Create a trust manager that checks certificates as the platform does
        TrustManager[] trustManagers = new TrustManager[]{new X509TrustManager() {

            public X509Certificate[] getAcceptedIssuers() {
                return null;
            }

            public void checkClientTrusted(X509Certificate[] certs, String authType) {
            }

            // The decision on the server chain is delegated to CertificateChecks; a
            // CertificateException thrown there aborts the handshake.
            public void checkServerTrusted(X509Certificate[] certs, String authType) throws CertificateException {
                CertificateChecks.checkServerTrusted(certs, authType);
            }
        }};
        // Check the host name against the certificate
        HostnameVerifier hostnameVerifier = new HostnameVerifier() {
            public boolean verify(String hostname, SSLSession session) {
                return CertificateChecks.verify(hostname, session);
            }
        };
        // Install the checking trust manager
        try {
            // These defaults apply to every HttpsURLConnection created afterwards anywhere in the
            // process, not only to this activity, and are set again each time the activity is
            // created.
            System.setProperty("jsse.enableSNIExtension", "false");
            SSLContext sc = SSLContext.getInstance("SSL");
            sc.init(null, trustManagers, new SecureRandom());
            HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
            HttpsURLConnection.setDefaultHostnameVerifier(hostnameVerifier);
        } catch (GeneralSecurityException e) {
            // If the context cannot be built, onCreate ends with an error instead of going on with
            // the earlier defaults.
            throw new ExceptionInInitializerError(e);
        }

        gridView = (GridView) findViewById(R.id.gridview);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The position maps straight into movies because the adapter was built over this
                // same list.
                HashMap<String, String> item = movies.get(position);


                 selectedTitle = item.get(NewMenu.titleKey);

                //see if next page was clicked, so build up same path then add more tags
                if(selectedTitle.equals("Next Page")){

                    //split last page num into
                    String tempStr = item.get(linkKey);
                    // The stored link comes from the pager entry whose class starts with selected,
                    // so its digits are taken as the current page and incremented. For example,
                    // "/movies?page=3" gives "3", so newPageNum is 4, and the part of pageUrl
                    // before "?" gets "?page=4" appended.
                    tempStr = tempStr.replaceAll("[^0-9]", "");
                    String url = pageUrl.split("\\?")[0];
                    int newPageNum = Integer.parseInt(tempStr) + 1;
                    tempStr = "?page="+newPageNum;
                    url = url + tempStr;
                    // Each page opens as a new instance of this activity, so Back returns to the
                    // previous page.
                    Intent intent = new Intent(MoviesScraper.this, MoviesScraper.class);
                    intent.putExtra("passiton", url);
                    startActivity(intent);


                }else {


                    Intent intent = new Intent(MoviesScraper.this, BlurbsMovies.class);
                    intent.putExtra("link", item.get(NewMenu.linkKey));
                    intent.putExtra("icon", item.get(NewMenu.iconKey));
                    intent.putExtra("title", item.get(NewMenu.titleKey));
                    startActivity(intent);

                }
            }
        });
        loadingView = (SpinKitView) findViewById(R.id.spin_kit);

        Intent i = getIntent();
        // The passiton extra is required, because matches is called on it directly below.
        this.pageUrl = i.getStringExtra("passiton");
        this.contentType = i.getStringExtra("thetype");

        // A URL containing search.html?keyword= goes to SearchScrapeTask and any other URL to
        // ListScrapeTask. The two parse pages the same way, but only the list task appends a Next
        // Page tile.
        if (pageUrl.matches(".*search.html\\?keyword=.*")) {
            new SearchScrapeTask().execute();
        } else {
            new ListScrapeTask().execute();
        }


    }

    /**
     * Scrapes one search-results page into movies on a worker thread, then shows the grid on the
     * UI thread.
     */
    private class SearchScrapeTask extends AsyncTask<Void, Void, Void> {
        /**
         * Written on the worker thread and read in onPostExecute; AsyncTask makes the write
         * visible to the UI thread.
         */
        boolean failed;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Show the loading spinner before sending the http request
            loadingView.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... params) {
            // The list is replaced rather than cleared, so after a failure the grid shows only the
            // items parsed before the exception.
            movies = new ArrayList<HashMap<String, String>>();


            try {
                  // Ten-second timeout (10 * 1000 ms) for both connecting and reading.
                  Document doc = Jsoup.connect(pageUrl).timeout(10 * 1000).get();
                  Elements links = doc.select("figure");
                for (Element link : links) {
                    HashMap<String, String> dataValues = new HashMap<String, String>();
                    // Each figure's first anchor gives the title and link, and the img inside it
                    // gives the icon. A figure with no anchor or img throws, ending the loop and
                    // marking the task failed.
                    Element ele = link.select("a").first();
                    String title = ele.text();
                    String linky = ele.attr("href");
                    String image = ele.select("img").first().attr("src");
                    image = "https:" + image;

                    // Case-sensitive match on "Season" anywhere in the title drops those entries.
                    if (title.matches(".*Season.*")) {
                        continue;
                    } else {
                        dataValues.put(titleKey, title);
                        dataValues.put(linkKey, linky);
                        dataValues.put(iconKey, image);

                        movies.add(dataValues);
                    }

                }
                } catch (Exception ex) {
                    failed = true;
            }

                return null;
        }


        /**
         * Runs on the UI thread and builds a fresh adapter even when the scrape failed, so partial
         * results still show alongside the error toast.
         */
        protected void showMovies(Void result) {

            gridView = (GridView) findViewById(R.id.gridview);
            adapter = new GridAdapter(MoviesScraper.this, movies);
            gridView.setAdapter(adapter);
            loadingView.setVisibility(View.INVISIBLE);
            if (failed) {
                Toast.makeText(MoviesScraper.this, "Error retrieving source. please try again or report this so i can fix it.", Toast.LENGTH_LONG).show();
            }

        }

        @Override
        protected void onPostExecute(Void result) {
            showMovies(result);
        }

    }

    /**
     * Scrapes one listing page like the search task, then appends a Next Page tile that the click
     * handler turns into the following page's URL.
     */
    private class ListScrapeTask extends AsyncTask<Void, Void, Void> {
        boolean failed;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Show the loading spinner before sending the http request
            loadingView.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... params) {
            movies = new ArrayList<HashMap<String, String>>();

            try {

                Document doc = Jsoup.connect(pageUrl).timeout(10 * 1000).get();
                Elements links = doc.select("figure");
                for (Element link : links) {
                    HashMap<String, String> dataValues = new HashMap<String, String>();
                    Element ele = link.select("a").first();
                    String title = ele.text();
                    String linky = ele.attr("href");
                    String image = ele.select("img").first().attr("src");
                    image = "https:" + image;

                    if (title.matches(".*Season.*")) {
                        continue;
                    } else {
                        dataValues.put(titleKey, title);
                        dataValues.put(linkKey, linky);
                        dataValues.put(iconKey, image);

                        movies.add(dataValues);
                    }

                }

                //now find NEXT PAGE and add that as last item
                Element nextpage = doc.select("li[class^=selected]").first().select("a").first();
                String nextpageLink = nextpage.attr("href");
                HashMap<String, String> dataValues = new HashMap<String, String>();
                dataValues.put(titleKey, "Next Page");
                dataValues.put(linkKey, nextpageLink);
                dataValues.put(iconKey, "https://files.example/Files/Android/app/logos/nextpage.png");
                // Added after all movies, so the tile is always the last cell of the grid.
                movies.add(dataValues);

            } catch (Exception ex) {
                failed = true;
            }

            return null;
        }


        protected void showMovies(Void result) {

            gridView = (GridView) findViewById(R.id.gridview);
            adapter = new GridAdapter(MoviesScraper.this, movies);
            gridView.setAdapter(adapter);
            loadingView.setVisibility(View.INVISIBLE);
            if (failed) {
                Toast.makeText(MoviesScraper.this, "Error retrieving source. please try again or report this so i can fix it.", Toast.LENGTH_LONG).show();
            }

        }

        @Override
        protected void onPostExecute(Void result) {
            showMovies(result);
        }

    }

}
