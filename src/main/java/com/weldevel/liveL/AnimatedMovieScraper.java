/*
 * Downloads four fixed listing pages in a row, builds one grid of title/link/icon maps in the
 * static movies list, and opens Blurbs for the tapped item. The item's three values go to Blurbs
 * as extras under this class's keys, which Blurbs reads back with the same keys. The ad handling
 * matches the other screens: ads load only when the PREMIUM preference reads "NOPREMIUM".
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

import java.util.ArrayList;
import java.util.HashMap;

public class AnimatedMovieScraper extends AppCompatActivity {

    //VAR
    static ArrayList<HashMap<String,String>> movies;
    static String titleKey = "title";
    static String linkKey = "link";
    static String iconKey = "icon";
    static String  typeKey = "type";
    GridView gridView;
    GridAdapter adapter;
    String premiumStatus;
    private AdView adView;
    SpinKitView
            spinner;
    //END VAR


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mainmenu);
        // The spinner is looked up before MovieListTask starts, because the task's onPreExecute
        // shows it at once.
        spinner = (SpinKitView) findViewById(R.id.spin_kit);

        PrefsHelper.init(getApplicationContext());
        try {

            premiumStatus = PrefsHelper.read("PREMIUM",null);

            // A missing preference makes premiumStatus null; the NullPointerException is swallowed
            // by the empty catch, and no ad is loaded.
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

        new AnimatedMovieScraper.MovieListTask().execute();
        // Running this after execute() is harmless: onPostExecute runs later on the UI thread and
        // finds the grid again itself.
        gridView = (GridView) findViewById(R.id.gridview);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

                // This indexes movies directly, so it assumes grid positions line up one to one
                // with that list.
                HashMap<String, String> item = movies.get(position);


                Intent nextScreen = new Intent(AnimatedMovieScraper.this, Blurbs.class);
                nextScreen.putExtra(AnimatedMovieScraper.titleKey, item.get(AnimatedMovieScraper.titleKey));
                nextScreen.putExtra(AnimatedMovieScraper.linkKey, item.get(AnimatedMovieScraper.linkKey));
                nextScreen.putExtra(AnimatedMovieScraper.iconKey, item.get(AnimatedMovieScraper.iconKey));
                startActivity(nextScreen);


            }
        });
    }


    //ASYNCTASKS
    private class MovieListTask extends AsyncTask<Void,Void,Void> {

        String movieTitle;
        String movieLink;
        String movieImage;
        /**
         * failed is only set, never reset; each task instance starts with false.
         */
        boolean failed;


        @Override
        protected Void doInBackground(Void... arg0) {
            movies = new ArrayList<HashMap<String, String>>();
            movies.clear();



            try {


                // The pages are fetched one after another. A failure on any page stops the loop
                // but keeps the entries from pages already read, so a failure on page 3 still
                // shows pages 1 and 2.
                String [] nmbr      ={ "https://bobmovies.net/cartoons/page/1/"
                                    ,"https://bobmovies.net/cartoons/page/2/"
                                    ,"https://bobmovies.net/cartoons/page/3/"
                                    ,"https://bobmovies.net/cartoons/page/4/"};



                for (String number : nmbr) {


                    org.jsoup.nodes.Document doc = org.jsoup.Jsoup.connect(number).get();
                    org.jsoup.select.Elements elements = doc.select("div[class^=nnoo]");


                    for (org.jsoup.nodes.Element p : elements) {


                        HashMap<String, String> contentHash = new HashMap<>();


                        // text() joins the text of all paragraphs in the block into one title.
                        movieTitle = p.select("p").text();
                        movieLink = p.select("a").first().attr("href");
                        // Image sources are relative and get the site origin prepended; links are
                        // stored as found.
                        movieImage = "https://bobmovies.net" + p.select("img").first().attr("src");


                        contentHash.put(titleKey, movieTitle);
                        contentHash.put(linkKey, movieLink);
                        contentHash.put(iconKey, movieImage);
                        movies.add(contentHash);

                    }


                }


            } catch (Exception e) {
                failed = true;
            }

            return null;
        }

        protected void onPostExecute(Void result) {

            gridView = (GridView) findViewById(R.id.gridview);
            adapter = new GridAdapter(AnimatedMovieScraper.this, movies);
            gridView.setAdapter(adapter);

            spinner.setVisibility(View.INVISIBLE);
            // The partial grid is shown first, then the error toast.
            if (failed) {
                Toast.makeText(AnimatedMovieScraper.this, "Error retrieving source. please try again or report this so i can fix it.", Toast.LENGTH_LONG).show();
            }


        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            spinner.setVisibility(View.VISIBLE);
        }
    }
//END ASYNCTASKS










}
