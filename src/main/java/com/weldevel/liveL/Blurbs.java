package com.weldevel.liveL;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.a.a.g_2;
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

    public void PlayMovie(View v){
          Intent nextScreen = new Intent(Blurbs.this, Player.class);
    nextScreen.putExtra("country", "https://bobmovies.net"+movieUrl );
    startActivity(nextScreen);

}


    public void PlayTrailer(View v){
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
                org.b.c.f doc =  org.b.c_2.a(linkUrl).a();

                org.b.c.h tables  = doc.e("table").d();
                quality =   tables.e("tr").get(0).y();
                year  = tables.e("tr").get(2).y();
                runtime  = tables.e("tr").get(3).y();

                org.b.c.h trailer  = doc.e("div[id^=playert]").d();
                trailerUrl = trailer.c("data-file");

                // The second player block holds the movie itself
                org.b.c.h movie = doc.e("div[id^=player]").get(1);
                movieUrl = movie.c("data-file");

                org.b.e.c description = doc.e("div.fs_af");
                Blurbs.this.description = description.b();



            } catch (Exception e) {
            }

            return null;
        }

        protected void onPostExecute(Void Void) {

TextView title = (TextView) findViewById(R.id.textViewTITLE);
            title.setText(titleText);
            ImageView thumb = (ImageView) findViewById(R.id.imageViewTHUMB);
            g_2.a(com.weldevel.liveL.Blurbs.this)
                    .a(iconUrl)
                    .a(thumb);

            TextView syear  = (TextView) findViewById(R.id.textViewYEAR);
            syear.setText(year);

            TextView squality  = (TextView) findViewById(R.id.textViewQUALITY);
            squality.setText(quality);

            TextView sruntime  = (TextView) findViewById(R.id.textViewRUNTIME);
            sruntime.setText(runtime);

            TextView sdescription  = (TextView) findViewById(R.id.textViewDESC);
            sdescription.setText(description);





            spinner.setVisibility(View.INVISIBLE);


        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            spinner.setVisibility(View.VISIBLE);
        }
    }
}
