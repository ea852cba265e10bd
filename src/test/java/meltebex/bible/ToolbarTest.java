/*
 * Covers the notification toolbar from end to end. A settings switch starts and stops
 * ToolbarService. That service's foreground notification has six buttons, and each sends a named
 * action to ToolbarActionService. The action helper runs that service on the test thread and
 * returns the activity it started. Whether an action opens its screen directly or through
 * PendingActionActivity depends on the session state and the isGate preference kept by
 * PreferencesHelper.
 */
package meltebex.bible;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.SwitchPreferenceCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import helpers.PreferencesHelper;
import meltebex.bible.activities.FavoritesActivity;
import meltebex.bible.activities.PendingActionActivity;
import meltebex.bible.activities.VerseActivity;
import meltebex.bible.components.SettingsActivity;
import meltebex.bible.components.SettingsLauncherActivity;
import meltebex.bible.components.ToolbarActionService;
import meltebex.bible.components.ToolbarService;

@RunWith(RobolectricTestRunner.class)
public class ToolbarTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private Intent action(String action) {
        // handleIntent runs the work synchronously, so the started activity can be read straight
        // away. The result is null if nothing was started.
        Robolectric.buildIntentService(ToolbarActionService.class, new Intent(action)).create().handleIntent();
        return shadowOf(app).getNextStartedActivity();
    }

    private static String screen(Intent intent) {
        return intent.getComponent().getClassName();
    }

    @Test
    public void settingsSwitchStartsAndStopsTheToolbar() {
        SettingsActivity settings = ReaderTest.open(SettingsActivity.class, new Intent());
        PreferenceFragmentCompat fragment = (PreferenceFragmentCompat)
                settings.getSupportFragmentManager().findFragmentById(android.R.id.content);
        SwitchPreferenceCompat toolbar = fragment.findPreference("toolbar");
        // The first click starts the service and the second stops it, so the switch begins off.
        toolbar.performClick();
        assertEquals(ToolbarService.class.getName(), screen(shadowOf(app).getNextStartedService()));
        toolbar.performClick();
        assertEquals(ToolbarService.class.getName(), screen(shadowOf(app).getNextStoppedService()));
    }

    @Test
    public void notificationButtonsSendTheirActions() {
        // startCommand(0, 1) passes no flags and start id 1. The service then sets toolbarRunning
        // and posts its foreground notification.
        ToolbarService service = Robolectric.buildService(ToolbarService.class).create().startCommand(0, 1).get();
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertTrue(PreferencesHelper.INSTANCE.getPreferences(app).getBoolean("toolbarRunning", false));
        FrameLayout parent = new FrameLayout(app);
        int[] buttons = {R.id.hliestBlame, R.id.hnathaRefus, R.id.bperseOus, R.id.ltyoriNhyr, R.id.bqvjbHagga, R.id.uresiduIfgx};
        String[] actions = {"Bible", "Favorites", "Notes", "Daily", "Random", "Settings"};
        for (int i = 0; i < buttons.length; i++) {
            // The RemoteViews are inflated into a throwaway parent on each pass. A click fires the
            // button's pending intent, which is recorded as a started service carrying the action
            // at the same index.
            notification.contentView.apply(app, parent).findViewById(buttons[i]).performClick();
            Intent sent = shadowOf(app).getNextStartedService();
            assertEquals(ToolbarActionService.class.getName(), screen(sent));
            assertEquals(actions[i], sent.getAction());
        }
    }

    @Test
    public void actionsOpenTheirScreensWhileTheSessionIsActive() throws Exception {
        // Open screens are dropped first, because the settings step below changes the default
        // night mode.
        HomeTest.dropOpenScreens();
        PreferencesHelper.INSTANCE.initSession(SessionState.getSession());
        assertEquals(MainActivity.class.getName(), screen(action("Bible")));
        assertEquals(FavoritesActivity.class.getName(), screen(action("Favorites")));
        assertEquals(VerseActivity.class.getName(), screen(action("Random")));
        PreferencesHelper.INSTANCE.getPreferences(app).edit()
                .putString("dailyVerse", "1|Jehová es mi pastor; nada me faltará.|19|Salmos|1|23|2026-12-16|2").apply();
        assertEquals(23, action("Daily").getIntExtra("c_number", 0));

        Intent settings = action("Settings");
        assertEquals(SettingsLauncherActivity.class.getName(), screen(settings));
        PreferencesHelper.INSTANCE.getPreferences(app).edit().putInt("modType", 2).apply();
        // With modType 2 stored, the launcher sets night mode to yes, starts SettingsActivity and
        // finishes.
        SettingsLauncherActivity launcher = ReaderTest.open(SettingsLauncherActivity.class, settings);
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        assertEquals(SettingsActivity.class.getName(), screen(shadowOf(launcher).getNextStartedActivity()));
        assertTrue(launcher.isFinishing());
        // The default night mode is static, so it is set back here to keep it out of later tests.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
    }

    @Test
    public void gatedActionWaitsForTheAppToStart() {
        // With an inactive session, a gated action opens PendingActionActivity instead of its
        // screen.
        PreferencesHelper.INSTANCE.setSessionActive(app, false);
        Intent pending = action("Favorites");
        assertEquals(PendingActionActivity.class.getName(), screen(pending));
        PendingActionActivity gate = ReaderTest.open(PendingActionActivity.class, pending);
        assertTrue(gate.isFinishing());

        // The gate finishes and starts Home as a splash launch, and Home then forwards to the
        // action's screen.
        Intent home = shadowOf(gate).getNextStartedActivity();
        assertEquals("Splash", home.getStringExtra("wplantFaint"));
        MainActivity main = ReaderTest.open(MainActivity.class, home);
        assertEquals(FavoritesActivity.class.getName(), screen(shadowOf(main).getNextStartedActivity()));

        // With isGate false, the action opens its screen even though the session is inactive, and
        // the app stays locked.
        PreferencesHelper.INSTANCE.getPreferences(app).edit().putBoolean("isGate", false).apply();
        PreferencesHelper.INSTANCE.setSessionActive(app, false);
        assertEquals(FavoritesActivity.class.getName(), screen(action("Favorites")));
        assertFalse(PreferencesHelper.INSTANCE.isUnlocked(app));
    }
}
