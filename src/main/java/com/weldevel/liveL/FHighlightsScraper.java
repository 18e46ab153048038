/*
 * Lists match highlight posts scraped from the page named by the passiton extra and, on a tap,
 * resolves that post's embedded player address and opens Player with it. onCreate sets up ads from
 * the stored premium flag, installs process-wide HTTPS defaults, starts HighlightsLoader and wires
 * the grid click. HighlightsLoader fills the static highlights list off the UI thread and binds it
 * to the grid. A tap copies the chosen entry's link and icon into fields and starts
 * StreamResolver, which scrapes the post page into playerUrl and then launches Player or shows a
 * toast. The tasks communicate only through these activity fields, and each task's onPreExecute
 * shows the spinner, which is hidden again when the task finishes.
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

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

public class FHighlightsScraper extends AppCompatActivity {
    private AdView adView;
    /**
     * sourceLink is the list page; selectedLink and selectedIcon hold the tapped entry for
     * StreamResolver, which writes playerUrl and playerIcon back.
     */
    String sourceLink;
    String selectedLink;

    String playerUrl;
    String playerIcon;
    String selectedIcon;
    GridView gridView;
    GridAdapter adapter;

    SpinKitView spinner;

    String premium;

    /**
     * Static list filled by HighlightsLoader and indexed by grid position in the click handler;
     * each entry maps title, link and icon.
     */
    static ArrayList<HashMap<String, String>> highlights;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mainmenu);

        spinner = (SpinKitView) findViewById(R.id.spin_kit);

        PrefsHelper.init(getApplicationContext());

        try {
            premium = PrefsHelper.getString("PREMIUM", null);

            // Only NOPREMIUM loads a banner, and other values hide it. If getString yields null,
            // equals throws and the empty catch skips ad setup entirely.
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

        Intent intent = getIntent();
        sourceLink = intent.getStringExtra("passiton");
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

        // Process-wide: later HttpsURLConnection connections anywhere in the app use this factory
        // and the CertificateChecks verifier, with SNI disabled through a system property.
        try {
            System.setProperty("jsse.enableSNIExtension", "false");
            SSLContext sc = SSLContext.getInstance("SSL");
            sc.init(null, trustManagers, new SecureRandom());
            HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
            HttpsURLConnection.setDefaultHostnameVerifier(hostnameVerifier);
        } catch (GeneralSecurityException e) {
            throw new ExceptionInInitializerError(e);
        }



        // The task starts before the click listener is attached. onPostExecute cannot run on the
        // UI thread until onCreate returns, so the listener is always in place before any items
        // are bound.
        new HighlightsLoader().execute();

        gridView = (GridView) findViewById(R.id.gridview);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                HashMap<String, String> parentItem = highlights.get(position);
                // Lookups use NewMenu's key constants, so the literal keys written in scrape must
                // equal them for the link and icon to be found.
                selectedLink = parentItem.get(NewMenu.linkKey);
                selectedIcon = parentItem.get(NewMenu.iconKey);
                // Each tap starts its own StreamResolver, and all of them share selectedLink,
                // selectedIcon and playerUrl.
                new StreamResolver().execute();
            }
        });


    }

    private class StreamResolver extends AsyncTask<Void, Void, Void> {

        protected Void resolveStream(Void... urls) {
            // Cleared first, so a failed or empty fetch leaves playerUrl empty and openPlayer
            // shows the offline toast instead of reusing an earlier address.
            playerUrl = null;
            try {
                for (org.jsoup.nodes.Element el : org.jsoup.Jsoup.connect(selectedLink).get().select("div[id^=context-menu]")) {
                    org.jsoup.nodes.Element itemDoc = el.select("a").first();
                    String theLink = itemDoc.attr("href");
                    playerUrl = "https:" + theLink;
                    playerIcon = selectedIcon;
                }
            } catch (Exception e) {
            }
            return null;
        }

        protected void openPlayer(Void input) {
            spinner.setVisibility(View.INVISIBLE);
            // isEmpty covers both the null left when nothing matched and an empty href.
            if (TextUtils.isEmpty(playerUrl)) {
                Toast.makeText(FHighlightsScraper.this, "Server Link is offline please try another", Toast.LENGTH_LONG).show();
                return;
            }
            try {
                Intent intent = new Intent(FHighlightsScraper.this, Player.class);
                // The player address travels under the extra name country, which Player has to
                // read under that same name.
                intent.putExtra("country", playerUrl);
                startActivity(intent);
            } catch (Exception e) {
                Toast.makeText(FHighlightsScraper.this, "", Toast.LENGTH_LONG).show();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            spinner.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... params) { return resolveStream(params); }

        @Override
        protected void onPostExecute(Void param) { openPlayer(param); }
    }

    private class HighlightsLoader extends AsyncTask<Void, Void, Void> {

        protected Void scrape(Void... urls) {
            highlights = new ArrayList<>();

            try {

                    // One entry is made per div whose class starts with post-body; no timeout is
                    // set here, so jsoup's default applies.
                    for (org.jsoup.nodes.Element el : org.jsoup.Jsoup.connect(sourceLink).get().select("div[class^=post-body]")) {

                        HashMap<String, String> map = new HashMap<>();

                        String icon = el.select("img").first().attr("src");
                        String title = el.select("span[itemprop^=name]").first().text();
                        // The third strong element supplies the label. A post with fewer than
                        // three makes get(2) throw, which ends the whole loop and keeps only the
                        // earlier posts.
                        String vsLabel = el.select("strong").get(2).text();
                        // For example, the title "Team A vs Team B match highlights" with the
                        // label "Final" becomes "Team A vs Team B: Final".
                        title = title.replace(" match highlights", "");
                        // The first iframe's src is stored as the link that StreamResolver later
                        // fetches and parses as a page.
                        String theLink = el.select("iframe").first().attr("src");
                        title = title + ": " + vsLabel;

                        map.put("title", title);
                        map.put("link", theLink);
                        map.put("icon", icon);
                        highlights.add(map);
                    }
            } catch (Exception e) {
            }
             return null;
        }

        /**
         * Without a failure flag, an unreachable page just shows an empty or partial grid here.
         */
        protected void showResults(Void input) {
            gridView = (GridView) findViewById(R.id.gridview);
            // The adapter is built over the static list, which the click handler indexes by the
            // same positions.
            adapter = new GridAdapter(FHighlightsScraper.this, highlights);
            gridView.setAdapter(adapter);
            spinner.setVisibility(View.INVISIBLE);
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
