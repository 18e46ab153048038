package standin.web;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.junit.BeforeClass;
import org.junit.Test;

public class WebStandInTest {
    @BeforeClass
    public static void startStandIn() {
        int port = WebStandIn.start();
        assertEquals(port, WebStandIn.start()); // idempotent
    }

    private static String get(String url, int expectedStatus) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(url, expectedStatus, c.getResponseCode());
        try (InputStream in = expectedStatus < 400 ? c.getInputStream() : c.getErrorStream()) {
            return new String(in.readAllBytes(), UTF_8);
        }
    }

    @Test
    public void servesTheVersionOverHttps() throws IOException {
        assertEquals("2.0", get("https://service.example/viable/version/currentversion.txt", 200).trim());
        assertTrue(WebStandIn.requests().contains("GET https://service.example/viable/version/currentversion.txt -> 200"));
    }

    @Test
    public void servesTheScrapedPageByQueryThroughJsoup() throws IOException {
        String page = get("https://www4.yesmovies.gg/cinema-movies.html?page=1", 200);
        assertTrue(page.contains("Quiet Harbor"));
        Document doc = Jsoup.connect("https://www4.yesmovies.gg/cinema-movies.html?page=1").get();
        assertEquals(3, doc.select("div.movies-list div.ml-item a[title]").size());
    }

    @Test
    public void loginCheckAlwaysRefuses() throws IOException {
        assertFalse(get("https://service.example/useregister/checklogin.php?username=a&password=b", 200).contains("1"));
    }

    @Test
    public void unknownPathsAndHostsAre404() throws IOException {
        get("https://service.example/no/such/file.txt", 404);
        get("http://unknown.example/page.html", 404);
    }

    @Test
    public void pathSearchKeepsOnlyMatchingItems() throws IOException {
        String hit = get("https://api.ocloud.stream/movie/search/quiet+harbor", 200);
        assertTrue(hit.contains("Quiet Harbor"));
        assertFalse(hit.contains("Paper Lanterns") || hit.contains("Copper Valley") || hit.contains("<!--item"));
        String miss = get("https://api.ocloud.stream/movie/search/mountain", 200);
        assertFalse(miss.contains("ml-item"));
    }
}
