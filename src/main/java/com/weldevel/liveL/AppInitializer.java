/*
 * Has no effect: initialize ignores its context, so calling it repeatedly or in any order changes
 * nothing.
 */
package com.weldevel.liveL;

import android.content.Context;

// The set-up PlaylistScraper runs with its context before it reads the playlist API. Nothing the caller reads
// comes from it, so it holds nothing.
public class AppInitializer {
    public static void initialize(Context context) {
    }
}
