/*
 * Shows one page of scraped video results in a grid and opens a chosen video in Player.
 * PageLoadTask downloads the page named by the "passiton" extra and turns each thumbnail block
 * into a title/link/icon map in the static results list. It then appends a "Next Page" tile.
 * Tapping that tile starts a new instance of this activity for the following page. Tapping any
 * other tile runs VideoLinkTask, which searches the item page's HTML for the stream address and
 * passes it to Player. onCreate also replaces the process-wide HTTPS defaults with checks that
 * delegate to CertificateChecks.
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

public class AdultScraper extends AppCompatActivity {




    static String titleKey = "title";
    static String linkKey = "link";
    static String iconKey = "icon";
    static String  typeKey = "type";
    /**
     * Static, so it is shared by every instance of this activity; each task run replaces it with a
     * new list instead of clearing the old one.
     */
    static ArrayList<HashMap<String,String>> results;
    GridView gridView;
    GridAdapter adapter;
    SpinKitView spinner;
    String pageUrl;
    String selectedTitle;
    String selectedLink;
    String selectedName;
    String selectedPageUrl;
    String videoUrl;
    String premiumStatus;
    private AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mainmenu);
        PrefsHelper.init(getApplicationContext());
        try {

            // With a null default, a missing preference makes equals throw a NullPointerException.
            // The empty catch swallows it, so neither branch runs and no ad is loaded.
            premiumStatus = PrefsHelper.read("PREMIUM",null);

            // Ads load only for the exact value "NOPREMIUM"; any other stored value hides the ad
            // view.
            if (premiumStatus.equals("NOPREMIUM")) {

                MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");


                adView = (AdView) findViewById(R.id.adView);
                AdRequest adRequest = new AdRequest.Builder().build();
                adView.loadAd(adRequest);
            }else{
                adView = (AdView) findViewById(R.id.adView);
                adView.setVisibility(View.INVISIBLE);

            }
        } catch (Exception j) {}

        //end admob stuff




        //Create a trust manager that validates certificate chains as the platform does
        TrustManager[] trustManagers = new TrustManager[]{new X509TrustManager() {
            public java.security.cert.X509Certificate[] getAcceptedIssuers() {
                return null;
            }
            public void checkClientTrusted(X509Certificate[] certs, String authType) {
            }
            // A chain is rejected only if CertificateChecks throws a CertificateException.
            public void checkServerTrusted(X509Certificate[] certs, String authType) throws CertificateException {
                CertificateChecks.checkServerTrusted(certs, authType);
            }
        }
        };

        //Check the given hostname against the certificate
        HostnameVerifier hostnameVerifier = new HostnameVerifier() {
            @Override
            public boolean verify(String hostname, SSLSession session) {
                return CertificateChecks.verify(hostname, session);
            }
        };

        //Install the checking trust manager
        SSLContext sc;
        try {

            // This sets a JVM-wide system property, so it affects every later TLS connection in
            // the process, not just this screen.
            System.setProperty("jsse.enableSNIExtension", "false");

            sc = SSLContext.getInstance("SSL");
            // A null key-manager array means no client certificate is offered.
            sc.init(null, trustManagers, new java.security.SecureRandom());
            // These are static defaults, installed again on every onCreate. Every
            // HttpsURLConnection created afterwards in the process picks them up, whichever
            // activity opens it.
            HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
            HttpsURLConnection.setDefaultHostnameVerifier(hostnameVerifier);
        } catch (GeneralSecurityException e) {
            // This is an Error, so the Exception catches elsewhere do not stop it, and activity
            // creation fails.
            throw new ExceptionInInitializerError(e);
        }


        gridView = (GridView) findViewById(R.id.gridview);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                try {

                    // The cast assumes the adapter hands back the same maps that PageLoadTask
                    // built.
                    HashMap<String, String> item = (HashMap<String, String>) parent.getItemAtPosition(position);


                    // The title is read with NewMenu's key and the link with this class's key, so
                    // both lookups succeed only while those keys hold the same strings.
                    selectedTitle = item.get(NewMenu.titleKey);

                    selectedLink = item.get(linkKey);

                    // The last tile opens the following result page in a new screen
                    if(selectedTitle.equals("Next Page")){

                        // Each page is a separate activity on the back stack, so Back returns to
                        // the previous result page.
                        Intent intentreload = new Intent(AdultScraper.this, AdultScraper.class);
                        intentreload.putExtra("passiton", item.get(AdultScraper.linkKey));
                        AdultScraper.this.startActivity(intentreload);

                    }else {
                        // This must be set before execute, because VideoLinkTask reads it from its
                        // background thread.
                        selectedPageUrl = item.get(NewMenu.linkKey);
                        selectedName = item.get(NewMenu.titleKey);


                        new AdultScraper.VideoLinkTask().execute();



                    }



                } catch (Exception e) {

                    // This path is reached, for example, when a tile has no title and equals
                    // throws; the listing is then downloaded again.
                    Toast.makeText(AdultScraper.this, "Server Link is offline please try another", Toast.LENGTH_LONG).show();
                    new AdultScraper.PageLoadTask().execute();
                }
            }
        });

        spinner = (SpinKitView) findViewById(R.id.spin_kit);
        // Without the extra, pageUrl is null, the fetch throws inside the task's try, and the grid
        // stays empty.
        pageUrl =  getIntent().getStringExtra("passiton");


        new AdultScraper.PageLoadTask().execute();



    }

    public void onRestart(){
        super.onRestart();
        // Every return to this screen, for example Back from Player, downloads the listing again.
        new AdultScraper.PageLoadTask().execute();
    }


    private class PageLoadTask extends AsyncTask<Void,Void,Void> {

        String linkHref;

        @Override
        protected Void doInBackground(Void... arg0) {
            // The list is created before the try. A parse failure therefore leaves the items read
            // so far, and the "Next Page" tile, added last, is missing.
            results = new ArrayList<HashMap<String, String>>();


            try {
                String contentLinks = "div[class^=thumb-block]";
                String movieImageRef;
                String imageSrc = "data-src";

                org.jsoup.nodes.Document doc =  org.jsoup.Jsoup.connect(pageUrl).get();
                org.jsoup.select.Elements elements = doc.select(contentLinks);
                for(org.jsoup.nodes.Element p : elements){
                    HashMap<String,String> contentHash = new HashMap<>();
                    // Links are relative and get the fixed origin prepended; an href of /v/1
                    // becomes the origin followed by /v/1.
                    linkHref = "https://www.xnxx.com"+p.select("a").first().attr("href");
                    // The image address is read from data-src rather than src.
                    movieImageRef = p.select("img").first().attr(imageSrc);
                    // If a block lacks any of these elements, first() returns null. The resulting
                    // exception ends the whole loop, not just that tile.
                    contentHash.put(titleKey,p.select("div[class^=thumb-under]").first().select("a").first().text());
                    contentHash.put(linkKey,linkHref);
                    contentHash.put(iconKey, movieImageRef);
                    results.add(contentHash);
                }

                // The last anchor in the pagination divs is taken as the next page.
                linkHref ="https://www.xnxx.com"+ doc.select("div[class^=pagination]").select("a").last() .attr("href");
                HashMap<String,String> nextPageHash = new HashMap<>();
                // This literal must match the check in the click handler that opens the next page.
                nextPageHash.put(titleKey,"Next Page");
                nextPageHash.put(linkKey,linkHref);
                nextPageHash.put(iconKey,"https://files.example/logos/nextpage.png");
                results.add(nextPageHash);



            } catch (Exception e) {
            }

            return null;
        }

        protected void onPostExecute(Void result) {

            gridView = (GridView) findViewById(R.id.gridview);
            // This runs on the UI thread after the download and builds a fresh adapter over the
            // current results list.
            adapter = new GridAdapter(AdultScraper.this, results);
            gridView.setAdapter(adapter);



            spinner.setVisibility(View.INVISIBLE);


        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            spinner.setVisibility(View.VISIBLE);
        }
    }

    private class VideoLinkTask extends AsyncTask<Void,Void,Void> {

        @Override
        protected Void doInBackground(Void... arg0) {
            results = new ArrayList<HashMap<String, String>>();
            // videoUrl is cleared so that a failed fetch cannot reopen the stream from an earlier
            // tap.
            videoUrl = null;


            try {
                org.jsoup.nodes.Document doc =  org.jsoup.Jsoup.connect(selectedPageUrl).get();
                 String html = doc.html();
               // The stream address sits in the page's player script
               final Pattern pattern = Pattern.compile("setVideoUrlHigh\\('(.*?)'");
                final Matcher matcher = pattern.matcher(html);

                // Every match overwrites the previous one, so the last call in the page wins: with
                // two calls, the second argument is used. The lazy group stops at the first
                // closing quote.
                while (matcher.find()) {

                    videoUrl = matcher.group(1);


                }

            } catch (Exception e) {
            }

            return null;
        }

        public void openPlayer(){
            spinner.setVisibility(View.INVISIBLE);
            Intent nextScreen;
            // This covers both a failed fetch (null) and a matched call with an empty argument.
            if (TextUtils.isEmpty(videoUrl))
            {
                Toast.makeText(AdultScraper.this, "Server Link is offline please try another", Toast.LENGTH_LONG).show();
            }else{
                nextScreen = new Intent(AdultScraper.this, Player.class);
                // Player receives the stream address under the extra key "country".
                nextScreen.putExtra("country", videoUrl);
                startActivity(nextScreen);
            }

        }



        protected void onPostExecute(Void result) {
            openPlayer();
        }





        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            spinner.setVisibility(View.VISIBLE);
        }


    }

}
