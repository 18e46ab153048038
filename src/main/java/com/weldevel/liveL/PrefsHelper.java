/*
 * Wraps one private SharedPreferences file named after the package. init must run first, because
 * every read and write goes through the static field, which is null until then. Every getter
 * delegates to read and every setter to write.
 */
package com.weldevel.liveL;

import android.content.Context;
import android.content.SharedPreferences;

// The app's one preferences store: premium state, login, PIN and player choice.
public class PrefsHelper {
    private static SharedPreferences preferences;

    public static void init(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    public static String read(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public static void write(String key, String value) {
        // apply updates the in-memory values at once and saves to disk later, so a read straight
        // after sees the new value.
        preferences.edit().putString(key, value).apply();
    }

    public static String getString(String key, String defValue) {
        return read(key, defValue);
    }

    public static String get(String key, String defValue) {
        return read(key, defValue);
    }

    public static String getValue(String key, String defValue) {
        return read(key, defValue);
    }

    public static void putString(String key, String value) {
        write(key, value);
    }

    public static void setValue(String key, String value) {
        write(key, value);
    }
}
