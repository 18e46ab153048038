/*
 * Fetches a URL with Jsoup and parses the body as one JSON object; ignoreContentType lets non-HTML
 * responses through.
 */
package com.weldevel.liveL;

import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;

import java.io.IOException;

// Reads a URL and parses its body as a JSON object.
public class JsonFetcher {
    public static JSONObject getJsonFromUrl(String url) throws IOException, JSONException {
        return new JSONObject(Jsoup.connect(url).ignoreContentType(true).execute().body());
    }
}
