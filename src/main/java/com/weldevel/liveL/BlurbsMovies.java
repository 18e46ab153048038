/*
 * Shows the details of one movie and starts its playback. onCreate reads the title, page path and
 * thumbnail URL from the launching intent, shows or hides the ad banner, and starts DetailsTask,
 * which downloads the page with jsoup and fills the detail views. Tapping play runs
 * ServerLinkTask, which downloads the page again, pulls up to three stream links out of its HTML
 * and offers them in a single-choice dialog. A link containing "embed" first goes through
 * EmbedResolveTask; the final URL goes to WebPlayer under the "passiton" extra and this activity
 * finishes. The three tasks share state only through the activity's fields and one spinner.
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

public class BlurbsMovies extends AppCompatActivity {

    /**
     * title and iconUrl come from the intent, so they show even when the page fetch fails.
     */
    String title;
    String pageUrl;
    String iconUrl;
    /**
     * Written by DetailsTask on its worker thread and read in its onPostExecute; any field the
     * parse did not reach stays null.
     */
    String year;
    String quality;
    String runtime;
    String description;
    /**
     * Shared by every task: each onPreExecute shows it and each onPostExecute hides it.
     */
    SpinKitView spinner;
    /**
     * The labels are listed in the dialog in this order, and the Play handler maps the checked
     * position back to the link fields in the same order.
     */
    String server1Label="Server 1";
    String server1Link;
    String server2Label="Server 2";
    String server2Link;
    String server3Label="Server 3";
    String server3Link;
    /**
     * Set by the Play handler and read by EmbedResolveTask, so it must be assigned before that
     * task runs.
     */
    String playUrl;
    String finalUrl;

    String premiumStatus;
    private AdView adView;

    /**
     * Only the fetch and parse run in doInBackground; onPreExecute and onPostExecute run on the UI
     * thread, which is why views are touched only there. Results travel through the activity's
     * fields, not the Void result.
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

                // A blocking GET. Any failure here or in the parsing below goes to the single
                // catch, so fields parsed before the failure keep their values and the rest stay
                // null.
                org.jsoup.nodes.Document orng = org.jsoup.Jsoup.connect(pageUrl).get();

                // jsoup's first() gives null when no div's class starts with "desc", and text()
                // then throws into the catch, skipping every later field.
                org.jsoup.nodes.Element desc = orng.select("div[class^=desc]").first();
                description =desc.text();

                org.jsoup.nodes.Element time = orng.select("div[class^=time]").first();
                String temp = time.text();
                // Drops the first nine characters, so shorter text throws and ends parsing. After
                // that, a remainder such as " 45 min/episode" loses "/episode" and runtime becomes
                // "Runtime:  45 min".
                temp=temp.substring(9);
                temp = temp.replace("/episode","");
                runtime= "Runtime: "+temp;

                List<org.jsoup.nodes.Element> other = orng.select("div[class^=meta]");
                // Uses the second div whose class starts with "meta"; with fewer than two, get(1)
                // throws and year and quality stay null.
                org.jsoup.nodes.Element oth = other.get(1);
                List<org.jsoup.nodes.Element> others = oth.select("div");
                for (org.jsoup.nodes.Element otr : others) {
                    Map<String, String> attributes = new HashMap<>();

                    String temp2 = otr.text();
                    // String.matches tests the whole text, so the surrounding .* make this a
                    // contains test. The whole div text is kept, with "Quanlity" rewritten to
                    // "Quality"; a div containing both words only sets quality.
                    if (temp2.matches(".*Quanlity.*")){
                        quality=temp2;
                        quality=quality.replace("Quanlity","Quality");
                    } else if (temp2.matches(".*Release.*")){
                        // The full div text, label included, becomes the year string, and a later
                        // matching div overwrites an earlier one.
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
            // Runs whether or not the parse succeeded.
            TextView textViewTitle = (TextView) findViewById(R.id.textViewTITLE);
            textViewTitle.setText(title);
            ImageView imageView = (ImageView) findViewById(R.id.imageViewTHUMB);
            Glide.with(BlurbsMovies.this).load(iconUrl).into(imageView);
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
     * Downloads the page again on each play tap. The link fields persist across runs, so a link
     * found earlier stays set unless this run overwrites it or the fetch fails.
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

                org.jsoup.nodes.Document orng = org.jsoup.Jsoup.connect(pageUrl).get();

                // The regexes run on the whole serialized HTML string rather than on selected
                // elements.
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
                // Clearing all three makes onPostExecute show the error toast instead of the
                // dialog.
                server1Link = server2Link = server3Link = null;
            }

            return null;

        }

        @Override
        protected void onPostExecute(Void aVoid) {
            spinner.setVisibility(View.INVISIBLE);
            // With no link at all (the fetch failed, or the page holds none) there is nothing to offer.
            if (server1Link == null && server2Link == null && server3Link == null) {
                Toast.makeText(BlurbsMovies.this, "Error retrieving source. please try again or report this so i can fix it.", Toast.LENGTH_LONG).show();
                return;
            }
            // All three labels are always listed, even when some links are null; the Play handler
            // checks the chosen one. Checked item 0 preselects the first row, and the null
            // listener leaves the choice to be read from the list view.
            CharSequence[] items = new CharSequence[]{server1Label, server2Label,server3Label};
            new AlertDialog.Builder(BlurbsMovies.this)
                .setSingleChoiceItems(items, 0, null)
                .setPositiveButton("Play", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        AlertDialog alert = (AlertDialog) dialog;
                        int i = alert.getListView().getCheckedItemPosition();
                        // A server whose link the page lacks has nothing to play.
                        if (new String[]{server1Link, server2Link, server3Link}[i] == null) {
                            Toast.makeText(BlurbsMovies.this, "Server Link is offline please try another", Toast.LENGTH_LONG).show();
                            return;
                        }
                        if(i==0) {
                            playUrl=server1Link;
                            if (playUrl.matches(".*embed.*")) {
                                BlurbsMovies.EmbedResolveTask embedask = new BlurbsMovies.EmbedResolveTask();
                                embedask.execute();
                            } else {
                                Intent intent = new Intent(BlurbsMovies.this, WebPlayer.class);
                                intent.putExtra("passiton", playUrl);
                                // finish() only schedules this activity's teardown, so
                                // startActivity still launches the player, and Back from the
                                // player does not return to this screen.
                                finish();
                                startActivity(intent);
                            }
                        }
                        else if (i==1) {
                            playUrl=server2Link;
                            if (playUrl.matches(".*embed.*")) {
                                BlurbsMovies.EmbedResolveTask embedask = new BlurbsMovies.EmbedResolveTask();
                                embedask.execute();
                            } else {
                                Intent intent = new Intent(BlurbsMovies.this, WebPlayer.class);
                                intent.putExtra("passiton", playUrl);
                                finish();
                                startActivity(intent);
                            }
                        }
                        else if (i==2) {
                            playUrl=server3Link;
                            if (playUrl.matches(".*embed.*")) {
                                BlurbsMovies.EmbedResolveTask embedask = new BlurbsMovies.EmbedResolveTask();
                                embedask.execute();
                            } else {
                                Intent intent = new Intent(BlurbsMovies.this, WebPlayer.class);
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
                // If the page has no iframe, first() returns null and attr throws into the catch,
                // leaving finalUrl as it was.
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
                Toast.makeText(BlurbsMovies.this, "Server Link is offline please try another", Toast.LENGTH_LONG).show();
                return;
            }
            // The iframe src is passed on as-is, without the "http:" prefix the server links
            // receive.
            Intent intent = new Intent(BlurbsMovies.this,WebPlayer.class);
            intent.putExtra("passiton",finalUrl);
            finish();
            startActivity(intent);

        }

    }


    /**
     * Restricts an ACTION_SEARCH intent to the YouTube app's package with the title plus "
     * Trailer" as the query; title "Heat" sends "Heat Trailer". FLAG_ACTIVITY_NEW_TASK starts it
     * in a separate task.
     */
    public void PlayTrailer() {
            Intent intent = new Intent(Intent.ACTION_SEARCH);
            intent.setPackage("com.google.android.youtube");
            intent.putExtra("query", title +" Trailer");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.blurb_movies);

        spinner=(SpinKitView) findViewById(R.id.spin_kit);

        Intent intint = getIntent();
        title=intint.getStringExtra("title");
        // The "link" extra is appended to a fixed site origin, so it is expected as a path on that
        // site.
        pageUrl ="https://www1.watchfrees.com"+intint.getStringExtra("link");
        iconUrl = intint.getStringExtra("icon");

        PrefsHelper.init(getApplicationContext());
        // Ads load only when the stored PREMIUM value equals "NOPREMIUM"; any other value hides
        // the banner. Exceptions in this block are swallowed so the details still load.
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


        // Starts at once, so the details load without user action.
        BlurbsMovies.DetailsTask task = new BlurbsMovies.DetailsTask();
        task.execute();

        final ImageButton bttnPlayMovie = (ImageButton) findViewById(R.id.imageButtonPMOV);
        bttnPlayMovie.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // A new task is needed per tap because an AsyncTask instance can be executed only
                // once.
                BlurbsMovies.ServerLinkTask task = new BlurbsMovies.ServerLinkTask();
                task.execute();
            }
        });

        final ImageButton bttnPlayTrailer = (ImageButton) findViewById(R.id.imageButtonPTRA);
        bttnPlayTrailer.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                BlurbsMovies.this.PlayTrailer();
            }
        });




    }



}
