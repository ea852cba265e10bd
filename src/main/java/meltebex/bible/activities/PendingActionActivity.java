/*
 * Starts MainActivity with "wplantFaint" set to "Splash" and finishes at once, so it leaves no
 * screen of its own behind.
 */
package meltebex.bible.activities;

import android.content.Intent;
import android.os.Bundle;

import meltebex.bible.BaseActivity;
import meltebex.bible.MainActivity;

/**
 * Opened by a toolbar action while no session is active: starts the app as a launch does, and
 * Home then opens the action stored in "ExtraData".
 */
public class PendingActionActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent i = new Intent(this, MainActivity.class);
        i.putExtra("wplantFaint", "Splash");
        startActivity(i);
        finish();
    }
}
