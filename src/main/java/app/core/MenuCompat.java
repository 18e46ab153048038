/*
 * Marker interface that extends Android's Menu without adding members.
 */
package app.core;

import android.view.Menu;

public interface MenuCompat extends Menu {
}
