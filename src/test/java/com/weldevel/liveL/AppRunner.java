/*
 * Runs the app headless and prints each screen it reaches. start builds the launch intent from
 * system properties and launches it through Screen. show prints the screen, follows the last
 * in-app activity it started and recurses. The requests WebStandIn recorded are printed last.
 */
package com.weldevel.liveL;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import standin.web.WebStandIn;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (see README): boots the app in Robolectric with the web stand-in answering, launches
 * StartActivity or the activity named by -Dstart.activity with the string extras of -Dstart.extras
 * (key=value pairs split by ';'), lets its loads finish and prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppRunner {
    @Test
    public void start() throws Exception {
        String name = System.getProperty("start.activity", "StartActivity");
        // A bare name gets the app package, so "MainMenu" becomes "com.weldevel.liveL.MainMenu"; a
        // name containing a dot is used as is.
        String className = name.contains(".") ? name : "com.weldevel.liveL." + name;
        Class<?> type;
        try {
            type = Class.forName(className);
        } catch (ClassNotFoundException e) {
            // An unknown class prints one line and returns, so the run ends without failing.
            System.out.println("== " + className + " is not in the build yet (see the excludes in pom.xml)");
            return;
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        for (String pair : System.getProperty("start.extras", "").split(";")) {
            if (pair.contains("=")) {
                intent.putExtra(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
            }
        }
        Activity first = Screen.launch(type.asSubclass(Activity.class), intent);
        Screen.playIntro(first);
        // Three hops means at most four screens: the first screen, then three followed ones.
        show(first, 3);
        for (String request : WebStandIn.requests()) {
            System.out.println("== fetched: " + request);
        }
    }

    /** Prints a screen, then each activity it started; the app's own ones are opened in turn, up to {@code hops} deep. */
    private static void show(Activity activity, int hops) throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6)); // what a screen posts for later (the splash's wait)
        Screen.settle();
        System.out.println("== screen: " + activity.getClass().getName() + " \"" + activity.getTitle() + "\"");
        print(activity.getWindow().getDecorView());
        if (activity instanceof FragmentActivity) {
            for (Fragment fragment : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
                System.out.println("== fragment: " + fragment.getClass().getName());
            }
        }
        Dialog dialog = Screen.dialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("== dialog:");
            print(dialog.getWindow().getDecorView());
        }
        if (Screen.toast() != null) {
            System.out.println("== toast: " + Screen.toast());
        }
        Intent next = null;
        // Drains every started intent and prints each, but keeps only the last one aimed at the
        // app's own package; intents with no component or another package are never followed.
        for (Intent started = Screen.nextStarted(); started != null; started = Screen.nextStarted()) {
            System.out.println("== started: " + started + (started.getExtras() != null ? " " + started.getExtras() : ""));
            if (started.getComponent() != null && started.getComponent().getPackageName().equals(activity.getPackageName())) {
                next = started;
            }
        }
        // hops counts down 3, 2, 1, and the call with 0 prints its screen and stops.
        if (next != null && hops > 0) {
            show(Screen.launch(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next), hops - 1);
        }
    }

    private static void print(View root) {
        for (String line : Screen.texts(root)) {
            System.out.println(line);
        }
    }
}
