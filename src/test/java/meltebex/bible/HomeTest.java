/*
 * Drives the home screen under Robolectric and checks what it leaves behind: started intents,
 * stored preferences and open dialogs. Each test builds MainActivity with start, waits for the
 * book grid with grid, and then clicks tabs, swipes, menu items and dialog buttons. Preferences
 * written by one start are read by a later start in the same test, which is how remembered tabs
 * and launch state are checked. The static helpers are shared with Launch, LaunchCountTest and
 * ToolbarTest, so changing their behaviour affects those tests too.
 */
package meltebex.bible;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.preference.PreferenceManager;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import helpers.PreferencesHelper;
import meltebex.bible.activities.ChapterActivity;
import permission.PermissionHelper;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * setup() takes the activity through create, start and resume, so any dialogs or intents
     * started on launch can already be inspected when this returns.
     */
    static MainActivity start(Intent intent) {
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    // Waits for the CursorLoader's background query to fill the grid with count books.
    static GridView grid(MainActivity home, int count) throws InterruptedException {
        GridView grid = home.findViewById(R.id.yshowingZarhi);
        // The count changes only after the background result is posted to the main looper, so each
        // round idles the looper and then sleeps 5 ms. The loop gives up after 2000 rounds, about
        // 10 s, and the assert then fails with the count that was actually reached.
        for (int i = 0; i < 2000 && grid.getAdapter().getCount() != count; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        assertEquals(count, grid.getAdapter().getCount());
        return grid;
    }

    /**
     * Builds a fresh row view from the adapter with no view to recycle, so a position can be read
     * before the grid has laid out its rows.
     */
    static String book(GridView grid, int position) {
        return ((TextView) grid.getAdapter().getView(position, null, grid).findViewById(R.id.adromedaPsdt))
                .getText().toString();
    }

    /**
     * Sends down, move and up events 20 ms apart at a fixed y of 100, with the move halfway
     * between the two points. For example, 300 to 20 passes through x 160, which is a leftward
     * swipe; 20 to 300 is a rightward swipe.
     */
    private static void swipe(GridView grid, float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 100, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 100, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, toX, 100, 0));
    }

    /**
     * Traced: with no tab picked the grid shows 66 books, nangerHypoc narrows it to 39 ending at
     * position 38, a left swipe moves to the 27-book set starting at Mateo, and a right swipe
     * brings back 39 and stores "nangerHypoc" under lastTab.
     */
    @Test
    public void tabsAndSwipesSwitchTheBooksShown() throws Exception {
        MainActivity home = start(new Intent());
        GridView grid = grid(home, 66);
        assertEquals("Génesis", book(grid, 0));

        home.findViewById(R.id.nangerHypoc).performClick();
        grid(home, 39);
        assertEquals("Malaquías", book(grid, 38));

        swipe(grid, 300, 20);
        grid(home, 27);
        assertEquals("Mateo", book(grid, 0));

        swipe(grid, 20, 300);
        grid(home, 39);
        assertEquals("nangerHypoc", home.prefs.getString("lastTab", ""));
    }

    @Test
    public void openedBookAndTabAreRememberedOnTheNextStart() throws Exception {
        MainActivity home = start(new Intent());
        GridView grid = grid(home, 66);
        // Clicks position 42 through the adapter's own view and id, which is the path the item
        // click listener takes.
        grid.performItemClick(grid.getAdapter().getView(42, null, grid), 42, grid.getAdapter().getItemId(42));

        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(ChapterActivity.class.getName(), opened.getComponent().getClassName());
        // Position 42 arrives as Book 43, so the extra is one-based.
        assertEquals(43, opened.getIntExtra("Book", 0));
        assertEquals("Juan", opened.getStringExtra("BookName"));

        // unothiCourse is clicked before the second start, and that start shows 27 books, which
        // shows that the tab choice was stored.
        home.findViewById(R.id.unothiCourse).performClick();
        MainActivity again = start(new Intent());
        GridView newBooks = grid(again, 27);
        // Runs 600 ms of main-looper time before the selection is read, so work posted with a
        // delay up to then has already run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals("Juan", book(newBooks, newBooks.getSelectedItemPosition()));
    }

    @Test
    public void exitDialogAnswers() {
        MainActivity home = start(new Intent());
        // Each back press shows a new exit dialog, and the latest one is fetched each time.
        home.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.no).performClick();
        assertFalse(dialog.isShowing());

        home.onBackPressed();
        dialog = ShadowDialog.getLatestDialog();
        // vpriceOebv only closes the dialog; the activity keeps running.
        dialog.findViewById(R.id.vpriceOebv).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(home.isFinishing());

        home.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        assertTrue(home.isFinishing());
        // After yes, the activity is finishing and the unlocked state is false.
        assertFalse(home.preferencesHelper.isUnlocked(home));

        // A second activity is started because the first one is already finishing.
        MainActivity other = start(new Intent());
        other.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.more).performClick();
        // more opens the jassyriBuria string as a data URI and also finishes the activity.
        assertEquals(other.getString(R.string.jassyriBuria), shadowOf(other).getNextStartedActivity().getDataString());
        assertTrue(other.isFinishing());
    }

    // Screens that earlier tests left open are dropped from AppCompat's list, or a new night mode
    // would recreate them in a main looper that was reset since.
    static void dropOpenScreens() throws Exception {
        // get(null) works below because the field is static.
        Field screens = AppCompatDelegate.class.getDeclaredField("sActivityDelegates");
        screens.setAccessible(true);
        ((Collection<?>) screens.get(null)).clear();
    }

    // Starts Home, picks a menu item and returns the intent it started.
    static Intent clickMenu(int item) {
        MainActivity home = start(new Intent());
        shadowOf(home).clickMenuItem(item);
        return shadowOf(home).getNextStartedActivity();
    }

    static RoboMenu menu(MainActivity home) {
        RoboMenu menu = new RoboMenu(home);
        // Lets the activity fill a detached menu, so titles and visibility can be read as the
        // activity sets them.
        home.onCreateOptionsMenu(menu);
        return menu;
    }

    @Test
    public void nightModeIsSavedAndRetitlesTheMenu() throws Exception {
        dropOpenScreens();
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity day = home.get();
        shadowOf(day).clickMenuItem(R.id.menu_night);
        // Idling lets the recreate triggered by the mode change run, after which the controller
        // holds a new activity.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, day.prefs.getInt("modType", 0));
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        assertTrue(home.get() != day);
        // The new activity's menu shows plevitPleasan, and a second click stores modType 1.
        // day.prefs is still read after recreation, so both activities use the same preferences.
        assertEquals(day.getString(R.string.plevitPleasan), menu(home.get()).findItem(R.id.menu_night).getTitle());

        shadowOf(home.get()).clickMenuItem(R.id.menu_night);
        assertEquals(1, day.prefs.getInt("modType", 0));
    }

    @Test
    public void notificationPermissionIsAskedAndGrantStatesWritten() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        MainActivity home = start(new Intent());
        SharedPreferences tools = PreferenceManager.getDefaultSharedPreferences(app);
        // Each default is the opposite of the expected value, so a key that was never written
        // fails the check.
        assertTrue(tools.getBoolean("pref_perm_location", false));
        assertFalse(tools.getBoolean("pref_perm_state", true));
        assertFalse(tools.getBoolean("pref_perm_overlay", true));

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(home.getString(R.string.egodliForty),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertEquals(home.getString(R.string.udocqyDenied), dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText());
        // The positive button leads to a request for POST_NOTIFICATIONS with request code 20.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        assertEquals(20, request.requestCode);
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, request.requestedPermissions[0]);

        List<List<String>> answers = new ArrayList<>();
        // Grant results 0 and -1 are PERMISSION_GRANTED and PERMISSION_DENIED. The assert shows
        // that granted names (a, c) are reported in one call before denied ones (b), each in their
        // original order.
        PermissionHelper.handleResult(20, new String[]{"a", "b", "c"}, new int[]{0, -1, 0},
                new PermissionHelper.PermissionCallback() {
                    public void onPermissionsGranted(int requestCode, List<String> perms) {
                        answers.add(perms);
                    }

                    public void onPermissionsDenied(int requestCode, List<String> perms) {
                        answers.add(perms);
                    }
                });
        assertEquals(List.of(List.of("a", "c"), List.of("b")), answers);
    }

    @Test
    public void fontScaleIsAppliedAndABlockedAppFinishes() {
        SharedPreferences prefs = PreferencesHelper.INSTANCE.getPreferences(RuntimeEnvironment.getApplication());
        // apply() updates the in-memory values at once, so the start on the next line already
        // reads fontSize 2.
        prefs.edit().putInt("fontSize", 2).apply();
        MainActivity home = start(new Intent());
        // A stored fontSize of 2 yields a fontScale of 1.2.
        assertEquals(1.2f, home.getResources().getConfiguration().fontScale, 0.001f);
        assertFalse(home.isFinishing());
        prefs.edit().putBoolean("isBlocked", true).apply();
        // With isBlocked set, a fresh start finishes right away.
        assertTrue(start(new Intent()).isFinishing());
    }
}
