package meltebex.bible.components;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatDelegate;

import meltebex.bible.BaseActivity;

import helpers.EventTracker;

/**
 * Trampoline opened from the toolbar's Settings path. It applies the saved night mode, logs the
 * open, then starts SettingsActivity and finishes.
 */
public class SettingsLauncherActivity extends BaseActivity {
    int modType;
    @Override
    public void onBackPressed() {
        finish();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The stored int is passed to AppCompatDelegate unchanged as a night-mode constant. It
        // defaults to 1 when unset.
        modType = prefs.getInt("modType", 1);
        AppCompatDelegate.setDefaultNightMode(modType);
        EventTracker.INSTANCE.trackEvent(this, "Settings", "Open", "From notification");
        Intent intent = new Intent(this, SettingsActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        startActivity(intent);
        finish();
    }
}
