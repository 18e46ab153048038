/*
 * Lets the user pick a VPN region, connect, disconnect and watch a status line that refreshes
 * every second. Each region button passes a profile URL to connectToProfile, which downloads the
 * profile text and a password page on a worker thread and passes them, with "vpnbook", to a_2.a. A
 * toast follows on the UI thread. scheduleStatusUpdate reposts itself on statusHandler, so one
 * chain keeps updating textView3 and the thumbnail until onDestroy clears it.
 */
package com.weldevel.liveL;

import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.os.StrictMode;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import de.blinkt.openvpn.core.i;
import de.blinkt.openvpn.core.n;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;

import org.jsoup.Jsoup;

public class VPNConnection extends AppCompatActivity {

    /**
     * Bound to the main looper, because the activity is created there; every status runnable goes
     * through this handler, so removeCallbacksAndMessages(null) cancels them all in one call.
     */
    private final Handler statusHandler = new Handler();

    /**
     * The region handlers take a View so that a layout onClick attribute can call them; each one
     * only chooses a profile URL.
     */
    public void Canada(View view) {
        String profileUrl = "https://files.example/Files/Android/livelounge/profiles/vpnbook-ca1-tcp443.ovpn";
        connectToProfile(profileUrl);
    }
    /**
     * If the call throws, the catch shows a toast and still sets the disconnected text and icon,
     * but does not restart the status chain; on success scheduleStatusUpdate restarts it.
     */
    public void Disconnect(View view) {
        try {
            i.a();
            ((TextView) findViewById(R.id.textView3)).setText("VPN Status : Disconnected");
            ((ImageView) findViewById(R.id.imageViewTHUMB)).setImageResource(R.drawable.vpndis);
            scheduleStatusUpdate();
        } catch (Exception e) {
            Toast toast = Toast.makeText(this, "There is no connected vpn. You need to connect to be able to disconnect.", Toast.LENGTH_LONG);
            toast.show();

            ((TextView) findViewById(R.id.textView3)).setText("VPN Status : Disconnected");
            ((ImageView) findViewById(R.id.imageViewTHUMB)).setImageResource(R.drawable.vpndis);
        }

    }
    public void Europe(View view) {
        String profileUrl = "https://files.example/Files/Android/livelounge/profiles/vpnbook-euro1-tcp443.ovpn";
        connectToProfile(profileUrl);
    }
    public void France(View view) {
        String profileUrl = "https://files.example/Files/Android/livelounge/profiles/vpnbook-fr1-tcp80.ovpn";
        connectToProfile(profileUrl);
    }
    public void Germany(View view) {
        String profileUrl = "https://files.example/Files/Android/livelounge/profiles/vpnbook-de233-tcp443.ovpn";
        connectToProfile(profileUrl);
    }
    public void USA(View view) {
        String profileUrl = "https://files.example/Files/Android/livelounge/profiles/vpnbook-us1-tcp443.ovpn";
        connectToProfile(profileUrl);
    }


    public void connectToProfile(final String profileUrl) {
        // The calling thread's policy is set to permit everything; the network work itself runs on
        // the new thread below.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        // the profile and its password are downloaded off the UI thread
        new Thread(new Runnable() {
            public void run() {
                try {
                    URL url = new URL(profileUrl);
                    InputStream is =url.openStream();
                    InputStreamReader isr = new InputStreamReader(is);
                    String line;String profile ="";
                    BufferedReader br = new BufferedReader(isr);
                    // A "\n" is added after each line, so the profile keeps its line structure and
                    // ends with a newline.
                    while ((line = br.readLine()) != null) {
                        profile=profile+line+"\n";
                    }
                    line = br.readLine();
                    br.close();
                    try {
                        // The password page is passed as the HTML string of the whole parsed
                        // document. A RemoteException skips the toast, and an IOException from
                        // either download ends the thread without any message.
                        de.blinkt.openvpn.a_2.a(VPNConnection.this, profile, "vpnbook", Jsoup.connect("https://files.example/Files/Android/livelounge/profiles/pass.txt").get().toString());
                        // Toasts have to be shown from the UI thread, so the worker posts this one
                        // there.
                        runOnUiThread(new Runnable() {
                            public void run() {
                                Toast toast = Toast.makeText(VPNConnection.this, "You Are Being Connected Please Wait For Status To Change.", Toast.LENGTH_LONG);
                                toast.show();
                            }
                        });
                    } catch (RemoteException e) {
                    }
                } catch (IOException e) {
                }
            }
        }).start();
    }

    public void scheduleStatusUpdate() {
        // one status chain at a time: Disconnect starts it anew
        statusHandler.removeCallbacksAndMessages(null);
        // Each second, a false result from n.a() shows Connected and any other result shows
        // Disconnected; an exception also shows Disconnected. Both paths repost, so the chain runs
        // until it is cleared.
        statusHandler.postDelayed(new Runnable() {

            public void run() {
                try {
                    if(n.a()==false){
                        ((TextView) findViewById(R.id.textView3)).setText("VPN Status : Connected");
                        ((ImageView) findViewById(R.id.imageViewTHUMB)).setImageResource(R.drawable.vpn);
                    } else {
                        ((TextView) findViewById(R.id.textView3)).setText("VPN Status : Disconnected");
                        ((ImageView) findViewById(R.id.imageViewTHUMB)).setImageResource(R.drawable.vpndis);
                    }
                    scheduleStatusUpdate();

                }
                catch(Exception ex) {
                    ((TextView) findViewById(R.id.textView3)).setText("VPN Status : Disconnected");
                    ((ImageView) findViewById(R.id.imageViewTHUMB)).setImageResource(R.drawable.vpndis);
                    scheduleStatusUpdate();
                }

            }
        }, 1000);

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vpnconnections);
        // Starts the one-second status chain once the layout exists, since the runnable looks up
        // textView3 and imageViewTHUMB.
        scheduleStatusUpdate();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the pending status runnable so that it stops reposting once the activity is
        // gone.
        statusHandler.removeCallbacksAndMessages(null);
    }
}
