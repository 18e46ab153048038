package standin.web;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import org.junit.Test;

public class WebStandInTest {
    private static String get(String url) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(url, 200, c.getResponseCode());
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), UTF_8);
        }
    }

    /** The author's server and a scraped site answer through the proxy and its TLS; the login check refuses. */
    @Test
    public void answersTheAuthorsServerAndTheScrapedSitesAndRefusesTheLogin() throws IOException {
        WebStandIn.start();
        assertEquals("2.0", get("https://service.example/viable/version/currentversion.txt").trim());
        assertTrue(get("https://www4.yesmovies.gg/cinema-movies.html?page=1").contains("Quiet Harbor"));
        assertFalse(get("https://service.example/useregister/checklogin.php?username=a&password=b").contains("1"));
    }
}
