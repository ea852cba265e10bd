/*
 * Checks under Robolectric how the home screen sends verses and stored routes to other screens.
 * Each test writes a pipe-separated verse string, or a route name, into the shared preferences. It
 * then clicks a menu item or launches MainActivity, and follows the started Intent through
 * ReaderTest to read the views of the opened screen. HomeTest and ReaderTest provide the started
 * home activity, the Intent of a menu click and the opened screen.
 */
package meltebex.bible;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import helpers.PreferencesHelper;
import meltebex.bible.activities.FavoritesActivity;
import meltebex.bible.activities.MarkedActivity;
import meltebex.bible.activities.NotesActivity;
import meltebex.bible.activities.RememberActivity;
import meltebex.bible.activities.VerseActivity;
import meltebex.bible.components.SettingsActivity;

@RunWith(RobolectricTestRunner.class)
public class VerseTest {

    /**
     * Stored verse shared by the tests. The assertions take the verse text from its second field
     * and build the reference Salmos 23:1 from the book name, chapter and verse fields. They use
     * its last field, 2, as the background colour index.
     */
    private static final String PSALM = "1|Jehová es mi pastor; nada me faltará.|19|Salmos|1|23|2026-12-16|2";

    /**
     * Reads the shown text of the view with this id; the cast throws ClassCastException if the id
     * belongs to a view that is not a TextView.
     */
    private static String text(VerseActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void dailyVerseFromStoredParts() {
        MainActivity home = HomeTest.start(new Intent());
        // Stored before the menu click so the daily handler reads this verse; apply updates the
        // in-memory preferences at once, so no wait is needed.
        home.prefs.edit().putString("dailyVerse", PSALM).apply();
        shadowOf(home).clickMenuItem(R.id.menu_daily);
        VerseActivity verse = ReaderTest.open(VerseActivity.class, shadowOf(home).getNextStartedActivity());
        assertEquals("Jehová es mi pastor; nada me faltará.", text(verse, R.id.verse_text));
        assertEquals("Salmos 23:1", text(verse, R.id.verse_reference));
        // The background colour must equal entry 2 of verse_backgrounds, chosen by the last field
        // of PSALM; the 0 is only the fallback getColor returns when that entry is undefined.
        assertEquals(verse.getResources().obtainTypedArray(R.array.verse_backgrounds).getColor(2, 0),
                ((ColorDrawable) verse.findViewById(R.id.verse_background).getBackground()).getColor());
    }

    @Test
    public void randomVerseComesFromTheBible() {
        Intent random = HomeTest.clickMenu(R.id.menu_random);
        assertEquals("Random", random.getStringExtra("wplantFaint"));
        VerseActivity verse = ReaderTest.open(VerseActivity.class, random);
        // No verse is stored for this route, so only the shape of the reference is checked: a
        // name, a space, then chapter:verse, as in Salmos 23:1.
        assertTrue(text(verse, R.id.verse_reference).matches(".+ \\d+:\\d+"));
        assertTrue(text(verse, R.id.verse_text).length() > 20);
    }

    @Test
    public void menuItemsOpenTheirScreens() {
        assertEquals(FavoritesActivity.class.getName(), HomeTest.clickMenu(R.id.menu_fav).getComponent().getClassName());
        assertEquals(NotesActivity.class.getName(), HomeTest.clickMenu(R.id.menu_notes).getComponent().getClassName());
        assertEquals(MarkedActivity.class.getName(), HomeTest.clickMenu(R.id.menu_high).getComponent().getClassName());
        assertEquals(SettingsActivity.class.getName(), HomeTest.clickMenu(R.id.menu_settings).getComponent().getClassName());
    }

    @Test
    public void storedExtraDataOpensItsScreenOnce() {
        // Each pair maps a stored ExtraData value to the class name of the screen that a fresh
        // launch must start.
        String[][] routes = {{"Random", VerseActivity.class.getName()}, {"Settings", SettingsActivity.class.getName()},
                {"Favorites", FavoritesActivity.class.getName()}, {"Notes", NotesActivity.class.getName()},
                {"Daily", VerseActivity.class.getName()}, {"Remember", RememberActivity.class.getName()}};
        for (String[] route : routes) {
            // Both verse keys are written on every pass because the Daily and Remember routes read
            // them; these are the same preferences that home.prefs reads later.
            PreferencesHelper.INSTANCE.getPreferences(RuntimeEnvironment.getApplication()).edit()
                    .putString("ExtraData", route[0])
                    .putString("dailyVerse", PSALM).putString("rememberVerse", PSALM).apply();
            // setup runs create, start and resume, so the route must already fire during this
            // first launch.
            ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
            Intent opened = shadowOf(home.get()).getNextStartedActivity();
            assertEquals(route[1], opened.getComponent().getClassName());
            // The used route is reset to an empty string, which is what stops it from firing again
            // on the next resume.
            assertEquals("", home.get().prefs.getString("ExtraData", null));
            home.pause().resume();
            assertNull(shadowOf(home.get()).getNextStartedActivity());
            // Both extras come from PSALM: Daily passes verse number 1 and Remember passes chapter
            // 23, while 0 would mean the extra is missing.
            if (route[0].equals("Daily")) assertEquals(1, opened.getIntExtra("v_number", 0));
            if (route[0].equals("Remember")) assertEquals(23, opened.getIntExtra("Chap", 0));
        }
    }
}
