/*
 * Shows a grid menu loaded from a remote feed whose URL arrives as the "passiton" extra, and
 * routes each tapped item by its type string to another screen, a search dialog or the player.
 * LoadMenuTask fills the static menuItems list off the UI thread and then points shownItems and a
 * new GridAdapter at it; it runs on create, on restart and after a failed tap. Stream items go
 * through ScrapeStreamTask or ResolveLinkTask, which rewrite the shared playUrl field in the
 * background before Player is started with it. Ads are set up and shown only when the stored
 * PREMIUM preference equals "NOPREMIUM". onCreate also installs process-wide HTTPS defaults before
 * the first load starts.
 */
package com.weldevel.liveL;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

public class NewMenu extends AppCompatActivity {
    /**
     * Keys of each item map built in loadMenuItems; the click handler and the search dialogs read
     * items back through the same keys.
     */
    static String titleKey = "title";
    static String linkKey = "link";
    static String iconKey = "icon";
    /**
     * Pieces found by scrapeStreamUrl, together with urlPrefix, elementId and dataChunk below; all
     * are reset at the start of each scrape, so a pattern that finds nothing leaves null rather
     * than a value from an earlier page.
     */
    String joinVarName;
    String dataChunk;
    String urlPrefix;
    String elementId;
    private InterstitialAd interstitialAd;
    private AdView bannerAd;
    /**
     * Static, so one list is shared by every NewMenu instance, and each load replaces it with a
     * new list before fetching; a screen keeps its own items only through the reference copied
     * into shownItems.
     */
    static ArrayList<HashMap<String, String>> menuItems;
    // the list this screen's grid shows: nested screens and reloads set the static one
    ArrayList<HashMap<String, String>> shownItems;
    GridView gridView;
    GridAdapter gridAdapter;
    /**
     * Feed URL taken from the launching intent; every LoadMenuTask fetches it again, so a reload
     * always shows this screen's feed and not that of a nested menu.
     */
    String startUrl;
    /**
     * playUrl is first set from the tapped item and then overwritten by the resolve tasks,
     * becoming null when resolving fails; Player receives it as the "country" extra.
     */
    String playUrl,playTitle;
    SpinKitView loadingView;
    /**
     * Last script fragment matched by scrapeStreamUrl, kept between the match and the cleanup that
     * follows it.
     */
    String scriptBlock;
    static String typeKey = "type";
    String menuType;
    /**
     * Read again from PrefsHelper at each use; if no value is stored, equals throws and the
     * surrounding catch blocks leave the ads untouched.
     */
    String premiumStatus;

    /**
     * Asks for a query and opens CartoonShowScraper with the tapped item's link followed by the
     * query and thetype SEARCH. For example, a link ending in "s=" and the text "tom and jerry"
     * give a URL ending in "s=tom+and+jerry".
     */
    protected void showCartoonSearch(AdapterView<?> parent, View clickedView, final int position, long id)
    {
        LayoutInflater factory = LayoutInflater.from(NewMenu.this);
        final View view = factory.inflate(R.layout.cartoon_search_dialog, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(NewMenu.this);
        builder.setView(view);
        final EditText input = (EditText) view.findViewById(R.id.edittext);
        builder.setCancelable(false)
                .setPositiveButton("Search", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // The item is looked up when Search is pressed, so it comes from whatever
                        // list shownItems holds at that moment.
                        HashMap<String, String> resultp = shownItems.get(position);
                        String thePlayUrl = resultp.get(linkKey);
                        String value = input.getText().toString();
                        // Only spaces are turned into plus signs; every other character is
                        // appended exactly as typed.
                        value = value.replace(" ", "+");
                        Intent intent = new Intent(NewMenu.this, CartoonShowScraper.class);
                        intent.putExtra("passiton", thePlayUrl + value);
                        intent.putExtra("thetype", "SEARCH");
                        startActivity(intent);
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }
     /**
      * Same dialog and URL building as showCartoonSearch, but opens AdultScraper and sends no
      * "thetype" extra.
      */
     protected void showAdultSearch(AdapterView<?> parent, View clickedView, final int position, long id)
    {
        LayoutInflater factory = LayoutInflater.from(NewMenu.this);
        final View view = factory.inflate(R.layout.cartoon_search_dialog, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(NewMenu.this);
        builder.setView(view);
        final EditText input = (EditText) view.findViewById(R.id.edittext);
        builder.setCancelable(false)
                .setPositiveButton("Search", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        HashMap<String, String> resultp = shownItems.get(position);
                        String thePlayUrl = resultp.get(linkKey);
                        String value = input.getText().toString();
                        value = value.replace(" ", "+");
                        Intent intent = new Intent(NewMenu.this, AdultScraper.class);
                        intent.putExtra("passiton", thePlayUrl + value);
                        startActivity(intent);
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }
    
    
    
    /**
     * Same dialog and URL building as showCartoonSearch, but the combined link and query go to
     * MoviesScraper with no "thetype" extra.
     */
    protected void showMoviesSearch(AdapterView<?> parent, View clickedView, final int position, long id)
    {
        LayoutInflater factory = LayoutInflater.from(NewMenu.this);
        final View view = factory.inflate(R.layout.cartoon_search_dialog, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(NewMenu.this);
        builder.setView(view);
        final EditText input = (EditText) view.findViewById(R.id.edittext);
        builder.setCancelable(false)
                .setPositiveButton("Search", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        HashMap<String, String> resultp = shownItems.get(position);
                        String thePlayUrl = resultp.get(linkKey);
                        String value = input.getText().toString();
                        value = value.replace(" ", "+");
                        Intent intent = new Intent(NewMenu.this, MoviesScraper.class);
                        intent.putExtra("passiton", thePlayUrl + value);
                        startActivity(intent);
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

/**
 * Same dialog and URL building as showCartoonSearch, but the combined link and query go to
 * SeriesScraper with no "thetype" extra.
 */
protected void showSeriesSearch(AdapterView<?> parent, View clickedView, final int position, long id)
    {
        LayoutInflater factory = LayoutInflater.from(NewMenu.this);
        final View view = factory.inflate(R.layout.cartoon_search_dialog, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(NewMenu.this);
        builder.setView(view);
        final EditText input = (EditText) view.findViewById(R.id.edittext);
        builder.setCancelable(false)
                .setPositiveButton("Search", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        HashMap<String, String> resultp = shownItems.get(position);
                        String thePlayUrl = resultp.get(linkKey);
                        String value = input.getText().toString();
                        value = value.replace(" ", "+");
                        Intent intent = new Intent(NewMenu.this, SeriesScraper.class);
                        intent.putExtra("passiton", thePlayUrl + value);
                        startActivity(intent);
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }
    /**
     * Plays an item whose link is used as is: starts Player with playUrl as the "country" extra,
     * and shows an empty toast if the start throws.
     */
    public void launchPlayer()
    {
         try
         {
                Intent nextScreen = new Intent(NewMenu.this, Player.class);
                nextScreen.putExtra("country", playUrl);
                startActivity(nextScreen);
         }
         catch (Exception ex)
         {
                Toast.makeText(this, "", Toast.LENGTH_LONG).show();
         }
    }
   
    /**
     * Sets up in a fixed order: ads, the loading view, the feed URL, HTTPS defaults, the grid
     * click handler, the first menu load, then the interstitial listener. The HTTPS defaults come
     * before LoadMenuTask so the feed request is made after they are in place, and the listener
     * comes last because interstitialAd exists only once the non-premium branch has created it.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mainmenu);
        // Must run before any getString call in this class.
        PrefsHelper.init(getApplicationContext());
        try
        {
            premiumStatus = PrefsHelper.getString("PREMIUM", null);
            if (premiumStatus.equals("NOPREMIUM"))
            {
             // The banner and the first interstitial are both requested here, so an interstitial
             // can be ready by the time the user taps an item.
             MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");

                bannerAd = (AdView) findViewById(R.id.adView);
                AdRequest adRequest = new AdRequest.Builder().build();
                bannerAd.loadAd(adRequest);

                interstitialAd = new InterstitialAd(this);
                interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
    
                interstitialAd.loadAd(new AdRequest.Builder().build());
            }
            else
            {
                // Premium users keep the banner in the layout but invisible, so it still takes up
                // its space.
                bannerAd = (AdView) findViewById(R.id.adView);
                bannerAd.setVisibility(View.INVISIBLE);
            }
        }
        catch (Exception ex)
        {
            
        }
        loadingView = (SpinKitView) findViewById(R.id.spin_kit);

        startUrl = getIntent().getStringExtra("passiton");

        // Checks the certificate and host name of all HTTPS connections of the app
        TrustManager[] trustManagers = new TrustManager[]{new X509TrustManager() {
            public X509Certificate[] getAcceptedIssuers() {
                return null;
            }

            public void checkClientTrusted(X509Certificate[] certs, String authType) {
            }

            public void checkServerTrusted(X509Certificate[] certs, String authType) throws CertificateException {
                CertificateChecks.checkServerTrusted(certs, authType);
            }

        }};

        HostnameVerifier hostnameVerifier = new HostnameVerifier() {
            public boolean verify(String surl, SSLSession sslSession) {
                return CertificateChecks.verify(surl, sslSession);
            }
        };

        // Installs the trust manager and host name verifier as defaults for every
        // HttpsURLConnection created afterwards anywhere in the process; if the context cannot be
        // created, onCreate throws instead of carrying on without them.
        try {
            System.setProperty("jsse.enableSNIExtension", "false");
            SSLContext sc = SSLContext.getInstance("SSL");
            sc.init(null, trustManagers, new SecureRandom());
            HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
            HttpsURLConnection.setDefaultHostnameVerifier(hostnameVerifier);
        } catch (GeneralSecurityException e) {
            throw new ExceptionInInitializerError(e);
        }

        gridView = findViewById(R.id.gridview);
        // Dispatches on the item's type string. Branches that open another screen fall through to
        // the interstitial block below; async, dialog and direct-play branches and unknown types
        // return first, so no ad is shown for them.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override

            public void onItemClick(AdapterView<?> parent, View clickedView, final int position, long id) {

                try
                {

                        // Reads shownItems rather than menuItems: once a reload has started,
                        // menuItems is already a new empty list while shownItems still matches the
                        // grid on screen.
                        HashMap<String, String> resultp = shownItems.get(position);
                        menuType = resultp.get(typeKey);

                        // A "menu" item opens another NewMenu with its link as the new feed, so
                        // menus can nest to any depth; the child's load replaces the shared static
                        // list.
                        if (menuType.equals("menu")) {
                            Intent intent = new Intent(NewMenu.this, NewMenu.class);
                            intent.putExtra("passiton", resultp.get(linkKey));
                            startActivity(intent);
                        } else if (menuType.equals("vvcast")) {

                            // playUrl must be set before execute because the task reads it on its
                            // background thread and overwrites it there.
                            playUrl = resultp.get(linkKey);
                            playTitle = resultp.get(titleKey);
                            new ScrapeStreamTask().execute();
                            return;
                        } else if (menuType.equals("othersportslink")) {

                            playUrl = resultp.get(linkKey);
                            playTitle = resultp.get(titleKey);
                            new ResolveLinkTask().execute();
                            return;
                        } else if (menuType.equals("playlist")) {
                            // "playlist" passes only link and type; the api* branches below also
                            // pass the item's icon value as "icons".
                            Intent intent = new Intent(NewMenu.this, PlaylistScraper.class);
                            intent.putExtra("passiton", resultp.get(linkKey));
                            intent.putExtra("type", resultp.get(typeKey));
                            startActivity(intent);
                           
                        } 
                        else if (menuType.equals("apiuk")) {
                            Intent intent = new Intent(NewMenu.this, PlaylistScraper.class);
                            intent.putExtra("passiton", resultp.get(linkKey));
                            intent.putExtra("type", resultp.get(typeKey));
                            intent.putExtra("icons", resultp.get(iconKey));
                            startActivity(intent);
                        } 
                        else if (menuType.equals("apifilmontv")) {
                            Intent intent = new Intent(NewMenu.this, PlaylistScraper.class);
                            intent.putExtra("passiton", resultp.get(linkKey));
                            intent.putExtra("type", resultp.get(typeKey));
                            intent.putExtra("icons", resultp.get(iconKey));
                            startActivity(intent);
                        }

                                  else if (menuType.equals("apiusa")) {
                                      Intent intent = new Intent(NewMenu.this, PlaylistScraper.class);
                                intent.putExtra("passiton", resultp.get(linkKey));
                            intent.putExtra("type", resultp.get(typeKey));
                            intent.putExtra("icons", resultp.get(iconKey));
                                startActivity(intent);
                                  }
                       else if (menuType.equals("apiskysports")) {
                                      Intent intent = new Intent(NewMenu.this, PlaylistScraper.class);
                                      intent.putExtra("passiton", resultp.get(linkKey));
                                      intent.putExtra("type", resultp.get(typeKey));
                                      intent.putExtra("icons", resultp.get(iconKey));
                                      startActivity(intent);
                                  }
                       else if (menuType.equals("apibtsports")) {
                                      Intent intent = new Intent(NewMenu.this, PlaylistScraper.class);
                                      intent.putExtra("passiton", resultp.get(linkKey));
                                      intent.putExtra("type", resultp.get(typeKey));
                                      intent.putExtra("icons", resultp.get(iconKey));
                                      startActivity(intent);
                                  }
                  else if (menuType.equals("apieurosports")) {
                                      Intent intent = new Intent(NewMenu.this, PlaylistScraper.class);
                                      intent.putExtra("passiton", resultp.get(linkKey));
                                      intent.putExtra("type", resultp.get(typeKey));
                                      intent.putExtra("icons", resultp.get(iconKey));
                                      startActivity(intent);
                              }
                 else if (menuType.equals("apiothersports")) {
                                      Intent intent = new Intent(NewMenu.this, PlaylistScraper.class);
                                      intent.putExtra("passiton", resultp.get(linkKey));
                                      intent.putExtra("type", resultp.get(typeKey));
                                      intent.putExtra("icons", resultp.get(iconKey));
                                      startActivity(intent);
                                  }

                          else if (menuType.equals("kidsmoviescraper")) {
                                // Opens AnimatedMovieScraper without passing any data from the
                                // item.
                                Intent intent = new Intent(NewMenu.this, AnimatedMovieScraper.class);
                                startActivity(intent);
                        } else if (menuType.equals("cartoonshowscraper")) {

                            // matches tests the whole title, so the .* on both sides let "New"
                            // appear anywhere, case-sensitive. For example, "New Episodes" sends
                            // NEW and "Popular Shows" sends POP.
                            if (resultp.get(titleKey).matches(".*New.*"))
                            {
                                Intent intent = new Intent(NewMenu.this, CartoonShowScraper.class);
                                intent.putExtra("passiton", resultp.get(linkKey));
                                intent.putExtra("thetype", "NEW");
                                startActivity(intent);
                            }
                            else
                            {
                                Intent intent = new Intent(NewMenu.this, CartoonShowScraper.class);
                                intent.putExtra("passiton", resultp.get(linkKey));
                                intent.putExtra("thetype", "POP");
                                startActivity(intent);
                            }
                        } else if (menuType.equals("cartoonsearchscraper")) {

                            showCartoonSearch(parent, clickedView, position, id);
                            return;
                        } 
                            else if (menuType.equals("moviesonlinesearch")) {

                                showMoviesSearch(parent, clickedView, position, id);
                                return;
                            } else if (menuType.equals("seriesonlinesearch")) {

                                    showSeriesSearch(parent, clickedView, position, id);
                                    return;
                            } else if (menuType.equals("moviesonlinescraper")) {
                                    Intent intent = new Intent(NewMenu.this, MoviesScraper.class);
                                    // Looks up the link under MainMenu's key constant, so the
                                    // value is found only if MainMenu.linkKey holds the same key
                                    // string as linkKey here.
                                    intent.putExtra("passiton", resultp.get(MainMenu.linkKey));
                                    startActivity(intent);
                            } else if (menuType.equals("seriesonlinescraper")) {
                                    Intent intent = new Intent(NewMenu.this, SeriesScraper.class);
                                    intent.putExtra("passiton", resultp.get(MainMenu.linkKey));
                                    startActivity(intent);
                            } else if (menuType.equals("adultscraper")) {
                            Intent intent = new Intent(NewMenu.this, AdultScraper.class);
                            intent.putExtra("passiton", resultp.get(linkKey));
                            startActivity(intent);
                        } else if (menuType.equals("adultscrapersearch")) {

                            showAdultSearch(parent, clickedView, position, id);
                            return;
                        } 
                    else if (menuType.equals("requested")) {
                            // "requested" and "event" links go straight to the player with no
                            // resolving step.
                            playUrl = resultp.get(linkKey);
                            playTitle = resultp.get(titleKey);
                            launchPlayer();
                            return;
                    } else if (menuType.equals("event")) {
                            playUrl = resultp.get(linkKey);
                            playTitle = resultp.get(titleKey);
                            launchPlayer();
                            return;
                    } else if (menuType.equals("foothighlightsscraper")) {
                            Intent intent = new Intent(NewMenu.this, FHighlightsScraper.class);
                            intent.putExtra("passiton", resultp.get(MainMenu.linkKey));
                            startActivity(intent);
                    } else {
                            // Unknown types do nothing, and returning here also skips the
                            // interstitial.
                            return;
                    }
                    // Show the interstitial after opening a screen, for non-premium users only
                    try
                    {
                        // Reached only after a new screen has been started, so the ad is shown
                        // over the activity that was just launched.
                        premiumStatus = PrefsHelper.getString("PREMIUM", null);
                        if (premiumStatus.equals("NOPREMIUM"))
                        {
                            // When no ad has finished loading, nothing is shown; the listener set
                            // at the end of onCreate requests the next one.
                            if (interstitialAd.isLoaded())
                            {
                                interstitialAd.show();
                            }
                            else
                            {
                                System.out.println("PREMIUM");
                            }
                        }
                        else
                        {
                            System.out.println("PREMIUM");
                        }
                    }
                    catch (Exception ex)
                    {
            
                    }

                }
                catch (Exception ex)
                {
                    // Any exception in the dispatch, such as an item with no type, where equals
                    // throws on null, shows this toast and reloads the whole menu from startUrl.
                    Toast.makeText(NewMenu.this, "Error retrieving source. please try again or report this so i can fix it.", Toast.LENGTH_LONG).show();
                    new LoadMenuTask().execute();
                }
            }
        });
        
     // First load of the menu; the grid is empty until showGrid runs on the UI thread.
     new LoadMenuTask().execute();
       
try
        {
            premiumStatus = PrefsHelper.getString("PREMIUM", null);
            if (premiumStatus.equals("NOPREMIUM"))
            {
                // After an ad closes, a new one is requested so the next tap can show it; after a
                // failed load, another request is made at once.
                interstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
        
                        interstitialAd.loadAd(new AdRequest.Builder().build());
                    }

                    @Override
                    public void onAdOpened() {
                    }

                    @Override
                    public void onAdClosed() {
        
                        interstitialAd.loadAd(new AdRequest.Builder().build());
                    }

                    @Override
                    public void onAdLeftApplication() {
                    }
                });
            }
        }
            catch (Exception ex)
        {
            
        }
    }
    @Override
    public void onRestart()
    {
        super.onRestart();
        // Fetches the feed again when the user comes back from another screen, including a nested
        // NewMenu that replaced the shared static list in the meantime.
        new LoadMenuTask().execute();

    }
  // Rebuilds the stream URL from the pieces spread over the page's script
  private class ScrapeStreamTask extends AsyncTask<Void, Void, String> {
        public ScrapeStreamTask() {
        }

        /**
         * Builds the stream URL from three parts of the fetched page. For example, if the cleaned
         * script contains ["ab/cd/"].join("") + xy.join("") + document.getElementById("k"), the
         * page declares var xy = ["12","34"]; and element k holds "?t=9", then playUrl becomes
         * ab/cd/1234?t=9. The outcome travels through playUrl, not the return value.
         */
        protected String scrapeStreamUrl(Void... params) {
            try {
                scriptBlock = null; urlPrefix = null; joinVarName = null; elementId = null; dataChunk = null; // no pieces of an earlier page
                org.jsoup.nodes.Document doc = org.jsoup.Jsoup.connect(playUrl).get();
                String pageSrc = doc.html();
                Matcher matcher = Pattern.compile("return(.*?)innerHTML").matcher(pageSrc);
                // Each while loop in this method keeps only the last match on the page.
                while (matcher.find()) {
                    scriptBlock = matcher.group(1);
                }
                // Removing the "," separators merges an array of string literals into one literal,
                // and unescaping \/ restores plain slashes, so the patterns below see whole
                // strings.
                String script = scriptBlock.replace("\",\"", "");
                script = script.replace("\\/", "/");

                matcher = Pattern.compile("\\[\"(.*?)\"]").matcher(script);
                while (matcher.find()) {
                    urlPrefix = matcher.group(1);
                }

                matcher = Pattern.compile("join\\(\"\"\\) \\+ (.*?)\\.join").matcher(script);
                while (matcher.find()) {
                    joinVarName = matcher.group(1);
                }
                matcher = Pattern.compile("getElementById\\(\"(.*?)\"\\)").matcher(script);
                while (matcher.find()) {
                    elementId = matcher.group(1);
                }

                // Searches the full page instead of the matched fragment, because the array
                // variable is declared elsewhere in the page.
                matcher = Pattern.compile("var " + joinVarName + " = \\[\"(.*?)\"];").matcher(pageSrc);
                while (matcher.find()) {
                    dataChunk = matcher.group(1);
                }

                // getElementById returns null when the id is absent, so the chained text call
                // throws and the catch below sets playUrl to null.
                String streamBitString = doc.getElementById(elementId).text();
                playUrl = urlPrefix + dataChunk.replace("\",\"", "") + streamBitString;

            } catch (Exception ex) {
                // A failed scrape still leads to openPlayer, which starts Player with a null
                // "country" extra.
                playUrl = null;

            }
            return null;

        }

        /**
         * Runs on the UI thread after the scrape, hiding the spinner before handing playUrl to
         * Player.
         */
        protected void openPlayer(String result) {
            loadingView.setVisibility(View.INVISIBLE);
            try {
                Intent nextScreen = new Intent(NewMenu.this, Player.class);
                nextScreen.putExtra("country", playUrl);
                startActivity(nextScreen);
            } catch (Exception ex) {

                Toast.makeText(NewMenu.this, "", Toast.LENGTH_LONG).show();
            }
        }

        @Override
        protected String doInBackground(Void... params) {
            // Runs on a background thread, so the network fetch stays off the UI thread.
            return scrapeStreamUrl(params);
        }

        @Override
        protected void onPostExecute(String result) {
            openPlayer(result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shown on the UI thread before the background work starts, and hidden again in
            // openPlayer.
            loadingView.setVisibility(View.VISIBLE);
        }
    }

/**
 * Resolves a link page to its stream: the href of the first link inside the first h3 heading
 * becomes playUrl. For example, a page with <h3><a href="s.m3u8">Watch</a></h3> gives playUrl
 * "s.m3u8", kept as written even when relative.
 */
private class ResolveLinkTask extends AsyncTask<Void, Void, Void> {
        public ResolveLinkTask() {
        }

        protected Void resolveHref(Void... params) {
            try {
                // If the page has no h3, or the h3 has no link, first returns null and the next
                // call throws, so playUrl ends up null.
                org.jsoup.nodes.Element element = org.jsoup.Jsoup.connect(playUrl).get().select("h3").first().select("a").first();
                playUrl = element.attr("href");
            } catch (Exception ex) {
                playUrl = null;
            }
            return null;
        }

        /**
         * Runs on the UI thread: hides the spinner and starts Player with whatever playUrl now
         * holds, including null after a failed resolve.
         */
        protected void openResolvedPlayer(Void result) {
            loadingView.setVisibility(View.INVISIBLE);
            try {
                Intent nextScreen = new Intent(NewMenu.this, Player.class);
                nextScreen.putExtra("country", playUrl);
                startActivity(nextScreen);
            } catch (Exception ex) {
                Toast.makeText(NewMenu.this, "", Toast.LENGTH_LONG).show();
            }
        }

        @Override
        protected Void doInBackground(Void... params) {
            return resolveHref(params);
        }

        @Override
        protected void onPostExecute(Void result) {
            openResolvedPlayer(result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fetches the feed at startUrl into menuItems in the background, then binds the result to the
     * grid on the UI thread.
     */
    private class LoadMenuTask extends AsyncTask<Void, Void, Void> {
        public LoadMenuTask() {
        }

        protected Void loadMenuItems(Void... params) {
            // A new list is made before the fetch, so a failed request leaves an empty grid rather
            // than the previous items.
            menuItems = new ArrayList<>();
            try {
                org.jsoup.nodes.Document doc = org.jsoup.Jsoup.connect(startUrl).get();

                // Each item needs title, link, thumbnail and type children; if one is missing,
                // first returns null and text throws, so the loop stops there and keeps only the
                // items already added. For example, if the third item lacks a thumbnail, the grid
                // shows two items.
                for (org.jsoup.nodes.Element i : doc.select("item")) {

                    HashMap<String, String> map = new HashMap<>();
                    org.jsoup.nodes.Element itemTitle = i.select("title").first();
                    org.jsoup.nodes.Element itemLink = i.select("link").first();
                    org.jsoup.nodes.Element itemIcon = i.select("thumbnail").first();
                    org.jsoup.nodes.Element itemType = i.select("type").first();

                    String title = itemTitle.text();
                    String link = itemLink.text();
                    String icon = itemIcon.text();
                    String type = itemType.text();

                    map.put(titleKey, title);
                    map.put(linkKey, link);
                    map.put(iconKey, icon);
                    map.put(typeKey, type);

                    menuItems.add(map);

                }

            } catch (Exception ex) {

            }
            return null;
        }

        protected void showGrid(Void result) {

            gridView = findViewById(R.id.gridview);
            // Copies the list reference, so this screen keeps its own items even after a nested
            // screen or reload replaces menuItems.
            shownItems = menuItems;
            gridAdapter = new GridAdapter(NewMenu.this, shownItems);
            gridView.setAdapter(gridAdapter);
            // Hidden only after the adapter is set, so the spinner covers the whole load.
            loadingView.setVisibility(View.INVISIBLE);
        }

        @Override
        protected Void doInBackground(Void... params) {
            return loadMenuItems(params);
        }

        @Override
        protected void onPostExecute(Void result) {
            showGrid(result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shown before every load, including reloads after a failed tap and on restart.
            loadingView.setVisibility(View.VISIBLE);
        }
    }



}
