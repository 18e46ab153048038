/*
 * Shows the details of one series episode or title and starts its playback. onCreate takes the
 * title, full page URL and thumbnail URL from the launching intent, shows or hides the ad banner,
 * and starts DetailsTask to fill the detail views from the downloaded page. The play button runs
 * ServerLinkTask, which finds up to three stream links in the page HTML and lets the user pick one
 * in a dialog. Embed links are first resolved by EmbedResolveTask to an iframe source, and the
 * final URL is handed to WebPlayer under the "passiton" extra before this activity finishes. Tasks
 * communicate only through the activity's fields.
 */
package com.weldevel.liveL;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.github.ybq.android.spinkit.SpinKitView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BlurbsSeries extends AppCompatActivity {

    /**
     * title and iconUrl are set once in onCreate, and DetailsTask only reads them.
     */
    String title;
    String pageUrl;
    String iconUrl;
    /**
     * Filled by DetailsTask's background parse; any the parse did not reach stay null.
     */
    String year;
    String quality;
    String runtime;
    String description;
    /**
     * Shown by each task's onPreExecute and hidden by its onPostExecute, so it must be assigned in
     * onCreate before any task starts.
     */
    SpinKitView spinner;
    /**
     * Listed in the dialog in this order, which must match the order of the link array the Play
     * handler indexes.
     */
    String server1Label="Server 1";
    String server1Link;
    String server2Label="Server 2";
    String server2Link;
    String server3Label="Server 3";
    String server3Link;
    /**
     * Holds the chosen server link. EmbedResolveTask reads it, so the Play handler sets it before
     * starting that task.
     */
    String playUrl;
    String finalUrl;

    String premiumStatus;
    private AdView adView;



    /**
     * Fetches and parses the page off the UI thread, then fills the views in onPostExecute on the
     * UI thread.
     */
    private class DetailsTask extends AsyncTask<Void,Void,Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            spinner.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {

                // Any exception from here to the end of the parse lands in the one catch, so only
                // the fields set before the failure are filled.
                org.jsoup.nodes.Document orng = org.jsoup.Jsoup.connect(pageUrl).get();

                // If no div's class starts with "desc", first() is null and text() throws, so
                // nothing after it is parsed.
                org.jsoup.nodes.Element desc = orng.select("div[class^=desc]").first();
                description =desc.text();

                org.jsoup.nodes.Element time = orng.select("div[class^=time]").first();
                String temp = time.text();
                // Removes the first nine characters and then every "/episode"; text shorter than
                // nine characters throws here. For example, a remainder of " 40 min/episode" gives
                // "Runtime:  40 min".
                temp=temp.substring(9);
                temp = temp.replace("/episode","");
                runtime= "Runtime: "+temp;

                List<org.jsoup.nodes.Element> other = orng.select("div[class^=meta]");
                // Index 1 selects the second matching div; with fewer than two, year and quality
                // stay null.
                org.jsoup.nodes.Element oth = other.get(1);
                List<org.jsoup.nodes.Element> others = oth.select("div");
                for (org.jsoup.nodes.Element otr : others) {
                    Map<String, String> attributes = new HashMap<>();

                    String temp2 = otr.text();
                    // The .* on both sides make matches() act as a contains test. The kept text
                    // has "Quanlity" replaced by "Quality"; the else-if means a div containing
                    // both words never sets year.
                    if (temp2.matches(".*Quanlity.*")){
                        quality=temp2;
                        quality=quality.replace("Quanlity","Quality");
                    } else if (temp2.matches(".*Release.*")){
                        // The whole div text, label included, is stored, and the last matching div
                        // wins.
                        year=temp2;

                    }

                }


            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Runs after the background step even if it threw, so the intent's title and thumbnail
            // always show.
            TextView textViewTitle = (TextView) findViewById(R.id.textViewTITLE);
            textViewTitle.setText(title);
            ImageView imageView = (ImageView) findViewById(R.id.imageViewTHUMB);
            Glide.with(BlurbsSeries.this).load(iconUrl).into(imageView);
            TextView textViewYear = (TextView) findViewById(R.id.textViewYEAR);
            textViewYear.setText(year);
            TextView textViewQuality = (TextView) findViewById(R.id.textViewQUALITY);
            textViewQuality.setText(quality);
            TextView textViewRuntime = (TextView) findViewById(R.id.textViewRUNTIME);
            textViewRuntime.setText(runtime);
            TextView textViewDescription = (TextView) findViewById(R.id.textViewDESC);
            textViewDescription.setText(description);
            spinner.setVisibility(View.INVISIBLE);

        }

    }

    /**
     * Downloads the page again on each tap of the play button. Links found by an earlier run stay
     * in the fields unless overwritten or cleared by a failed fetch.
     */
    private class ServerLinkTask extends AsyncTask<Void,Void,Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            spinner.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {

                // Matching needs the full HTML string, since the links are read with regexes over
                // the page source.
                org.jsoup.nodes.Document orng = org.jsoup.Jsoup.connect(pageUrl).get();

                String asString = orng.html();
                System.out.println(">>>>>>>>>>>>>>>>>>>>>>> THESOURCE : "+asString);

                // Each server's stream link is embedded in the page source as a protocol-relative URL
                Pattern pattern = Pattern.compile("link_server_f1 = \"(.*?)\"");
                Matcher matcher = pattern.matcher(asString);
                if(matcher.find())
                {
                    try {
                        server1Link = "http:"+matcher.group(1);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

                Pattern pattern2 = Pattern.compile("link_server_f2 = \"(.*?)\"");
                Matcher matcher2 = pattern2.matcher(asString);
                if(matcher2.find())
                {
                    try {
                        server2Link = "http:"+matcher2.group(1);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                }

                Pattern pattern3 = Pattern.compile("link_server_vidnode = \"(.*?)\"");
                Matcher matcher3 = pattern3.matcher(asString);
                if(matcher3.find())
                {
                    try {
                        server3Link = "http:"+matcher3.group(1);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                }

                System.out.println(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>> LINK1 :" + server1Link);
                System.out.println(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>> LINK2 :" + server2Link);
                System.out.println(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>> LINK3 :" + server3Link);

            } catch (IOException e) {
                e.printStackTrace();
                // An I/O failure clears every link, so onPostExecute shows the error toast.
                server1Link = server2Link = server3Link = null;
            }

            return null;

        }

        @Override
        protected void onPostExecute(Void aVoid) {
            spinner.setVisibility(View.INVISIBLE);
            // With no link at all (the fetch failed, or the page holds none) there is nothing to offer.
            if (server1Link == null && server2Link == null && server3Link == null) {
                Toast.makeText(BlurbsSeries.this, "Error retrieving source. please try again or report this so i can fix it.", Toast.LENGTH_LONG).show();
                return;
            }
            // All three servers are offered regardless of which links exist; the first row starts
            // checked, and the chosen row is read back on Play.
            CharSequence[] items = new CharSequence[]{server1Label, server2Label,server3Label};
            new AlertDialog.Builder(BlurbsSeries.this)
                    .setSingleChoiceItems(items, 0, null)
                    .setPositiveButton("Play", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                            AlertDialog alert = (AlertDialog) dialog;
                            // Read from the list view because the single-choice items were given
                            // no listener.
                            int i = alert.getListView().getCheckedItemPosition();
                            // A server whose link the page lacks has nothing to play.
                            if (new String[]{server1Link, server2Link, server3Link}[i] == null) {
                                Toast.makeText(BlurbsSeries.this, "Server Link is offline please try another", Toast.LENGTH_LONG).show();
                                return;
                            }
                            // Each branch stores its link in playUrl and then checks it: a link
                            // containing "embed" goes through EmbedResolveTask, anything else
                            // opens WebPlayer directly.
                            if(i==0) {
                                playUrl=server1Link;
                                if (playUrl.matches(".*embed.*")) {
                                    BlurbsSeries.EmbedResolveTask embedask = new BlurbsSeries.EmbedResolveTask();
                                    embedask.execute();
                                } else {
                                    Intent intent = new Intent(BlurbsSeries.this, WebPlayer.class);
                                    intent.putExtra("passiton", playUrl);
                                    // Calling finish() first still lets startActivity run, and
                                    // this screen is left out of the back stack.
                                    finish();
                                    startActivity(intent);
                                }
                            }
                            else if (i==1) {
                                playUrl=server2Link;
                                if (playUrl.matches(".*embed.*")) {
                                    BlurbsSeries.EmbedResolveTask embedask = new BlurbsSeries.EmbedResolveTask();
                                    embedask.execute();
                                } else {
                                    Intent intent = new Intent(BlurbsSeries.this, WebPlayer.class);
                                    intent.putExtra("passiton", playUrl);
                                    finish();
                                    startActivity(intent);
                                }
                            }
                            else if (i==2) {
                                playUrl=server3Link;
                                if (playUrl.matches(".*embed.*")) {
                                    BlurbsSeries.EmbedResolveTask embedask = new BlurbsSeries.EmbedResolveTask();
                                    embedask.execute();
                                } else {
                                    Intent intent = new Intent(BlurbsSeries.this, WebPlayer.class);
                                    intent.putExtra("passiton", playUrl);
                                    finish();
                                    startActivity(intent);
                                }
                            }
                        }
                    })
                    .show();
        }
    }


    // Resolves an embed page to the src of its first iframe
    private class EmbedResolveTask extends AsyncTask<Void,Void,Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            spinner.setVisibility(View.VISIBLE);
        }
        @Override
        protected Void doInBackground(Void... params) {
            try {
                // Uses playUrl as set by the Play handler. A page with no iframe makes first()
                // null, attr throws, and finalUrl keeps its previous value.
                org.jsoup.nodes.Document orng = org.jsoup.Jsoup.connect(playUrl).get();
                org.jsoup.nodes.Element ething = orng.select("iframe").first();
                finalUrl=ething.attr("src");
            } catch (Exception e){
                e.printStackTrace();
            }
            return null;
        }
        @Override
        protected void onPostExecute(Void aVoid){
            System.out.println(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>> FINALURL : "+finalUrl);
            spinner.setVisibility(View.INVISIBLE);
            // On failure finalUrl stays null, and the player is not launched.
            if (finalUrl == null) {
                Toast.makeText(BlurbsSeries.this, "Server Link is offline please try another", Toast.LENGTH_LONG).show();
                return;
            }
            // The iframe src goes to WebPlayer unchanged, with no scheme prefix added.
            Intent intent = new Intent(BlurbsSeries.this,WebPlayer.class);
            intent.putExtra("passiton",finalUrl);
            finish();
            startActivity(intent);

        }

    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.blurb_series);

        spinner=(SpinKitView) findViewById(R.id.spin_kit);

        Intent intint = getIntent();
        title=intint.getStringExtra("title");
        // Unlike the relative links some callers pass, here the "link" extra must already be a
        // complete URL, since jsoup connects to it directly.
        pageUrl =intint.getStringExtra("link");
        iconUrl = intint.getStringExtra("icon");

        PrefsHelper.init(getApplicationContext());
        // Only a stored PREMIUM value of "NOPREMIUM" loads an ad; otherwise the banner is hidden.
        // Any exception in this block is swallowed so the screen still loads.
        try {
            premiumStatus = PrefsHelper.getValue("PREMIUM", null);
            if (premiumStatus.equals("NOPREMIUM")) {

                MobileAds.initialize(this, "YOUR_ADMOB_APP_ID");
                adView = (AdView) findViewById(R.id.adView);
                AdRequest adRequest = new AdRequest.Builder().build();
                adView.loadAd(adRequest);

            } else {
                adView = (AdView) findViewById(R.id.adView);
                adView.setVisibility(View.INVISIBLE);
            }
        } catch (Exception ex) {
            //ignore
        }


        // Starts loading details as soon as the screen is created.
        BlurbsSeries.DetailsTask task = new BlurbsSeries.DetailsTask();
        task.execute();

        final ImageButton bttnPlayMovie = (ImageButton) findViewById(R.id.imageButtonPMOV);
        // A fresh ServerLinkTask is created on each tap because an AsyncTask instance can run only
        // once.
        bttnPlayMovie.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                BlurbsSeries.ServerLinkTask task = new BlurbsSeries.ServerLinkTask();
                task.execute();
            }
        });





    }

}
