/*
 * Serves as the start screen: it fetches an XML menu, shows its items in a grid and routes each
 * tap to another screen by the item's type. onCreate prepares banner and interstitial ads when the
 * stored premium flag is NOPREMIUM, checks for a stored PIN (asking for one if none is set),
 * installs process-wide HTTPS defaults, wires the grid click and calls loadMenu. loadMenu points
 * xmlUrl at main.xml and starts MenuLoader, which parses item elements off the UI thread and then
 * publishes the list to the static items field and to the grid. Depending on the PIN state,
 * several MenuLoader runs can start during one launch, and whichever finishes last decides what
 * the grid shows.
 */
package com.weldevel.liveL;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Toast;

import com.github.ybq.android.spinkit.SpinKitView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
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

public class MainMenu extends AppCompatActivity {

    /**
     * Static list that the click handler and the PIN dialog index by grid position; MenuLoader
     * replaces it only on the UI thread, in showResults.
     */
    static ArrayList<HashMap<String, String>> items;

    static String titleKey = "title";
    static String linkKey = "link";
    static String iconKey = "icon";
    static String typeKey = "type";
    /**
     * The menu XML address is built by appending a file name to this base.
     */
    String baseUrl = "https://files.example/Files/Android/app/xml/";

    String xmlUrl;
    String pin;

    GridView gridView;
    GridAdapter adapter;

    SpinKitView spinner;
    String premium;

    private AdView adView;
    private InterstitialAd interstitial;

    /**
     * Set by the first back press and cleared 2000 ms later; a second press inside that window
     * goes on to the normal back handling.
     */
    boolean exitArmed = false;

    private AdView fallbackAdView;

    public static void init(final Context c) {
    }

    /**
     * Shows a long toast, then kills the process and exits after 4000 ms. The Handler binds to the
     * calling thread's Looper, so this must be called on a thread that has one, such as the UI
     * thread.
     */
    public static void showMalwareWarning(final Context c) {
                Toast.makeText(c, "YOU MAY HAVE A VIRUS OR MALWARE!!!!!!!\n\n\n" +
                                "THIS IS NOT A LEGITIMATE VERSION OF MY APPLICATION AND HAS BEEN MODIFIED... \n\n" +
                                "PLEASE GOTO \n\n" +
                                "HTTPS://DOWNLOADS.EXAMPLE \n\n" +
                                "TO DOWNLOAD THE OFFICIAL VERSION... ",
                        Toast.LENGTH_LONG).show();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        android.os.Process.killProcess(android.os.Process.myPid());
                        System.exit(1);

                    }
                }, 4000);
    }

    /**
     * Asks for the PIN in a non-cancelable dialog. On OK, the entry is compared with the XXXPASS
     * value read at that moment, and only a match opens NewMenu with the item's link.
     */
    protected void openProtectedItem(final AdapterView<?> parent, final View v, final int position, final long id) {

        LayoutInflater li = LayoutInflater.from(this);
        View promptsView = li.inflate(R.layout.pin_ask, null);

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setView(promptsView);

        final EditText userInput = promptsView.findViewById(R.id.edittext);
        userInput.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);

        alertDialogBuilder.setCancelable(false).setPositiveButton("Ok", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                String enteredPin = userInput.getText().toString();
                                pin = PrefsHelper.getString("XXXPASS", null);
                                // The comparison runs on enteredPin, so a null stored value simply
                                // fails to match and gives the incorrect-PIN toast.
                                if (enteredPin.equals(pin)) {
                                    // position was captured when the dialog opened; if a reload
                                    // replaced items in the meantime, it indexes the new list.
                                    HashMap<String, String> parentItem = items.get(position);

                                    Intent intent = new Intent(MainMenu.this, NewMenu.class);
                                    intent.putExtra("passiton", parentItem.get(linkKey));
                                    startActivity(intent);
                                } else {
                                    Toast.makeText(MainMenu.this, "INCORRECT PIN/PASSWORD TRY AGAIN.", Toast.LENGTH_LONG).show();
                                }

                            }
                        });

            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.show();

    }

    /**
     * Starts a menu load from main.xml. If anything in the try throws, it shows the warning toast
     * and, 4000 ms later, moves the task to the back and kills the process.
     */
    public void loadMenu(Context c) {
        try {

        fallbackAdView = (AdView) findViewById(R.id.adView);

        xmlUrl = baseUrl + "main.xml";
        // execute must run on the UI thread, because MenuLoader's onPreExecute touches views.
        new MenuLoader().execute();
        } catch (Exception e) {
            e.printStackTrace();
            xmlUrl = baseUrl;

            Toast.makeText(c, "YOU MAY HAVE A VIRUS OR MALWARE!!!!!!!\n\n\n" +
                            "THIS IS NOT A LEGITIMATE VERSION OF MY APPLICATION AND HAS BEEN MODIFIED... \n\n" +
                            "PLEASE GOTO \n\n" +
                            "HTTPS://DOWNLOADS.EXAMPLE \n\n" +
                            "TO DOWNLOAD THE OFFICIAL VERSION... ",
                    Toast.LENGTH_LONG).show();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    moveTaskToBack(true);
                    android.os.Process.killProcess(android.os.Process.myPid());
                    System.exit(1);

                }
            }, 4000);
        }
    }

    /**
     * Non-cancelable dialog whose only button stores the typed text as the PIN and starts a menu
     * load. An empty entry is stored as well, and onCreate's isEmpty check treats it as no PIN.
     */
    protected void showSetPinDialog() {

        LayoutInflater li = LayoutInflater.from(this);
        View promptsView = li.inflate(R.layout.pin_dialog, null);

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setView(promptsView);

        final EditText userInput = promptsView.findViewById(R.id.edittext);

        alertDialogBuilder.setCancelable(false).setPositiveButton("Set Pin", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int id) {

                        PrefsHelper.putString("XXXPASS", userInput.getText().toString());
                        new MenuLoader().execute();
                    }
                });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    @Override
    public void onBackPressed() {

        if (exitArmed) {
            super.onBackPressed();
        } else {
            exitArmed = true;
            Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    exitArmed = false;

                }
            }, 2000);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Initialized here for every user and again inside the NOPREMIUM branch below.
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");

        setContentView(R.layout.mainmenu);
        PrefsHelper.init(getApplicationContext());

        try {
            premium = PrefsHelper.getString("PREMIUM", null);

            // interstitial is created only in this branch, and each later use of it sits behind
            // the same NOPREMIUM check. If getString yields null, equals throws and the catch
            // starts a menu load with no ads set up.
            if (premium.equals("NOPREMIUM")) {

                MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");

                adView = findViewById(R.id.adView);
                AdRequest adRequest = new AdRequest.Builder()
                        .build();
                adView.loadAd(adRequest);

                interstitial = new InterstitialAd(this);
                interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
                interstitial.loadAd(new AdRequest.Builder().build());
            } else {
                adView = findViewById(R.id.adView);
                adView.setVisibility(View.INVISIBLE);
            }

        } catch (Exception e) {
            loadMenu(this);
        }

        try {
            // The checked exception is ignored, so onCreate continues either way.
            org.c.a.b.a.e.b(this);
        } catch (PackageManager.NameNotFoundException e) {
        }

        try {
            pin = PrefsHelper.getString("XXXPASS", null);
            // With no stored PIN, the dialog's button starts a load; with a PIN, the menu loads
            // now. Either way, loadMenu at the end of onCreate starts another load.
            if (TextUtils.isEmpty(pin)) {
                showSetPinDialog();
            } else {
                loadMenu(this);
            }
        } catch (Exception e) {
            showSetPinDialog();
        }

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

        // Install the checking trust manager
        try {
            // Applies to every HttpsURLConnection in the process, so the screens opened from here
            // inherit this factory and the CertificateChecks verifier.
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
            public void onItemClick(final AdapterView<?> parent, final View v, final int position, final long id) {

                // The item's type from the menu XML picks the target; types other than the four
                // below do nothing on tap.
                HashMap<String, String> parentItem = items.get(position);
                String type = parentItem.get(typeKey);
                // Every item has a type, because scrape stops at an item with no type element
                // before adding it.
                if (type.equals("menu")) {
                    Intent intent = new Intent(MainMenu.this, NewMenu.class);
                    intent.putExtra("passiton", parentItem.get(linkKey));
                    startActivity(intent);

                    try {
                        premium = PrefsHelper.getString("PREMIUM", null);

                        if (premium.equals("NOPREMIUM")) {

                            // A loaded interstitial is shown right after the next screen starts,
                            // and only for NOPREMIUM users.
                            if (interstitial.isLoaded()) {
                                interstitial.show();
                            } else {
                                System.out.println("PREMIUM");
                            }
                        } else {
                            System.out.println("PREMIUM");
                        }

                    } catch (Exception e) {
                    }
                } else if (type.equals("adultmenu")) {
                    // The PIN dialog and the interstitial appear together, and NewMenu opens only
                    // after a matching PIN.
                    openProtectedItem(parent, v, position, id);

                    try {
                        premium = PrefsHelper.getString("PREMIUM", null);

                        if (premium.equals("NOPREMIUM")) {

                            if (interstitial.isLoaded()) {
                                interstitial.show();
                            } else {
                                System.out.println("PREMIUM");
                            }
                        } else {
                            System.out.println("PREMIUM");
                        }

                    } catch (Exception e) {
                    }
                } else if (type.equals("apispecialevent")) {

                    // Reads with NewMenu's keys entries that MenuLoader wrote with this class's
                    // keys, so the two sets must be equal. The icon goes under icons and the type
                    // under type.
                    Intent intent = new Intent(MainMenu.this, PlaylistScraper.class);
                    intent.putExtra("passiton", parentItem.get(NewMenu.linkKey));
                    intent.putExtra("type", parentItem.get(NewMenu.typeKey));
                    intent.putExtra("icons", parentItem.get(NewMenu.iconKey));
                    startActivity(intent);

                    try {
                        premium = PrefsHelper.getString("PREMIUM", null);

                        if (premium.equals("NOPREMIUM")) {

                            if (interstitial.isLoaded()) {
                                interstitial.show();
                            } else {
                                System.out.println("PREMIUM");
                            }
                        } else {
                            System.out.println("PREMIUM");
                        }

                    } catch (Exception e) {
                    }

                } else if (type.equals("vpnconnect")) {

                    // VPN items open with the same extras but never show an interstitial.
                    Intent intent = new Intent(MainMenu.this, VPNConnection.class);
                    intent.putExtra("passiton", parentItem.get(NewMenu.linkKey));
                    intent.putExtra("type", parentItem.get(NewMenu.typeKey));
                    intent.putExtra("icons", parentItem.get(NewMenu.iconKey));
                    startActivity(intent);
                }
            }
        });

        try {
            premium = PrefsHelper.getString("PREMIUM", null);

            if (premium.equals("NOPREMIUM")) {

                // The listener requests a fresh interstitial after a failed load and after each
                // close, so one is usually ready for the next tap.
                interstitial.setAdListener(new AdListener() {
                    @Override
                    public void onAdOpened() {
                    }

                    @Override
                    public void onAdLoaded() {
                    }

                    @Override
                    public void onAdFailedToLoad(int error_code) {
                        interstitial.loadAd(new AdRequest.Builder().build());
                    }

                    @Override
                    public void onAdClosed() {
                        interstitial.loadAd(new AdRequest.Builder().build());
                    }

                    @Override
                    public void onAdLeftApplication() {
                    }
                });
            }
        } catch (Exception e) {
        }

        // Runs on every create, in addition to any load started earlier in onCreate.
        loadMenu(this);
    }

    private class MenuLoader extends AsyncTask<Void, Void, Void> {

        // this load's own list: the grid and its clicks read items, which the UI thread sets to it when it is full
        ArrayList<HashMap<String, String>> loadedItems;

        /**
         * Each item element must contain title, link, thumbnail and type. A missing one makes
         * text() throw, which ends parsing and keeps only the earlier items; because errors are
         * swallowed, a failed fetch shows an empty grid.
         */
        protected Void scrape(Void... params) {
            loadedItems = new ArrayList<>();
            try {
                for (org.jsoup.nodes.Element el : org.jsoup.Jsoup.connect(xmlUrl).get().select("item")) {
                    HashMap<String, String> map = new HashMap<>();
                    org.jsoup.nodes.Element name = el.select("title").first();
                    org.jsoup.nodes.Element link = el.select("link").first();
                    org.jsoup.nodes.Element icon = el.select("thumbnail").first();
                    org.jsoup.nodes.Element type = el.select("type").first();

                    String theName = name.text();
                    String theLink = link.text();
                    String theIcon = icon.text();
                    String theType = type.text();

                    map.put(titleKey, theName);
                    map.put(linkKey, theLink);
                    map.put(iconKey, theIcon);
                    map.put(typeKey, theType);
                    loadedItems.add(map);

                }
            } catch (Exception e) {
            }
            return null;
        }

        protected void showResults(Void input) {
            gridView = (GridView) findViewById(R.id.gridview);
            // Publishing happens only here on the UI thread, so the click handler never sees a
            // half-filled list.
            items = loadedItems;
            adapter = new GridAdapter(MainMenu.this, items);
            gridView.setAdapter(adapter);
            spinner.setVisibility(View.INVISIBLE);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The spinner is looked up here because no other code in this class assigns the field
            // before a load starts.
            spinner = (SpinKitView) findViewById(R.id.spin_kit);
            spinner.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... params) { return scrape(params); }

        @Override
        protected void onPostExecute(Void param) { showResults(param); }
    }
}
