package com.weldevel.liveL;

import android.content.Context;

// App-wide set-up a screen runs before it reads the author's server: the preferences store.
public class AppInitializer {
    public static void initialize(Context context) {
        PrefsHelper.init(context);
    }
}
