/*
 * Detail screen for one item chosen in AnimatedMovieScraper, built from the title, link and icon
 * extras it receives. DetailsTask fetches the link page and reads, in this order, quality, year
 * and runtime from the first table, the trailer path and the movie path from player divs, and the
 * description. onPostExecute fills the views. PlayMovie and PlayTrailer prepend the site origin to
 * the scraped paths and start Player with the result under "country".
 */
package com.weldevel.liveL;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.github.ybq.android.spinkit.SpinKitView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

public class Blurbs extends AppCompatActivity {
    String titleText;
    String linkUrl;
    String iconUrl;
    String description;
    String year;
    String runtime;
    String trailerUrl;
    String movieUrl;
    String quality;
    SpinKitView spinner;
    String premiumStatus;
    private AdView adView;

    /**
     * movieUrl is also still null if the button is tapped before DetailsTask has finished.
     */
    public void PlayMovie(View v){
        // Without the scraped path (the details could not be read) there is nothing to play.
        if (movieUrl == null) {
            Toast.makeText(Blurbs.this, "The link is offline. Please check back later", Toast.LENGTH_LONG).show();
            return;
        }
          Intent nextScreen = new Intent(Blurbs.this, Player.class);
    // The scraped path is relative: a value of /m/1 becomes the origin followed by /m/1.
    nextScreen.putExtra("country", "https://bobmovies.net"+movieUrl );
    startActivity(nextScreen);

}


    public void PlayTrailer(View v){
        if (trailerUrl == null) {
            Toast.makeText(Blurbs.this, "The link is offline. Please check back later", Toast.LENGTH_LONG).show();
            return;
        }
        Intent nextScreen = new Intent(Blurbs.this, Player.class);



        nextScreen.putExtra("country", "https://bobmovies.net"+trailerUrl);

        startActivity(nextScreen);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.blurb);

        spinner = (SpinKitView) findViewById(R.id.spin_kit);

        Intent i = getIntent();
        // These keys must match the ones AnimatedMovieScraper used when adding the extras.
        titleText = i.getStringExtra(AnimatedMovieScraper.titleKey);
        linkUrl = i.getStringExtra(AnimatedMovieScraper.linkKey);
        iconUrl = i.getStringExtra(AnimatedMovieScraper.iconKey);

        PrefsHelper.init(getApplicationContext());
        try {

            premiumStatus = PrefsHelper.read("PREMIUM",null);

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

        new DetailsTask().execute();


    }

    private class DetailsTask extends AsyncTask<Void,Void,Void> {


        @Override
        protected Void doInBackground(Void... arg0) {



            try {
                // Every field below is assigned in order inside one try, so the first failing step
                // leaves all later fields null.
                org.jsoup.nodes.Document doc =  org.jsoup.Jsoup.connect(linkUrl).get();

                org.jsoup.nodes.Element tables  = doc.select("table").first();
                // Rows 0, 2 and 3 are used and row 1 is skipped. A table with fewer than four rows
                // throws on get(3), which keeps quality and year but leaves runtime, the trailer,
                // the movie and the description null.
                quality =   tables.select("tr").get(0).text();
                year  = tables.select("tr").get(2).text();
                runtime  = tables.select("tr").get(3).text();

                org.jsoup.nodes.Element trailer  = doc.select("div[id^=playert]").first();
                trailerUrl = trailer.attr("data-file");

                // The second player block holds the movie itself
                org.jsoup.nodes.Element movie = doc.select("div[id^=player]").get(1);
                movieUrl = movie.attr("data-file");

                org.jsoup.select.Elements description = doc.select("div.fs_af");
                Blurbs.this.description = description.text();



            } catch (Exception e) {
            }

            return null;
        }

        /**
         * This runs on the UI thread even after a failed fetch; TextView shows a null value as
         * empty text.
         */
        protected void onPostExecute(Void result) {

TextView title = (TextView) findViewById(R.id.textViewTITLE);
            title.setText(titleText);
            ImageView thumb = (ImageView) findViewById(R.id.imageViewTHUMB);
            Glide.with(com.weldevel.liveL.Blurbs.this)
                    .load(iconUrl)
                    .into(thumb);

            TextView syear  = (TextView) findViewById(R.id.textViewYEAR);
            syear.setText(year);

            TextView squality  = (TextView) findViewById(R.id.textViewQUALITY);
            squality.setText(quality);

            TextView sruntime  = (TextView) findViewById(R.id.textViewRUNTIME);
            sruntime.setText(runtime);

            TextView sdescription  = (TextView) findViewById(R.id.textViewDESC);
            sdescription.setText(description);

            // The movie's path is read after the table and the trailer: without it the page could not be read.
            if (movieUrl == null) {
                Toast.makeText(Blurbs.this, "Error retrieving source. please try again or report this so i can fix it.", Toast.LENGTH_LONG).show();
            }




            // The spinner is hidden last, after every view has been filled.
            spinner.setVisibility(View.INVISIBLE);


        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            spinner.setVisibility(View.VISIBLE);
        }
    }
}
