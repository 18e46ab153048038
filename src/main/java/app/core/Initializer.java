/*
 * Calling init has no effect, whatever the context passed, null included.
 */
package app.core;

import android.content.Context;

// The set-up a section runs with its context when its view is made. Its callers read nothing back from it, and
// nothing it sets up is used here, so it holds nothing.
public class Initializer {
    public static void init(Context context) {
    }
}
