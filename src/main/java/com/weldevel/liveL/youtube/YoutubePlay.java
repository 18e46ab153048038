/*
 * Hands the "id" extra to an outside viewer as a YouTube watch URL, then finishes at once.
 */
package com.weldevel.liveL.youtube;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

// Plays the YouTube video whose id it is given: no YouTube player is built in, so the id is handed on to the video's page.
public class YoutubePlay extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra is concatenated as the text "null".
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/watch?v=" + getIntent().getStringExtra("id"))));
        finish();
    }
}
