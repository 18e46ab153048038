/*
 * Static slots shared across sections. Nothing here fills them, so each stays null until a caller
 * assigns it. The six no-argument methods have empty bodies, so calling them in any order has no
 * effect.
 */
package app.core;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.InterstitialAd;

// The newer build's shared slots: each section's interstitial ad, and the hosts handed to the ad warm-up
// that runs for users who are not logged in (the ads stand-in loads nothing, so nothing more is kept).
public class Cache {
    public static InterstitialAd interstitialAd;
    public static InterstitialAd interstitial;
    public static InterstitialAd ad;
    public static Activity activity;
    public static Context context;
    public static Activity client;

    public static void load() {
    }

    public static void refresh() {
    }

    public static void init() {
    }

    public static void prepare() {
    }

    public static void setup() {
    }

    public static void start() {
    }
}
