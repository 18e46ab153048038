/*
 * Robolectric tests of the hub's other sections. Each test gets a fresh MainActivity in setUp,
 * clicks a hub tile, and reads the section that replaced the hub in the layout_untuk_fragment
 * container through shown(). Rows are compared as the lines Screen.texts gives, joined by
 * newlines, in the "[index] title" form the assertions show. A choice is checked through the last
 * GiraffePlayer log line for the internal player, or through the next started Intent for an
 * external one. AppSettings.playerType is set back to INTERNAL first because tests change it.
 */
package com.weldevel.liveL.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.SearchView;

import com.weldevel.liveL.MainActivity;
import com.weldevel.liveL.R;
import com.weldevel.liveL.Screen;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowStatFs;

import java.util.List;

import app.core.AppSettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The newer build's other sections, each opened from MainActivity's hub, with the web stand-in answering. */
@RunWith(RobolectricTestRunner.class)
public class SectionsTest {
    private MainActivity activity;

    @Before
    public void setUp() {
        AppSettings.playerType = "INTERNAL";
        activity = Screen.launch(MainActivity.class, new Intent());
    }

    /** The section a hub tile opens (2 sports, 3 fires, 5 system info). */
    private View tile(int tile) {
        Screen.click(Screen.grid(activity.getWindow().getDecorView()), tile);
        // Returns the view of whatever fragment the click put in the container, so the caller
        // reads the section and not the hub.
        return shown().getView();
    }

    /** The hub's Adult tile asks for the PIN MainActivity keeps (0000 until changed). */
    private void adultWithPin(String pin) {
        // Position 4 is the Adult tile. The PIN field is child 0 of the AlertDialog's custom
        // frame, and settle lets the positive button's work run before the caller looks.
        Screen.click(Screen.grid(activity.getWindow().getDecorView()), 4);
        AlertDialog dialog = (AlertDialog) Screen.dialog();
        ((EditText) ((ViewGroup) dialog.findViewById(android.support.v7.appcompat.R.id.custom)).getChildAt(0)).setText(pin);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screen.settle();
    }

    private Fragment shown() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.layout_untuk_fragment);
    }

    private static String played() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("GiraffePlayer");
        // Null rather than throwing when nothing was logged, so played() can serve as an
        // assertTrue message and as a before/after comparison.
        return logs.isEmpty() ? null : logs.get(logs.size() - 1).msg;
    }

    private static String rows(View root) {
        // Dialog rows come back indented by two spaces, as in "  [0] 720p".
        return String.join("\n", Screen.texts(root));
    }

    @Test
    public void systemInfoLinesAreFilled() {
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.ipAddress = 0x0f02a8c0; // 192.168.2.15, lowest byte first
        shadowOf((WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).setDhcpInfo(dhcp);
        // 2621440 blocks of 4096 bytes make 10,737,418,240 bytes, shown as 10,240MB. The 100
        // available blocks make 409,600 bytes, shown as 400KB, so the screen reads the available
        // count and not the 50 free blocks.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 2621440, 50, 100); // blocks of 4096 bytes
        String texts = rows(tile(5));
        assertEquals("System Info", activity.getTitle().toString());
        // RAM sizes and uptime depend on the machine running the test, so only their shape is
        // matched; every other line is compared exactly.
        assertTrue(texts, texts.matches("(?s)Total Ram : [\\d.]+ (KB|MB|GB|TB)\nFree Ram : [\\d.]+ (KB|MB|GB|TB)\n"
                + "IP Address : 192.168.2.15\nScreen Resolution : 320x470\nOperating System : Android Version 15\n"
                + "System Uptime : \\d\\d:\\d\\d:\\d\\d\nTotal Interanl Storage : 10,240MB\n"
                + "Available Internal Storage : 400KB"));
    }

    @Test
    public void sportsOpenTheLiveChannelsAndATokenIsResolvedAndPlayed() {
        String texts = rows(tile(2));
        assertTrue(texts, texts.contains("[0] Requested Sports") && texts.contains("[1] Football") && texts.contains("[2] Tennis"));
        assertTrue(texts, !texts.contains("CricBox"));
        // Row 1, Football, opens a TestFragment that lists that sport's live channels.
        Screen.click(Screen.grid(shown().getView()), 1);
        assertTrue(shown() instanceof TestFragment);
        texts = rows(shown().getView());
        assertTrue(texts, texts.contains("Arena One") && texts.contains("Arena Two") && texts.contains("Field Live"));
        AdapterView<?> grid = Screen.grid(shown().getView());
        // Channels are found by title, because the test asserts only that they are present, not
        // their order.
        Screen.click(grid, position(grid, "Arena Two"));
        assertTrue(played(), played().startsWith("play http://203.0.113.10/live/arena2.m3u8?token=tok-arena2 title=Arena Two"));
        String arenaTwo = played();
        Screen.click(grid, position(grid, "Arena Three")); // its token page is missing
        assertEquals("The link is offline or i have not added the resolver yet. please try a different link.", Screen.toast());
        // The missing token page must not start playback: the last play line is still the one for
        // Arena Two.
        assertEquals(arenaTwo, played());

        AppSettings.playerType = "MXPLAYER";
        Screen.click(grid, position(grid, "Field Live"));
        Intent mx = Screen.nextStarted();
        assertEquals("com.mxtech.videoplayer.ad", mx.getPackage());
        // The external player gets the resolved address, with the token in its auth parameter, as
        // the Intent's data.
        assertEquals("http://streams.example/live/field.m3u8?auth=tok-field", mx.getDataString());
    }

    @Test
    public void fireSourcesAreOfferedAndTheChosenPlays() {
        String texts = rows(tile(3));
        assertTrue(texts, texts.contains("[0] Oak Logs") && texts.contains("[1] Birch Embers"));
        Screen.click(Screen.grid(shown().getView()), 0);
        View servers = Screen.dialog().findViewById(R.id.gridviewservers);
        assertEquals("  [0] 720p\n  [1] 360p", rows(servers));
        Screen.click((AdapterView<?>) servers, 1);
        // Row 1 plays the 360p file, and the title handed to the player is the fire's page link
        // rather than a name.
        assertEquals("play https://www.youtube.com/streams/fp-oak-360.mp4 title=https://www.youtube.com/watch?v=fp-oak", played());

        AppSettings.playerType = "VLCPLAYER"; // not installed
        // With checkActivities on, an Intent that no installed app resolves makes startActivity
        // throw, and the app must turn that into this toast.
        shadowOf(activity.getApplication()).checkActivities(true);
        Screen.click(Screen.grid(shown().getView()), 0);
        Screen.click((AdapterView<?>) Screen.dialog().findViewById(R.id.gridviewservers), 0);
        assertEquals("No application can handle this request.", Screen.toast());
    }

    @Test
    public void aMenuChoiceThatSavesNoPlayerLeavesTheInternalPlayerOnAFreshInstall() {
        AppSettings.playerType = null;
        Screen.menu(activity, R.id.nav_purchase);
        tile(3);
        Screen.click(Screen.grid(shown().getView()), 0);
        Screen.click((AdapterView<?>) Screen.dialog().findViewById(R.id.gridviewservers), 0);
        // Row 0 is 720p; this log line shows the internal player got it even though playerType was
        // null.
        assertEquals("play https://www.youtube.com/streams/fp-oak-720.mp4 title=https://www.youtube.com/watch?v=fp-oak", played());
    }

    @Test
    public void adultCategoryResultsServersAndPlay() {
        adultWithPin("1234");
        // A wrong PIN only shows this toast and leaves the hub fragment in place.
        assertEquals("wrong pin", Screen.toast());
        assertTrue(shown() instanceof MainMenuFragment);
        adultWithPin("0000");
        String texts = rows(shown().getView());
        assertTrue(texts, texts.contains("[0] SEARCH") && texts.contains("[1] Gardens") && texts.contains("[2] Harbours"));
        Screen.click(Screen.grid(shown().getView()), 1);
        // Choosing a category stores its link in the static AppSettings.baseUrl, and the results
        // fragment takes over the container.
        assertEquals("https://www.xnxx.com/c/gardens", AppSettings.baseUrl);
        assertTrue(shown() instanceof AdultResultsFragment);
        texts = rows(shown().getView()); // page 2 also holds a block with no poster or title; page 3 is read all the same
        assertTrue(texts, texts.contains("[0] Garden Walk") && texts.contains("[1] Garden Pond") && texts.contains("[2] Garden Gate"));
        Screen.click(Screen.grid(shown().getView()), 2);
        View servers = Screen.dialog().findViewById(R.id.gridviewservers);
        assertEquals("  [0] High Quality", rows(servers));
        AppSettings.playerType = "VLCPLAYER";
        // The one server row goes to the external package, with the clip's direct address as data.
        Screen.click((AdapterView<?>) servers, 0);
        Intent vlc = Screen.nextStarted();
        assertEquals("org.videolan.vlc", vlc.getPackage());
        assertEquals("http://media.example/clips/garden-gate.mp4", vlc.getDataString());
    }

    @Test
    public void adultSearchFindsAndPlays() {
        adultWithPin("0000");
        Screen.click(Screen.grid(shown().getView()), 0);
        Intent search = Screen.nextStarted();
        assertEquals(SearchAdultFragment.class.getName(), search.getComponent().getClassName());

        // The search screen is launched with the Intent the SEARCH row asked for, and its
        // resultsGrid field is read directly.
        SearchAdultFragment screen = Screen.launch(SearchAdultFragment.class, search);
        ((SearchView) screen.findViewById(R.id.searchView)).setQuery("harbour lights", true);
        Screen.settle();
        assertEquals("  [0] Harbour Lights", rows(screen.resultsGrid));
        Screen.click(screen.resultsGrid, 0);
        AdapterView<?> servers = Screen.dialog().findViewById(R.id.gridviewservers);
        assertEquals("  [0] High Quality", rows(servers));
        Screen.click(servers, 0);
        assertTrue(played(), played().startsWith("play http://media.example/clips/harbour-lights.mp4 "));

        AppSettings.playerType = "VLCPLAYER";
        ((SearchView) screen.findViewById(R.id.searchView)).setQuery("harbour fog", true); // its page offers no stream
        Screen.settle();
        Screen.click(screen.resultsGrid, 0);
        while (Screen.nextStarted() != null) ; // what the screens started before
        Screen.click((AdapterView<?>) Screen.dialog().findViewById(R.id.gridviewservers), 0);
        // With a page that offers no stream, choosing the server starts nothing, even with an
        // external player set.
        assertEquals(null, Screen.nextStarted());

        shadowOf(screen.getApplication()).checkActivities(true); // VLC is not installed
        ((SearchView) screen.findViewById(R.id.searchView)).setQuery("harbour lights", true);
        Screen.settle();
        Screen.click(screen.resultsGrid, 0);
        Screen.click((AdapterView<?>) Screen.dialog().findViewById(R.id.gridviewservers), 0);
        assertEquals("No application can handle this request.", Screen.toast());

        ((SearchView) screen.findViewById(R.id.searchView)).setQuery("volcano", true);
        Screen.settle();
        assertEquals(0, screen.resultsGrid.getCount());
    }

    /**
     * Returns the first row whose joined texts contain the title, so a title that is part of a
     * longer one matches whichever row comes first. A missing title fails the test with an
     * AssertionError that names it.
     */
    private static int position(AdapterView<?> grid, String title) {
        for (int i = 0; i < grid.getCount(); i++) {
            if (String.join(" ", Screen.texts(grid.getAdapter().getView(i, null, grid))).contains(title)) {
                return i;
            }
        }
        throw new AssertionError(title);
    }
}
