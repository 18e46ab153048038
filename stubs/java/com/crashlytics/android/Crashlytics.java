// Stand-in for Crashlytics (not served here): a logged exception goes to the device log, not to a crash-report server.
package com.crashlytics.android;

import android.util.Log;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
    public static void logException(Throwable throwable) {
        Log.w("Crashlytics", throwable);
    }
}
