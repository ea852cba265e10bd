/*
 * Handles taps on the toolbar notification's buttons, each arriving as an intent whose action
 * names a screen. The action is logged, stored under the "ExtraData" preference and then mapped to
 * an activity. When the app is unlocked or the gate is disabled, the action picks its screen
 * directly. Otherwise PendingActionActivity is started with the action as an extra. The chosen
 * activity is started from the application context, so it gets a new task and clears the
 * activities above it.
 */
package meltebex.bible.components;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

import meltebex.bible.MainActivity;
import meltebex.bible.activities.RememberActivity;
import meltebex.bible.activities.NotesActivity;
import meltebex.bible.activities.PendingActionActivity;
import meltebex.bible.activities.VerseActivity;
import meltebex.bible.activities.FavoritesActivity;

import helpers.EventTracker;
import helpers.PreferencesHelper;

public class ToolbarActionService extends IntentService {

    private final EventTracker analytics = EventTracker.INSTANCE;
    private final PreferencesHelper prefs = PreferencesHelper.INSTANCE;
    public ToolbarActionService() {
        super("notificationIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // IntentService calls this on a worker thread, one intent at a time.
        Context context = getApplicationContext();
        String action = null;
        if(intent != null) {
            action = intent.getAction();
            analytics.trackEvent(context, "Toolbar", "Action", action);
        }
        // Runs even for a null intent, which stores a null "ExtraData" and then starts nothing.
        prefs.getPreferences(context).edit().putString("ExtraData", action).apply();
        Intent activity = null;
        ArrayList<String> dailyVerse;
        if(action != null) {
            if(prefs.isUnlocked(context) || !prefs.isGateEnabled(context)) {
                // An unrecognised action leaves activity null, so nothing is launched.
                switch (action) {
                    case "Bible":
                        activity = new Intent(context, MainActivity.class);
                        break;
                    case "Favorites":
                        activity = new Intent(context, FavoritesActivity.class);
                        break;
                    case "Notes":
                        activity = new Intent(context, NotesActivity.class);
                        break;
                    case "Remember":
                        activity = new Intent(context, RememberActivity.class);
                        break;
                    case "Daily":
                        activity = new Intent(context, VerseActivity.class);
                        dailyVerse = prefs.getVerseParts(context, "dailyVerse");
                        // The stored daily verse is read by position: 0 chapter count, 1 text, 2
                        // book id, 3 book name, 4 verse number, 5 chapter number and 7 background
                        // image, with index 6 skipped. A non-empty list therefore needs at least
                        // eight entries. With an empty list, VerseActivity opens without extras,
                        // just as for "Random".
                        if(dailyVerse.size() > 0) {
                            int chapQuant = Integer.parseInt(dailyVerse.get(0));
                            String vText = dailyVerse.get(1);
                            int bId = Integer.parseInt(dailyVerse.get(2));
                            String bName = dailyVerse.get(3);
                            int vNumber = Integer.parseInt(dailyVerse.get(4));
                            int cNumber = Integer.parseInt(dailyVerse.get(5));
                            int imgBg = Integer.parseInt(dailyVerse.get(7));
                            activity.putExtra("ChapQuant", chapQuant);
                            activity.putExtra("v_text", vText);
                            activity.putExtra("b_name", bName);
                            activity.putExtra("v_number", vNumber);
                            activity.putExtra("c_number", cNumber);
                            activity.putExtra("b_id", bId);
                            activity.putExtra("imgBg", imgBg);
                            activity.putExtra("wplantFaint", "Daily");
                        }
                        break;
                    case "Random":
                        activity = new Intent(context, VerseActivity.class);
                        break;
                    case "Settings":
                        activity = new Intent(context, SettingsLauncherActivity.class);
                        break;
                }
            }
            else {
                activity = new Intent(context, PendingActionActivity.class);
                activity.putExtra("Action", action);
            }
            if(activity != null) {
                // NEW_TASK is required to start an activity from a non-activity context such as
                // this service.
                activity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(activity);
            }
        }
    }

}
