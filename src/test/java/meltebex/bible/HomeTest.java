package meltebex.bible;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.GridView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import meltebex.bible.activities.ChapterActivity;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    static MainActivity start(Intent intent) {
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    // Waits for the CursorLoader's background query to fill the grid with count books.
    static GridView grid(MainActivity home, int count) throws InterruptedException {
        GridView grid = home.findViewById(R.id.yshowingZarhi);
        for (int i = 0; i < 2000 && grid.getAdapter().getCount() != count; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        assertEquals(count, grid.getAdapter().getCount());
        return grid;
    }

    static String book(GridView grid, int position) {
        return ((TextView) grid.getAdapter().getView(position, null, grid).findViewById(R.id.adromedaPsdt))
                .getText().toString();
    }

    private static void swipe(GridView grid, float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 100, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 100, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, toX, 100, 0));
    }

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
        grid.performItemClick(grid.getAdapter().getView(42, null, grid), 42, grid.getAdapter().getItemId(42));

        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(ChapterActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(43, opened.getIntExtra("Book", 0));
        assertEquals("Juan", opened.getStringExtra("BookName"));

        home.findViewById(R.id.unothiCourse).performClick();
        MainActivity again = start(new Intent());
        GridView newBooks = grid(again, 27);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals("Juan", book(newBooks, newBooks.getSelectedItemPosition()));
    }

    @Test
    public void exitDialogAnswers() {
        MainActivity home = start(new Intent());
        home.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.no).performClick();
        assertFalse(dialog.isShowing());

        home.onBackPressed();
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.vpriceOebv).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(home.isFinishing());

        home.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        assertTrue(home.isFinishing());
        assertFalse(home.preferencesHelper.isUnlocked(home));
    }
}
