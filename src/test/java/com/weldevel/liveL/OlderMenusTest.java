/*
 * Exercises the splash, MainMenu and NewMenu screens against menu files under XML. Each test
 * launches a screen, taps grid rows by position and answers dialogs through type. It then checks
 * the next started intent's class and extras, the toast, or the stored preferences. titles reads
 * what each tile shows, and subMenu opens a NewMenu on one file.
 */
package com.weldevel.liveL;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.web.WebStandIn;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OlderMenusTest {
    /**
     * The base of the menu files; a sub-menu's "passiton" is this base plus its file name, such as
     * sports.xml.
     */
    static final String XML = "https://files.example/Files/Android/app/xml/";

    @Before
    public void premiumState() {
        // PrefsHelper must be initialised before any test reads or writes it; the values the
        // screens store are read back through it.
        PrefsHelper.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void splashRefusedLoginLeadsThroughPostScreenToMainMenuGrid() {
        Screen.launch(SplashScreen.class, new Intent());
        // Five seconds of looper time let the splash's delayed step run before its results are
        // checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Screen.settle();
        // With no stored login, the check request carries the text "null" for both fields.
        assertTrue(WebStandIn.requests().toString().contains("/useregister/checklogin.php?username=null&password=null"));
        assertEquals("NOPREMIUM", PrefsHelper.read("PREMIUM", null));
        Intent post = Screen.nextStarted();
        assertEquals(splashcreenpost.class.getName(), post.getComponent().getClassName());

        splashcreenpost screen = Screen.launch(splashcreenpost.class, post);
        // The post screen finishes in onCreate, having already started MainMenu.
        assertTrue(screen.isFinishing());
        Intent main = Screen.nextStarted();
        assertEquals(MainMenu.class.getName(), main.getComponent().getClassName());

        // A stored PIN keeps MainMenu from opening the first-run PIN dialog, so the grid takes
        // taps directly.
        PrefsHelper.write("XXXPASS", "1234");
        MainMenu menu = Screen.launch(MainMenu.class, main);
        AdapterView<?> grid = Screen.grid(menu.getWindow().getDecorView());
        assertEquals(List.of("Live TV", "Sports", "Movies and Series", "Adult", "Special Events", "VPN"), titles(grid));
        // Positions follow the titles above: 1 (Sports) opens NewMenu on sports.xml, 4 (Special
        // Events) opens PlaylistScraper with type apispecialevent, and 5 opens VPNConnection.
        Screen.click(grid, 1);
        Intent sub = Screen.nextStarted();
        assertEquals(NewMenu.class.getName(), sub.getComponent().getClassName());
        assertEquals(XML + "sports.xml", sub.getStringExtra("passiton"));
        Screen.click(grid, 4);
        Intent special = Screen.nextStarted();
        assertEquals(PlaylistScraper.class.getName(), special.getComponent().getClassName());
        assertEquals("apispecialevent", special.getStringExtra("type"));
        Screen.click(grid, 5);
        assertEquals(VPNConnection.class.getName(), Screen.nextStarted().getComponent().getClassName());
    }

    @Test
    public void splashAsksAgainForStorageOnceRefused() {
        String[] storage = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // Even with a rationale due for the read permission, the splash requests both storage
        // permissions, read first.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setShouldShowRequestPermissionRationale(storage[0], true);
        SplashScreen splash = Screen.launch(SplashScreen.class, new Intent());
        assertArrayEquals(storage, shadowOf(splash).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void tapWhileSettingThePinReloadsTheMenuOpensTheTappedItem() throws Exception {
        // No PIN is stored, so the launch shows the first-run PIN dialog.
        MainMenu menu = Screen.launch(MainMenu.class, new Intent());
        AdapterView<?> grid = Screen.grid(menu.getWindow().getDecorView());
        // Port 0 picks a free port. The socket listens on loopback with a backlog of 1 but never
        // accepts, so a connection made through it waits without an answer.
        try (ServerSocket slowNetwork = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            Screen.throughPort(slowNetwork.getLocalPort(), () -> {
                type(Screen.dialog(), "1234"); // the reload this starts gets no answer yet
                Screen.click(grid, 1);
                // The tap made while the reload hangs must still open the tapped row, Sports.
                assertEquals(XML + "sports.xml", Screen.nextStarted().getStringExtra("passiton"));
            });
        }
        // Runs after the socket has closed, so the waiting request can end.
        Screen.settle();
    }

    @Test
    public void firstRunSetsPinAndAdultMenuRefusesWrongPin() {
        // NOPREMIUM is set first; the launch then asks for a new PIN, and typing one stores it
        // under XXXPASS.
        PrefsHelper.write("PREMIUM", "NOPREMIUM");
        MainMenu menu = Screen.launch(MainMenu.class, new Intent());
        type(Screen.dialog(), "1234");
        Screen.settle();
        assertEquals("1234", PrefsHelper.read("XXXPASS", null));

        AdapterView<?> grid = Screen.grid(menu.getWindow().getDecorView());
        // Row 3 is Adult and asks for the PIN: a wrong one toasts and starts nothing, and the
        // right one starts an intent whose passiton is adult.xml.
        Screen.click(grid, 3);
        type(Screen.dialog(), "0000");
        assertEquals("INCORRECT PIN/PASSWORD TRY AGAIN.", Screen.toast());
        assertNull(Screen.nextStarted());

        Screen.click(grid, 3);
        type(Screen.dialog(), "1234");
        assertEquals(XML + "adult.xml", Screen.nextStarted().getStringExtra("passiton"));
    }

    @Test
    public void subMenuOpensItsScraperAndSearchPassesTypedWords() {
        AdapterView<?> grid = subMenu("kids.xml");
        assertEquals(List.of("Kids Movies", "New Cartoon Shows", "Popular Cartoon Shows", "Search Cartoons"), titles(grid));
        // Row 2 passes the cartoon site's base URL with thetype POP.
        Screen.click(grid, 2);
        Intent show = Screen.nextStarted();
        assertEquals(CartoonShowScraper.class.getName(), show.getComponent().getClassName());
        assertEquals("https://cartoons.example/", show.getStringExtra("passiton"));
        assertEquals("POP", show.getStringExtra("thetype"));

        // Search starts nothing until its dialog is answered; the typed words are form-encoded, so
        // a space becomes '+'.
        Screen.click(grid, 3);
        assertNull(Screen.nextStarted());
        type(Screen.dialog(), "blue sky");
        Intent search = Screen.nextStarted();
        assertEquals(CartoonShowScraper.class.getName(), search.getComponent().getClassName());
        assertEquals("https://cartoons.example/search.html?keyword=blue+sky", search.getStringExtra("passiton"));
        assertEquals("SEARCH", search.getStringExtra("thetype"));
    }

    @Test
    public void eventsAndChannelsOpenThePlayerOrThePlaylist() {
        AdapterView<?> grid = subMenu("events.xml");
        // Event rows go straight to Player, with query strings such as wmsAuthSign kept whole in
        // the "country" extra.
        Screen.click(grid, 0);
        Intent event = Screen.nextStarted();
        assertEquals(Player.class.getName(), event.getComponent().getClassName());
        assertEquals("https://streams.example/live/event1.m3u8", event.getStringExtra("country"));
        Screen.click(grid, 1);
        assertEquals("https://streams.example/live/vvcast1.m3u8?wmsAuthSign=a1b2c3", Screen.nextStarted().getStringExtra("country"));
        Screen.click(grid, 2);
        assertEquals("https://streams.example/live/othersports1.m3u8", Screen.nextStarted().getStringExtra("country"));

        // A live TV row opens PlaylistScraper instead, passing its api type and the logo URL as
        // "icons".
        Screen.click(subMenu("livetv.xml"), 0);
        Intent uk = Screen.nextStarted();
        assertEquals(PlaylistScraper.class.getName(), uk.getComponent().getClassName());
        assertEquals("apiuk", uk.getStringExtra("type"));
        assertEquals("https://files.example/Files/Android/app/logos/livetv.png", uk.getStringExtra("icons"));
    }

    @Test
    public void backOnceWarnsAndTwiceLeaves() {
        PrefsHelper.write("XXXPASS", "1234");
        MainMenu menu = Screen.launch(MainMenu.class, new Intent());
        // The first Back only toasts; the second one finishes the activity.
        menu.onBackPressed();
        assertEquals("Please click BACK again to exit", Screen.toast());
        assertFalse(menu.isFinishing());
        menu.onBackPressed();
        assertTrue(menu.isFinishing());
    }

    /**
     * Opens a NewMenu on one file under XML and returns its grid.
     */
    static AdapterView<?> subMenu(String xml) {
        NewMenu menu = Screen.launch(NewMenu.class, new Intent().putExtra("passiton", XML + xml));
        return Screen.grid(menu.getWindow().getDecorView());
    }

    static List<String> titles(AdapterView<?> grid) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // Builds each tile afresh with no recycled view and reads its R.id.titles text, so the
            // check covers what the user sees rather than the adapter's items.
            titles.add(((TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.titles)).getText().toString());
        }
        return titles;
    }

    /** Types into the dialog's field and presses its positive button, as the user does. */
    static void type(Dialog dialog, String text) {
        ((EditText) dialog.findViewById(R.id.edittext)).setText(text);
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The dialog must be an AlertDialog holding an R.id.edittext field, or the cast or the
        // lookup fails before the click.
        Screen.settle();
    }
}
