/*
 * Forwards straight to MainMenu and finishes itself in onCreate, so Back from MainMenu does not
 * return to this screen.
 */
package com.weldevel.liveL;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

// The screen after the splash for users without premium: it leads on to MainMenu.
public class splashcreenpost extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, MainMenu.class));
        finish();
    }
}
