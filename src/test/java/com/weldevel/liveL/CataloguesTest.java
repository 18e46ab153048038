/*
 * Drives each catalogue screen through its taps. open launches an activity with string extras,
 * tiles reads the grid's item maps, pick taps a tile and returns what it started, and play walks
 * the server dialog. Each test chains these from a list page to details or servers. It checks the
 * intent that reaches WebPlayer or Player, or the toast shown when a page or server gives nothing.
 */
package com.weldevel.liveL;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import standin.web.WebStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The older screens' catalogues, each opened with the extras its caller passes, read from the web stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CataloguesTest {
    /**
     * The base URLs of the two catalogue sites; expected links are built on them, so each test
     * spells out only the path.
     */
    private static final String W = "https://www1.watchfrees.com/", C = "https://cartoons.example/";

    /**
     * extras come in key, value pairs: ("passiton", url) sets one string extra, and an odd count
     * throws ArrayIndexOutOfBoundsException at the missing value.
     */
    private static Activity open(Class<? extends Activity> type, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        for (int i = 0; i < extras.length; i += 2) intent.putExtra(extras[i], extras[i + 1]);
        return open(intent);
    }

    @SuppressWarnings("unchecked")
    private static Activity open(Intent intent) {
        // Launches whatever class the intent names, so an intent returned by pick can be opened as
        // the next screen; the unchecked cast assumes that class is an Activity.
        try {
            return Screen.launch((Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static AdapterView<?> grid(Activity a) {
        return Screen.grid(a.getWindow().getDecorView());
    }

    /** The titles of the grid's tiles. */
    private static List<String> tiles(Activity a) {
        List<String> titles = new ArrayList<>();
        AdapterView<?> grid = grid(a);
        // Each item must be a map with a "title" key; any other item type throws
        // ClassCastException, and a missing key throws NullPointerException.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) titles.add(((Map<?, ?>) grid.getAdapter().getItem(i)).get("title").toString());
        return titles;
    }

    /** Clicks tile {@code pos} and returns the intent it started. */
    private static Intent pick(Activity a, int pos) {
        Screen.click(grid(a), pos);
        // Null when the tap started nothing, which is what the tests expecting no intent check
        // with assertNull.
        return Screen.nextStarted();
    }

    private static void assertStarted(Intent intent, Class<?> type, String... extras) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Only the named string extras are compared; unlisted extras are ignored, and a missing
        // one reads as null.
        for (int i = 0; i < extras.length; i += 2) assertEquals(extras[i + 1], intent.getStringExtra(extras[i]));
    }

    private static void assertShows(Activity a, String... texts) {
        // Each text must equal a whole shown text exactly; order and other texts do not matter.
        assertTrue(Screen.texts(a.getWindow().getDecorView()).containsAll(Arrays.asList(texts)));
    }

    /** Taps "Play" in the server dialog after choosing server {@code server}; returns the intent started. */
    private static Intent play(Activity a, int server) {
        a.findViewById(R.id.imageButtonPMOV).performClick();
        Screen.settle();
        AlertDialog dialog = (AlertDialog) Screen.dialog();
        ListView list = dialog.getListView();
        // Every details page offers exactly three servers; the index is used both as the row
        // clicked and as its position.
        assertEquals(3, list.getCount());
        list.performItemClick(list.getChildAt(server), server, server);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screen.settle();
        return Screen.nextStarted();
    }

    /**
     * Page 1 lists two films and a trailing "Next Page" tile; the film link stays relative
     * ("/film/...") while the icon is absolute under W.
     */
    @Test
    public void moviesListOpensDetails() {
        Activity a = open(MoviesScraper.class, "passiton", W + "movies.html?page=1");
        assertEquals(Arrays.asList("Quiet Harbor", "Paper Lanterns", "Next Page"), tiles(a));
        assertStarted(pick(a, 1), BlurbsMovies.class, "link", "/film/paper-lanterns", "title", "Paper Lanterns",
                "icon", W + "posters/poster.png");
    }

    /**
     * The Next Page tile points at the page after the one open: page 2 leads to page=3, not to
     * page 2 or page 1.
     */
    @Test
    public void nextPageIsThePageAfterTheSelectedOne() {
        Activity a = open(MoviesScraper.class, "passiton", W + "movies.html?page=2");
        assertEquals(Arrays.asList("The Long Meadow", "Next Page"), tiles(a));
        assertStarted(pick(a, 1), MoviesScraper.class, "passiton", W + "movies.html?page=3");
    }

    /**
     * Guards per-page tile data: after page 1 opens page 2, tile 1 on page 1 must still open its
     * own film, and the same holds for series.
     */
    @Test
    public void aPageStillOpensItsOwnTilesAfterItsNextPageOpened() {
        Activity movies = open(MoviesScraper.class, "passiton", W + "movies.html?page=1");
        open(pick(movies, 2));
        assertStarted(pick(movies, 1), BlurbsMovies.class, "title", "Paper Lanterns");
        Activity series = open(SeriesScraper.class, "passiton", W + "tv-series.html?page=1");
        open(pick(series, 2));
        assertStarted(pick(series, 1), EpisodesScraper.class, "title", "Small Town Clock - Season 1");
    }

    /**
     * The trailer button starts a system search for the title plus " Trailer". Server 0 hands
     * WebPlayer the player.example embed URL rather than the film's page link.
     */
    @Test
    public void movieDetailsPlayAResolvedEmbedAndSearchTheTrailer() {
        Activity a = open(BlurbsMovies.class, "link", "/film/quiet-harbor", "title", "Quiet Harbor", "icon", W + "posters/poster.png");
        assertShows(a, "Quiet Harbor", "A lighthouse keeper waits out a winter storm.", "Runtime: 90 min", "Quality: HD", "Release: 2015");
        a.findViewById(R.id.imageButtonPTRA).performClick();
        Intent trailer = Screen.nextStarted();
        assertEquals(Intent.ACTION_SEARCH, trailer.getAction());
        assertEquals("Quiet Harbor Trailer", trailer.getStringExtra("query"));
        assertStarted(play(a, 0), WebPlayer.class, "passiton", "https://player.example/e/quiet-harbor");
    }

    /**
     * Walks the series list, its next page, a search and one season. Search results carry no Next
     * Page tile, episode links are absolute under W, and server 1 gives WebPlayer an http URL.
     */
    @Test
    public void seriesToEpisodesToServers() {
        Activity series = open(SeriesScraper.class, "passiton", W + "tv-series.html?page=1");
        assertEquals(Arrays.asList("Open Road - Season 1", "Small Town Clock - Season 1", "Next Page"), tiles(series));
        assertStarted(pick(series, 2), SeriesScraper.class, "passiton", W + "tv-series.html?page=2");
        assertEquals(Arrays.asList("Open Road - Season 1", "Open Road - Season 2"),
                tiles(open(SeriesScraper.class, "passiton", W + "search.html?keyword=open+road")));
        Intent toEpisodes = pick(series, 0);
        assertStarted(toEpisodes, EpisodesScraper.class, "link", W + "show/open-road-season-1", "title", "Open Road - Season 1");
        Activity episodes = open(toEpisodes);
        assertEquals(Arrays.asList("Season 1 Episode 1", "Season 1 Episode 2"), tiles(episodes));
        Intent toDetails = pick(episodes, 1);
        assertStarted(toDetails, BlurbsSeries.class, "link", W + "episode/open-road-season-1-e2", "title", "Season 1 Episode 2");
        Activity details = open(toDetails);
        assertShows(details, "Season 1 Episode 2", "Runtime: 41 min", "Quality: HD");
        assertStarted(play(details, 1), WebPlayer.class, "passiton", "http://play.example/watch/open-road-season-1-e2");
    }

    /**
     * Checks two failure kinds on both details screens. A server the page lacks (two-rivers,
     * server 0) starts nothing and toasts, yet server 1 still plays. A page that cannot be read
     * (lost-reel) toasts on the play tap and leaves no server dialog showing.
     */
    @Test
    public void aServerThePageLacksOrAPageNotReadIsToldNotPlayed() {
        for (Activity a : new Activity[]{open(BlurbsMovies.class, "link", "/film/two-rivers", "title", "Two Rivers"),
                open(BlurbsSeries.class, "link", W + "film/two-rivers", "title", "Two Rivers")}) {
            assertNull(play(a, 0));
            assertEquals("Server Link is offline please try another", Screen.toast());
            assertStarted(play(a, 1), WebPlayer.class, "passiton", "http://play.example/watch/two-rivers");
        }
        for (Activity a : new Activity[]{open(BlurbsMovies.class, "link", "/film/lost-reel", "title", "Lost Reel"),
                open(BlurbsSeries.class, "link", W + "episode/lost-reel", "title", "Lost Reel")}) {
            a.findViewById(R.id.imageButtonPMOV).performClick();
            Screen.settle();
            assertEquals("Error retrieving source. please try again or report this so i can fix it.", Screen.toast());
            assertFalse(Screen.dialog().isShowing());
        }
    }

    /**
     * The whole cartoon chain: a POP list pages to CartoonShowScraperNextP at page/2/, and a show
     * tile opens its seasons with the cover as thumbnail. An episode then opens its servers, and a
     * server hands its media URL to Player in the "country" extra.
     */
    @Test
    public void cartoonShowsToSeasonsToServersToPlayer() {
        Activity pop = open(CartoonShowScraper.class, "passiton", C, "thetype", "POP");
        assertEquals(Arrays.asList("Tin Robot", "Puddle Jumpers", "Next Page"), tiles(pop));
        Intent next = pick(pop, 2);
        assertStarted(next, CartoonShowScraperNextP.class, "passiton", C + "page/2/");
        Activity page2 = open(next);
        assertEquals(Arrays.asList("Bright Meadow"), tiles(page2));
        Intent toSeasons = pick(page2, 0);
        assertStarted(toSeasons, CartoonShowSeasons.class, "passiton", C + "show/bright-meadow", "thumbnail", C + "covers/cover.png");
        Activity seasons = open(toSeasons);
        assertEquals(Arrays.asList("Bright Meadow Episode 1", "Bright Meadow Episode 2"), tiles(seasons));
        Activity servers = open(pick(seasons, 0));
        assertEquals(Arrays.asList("Server 1", "Server 2"), tiles(servers));
        assertStarted(pick(servers, 1), Player.class, "country", "http://media.example/cartoons/bright-meadow-episode-1.mp4");
    }

    /**
     * Same guard as for movies: after the next page opens, the earlier page's tile 1 still opens
     * puddle-jumpers.
     */
    @Test
    public void earlierCartoonPageOpensItsOwnShowsAfterTheNextPage() {
        Activity first = open(CartoonShowScraperNextP.class, "passiton", C);
        assertEquals(Arrays.asList("Tin Robot", "Puddle Jumpers", "Next Page"), tiles(first));
        open(pick(first, 2));
        assertStarted(pick(first, 1), CartoonShowSeasons.class, "passiton", C + "show/puddle-jumpers");
    }

    /** Back on the list while offline: a tile still shown during the reload opens its show. */
    @Test
    public void cartoonTileTappedWhileTheListReloadsOpensItsShow() throws Exception {
        WebStandIn.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CartoonShowScraper.class).putExtra("passiton", C).putExtra("thetype", "POP");
        // The list is built with Robolectric directly, so the test can drive its lifecycle step by
        // step.
        ActivityController<CartoonShowScraper> list = Robolectric.buildActivity(CartoonShowScraper.class, intent).setup();
        Screen.settle();
        // Pauses and stops now, so that the restart below, made while traffic goes to a closed
        // port, reloads the list with no answer.
        list.pause().stop();
        Screen.throughPort(Screen.closedPort(), () -> {
            list.restart().resume();
            CountDownLatch reloaded = new CountDownLatch(1);
            // SERIAL_EXECUTOR runs tasks one at a time in order, so this countdown runs only after
            // the AsyncTasks queued before it finish; the 10-second await bounds the wait.
            AsyncTask.SERIAL_EXECUTOR.execute(reloaded::countDown);
            assertTrue(reloaded.await(10, TimeUnit.SECONDS));
            // The tapped tile was shown before the failed reload and must still open its show.
            assertStarted(pick(list.get(), 1), CartoonShowSeasons.class, "passiton", C + "show/puddle-jumpers");
        });
    }

    /**
     * Tile index 2, the third server, must reach Player with the episode's mp4 URL.
     */
    @Test
    public void cartoonServerOnTheFourthHostPlays() {
        Activity servers = open(CartoonShowServers.class, "passiton", C + "episode/tin-robot-episode-1", "thumbnail", C + "covers/cover.png");
        assertEquals(Arrays.asList("Server 1", "Server 2", "Server 3"), tiles(servers));
        assertStarted(pick(servers, 2), Player.class, "country", "http://media.example/cartoons/tin-robot-episode-1.mp4");
    }

    /**
     * A NEW list's Next Page must read the new-cartoon list's next page, whose only tile is Tin
     * Robot, unlike the POP list's page 2 (Bright Meadow).
     */
    @Test
    public void newCartoonsNextPageReadsTheNewList() {
        Activity fresh = open(CartoonShowScraper.class, "passiton", C + "new-cartoon/", "thetype", "NEW");
        assertEquals(Arrays.asList("Bright Meadow", "Puddle Jumpers", "Next Page"), tiles(fresh));
        assertEquals(Arrays.asList("Tin Robot"), tiles(open(pick(fresh, 2))));
    }

    /**
     * A search result page holds shows only: Tin Robot is the one tile, and no Next Page tile is
     * added.
     */
    @Test
    public void cartoonSearchSkipsMovies() {
        Activity a = open(CartoonShowScraper.class, "passiton", C + "search.html?keyword=tin+robot", "thetype", "SEARCH");
        assertEquals(Arrays.asList("Tin Robot"), tiles(a));
    }

    /**
     * Kids movies take no extras, list four tiles with no Next Page tile, and pass Blurbs an
     * absolute link.
     */
    @Test
    public void kidsMoviesToDetailsToPlayer() {
        Activity list = open(AnimatedMovieScraper.class);
        assertEquals(Arrays.asList("Little Lantern", "Cloud Kite", "Pebble Fox", "Snow Owl"), tiles(list));
        Intent toDetails = pick(list, 2);
        assertStarted(toDetails, Blurbs.class, "title", "Pebble Fox", "link", "https://bobmovies.net/movie/pebble-fox");
        Activity details = open(toDetails);
        assertShows(details, "Pebble Fox", "Quality: HD", "Year: 2014", "Runtime: 72 min", "A fox collects river pebbles for winter.");
        ArrayList<View> buttons = new ArrayList<>();
        details.getWindow().getDecorView().findViewsWithText(buttons, "Play Trailer", View.FIND_VIEWS_WITH_TEXT);
        buttons.get(0).performClick();
        assertStarted(Screen.nextStarted(), Player.class, "country", "https://bobmovies.net/trailers/pebble-fox.mp4");
        // findViewsWithText appends to the same list, so the Play Movie match comes after the
        // trailer button and is taken from the end.
        details.getWindow().getDecorView().findViewsWithText(buttons, "Play Movie", View.FIND_VIEWS_WITH_TEXT);
        buttons.get(buttons.size() - 1).performClick();
        assertStarted(Screen.nextStarted(), Player.class, "country", "https://bobmovies.net/movies/pebble-fox.mp4");
    }

    /**
     * On an unreadable page the toast shows on opening, and Play Movie then starts nothing.
     */
    @Test
    public void kidsMovieDetailsNotReadAreToldAndPlayNothing() {
        Activity details = open(Blurbs.class, "title", "Lost Reel", "link", "https://bobmovies.net/movie/lost-reel");
        assertEquals("Error retrieving source. please try again or report this so i can fix it.", Screen.toast());
        ArrayList<View> buttons = new ArrayList<>();
        details.getWindow().getDecorView().findViewsWithText(buttons, "Play Movie", View.FIND_VIEWS_WITH_TEXT);
        buttons.get(0).performClick();
        assertNull(Screen.nextStarted());
    }

    /**
     * Channel tiles hand their stream link straight to Player, with no details screen in between.
     */
    @Test
    public void sportsChannelPlaysItsLink() {
        Activity a = open(SportsScraper.class, "passiton", "https://sports.example/channels", "icons", "https://sports.example/icon.png");
        assertEquals(Arrays.asList("Channel One", "Channel Two", "Channel Three"), tiles(a));
        assertStarted(pick(a, 1), Player.class, "country", "http://media.example/live/two.m3u8");
    }

    /**
     * Each tile title joins the fixture and its score, as in "Northfield v Southport: Northfield
     * 2-1 Southport".
     */
    @Test
    public void highlightPlaysItsStream() {
        Activity a = open(FHighlightsScraper.class, "passiton", "https://highlights.example/");
        assertEquals(Arrays.asList("Northfield v Southport: Northfield 2-1 Southport", "Eastbrook v Westvale: Eastbrook 0-0 Westvale"), tiles(a));
        assertStarted(pick(a, 0), Player.class, "country", "https://media.example/highlights/northfield-southport.mp4");
    }

    /**
     * hits/ pages to hits/2/, and a search URL lists only the matching clips, with no Next Page
     * tile.
     */
    @Test
    public void adultPagesNextPageSearchAndPlayer() {
        Activity a = open(AdultScraper.class, "passiton", "https://www.xnxx.com/hits/");
        assertEquals(Arrays.asList("Garden Walk", "River Boats", "Next Page"), tiles(a));
        assertStarted(pick(a, 2), AdultScraper.class, "passiton", "https://www.xnxx.com/hits/2/");
        assertStarted(pick(a, 0), Player.class, "country", "http://media.example/clips/garden-walk.mp4");
        assertEquals(Arrays.asList("River Boats"), tiles(open(AdultScraper.class, "passiton", "https://www.xnxx.com/search/river+boats")));
    }

    /**
     * Page 3 has no Next Page tile; a clip without a stream toasts and starts nothing, and the
     * next clip still plays.
     */
    @Test
    public void adultClipAfterOneWithoutStreamStillPlays() {
        Activity a = open(AdultScraper.class, "passiton", "https://www.xnxx.com/hits/3/");
        assertEquals(Arrays.asList("Lost Clip", "Old Mill"), tiles(a));
        assertNull(pick(a, 0));
        assertEquals("Server Link is offline please try another", Screen.toast());
        assertStarted(pick(a, 1), Player.class, "country", "http://media.example/clips/old-mill.mp4");
    }
}
