// Stand-in for an unidentified app-signature (tamper) check library, which is not served here: it reads the
// app's signatures as the original must (hence NameNotFoundException) and judges nothing.
package org.c.a.b.a;

import android.content.Context;
import android.content.pm.PackageManager;

public class e {
    public static void a(Context context) throws PackageManager.NameNotFoundException {
        context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
    }

    public static void b(Context context) throws PackageManager.NameNotFoundException {
        a(context);
    }
}
