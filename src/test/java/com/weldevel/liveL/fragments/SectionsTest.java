package com.weldevel.liveL.fragments;

import android.content.Context;
import android.content.Intent;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.SearchView;

import com.weldevel.liveL.MainActivity;
import com.weldevel.liveL.R;
import com.weldevel.liveL.Screen;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

import app.core.ApiKeyStore;
import app.core.AppSettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The newer build's other sections, each hosted as MainActivity's hub hosts it, with the web stand-in answering. */
@RunWith(RobolectricTestRunner.class)
public class SectionsTest {
    private static final int BOX = 0x7f0f0001;
    private AppCompatActivity activity;

    @Before
    public void setUp() {
        ApiKeyStore.key = "demo-key-0001"; // what MainActivity reads from keys.txt
        AppSettings.playerType = "INTERNAL";
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        controller.get().setTheme(R.style.AppTheme);
        activity = controller.setup().get();
        FrameLayout box = new FrameLayout(activity);
        box.setId(BOX);
        activity.setContentView(box);
        MainActivity.progressBar = new ProgressBar(activity);
    }

    private View host(Fragment fragment) {
        activity.getSupportFragmentManager().beginTransaction().add(BOX, fragment).commitNow();
        Screen.settle();
        return shown().getView();
    }

    private Fragment shown() {
        return activity.getSupportFragmentManager().findFragmentById(BOX);
    }

    private static String played() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("GiraffePlayer");
        return logs.isEmpty() ? null : logs.get(logs.size() - 1).msg;
    }

    private static String rows(View root) {
        return String.join("\n", Screen.texts(root));
    }

    @Test
    public void systemInfoLinesAreFilled() {
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.ipAddress = 0x0f02a8c0; // 192.168.2.15, lowest byte first
        shadowOf((WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).setDhcpInfo(dhcp);
        String texts = rows(host(new SysInfoFragment()));
        assertEquals("System Info", activity.getTitle().toString());
        assertTrue(texts, texts.matches("(?s)Total Ram : [\\d.]+ (KB|MB|GB|TB)\nFree Ram : [\\d.]+ (KB|MB|GB|TB)\n"
                + "IP Address : 192.168.2.15\nScreen Resolution : \\d+x\\d+\nOperating System : Android Version 15\n"
                + "System Uptime : \\d\\d:\\d\\d:\\d\\d\nTotal Interanl Storage : [\\d,]+(KB|MB)?\n"
                + "Available Internal Storage : [\\d,]+(KB|MB)?"));
    }

    @Test
    public void sportsListOpensTheLiveChannels() {
        String texts = rows(host(new MainSportsFragment()));
        assertTrue(texts, texts.contains("[0] Requested Sports") && texts.contains("[1] Football") && texts.contains("[2] Tennis"));
        assertTrue(texts, !texts.contains("CricBox"));
        Screen.click(Screen.grid(shown().getView()), 1);
        assertTrue(shown() instanceof TestFragment);
        assertTrue(rows(shown().getView()).contains("Arena One"));
    }

    @Test
    public void channelTokenIsResolvedAndPlayed() {
        String texts = rows(host(new TestFragment()));
        assertTrue(texts, texts.contains("Arena One") && texts.contains("Arena Two") && texts.contains("Field Live"));
        AdapterView<?> grid = Screen.grid(shown().getView());
        Screen.click(grid, position(grid, "Arena Two"));
        assertTrue(played(), played().startsWith("play http://203.0.113.10/live/arena2.m3u8?token=tok-arena2 title=Arena Two"));

        AppSettings.playerType = "MXPLAYER";
        Screen.click(grid, position(grid, "Field Live"));
        Intent mx = Screen.nextStarted();
        assertEquals("com.mxtech.videoplayer.ad", mx.getPackage());
        assertEquals("http://streams.example/live/field.m3u8?auth=tok-field", mx.getDataString());
    }

    @Test
    public void playlistWithoutTheKeyShowsNoChannels() {
        ApiKeyStore.key = null;
        assertEquals(0, Screen.grid(host(new TestFragment())).getCount());
    }

    @Test
    public void fireSourcesAreOfferedAndTheChosenPlays() {
        String texts = rows(host(new FiresFragment()));
        assertTrue(texts, texts.contains("[0] Oak Logs") && texts.contains("[1] Birch Embers"));
        Screen.click(Screen.grid(shown().getView()), 0);
        View servers = Screen.dialog().findViewById(R.id.gridviewservers);
        assertEquals("  [0] 720p\n  [1] 360p", rows(servers));
        Screen.click((AdapterView<?>) servers, 1);
        assertEquals("play https://www.youtube.com/streams/fp-oak-360.mp4 title=https://www.youtube.com/watch?v=fp-oak", played());
    }

    @Test
    public void adultCategoryResultsServersAndPlay() {
        String texts = rows(host(new AdultFragment()));
        assertTrue(texts, texts.contains("[0] SEARCH") && texts.contains("[1] Gardens") && texts.contains("[2] Harbours"));
        Screen.click(Screen.grid(shown().getView()), 1);
        assertEquals("https://www.xnxx.com/c/gardens", AppSettings.baseUrl);
        assertTrue(shown() instanceof AdultResultsFragment);
        texts = rows(shown().getView());
        assertTrue(texts, texts.contains("[0] Garden Walk") && texts.contains("[1] Garden Pond") && texts.contains("[2] Garden Gate"));
        Screen.click(Screen.grid(shown().getView()), 2);
        View servers = Screen.dialog().findViewById(R.id.gridviewservers);
        assertEquals("  [0] High Quality", rows(servers));
        AppSettings.playerType = "VLCPLAYER";
        Screen.click((AdapterView<?>) servers, 0);
        Intent vlc = Screen.nextStarted();
        assertEquals("org.videolan.vlc", vlc.getPackage());
        assertEquals("http://media.example/clips/garden-gate.mp4", vlc.getDataString());
    }

    @Test
    public void adultSearchFindsAndPlays() {
        Screen.click(Screen.grid(host(new AdultFragment())), 0);
        Intent search = Screen.nextStarted();
        assertEquals(SearchAdultFragment.class.getName(), search.getComponent().getClassName());

        SearchAdultFragment screen = Screen.launch(SearchAdultFragment.class, search);
        ((SearchView) screen.findViewById(R.id.searchView)).setQuery("harbour lights", true);
        Screen.settle();
        assertEquals("  [0] Harbour Lights", rows(screen.resultsGrid));
        Screen.click(screen.resultsGrid, 0);
        AdapterView<?> servers = Screen.dialog().findViewById(R.id.gridviewservers);
        assertEquals("  [0] High Quality", rows(servers));
        Screen.click(servers, 0);
        assertTrue(played(), played().startsWith("play http://media.example/clips/harbour-lights.mp4 "));

        ((SearchView) screen.findViewById(R.id.searchView)).setQuery("volcano", true);
        Screen.settle();
        assertEquals(0, screen.resultsGrid.getCount());
    }

    @Test
    public void cricBoxShowsNothingOfItsOwn() {
        assertNull(host(new CricBoxFragment()));
    }

    private static int position(AdapterView<?> grid, String title) {
        for (int i = 0; i < grid.getCount(); i++) {
            if (String.join(" ", Screen.texts(grid.getAdapter().getView(i, null, grid))).contains(title)) {
                return i;
            }
        }
        throw new AssertionError(title);
    }
}
