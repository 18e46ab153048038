/*
 * Drives the intro video screen and MainActivity's hub, toolbar menu, update check, player choice,
 * login, PIN change and purchase flows under Robolectric, with WebStandIn answering requests. Menu
 * items go through Screen.menu, and dialogs are answered through the latest dialog Robolectric
 * recorded, each step followed by Screen.settle. started() drains started intents in order and
 * skips those that don't match, so a test can find the one intent it cares about. Tests that
 * change static state (ApiKeyStore.key, MainActivity.apkUrl, the proxy properties) set it before
 * use or restore it afterwards.
 */
package com.weldevel.liveL;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.weldevel.liveL.fragments.MainMenuFragment;
import com.weldevel.liveL.fragments.MoviesFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.core.AppSettings;
import standin.web.WebStandIn;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartHubTest {
    private static MainActivity main() {
        return Screen.launch(MainActivity.class, new Intent());
    }

    /** Types into the open input dialog and presses its OK. */
    private static void answer(String text) {
        // The input dialogs hold their EditText as the first child of the R.id.custom container;
        // the text is set before OK so the app reads it in the click handler.
        AlertDialog dialog = (AlertDialog) Screen.dialog();
        ((EditText) ((ViewGroup) dialog.findViewById(R.id.custom)).getChildAt(0)).setText(text);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screen.settle();
    }

    /** Presses OK on the open dialog (the info dialogs are platform alert dialogs). */
    private static void ok() {
        ((android.app.AlertDialog) Screen.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screen.settle();
    }

    private static String dialogText() {
        // Titles come first in the joined text, which the startsWith checks below rely on.
        return String.join("\n", Screen.texts(Screen.dialog().getWindow().getDecorView()));
    }

    /** The next started intent that passes the test (the permission request and others are passed over). */
    private static Intent started(java.util.function.Predicate<Intent> test) {
        // Intents it passes over are consumed, so a later call cannot find them.
        for (Intent intent = Screen.nextStarted(); intent != null; intent = Screen.nextStarted()) {
            if (test.test(intent)) {
                return intent;
            }
        }
        return null;
    }

    @Test
    public void introVideoOpensMainActivityWhenItEnds() {
        StartActivity start = Screen.launch(StartActivity.class, new Intent());
        // The video URI is built from the package and the raw resource id, and START means
        // playback was begun.
        assertEquals("android.resource://com.weldevel.liveL/" + R.raw.video_intro, shadowOf(start.videoView).getVideoURIString());
        assertEquals(ShadowVideoView.START, shadowOf(start.videoView).getCurrentVideoState());
        // Nothing may start before the clip ends; playIntro then reports it prepared and finished.
        assertNull(started(i -> true));
        Screen.playIntro(start);
        Intent next = started(i -> i.getComponent() != null);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(start.isFinishing());
    }

    @Test
    public void toolbarScrollsTheMarqueeText() {
        TextView marquee = main().findViewById(R.id.marque_scrolling_text);
        // The text is trimmed, and the view must be selected because a marquee TextView scrolls
        // only while selected.
        assertEquals("Welcome to liveL: new films and series every week.", marquee.getText().toString().trim());
        assertTrue(marquee.isSelected());
    }

    @Test
    public void newerVersionOffersTheUpdateAndOkDownloadsIt() throws Exception {
        // Clearing the key first proves that main() fetched it.
        app.core.ApiKeyStore.key = null;
        main();
        assertEquals("demo-key-0001", app.core.ApiKeyStore.key);
        assertTrue(dialogText().startsWith("Update Available!\nThere is an update available"));
        // Pressing OK shows a progress dialog while the APK downloads; the install intent is then
        // found by its MIME type.
        ok();
        assertTrue(Screen.dialog() instanceof android.app.ProgressDialog);
        Intent install = started(i -> "application/vnd.android.package-archive".equals(i.getType()));
        // The expected bytes are read from the file served for the APK, under the directory named
        // by the liveL.stubs property.
        byte[] apk = Files.readAllBytes(Paths.get(System.getProperty("liveL.stubs"), "web/service.example/viable/version/livelounge.apk"));
        // the installer reads the app's own copy through its content provider, not a file in shared storage
        assertEquals("content://com.weldevel.liveL.fileprovider/updates/livelounge.apk", install.getDataString());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // The cached copy must match the served file byte for byte, and the progress dialog is
        // gone once the download ends.
        assertArrayEquals(apk, Files.readAllBytes(new File(RuntimeEnvironment.getApplication().getCacheDir(), "livelounge.apk").toPath()));
        assertFalse(Screen.dialog().isShowing());
    }

    @Test
    public void failedUpdateDownloadIsToldAndNothingIsInstalled() {
        // apkUrl is static, so it is restored in finally to keep later tests on the working URL.
        String apkUrl = MainActivity.apkUrl;
        MainActivity.apkUrl = "https://service.example/viable/version/missing.apk";
        try {
            main();
            ok();
            assertNull(started(i -> "application/vnd.android.package-archive".equals(i.getType())));
            assertEquals("Update download failed. Please try again later.", Screen.toast());
        } finally {
            MainActivity.apkUrl = apkUrl;
        }
    }

    /** A server that takes connections and never answers, standing in for a slow or unreachable network. */
    private static void throughSilentProxy(Screen.Steps run) throws Exception {
        // The accepting thread keeps every connection open without answering, so requests hang
        // instead of being refused. Closing the server socket when the try ends makes accept throw
        // and ends the thread; the held sockets are closed afterwards in finally.
        WebStandIn.start();
        List<Socket> held = new CopyOnWriteArrayList<>();
        try (ServerSocket silent = new ServerSocket(0)) {
            Thread accepting = new Thread(() -> {
                try {
                    while (true) held.add(silent.accept());
                } catch (IOException closed) {
                }
            });
            accepting.start();
            Screen.throughPort(silent.getLocalPort(), run);
        } finally {
            for (Socket socket : held) socket.close();
        }
    }

    @Test
    public void mainActivityStartsAtOnceOnASilentNetwork() throws Exception {
        throughSilentProxy(() -> {
            long start = System.currentTimeMillis();
            // Because the hanging requests never reach WebStandIn, its log stays still and
            // settle() gives up after about 800 ms; launching must take under 10 s in all.
            main();
            assertTrue(System.currentTimeMillis() - start < 10000);
        });
    }

    @Test
    public void eachPlayerChoiceIsSavedAsTheDefault() {
        // Each package is registered so every choice finds its app installed; the next test shows
        // the dialog a missing one brings.
        for (String app : new String[]{"com.mxtech.videoplayer.ad", "com.mxtech.videoplayer.pro", "org.videolan.vlc"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = app;
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        }
        MainActivity activity = main();
        int[] items = {R.id.nav_mxplayer, R.id.nav_mxplayerpro, R.id.nav_vlcplayer, R.id.nav_alwaysask, R.id.nav_intplayer};
        String[] saved = {"MXPLAYER", "MXPLAYERPRO", "VLCPLAYER", "ASK", "INTERNAL"};
        String[] told = {"MX Player", "MX Player Pro", "VLC Player", "Always Ask", "Internal Player"};
        for (int i = 0; i < items.length; i++) {
            Screen.menu(activity, items[i]);
            // Each choice is stored under the preference key "INTERNAL", mirrored in
            // AppSettings.playerType, and announced by a toast.
            assertEquals(saved[i], PrefsHelper.getValue("INTERNAL", null));
            assertEquals(saved[i], AppSettings.playerType);
            assertEquals(told[i] + " is set as default", Screen.toast());
        }
    }

    @Test
    public void missingPlayerShowsWhoopsAndOkOpensItsStorePage() {
        MainActivity activity = main();
        // Nothing is installed here, so choosing this player shows the dialog, OK opens its store
        // page, and no choice is saved.
        Screen.menu(activity, R.id.nav_mxplayerpro);
        assertTrue(dialogText().startsWith("Whoops!\nyou do not have the premium version of MX Player installed!"));
        ok();
        Intent store = started(i -> Intent.ACTION_VIEW.equals(i.getAction()));
        assertEquals("market://details?id=com.mxtech.videoplayer.pro", store.getDataString());
        assertNull(PrefsHelper.getValue("INTERNAL", null));
    }

    @Test
    public void loginAsksNameThenPasswordAndTheServerRefuses() {
        Screen.menu(main(), R.id.nav_login);
        assertTrue(dialogText().contains("Input Username"));
        // Name and password are asked in two dialogs in a row; the server's refusal shows a toast
        // and stores "false" under the key "false".
        answer("someone");
        assertTrue(dialogText().contains("Input Password"));
        answer("secret");
        assertEquals("whoops wrong info supplied", Screen.toast());
        assertEquals("false", PrefsHelper.getValue("false", null));
        // The name and password are sent as query parameters of the login check.
        assertTrue(WebStandIn.requests().toString().contains("checklogin.php?username=someone&password=secret"));
    }

    @Test
    public void loginThatCannotReachTheServerIsRefused() throws Exception {
        Screen.menu(main(), R.id.nav_login);
        answer("someone");
        // Only the password answer, which sends the check, runs against a closed port; the refused
        // request is treated like a wrong login.
        Screen.throughPort(Screen.closedPort(), () -> answer("secret"));
        assertEquals("whoops wrong info supplied", Screen.toast());
        assertEquals("false", PrefsHelper.getValue("false", null));
    }

    @Test
    public void loginAndPurchaseAreHiddenOnceLoggedIn() {
        // init is needed before setValue because no activity has started yet; the "false" key
        // holding "true" is the logged-in state the menu reads.
        PrefsHelper.init(RuntimeEnvironment.getApplication());
        PrefsHelper.setValue("false", "true");
        android.view.Menu menu = ((Toolbar) main().findViewById(R.id.toolbar)).getMenu();
        assertFalse(menu.findItem(R.id.nav_login).isVisible());
        assertFalse(menu.findItem(R.id.nav_purchase).isVisible());
    }

    @Test
    public void pinChangeNeedsTheCurrentPin() {
        MainActivity activity = main();
        // A wrong current PIN toasts and closes the dialog; the default 0000 leads to the new-PIN
        // dialog, whose answer is stored under key "0000" and in activity.pinCode.
        Screen.menu(activity, R.id.nav_pinchange);
        assertTrue(dialogText().contains("Input Current Pin (default 0000)"));
        answer("1234");
        assertEquals("wrong pin", Screen.toast());
        assertFalse(Screen.dialog().isShowing());
        Screen.menu(activity, R.id.nav_pinchange);
        answer("0000");
        assertTrue(dialogText().contains("Input New Pin"));
        answer("4321");
        assertEquals("4321", PrefsHelper.getValue("0000", null));
        assertEquals("4321", activity.pinCode);
    }

    @Test
    public void purchaseOpensThePurchasePageInABrowser() {
        Screen.menu(main(), R.id.nav_purchase);
        Intent browser = started(i -> Intent.ACTION_VIEW.equals(i.getAction()));
        assertEquals("https://service.example/purchase.html", browser.getDataString());
    }

    @Test
    public void hubListsTheSectionsAndOpensThem() {
        MainActivity activity = main();
        MainMenuFragment hub = (MainMenuFragment) activity.getSupportFragmentManager().findFragmentById(R.id.layout_untuk_fragment);
        // The hub fragment sits in R.id.layout_untuk_fragment with six entries, "System Info"
        // last; clicking entry 0 swaps MoviesFragment into the same container.
        AdapterView<?> grid = Screen.grid(hub.getView());
        assertEquals(6, grid.getCount());
        assertEquals("System Info", grid.getItemAtPosition(5));
        Screen.click(grid, 0);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.layout_untuk_fragment) instanceof MoviesFragment);
    }
}
