// Stand-in for Fabric's start-up (io.fabric.sdk.android is not served here): no kit reports anywhere.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {
    public static void with(Context context, Kit... kits) {
    }
}
