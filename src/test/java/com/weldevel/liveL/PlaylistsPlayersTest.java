/*
 * Exercises the playlist category screen, the two player screens, the VPN screen and the
 * push-message service under Robolectric, with every web request answered and logged by
 * WebStandIn. Each category test launches PlaylistScraper with a category type, takes its
 * populated grid, clicks rows and checks the intent that would start Player, PlayerAlt or
 * YoutubePlay. Request checks count the log before an action and look only at entries added after
 * it, so fetches from earlier steps never match. Screen.nextStarted removes started intents oldest
 * first, so each open() call takes the intent its own click produced.
 */
package com.weldevel.liveL;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;
import com.weldevel.liveL.youtube.YoutubePlay;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedMessageQueue;

import java.time.Duration;
import java.util.Collections;
import java.util.List;

import standin.web.WebStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlaylistsPlayersTest {
    private static final String ONE = "https://streams.example/live/one/index.m3u8";

    /**
     * Gives empty "passiton" and "icons" extras and lets Screen.launch settle the screen's loads
     * before reading it, so the grid returned already holds its rows (or is the first empty grid,
     * or null if the screen has none).
     */
    private static AdapterView<?> category(String type) {
        Intent intent = new Intent().putExtra("passiton", "").putExtra("type", type).putExtra("icons", "");
        PlaylistScraper screen = Screen.launch(PlaylistScraper.class, intent);
        return Screen.grid(screen.getWindow().getDecorView());
    }

    /**
     * Each entry reads as "METHOD url -> status", which is the form the assertions below match.
     */
    private static List<String> fetchedSince(int before) {
        List<String> all = WebStandIn.requests();
        return all.subList(before, all.size());
    }

    /**
     * Screen.click settles before the started intent is read; if the click started nothing,
     * getComponent fails on a null intent and the test errors out.
     */
    private static Intent open(AdapterView<?> grid, int position, Class<?> expected) {
        Screen.click(grid, position);
        Intent started = Screen.nextStarted();
        assertEquals(expected.getName(), started.getComponent().getClassName());
        return started;
    }

    @Test
    public void categoryListsItsChannelsAndPlaysOneThroughItsPage() {
        AdapterView<?> grid = category("apiuk");
        StringBuilder titles = new StringBuilder();
        // Each row view is built fresh from the adapter, so the string lists the titles in adapter
        // order, each ended by ";".
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            titles.append(((TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.titles)).getText()).append(';');
        }
        assertEquals("News One;News Two;Kids One;", titles.toString());

        // Row 1 is resolved through its channel page: the stream goes in "country" and the page's
        // site in "referer".
        Intent play = open(grid, 1, Player.class);
        assertEquals(ONE, play.getStringExtra("country"));
        assertEquals("https://m.liveonlinetv247.info/", play.getStringExtra("referer"));

        // Counting before the launch keeps the check below from matching fetches made while the
        // category screen loaded.
        int before = WebStandIn.requests().size();
        Player player = Screen.launch(Player.class, play);
        assertTrue(fetchedSince(before).contains("GET " + ONE + " -> 200"));
        // The resolution label, the hidden progress view and the absence of any started activity
        // together show that Player loaded the playlist itself rather than handing it to
        // PlayerAlt.
        assertEquals("RES:(WxH):1280X720\n           720p",
                ((TextView) player.findViewById(R.id.resolution_textView)).getText().toString());
        assertEquals(View.INVISIBLE, player.findViewById(R.id.progress).getVisibility());
        assertNull(Screen.nextStarted());
    }

    @Test
    public void channelUrlsPickTheirWayOfPlaying() {
        AdapterView<?> uk = category("apiuk");
        // Row 0 goes straight to Player with its own URL and no referer, unlike row 1 above.
        Intent direct = open(uk, 0, Player.class);
        assertEquals("http://streams.example/live/one/index.m3u8", direct.getStringExtra("country"));
        assertNull(direct.getStringExtra("referer"));

        // A YouTube row passes only the video id; YoutubePlay then starts a view intent for the
        // watch page.
        Intent youtube = open(uk, 2, YoutubePlay.class);
        assertEquals("kids1Demo", youtube.getStringExtra("id"));
        Screen.launch(YoutubePlay.class, youtube);
        assertEquals("https://www.youtube.com/watch?v=kids1Demo", Screen.nextStarted().getDataString());

        Intent scripted = open(category("apiskysports"), 0, Player.class);
        assertEquals(ONE, scripted.getStringExtra("country"));
        assertNull(scripted.getStringExtra("referer"));

        assertEquals("http://streams.example/live/two.ts", open(category("apiusa"), 1, Player.class).getStringExtra("country"));
    }

    @Test
    public void channelPageWithoutItsStreamPlaysNoneAndNoEarlierOne() {
        AdapterView<?> grid = category("apiothersports");
        // With no stream found, "country" is left out, and Player answers a missing stream with
        // the offline toast.
        Intent missing = open(grid, 2, Player.class); // its page is a 404
        assertNull(missing.getStringExtra("country"));
        Screen.launch(Player.class, missing);
        assertEquals("The link is offline. Please check back later", Screen.toast());

        // Row 3 resolves ONE, and row 4 must then come back null, so a stream found for one row
        // never carries over to the next click.
        assertEquals(ONE, open(grid, 3, Player.class).getStringExtra("country"));
        assertNull(open(grid, 4, Player.class).getStringExtra("country")); // its page names no stream
        // a page with a stream playlist and an iframe: the playlist's last line
        assertEquals("https://streams.example/live/one/720.m3u8", open(grid, 5, Player.class).getStringExtra("country"));
    }

    @Test
    public void specialEventListsItsChannelsOnItsImage() {
        AdapterView<?> grid = category("apispecialevent");
        // This category shows two channels and draws a decoded bitmap as the background of
        // R.id.relativemain.
        assertEquals(2, grid.getAdapter().getCount());
        View background = grid.getRootView().findViewById(R.id.relativemain);
        assertTrue(background.getBackground() instanceof BitmapDrawable);
    }

    @Test
    public void streamThatIsNoPlaylistFallsBackToPlayerAltWhichPlaysIt() {
        String clip = "http://media.example/clips/garden-walk.mp4";
        // A plain clip rather than a playlist makes Player forward the same URL to PlayerAlt and
        // finish itself.
        Player player = Screen.launch(Player.class, new Intent().putExtra("country", clip));
        Intent alt = Screen.nextStarted();
        assertEquals(PlayerAlt.class.getName(), alt.getComponent().getClassName());
        assertEquals(clip, alt.getStringExtra("country"));
        assertTrue(player.isFinishing());

        // PlayerAlt plays the clip: progress hidden, no toast, and the screen stays open.
        PlayerAlt second = Screen.launch(PlayerAlt.class, alt);
        assertEquals(View.INVISIBLE, second.findViewById(R.id.progress).getVisibility());
        assertNull(Screen.toast());
        assertFalse(second.isFinishing());

        // A clip that cannot be loaded makes PlayerAlt show the offline toast and finish.
        PlayerAlt gone = Screen.launch(PlayerAlt.class, new Intent().putExtra("country", "http://media.example/clips/gone.mp4"));
        assertEquals("The link is offline. Please check back later", Screen.toast());
        assertTrue(gone.isFinishing());
    }

    /**
     * Clicks the first touchable Button whose text equals the given text exactly, and fails the
     * test when there is none.
     */
    private static void press(View root, String text) {
        for (View button : root.getTouchables()) {
            if (button instanceof Button && ((Button) button).getText().toString().equals(text)) {
                button.performClick();
                return;
            }
        }
        throw new AssertionError("no button " + text);
    }

    private static void assertStatus(VPNConnection vpn, String status, int icon) {
        // Moving the main looper's clock on by one second runs the status updates VPNConnection
        // posts with a delay, before the label and the icon's source resource are checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("VPN Status : " + status, ((TextView) vpn.findViewById(R.id.textView3)).getText().toString());
        ImageView thumb = vpn.findViewById(R.id.imageViewTHUMB);
        assertEquals(icon, shadowOf(thumb.getDrawable()).getCreatedFromResId());
    }

    /** The messages the main thread holds, due or delayed. */
    private static int waiting() {
        // The cast holds only in Robolectric's paused looper mode, where the shadow queue counts
        // delayed messages as well.
        return ((ShadowPausedMessageQueue) shadowOf(Looper.getMainLooper().getQueue())).internalGetSize();
    }

    @Test
    public void vpnConnectsFollowsItsStatusAndDisconnects() {
        // Started here because the activity is built before any Screen call, and Screen's static
        // block is what otherwise starts WebStandIn.
        WebStandIn.start();
        ActivityController<VPNConnection> screen = Robolectric.buildActivity(VPNConnection.class).setup();
        VPNConnection vpn = screen.get();
        View root = vpn.getWindow().getDecorView();
        assertStatus(vpn, "Disconnected", R.drawable.vpndis);

        int before = WebStandIn.requests().size();
        // The tap returns before the profile files are fetched; Screen.settle below lets the
        // background download finish and the connection proceed.
        press(root, "Germany");
        String profiles = "https://files.example/Files/Android/livelounge/profiles/";
        assertFalse(fetchedSince(before).contains("GET " + profiles + "pass.txt -> 200")); // the tap waits for no download
        Screen.settle();
        assertEquals("You Are Being Connected Please Wait For Status To Change.", Screen.toast());
        assertTrue(fetchedSince(before).containsAll(List.of("GET " + profiles + "vpnbook-de233-tcp443.ovpn -> 200",
                "GET " + profiles + "pass.txt -> 200")));
        assertStatus(vpn, "Connected", R.drawable.vpn);

        // The first Disconnect drops the connection; the second finds none, toasts, and leaves the
        // status as it was.
        press(root, "Disconnect");
        assertStatus(vpn, "Disconnected", R.drawable.vpndis);
        press(root, "Disconnect");
        assertEquals("There is no connected vpn. You need to connect to be able to disconnect.", Screen.toast());
        assertStatus(vpn, "Disconnected", R.drawable.vpndis);
        assertEquals(1, waiting()); // one status update waits
        // Destroying the screen must remove its pending status update, so that after idling the
        // queue is empty and nothing keeps running for a gone activity.
        screen.destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, waiting());
    }

    @Test
    public void pushMessageDataLeavesOutTransportKeys() {
        Bundle extras = new Bundle();
        // Transport keys ("from", "google." and "gcm." prefixed ones, "collapse_key",
        // "message_type") are all set so each can be checked as dropped.
        for (String key : new String[] {"from", "google.sent_time", "gcm.n.e", "collapse_key", "message_type"}) {
            extras.putString(key, "1");
        }
        extras.putString("gcm.n.title", "Match day");
        extras.putString("channel", "News One");
        // Only the "channel" entry must survive: the title key is a "gcm." key, and the int
        // "count" is left out of message.data as well.
        extras.putInt("count", 2);
        RemoteMessage message = new RemoteMessage(extras);
        FCMService service = Robolectric.setupService(FCMService.class);
        service.onMessageReceived(message);
        assertEquals(Collections.singletonMap("channel", "News One"), message.data);
    }
}
