/*
 * Robolectric tests that walk the movie and series screens as a user would: MainActivity is
 * launched, a hub tile is clicked to show a list grid, and a list row is clicked. The Intent that
 * row asked to start is taken with Screen.nextStarted and then launched as the details screen.
 * Server and source choices appear as rows of the gridviewservers grid in the shown dialog. A
 * choice reaches either the internal player, checked through the last GiraffePlayer log line, or
 * an external one, checked through the started Intent's package and data. AppSettings.playerType
 * is static and several tests change it, so @Before sets it back before each test.
 */
package com.weldevel.liveL.fragments;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.SearchView;
import android.widget.TextView;

import com.weldevel.liveL.MainActivity;
import com.weldevel.liveL.R;
import com.weldevel.liveL.Screen;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.core.AppSettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Movies and series of the newer build: lists, details, servers, players and searches, from the section hub. */
@RunWith(RobolectricTestRunner.class)
public class MoviesSeriesTest {
    /**
     * Links that the list and the searches must pass on as the "link" extra, and STREAM, the 720p
     * source of the movie's first server, which both the log line and the external Intent must
     * carry.
     */
    private static final String MOVIE = "https://www4.yesmovies.gg/film/quiet-harbor/";
    private static final String SERIES = "https://www4.yesmovies.gg/film/harbor-lights-season-1/";
    private static final String STREAM = "https://media.example/streams/quiet-harbor-1-720.mp4";

    @Before
    public void internalPlayer() {
        AppSettings.playerType = "INTERNAL";
    }

    /** The section hub with one of its tiles chosen: 0 movies, 1 series. */
    private static View hub(int tile) {
        // The decor view is returned rather than the grid, because the click swaps the hub's grid
        // for the section's list and callers look the grid up again from this root.
        View root = Screen.launch(MainActivity.class, new Intent()).getWindow().getDecorView();
        Screen.click(Screen.grid(root), tile);
        return root;
    }

    /** The details screen of the list's first item, started as the list starts it. */
    @SuppressWarnings("unchecked")
    private static Activity details(int tile) {
        // Row 1 is the first item, since row 0 of every list is SEARCH. Robolectric only records
        // the start request, so the details screen is launched here with the very Intent the list
        // built, extras included.
        Screen.click(Screen.grid(hub(tile)), 1);
        Class<?> type = tile == 0 ? MovieDetailsFragment.class : SeriesDetailsFragment.class;
        return Screen.launch((Class<Activity>) type, Screen.nextStarted());
    }

    private static AdapterView<?> dialogGrid() {
        // Looked up again on every call, because a click in the dialog can leave the shown
        // dialog's grid with new rows, as when the episode flow goes from servers to sources.
        return Screen.dialog().findViewById(R.id.gridviewservers);
    }

    /** The first text of each row of a grid. */
    private static List<String> rows(AdapterView<?> grid) {
        // Each row view is built afresh through the adapter with no view to recycle; a grid with
        // no adapter gives an empty list instead of failing.
        List<String> rows = new ArrayList<>();
        for (int i = 0; grid.getAdapter() != null && i < grid.getAdapter().getCount(); i++) {
            rows.add(first(grid.getAdapter().getView(i, null, grid)));
        }
        return rows;
    }

    private static String first(View view) {
        // Depth-first: the first TextView in child order wins, even one with empty text, which
        // gives "" rather than moving on; a row with no TextView at all gives null.
        if (view instanceof TextView) return ((TextView) view).getText().toString();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            String text = first(((ViewGroup) view).getChildAt(i));
            if (text != null) return text;
        }
        return null;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static String played() {
        // The newest GiraffePlayer entry is the latest play request; with none logged, get(-1)
        // throws and the test fails here.
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("GiraffePlayer");
        return logs.get(logs.size() - 1).msg;
    }

    @Test
    public void moviesListOpensSearchAndDetails() {
        AdapterView<?> grid = Screen.grid(hub(0));
        // Row 0 is the SEARCH entry, so the first title sits at position 1.
        assertEquals(Arrays.asList("SEARCH", "Quiet Harbor", "Paper Lanterns", "The Long Meadow", "Cedar Road"), rows(grid));
        Screen.click(grid, 0);
        assertEquals(SearchMoviesFragment.class.getName(), Screen.nextStarted().getComponent().getClassName());
        Screen.click(grid, 1);
        Intent details = Screen.nextStarted();
        assertEquals(MovieDetailsFragment.class.getName(), details.getComponent().getClassName());
        assertEquals(MOVIE, details.getStringExtra("link"));
        assertEquals("Quiet Harbor", details.getStringExtra("title"));
    }

    @Test
    public void movieDetailsAreFilled() {
        Activity movie = details(0);
        assertEquals("Quiet Harbor", text(movie, R.id.text_title));
        assertEquals("A ferry captain spends one last season on the bay.", text(movie, R.id.text_description));
        // One view holds year, IMDb rating, quality and genre on four lines, and episodegview
        // lists this movie's servers, not episodes.
        assertEquals("Year: 2016\nIMDb: 7.1\nQuality: HD\nGenre: Drama", text(movie, R.id.textYear));
        assertEquals("https://www.youtube.com/watch?v=qh-trailer", text(movie, R.id.trailerlink));
        assertEquals(Arrays.asList("Server One", "Openload"), rows(movie.findViewById(R.id.episodegview)));
    }

    @Test
    public void serverWithoutSourcesSaysSo() {
        // Position 1 is the second server row, which gives no source to choose, so the click ends
        // in this toast.
        Screen.click(details(0).findViewById(R.id.episodegview), 1);
        assertEquals("No playable source found", Screen.toast());
    }

    @Test
    public void chosenSourceOpensInThePlayerTheSettingsName() {
        AdapterView<?> servers = details(0).findViewById(R.id.episodegview);
        // Each pair is a playerType value and the package the started Intent must name. Null marks
        // the two cases with no package: INTERNAL, which logs a play line instead, and ASK, which
        // sends a chooser whose inner Intent names none.
        String[][] players = {{"INTERNAL", null}, {"MXPLAYER", "com.mxtech.videoplayer.ad"},
                {"MXPLAYERPRO", "com.mxtech.videoplayer.pro"}, {"VLCPLAYER", "org.videolan.vlc"}, {"ASK", null}};
        for (String[] player : players) {
            AppSettings.playerType = player[0];
            Screen.click(servers, 0);
            assertEquals(Arrays.asList("720p", "360p"), rows(dialogGrid()));
            Screen.click(dialogGrid(), 0);
            // Taken on the INTERNAL round as well, so whatever that round started is not read as
            // the next round's Intent.
            Intent intent = Screen.nextStarted();
            if (player[0].equals("INTERNAL")) {
                assertEquals("play " + STREAM + " title=Quiet Harbor", played());
                continue;
            }
            if (player[1] == null) {
                assertEquals(Intent.ACTION_CHOOSER, intent.getAction());
                intent = intent.getParcelableExtra(Intent.EXTRA_INTENT);
            }
            assertEquals(player[1], intent.getPackage());
            assertEquals(Uri.parse(STREAM), intent.getData());
        }
    }

    @Test
    public void aPlayerThatIsNotInstalledIsTold() {
        AppSettings.playerType = "VLCPLAYER";
        for (int tile = 0; tile < 2; tile++) {
            Activity details = details(tile);
            // With checkActivities on, startActivity throws for an Intent that no installed
            // activity resolves; the VLCPLAYER package is not installed, so the app must answer
            // with the toast.
            shadowOf(details.getApplication()).checkActivities(true);
            Screen.click(details.findViewById(R.id.episodegview), 0);
            if (tile == 1) Screen.click(dialogGrid(), 0); // the episode's server, resolved into its sources
            Screen.click(dialogGrid(), 0);
            assertEquals("No application can handle this request.", Screen.toast());
            // Switched off and toasts cleared, so the series round can only pass on its own toast.
            shadowOf(details.getApplication()).checkActivities(false);
            ShadowToast.reset();
        }
    }

    @Test
    public void trailerButtonOffersTheTrailer() {
        details(0).findViewById(R.id.btn_playtrailer).performClick();
        // Lets the work behind the button finish before the dialog it opens is looked up.
        Screen.settle();
        Screen.click(dialogGrid(), 0);
        // Row 0 plays the trailer file under the movie's title.
        assertEquals("play https://media.example/trailers/qh-trailer.mp4 title=Quiet Harbor", played());
    }

    @Test
    public void seriesListOpensSearchAndDetails() {
        AdapterView<?> grid = Screen.grid(hub(1));
        // page 2 of the listing holds an item with no poster; page 3 is read all the same
        assertEquals(Arrays.asList("SEARCH", "Harbor Lights - Season 1", "Copper Valley - Season 2", "Cedar Road - Season 1"), rows(grid));
        Screen.click(grid, 0);
        assertEquals(SearchSeriesFragment.class.getName(), Screen.nextStarted().getComponent().getClassName());
        Screen.click(grid, 1);
        Intent details = Screen.nextStarted();
        assertEquals(SeriesDetailsFragment.class.getName(), details.getComponent().getClassName());
        assertEquals(SERIES, details.getStringExtra("link"));
    }

    @Test
    public void seriesDetailsAreFilled() {
        Activity series = details(1);
        assertEquals("Harbor Lights - Season 1", text(series, R.id.text_title));
        // The series screen uses textYear for genre, cast and country, with no year line, and its
        // episodegview lists episodes.
        assertEquals("Genre: Drama\nCast: A. Reed, M. Holm\nCountry: Norway", text(series, R.id.textYear));
        assertEquals("https://www.youtube.com/watch?v=hl-trailer", text(series, R.id.trailerlink));
        assertEquals(Arrays.asList("Episode 1", "Episode 2"), rows(series.findViewById(R.id.episodegview)));
    }

    @Test
    public void episodeServerIsResolvedAndPlays() {
        // The episode row opens a dialog with its one server; choosing that server fills the
        // dialog grid with the sources it resolves to.
        Screen.click(details(1).findViewById(R.id.episodegview), 0);
        assertEquals(Collections.singletonList("Server One"), rows(dialogGrid()));
        Screen.click(dialogGrid(), 0);
        assertEquals(Arrays.asList("720p", "360p"), rows(dialogGrid()));
        // Set only now, so the server lookup ran under INTERNAL and only the final choice goes to
        // the external package.
        AppSettings.playerType = "VLCPLAYER";
        // Row 1 is 360p, so the Intent carries the 1x1-360 stream rather than the 720p one.
        Screen.click(dialogGrid(), 1);
        Intent intent = Screen.nextStarted();
        assertEquals("org.videolan.vlc", intent.getPackage());
        assertEquals(Uri.parse("https://media.example/streams/harbor-lights-1x1-360.mp4"), intent.getData());
    }

    /**
     * Submitting the query starts the search, and settle lets it finish before gviewS is read;
     * callers reuse one screen for several queries.
     */
    private static AdapterView<?> search(Activity screen, String query) {
        ((SearchView) screen.findViewById(R.id.searchView)).setQuery(query, true);
        Screen.settle();
        return screen.findViewById(R.id.gviewS);
    }

    @Test
    public void movieSearchShowsMatchingMoviesOnly() {
        Activity screen = Screen.launch(SearchMoviesFragment.class, new Intent());
        AdapterView<?> results = search(screen, "harbor");
        assertEquals(Collections.singletonList("Quiet Harbor"), rows(results));
        Screen.click(results, 0);
        assertEquals(MOVIE, Screen.nextStarted().getStringExtra("link"));
        // A second query on the same screen that matches nothing leaves no rows, so earlier
        // results do not linger.
        assertTrue(rows(search(screen, "glacier")).isEmpty());
    }

    @Test
    public void seriesSearchShowsMatchingSeasonsOnly() {
        Activity screen = Screen.launch(SearchSeriesFragment.class, new Intent());
        AdapterView<?> results = search(screen, "harbor");
        assertEquals(Collections.singletonList("Harbor Lights - Season 1"), rows(results));
        Screen.click(results, 0);
        assertEquals(SERIES, Screen.nextStarted().getStringExtra("link"));
    }
}
