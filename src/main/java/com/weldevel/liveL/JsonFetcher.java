package com.weldevel.liveL;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;

// Reads a URL and parses its body as a JSON object.
public class JsonFetcher {
    public static JSONObject getJsonFromUrl(String url) throws IOException, JSONException {
        StringBuilder body = new StringBuilder();
        try (BufferedReader in = new BufferedReader(new InputStreamReader(new URL(url).openStream(), "UTF-8"))) {
            String line;
            while ((line = in.readLine()) != null) {
                body.append(line).append('\n');
            }
        }
        return new JSONObject(body.toString());
    }
}
