/*
 * Shows a grid of shows scraped from the page whose URL arrives in the "passiton" extra, plus a
 * trailing "Next Page" tile that reopens this same activity on the following page. onCreate sets
 * the banner ad from the PREMIUM preference, installs process-wide HTTPS defaults, wires the grid
 * click handler and then starts LoadItemsTask. The task fills the shared items list on a
 * background thread, and onPostExecute hands that list to a GridAdapter, so grid positions and
 * items indices line up. Tapping a show opens CartoonShowSeasons with its link and thumbnail.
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

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class CartoonShowScraperNextP extends AppCompatActivity {

    GridAdapter adapter;
    GridView gridView;

    /**
     * Each entry maps titleKey, linkKey and iconKey to strings, in grid order; a new list is
     * created on every load.
     */
    ArrayList<HashMap<String, String>> items;

    String passedUrl;

    SpinKitView spinner;

    String premiumState;

    private AdView adView;

    /**
     * Keys shared by the scraped maps and the click handler; typeKey is never put into a map here.
     */
    static String titleKey = "title";
    static String linkKey = "link";
    static String iconKey = "icon";
    static String typeKey = "type";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mainmenu);
        PrefsHelper.init(getApplicationContext());
        try {
            // With a null default, a missing PREMIUM entry makes equals throw a
            // NullPointerException; the catch absorbs it, so neither branch runs and the ad view
            // keeps its layout state.
            premiumState = PrefsHelper.read("PREMIUM", null);
            if (premiumState.equals("NOPREMIUM")) {
                MobileAds.initialize(this, "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX");
                adView = findViewById(R.id.adView);
                AdRequest adRequest = new AdRequest.Builder().build();
                adView.loadAd(adRequest);
            } else {
                adView = findViewById(R.id.adView);
                adView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Server checks are delegated to CertificateChecks, while the client-side check has an
        // empty body.
        final TrustManager[] trustManagers = new TrustManager[]{
                new X509TrustManager() {
                    @Override
                    public void checkClientTrusted(final X509Certificate[] chain,
                                                   final String authType) {
                    }

                    @Override
                    public void checkServerTrusted(final X509Certificate[] chain,
                                                   final String authType) throws CertificateException {
                        CertificateChecks.checkServerTrusted(chain, authType);
                    }

                    @Override
                    public X509Certificate[] getAcceptedIssuers() {
                        return null;
                    }
                }
        };
        HostnameVerifier myHostnameVerifier = new HostnameVerifier() {
            @Override
            public boolean verify(String s, SSLSession sslSession) {
                return CertificateChecks.verify(s, sslSession);
            }
        };

        // These calls change the defaults for every HttpsURLConnection created later in the
        // process, not only this activity's; a GeneralSecurityException is rethrown as an Error
        // and ends the activity.
        try {
            System.setProperty("jsse.enableSNIExtension", "false");
            final SSLContext sslContext = SSLContext.getInstance("SSL");
            sslContext.init(null, trustManagers, new SecureRandom());
            HttpsURLConnection.setDefaultSSLSocketFactory(sslContext.getSocketFactory());
            HttpsURLConnection.setDefaultHostnameVerifier(myHostnameVerifier);
        } catch (final GeneralSecurityException e) {
            throw new ExceptionInInitializerError(e);
        }

        gridView = findViewById(R.id.gridview);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // position indexes items directly, which holds because the adapter was built from
                // this same list.
                HashMap<String, String> map = items.get(position);
                // Routing is by display title, so any scraped show whose title is exactly "Next
                // Page" would also reopen this activity.
                if (map.get(titleKey).equals("Next Page")) {
                    Intent i = new Intent(CartoonShowScraperNextP.this,
                            CartoonShowScraperNextP.class);
                    i.putExtra("passiton", map.get(linkKey));
                    startActivity(i);
                } else {
                    Intent i = new Intent(CartoonShowScraperNextP.this, CartoonShowSeasons.class);
                    i.putExtra("passiton", map.get(linkKey));
                    i.putExtra("thumbnail", map.get(iconKey));
                    startActivity(i);
                }
            }
        });
        spinner = findViewById(R.id.spin_kit);
        Intent in = getIntent();
        // If the extra is absent this is null; Jsoup.connect then throws inside the task, and the
        // grid comes up empty.
        passedUrl = in.getStringExtra("passiton");
        new LoadItemsTask().execute();
    }

    private class LoadItemsTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            spinner.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            // A fresh list each run, so results never append to an earlier load.
            items = new ArrayList<>();

            try {
                Document doc = Jsoup.connect(passedUrl).get();

                // A URL containing "new-cartoon" reads the first div whose class starts with
                // series_list; any other URL reads the second one, and a page with fewer than two
                // throws IndexOutOfBoundsException, caught below, leaving items empty.
                if (passedUrl.matches(".*new-cartoon.*")) {
                    Elements playcards_a = doc.select("div[class^=series_list]")
                            .first()
                            .select("li");
                    for (Element el : playcards_a) {
                        HashMap<String, String> map = new HashMap<>();
                        Element card = el.select("a").first();
                        String link = card.attr("href");
                        Element card2 = card.select("img").first();
                        String icon = card2.attr("src");
                        String title = card2.attr("alt");
                        // Removes the first occurrence of each phrase in turn: alt "Watch Foo
                        // online free" becomes "Foo online free", then "Foo free".
                        map.put(titleKey, title.replace("Watch ", "").replace("online ", ""));
                        map.put(linkKey, link);
                        map.put(iconKey, icon);
                        items.add(map);
                    }
                } else {
                    Elements playcards_a = doc.select("div[class^=series_list]").get(1)
                            .select("li");
                    for (Element el : playcards_a) {
                        HashMap<String, String> map = new HashMap<>();
                        Element card = el.select("a").first();
                        String link = card.attr("href");
                        Element card2 = card.select("img").first();
                        String icon = card2.attr("src");
                        String title = card2.attr("alt");
                        map.put(titleKey, title.replace("Watch ", "").replace("online ", ""));
                        map.put(linkKey, link);
                        map.put(iconKey, icon);
                        items.add(map);
                    }
                }
                //Next Page
                try {
                    // The link in the last li of the pagination list is used as is; with no
                    // pagination, last() returns null, and the NullPointerException is caught just
                    // below so the shows already collected still appear.
                    Element next = doc.select("ul[class^=pagination]")
                            .select("li")
                            .last().select("a")
                            .first();
                    String Nexturl = next.attr("href");
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put(titleKey, "Next Page");
                    map.put(linkKey, Nexturl);
                    // Fixed icon used only for the Next Page tile.
                    map.put(iconKey, "https://static.example/Files/Android/logos/nextpage.png");
                    items.add(map);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Runs on the UI thread after doInBackground, so items here may be empty or partial
            // but is no longer being written.
            gridView = findViewById(R.id.gridview);
            adapter = new GridAdapter(CartoonShowScraperNextP.this, items);
            gridView.setAdapter(adapter);
            //Stop Spinner
            spinner.setVisibility(View.INVISIBLE);
        }
    }
}
