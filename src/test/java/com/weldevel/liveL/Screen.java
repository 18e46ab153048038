/*
 * Shared Robolectric helpers: launching an activity after giving the shadow Wi-Fi manager DHCP
 * details, waiting until background loads go quiet, pointing the HTTP and HTTPS proxies at another
 * port, and reading what a screen shows. The static block starts WebStandIn on first use of the
 * class, and settle() judges quiet by the length of its request log. Every helper that acts as the
 * user (launch, click, menu, playIntro) ends with settle(), so callers can assert right after it.
 */
package com.weldevel.liveL;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.VideoView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import standin.web.WebStandIn;

import static org.robolectric.Shadows.shadowOf;

/** Test helpers: the web stand-in, waiting for the app's background loads, and what a screen shows. */
public final class Screen {
    static {
        // Runs once, when Screen is first used; a test that builds an activity before touching
        // Screen starts WebStandIn itself.
        WebStandIn.start();
    }

    private Screen() {
    }

    public static <T extends Activity> T launch(Class<T> type, Intent intent) {
        // the host device: its Wi-Fi answers with DHCP details, as a real one does
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        shadowOf(wifi).setDhcpInfo(new DhcpInfo());
        // setup() drives the activity through create, start and resume before settle() lets its
        // background loads finish.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return activity;
    }

    /** Steps that run while requests go elsewhere than the web stand-in. */
    public interface Steps {
        void run() throws Exception;
    }

    /** Runs the steps with every HTTP and HTTPS request sent to the given local port instead of the web stand-in. */
    public static void throughPort(int port, Steps steps) throws Exception {
        String[] keys = {"http.proxyPort", "https.proxyPort"};
        // Only the HTTPS port is saved and both keys are restored from it, so this expects both
        // properties to hold the same port on entry.
        String standIn = System.getProperty(keys[1]);
        for (String key : keys) System.setProperty(key, String.valueOf(port));
        try {
            steps.run();
        } finally {
            for (String key : keys) System.setProperty(key, standIn);
        }
    }

    /** A local port nothing listens on: a request sent there is refused at once. */
    public static int closedPort() throws IOException {
        // Port 0 asks for any free port; closing the socket when the try ends leaves that port
        // with no listener.
        try (ServerSocket closed = new ServerSocket(0)) {
            return closed.getLocalPort();
        }
    }

    /** Runs the main looper while background loads go on, until the web stand-in has been quiet for a while. */
    public static void settle() {
        // Each pass idles the main looper, then samples the request count; any change restarts the
        // quiet timer. It stops once 800 ms pass with no new request, or after 20 s in all. For
        // example, requests at 0, 100 and 300 ms and none after end the wait at about 1100 ms.
        // Starting seen at -1 makes the first pass always count as a change.
        long start = System.currentTimeMillis();
        long lastChange = start;
        int seen = -1;
        while (System.currentTimeMillis() - start < 20000) {
            shadowOf(Looper.getMainLooper()).idle();
            int now = WebStandIn.requests().size();
            if (now != seen) {
                seen = now;
                lastChange = System.currentTimeMillis();
            } else if (System.currentTimeMillis() - lastChange > 800) {
                break;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // The interrupt flag is set again and the wait ends without the final idle.
                Thread.currentThread().interrupt();
                return;
            }
        }
        // A last idle runs callbacks posted while the final response was handled.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The first AdapterView of the screen that holds a row, else its first one (it does not wait: settle first). */
    public static AdapterView<?> grid(View root) {
        // collect() does not look inside AdapterViews, so a grid inside another grid's rows is
        // never returned.
        List<AdapterView<?>> grids = new ArrayList<>();
        collect(root, grids, AdapterView.class);
        for (AdapterView<?> grid : grids) {
            if (grid.getAdapter() != null && grid.getAdapter().getCount() > 0) {
                return grid;
            }
        }
        return grids.isEmpty() ? null : grids.get(0);
    }

    /**
     * Robolectric's VideoView plays nothing: for a screen with the intro clip, this tells the app's listeners what the
     * host's player would, that the clip is ready and then that it has played to its end.
     */
    public static void playIntro(Activity activity) {
        VideoView video = activity.findViewById(R.id.videoViewRelative);
        // Returns without doing anything when the screen has no intro video or has not set a
        // completion listener, so it can be called on any screen.
        if (video == null || shadowOf(video).getOnCompletionListener() == null) {
            return;
        }
        ShadowVideoView player = shadowOf(video);
        player.getOnPreparedListener().onPrepared(new MediaPlayer());
        player.getOnCompletionListener().onCompletion(new MediaPlayer());
        settle();
    }

    /** Every text the view tree shows, rows of its grids and lists included, one a line. */
    public static List<String> texts(View root) {
        // Visible, non-empty TextViews are listed in tree order; every AdapterView with an adapter
        // adds one line per row, "  [i] a | b", from a freshly built row view read through this
        // method again, since collect() does not enter AdapterViews.
        List<String> lines = new ArrayList<>();
        List<View> views = new ArrayList<>();
        collect(root, views, View.class);
        for (View view : views) {
            if (view instanceof TextView && visible(view, root) && ((TextView) view).getText().length() > 0) {
                lines.add(((TextView) view).getText().toString());
            }
            if (view instanceof AdapterView && ((AdapterView<?>) view).getAdapter() != null) {
                AdapterView<?> grid = (AdapterView<?>) view;
                for (int i = 0; i < grid.getAdapter().getCount(); i++) {
                    View row = grid.getAdapter().getView(i, null, grid);
                    lines.add("  [" + i + "] " + String.join(" | ", texts(row)));
                }
            }
        }
        return lines;
    }

    /** Picks an item of the options menu the screen's toolbar holds, as the user does. */
    public static void menu(Activity activity, int id) {
        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(id, 0);
        settle();
    }

    /** Clicks a grid's row as the user does. */
    public static void click(AdapterView<?> grid, int position) {
        // The clicked view is a freshly built row, not the one on screen, so a listener that reads
        // the clicked view sees the adapter's output for that position.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, grid.getAdapter().getItemId(position));
        settle();
    }

    public static Intent nextStarted() {
        // Each call removes and returns the oldest started intent not yet taken, or null when none
        // is left.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    public static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    private static boolean visible(View view, View root) {
        // Walks from the view up to root, or until a parent is not a View; any non-VISIBLE view on
        // that path hides it, and views above root are not checked.
        for (View v = view; v != null; v = v == root || !(v.getParent() instanceof View) ? null : (View) v.getParent()) {
            if (v.getVisibility() != View.VISIBLE) {
                return false;
            }
        }
        return true;
    }

    @SuppressWarnings("unchecked")
    private static <V> void collect(View view, List<V> into, Class<?> type) {
        if (type.isInstance(view)) {
            into.add((V) view);
        }
        if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), into, type);
            }
        }
    }
}
