/*
 * Walks the reading screens: the chapter list, the AfterForgot verse reader, the verse note
 * dialog, and the notes and favorites lists. open builds any screen from an intent; reader fills
 * the Book, Chap and Ver extras. Saving or deleting a note starts an intent back to a screen with
 * wplantFaint set to 1 or 2, which the tests feed back in or inspect. Notes and favorites go to
 * the database from BibleRepository.getInstance, so the lists and checks in one test see each
 * other's writes.
 */
package meltebex.bible;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.verse.VerseNoteDialog;
import data.BibleRepository;
import meltebex.bible.activities.ChapterActivity;
import meltebex.bible.activities.FavoritesActivity;
import meltebex.bible.activities.NotesActivity;
import meltebex.bible.mqoshiphr.AfterForgot;
import meltebex.bible.mqoshiphr.BcfteAbiding;
import meltebex.bible.mqoshiphr.ForsakeTaket;
import meltebex.bible.mqoshiphr.TaberFulfil;

@RunWith(RobolectricTestRunner.class)
public class ReaderTest {

    /**
     * setClass fixes the component, so an intent taken from getNextStartedActivity can be replayed
     * as a real launch. LaunchCountTest and ToolbarTest use this too.
     */
    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen))
                .setup().get();
    }

    /**
     * The numbers are one-based: reader(1, 1, 3) is Génesis 1:3.
     */
    static Intent reader(int book, int chapter, int verse) {
        return new Intent().putExtra("Book", book).putExtra("Chap", chapter).putExtra("Ver", verse);
    }

    static String row(ListView list, int position, int line) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(line)).getText().toString();
    }

    /**
     * Calls the long-click listener directly with a null row view. It returns the dialog that the
     * listener opened.
     */
    private static Dialog longPress(ListView list, int position) {
        list.getOnItemLongClickListener().onItemLongClick(list, null, position, list.getItemIdAtPosition(position));
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Returns null when saving started nothing, which is what a blank note produces.
     */
    private static Intent save(Dialog dialog, String note) {
        ((TextView) dialog.findViewById(R.id.sgreatneCorpses)).setText(note);
        dialog.findViewById(R.id.ok).performClick();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void bookOpensChaptersAndChapterOpensTheReader() {
        ChapterActivity chapters = open(ChapterActivity.class,
                new Intent().putExtra("Book", 1).putExtra("BookName", "Génesis"));
        ListView list = chapters.findViewById(android.R.id.list);
        assertEquals(2, list.getCount());
        // Clicking position 1 opens chapter 2, and ChapQuant carries the book's chapter count of
        // 2.
        list.performItemClick(null, 1, list.getItemIdAtPosition(1));

        Intent intent = shadowOf(chapters).getNextStartedActivity();
        assertEquals(AfterForgot.class.getName(), intent.getComponent().getClassName());
        assertEquals(2, intent.getIntExtra("ChapQuant", 0));
        AfterForgot reader = open(AfterForgot.class, intent);
        ListView verses = reader.findViewById(android.R.id.list);
        assertEquals(3, verses.getCount());
        assertEquals("Génesis 2", reader.getTitle().toString());
        // Verse rows are shown as the verse number, a dot and the text.
        assertTrue(row(verses, 0, android.R.id.text1).startsWith("1. Y fueron acabados"));
    }

    @Test
    public void noteIsSavedListedAndDeleted() {
        ActivityController<AfterForgot> controller = Robolectric.buildActivity(AfterForgot.class,
                reader(1, 1, 3).setClass(RuntimeEnvironment.getApplication(), AfterForgot.class)).setup();
        AfterForgot reader = controller.get();
        ListView verses = reader.findViewById(android.R.id.list);
        // Position 2 is verse 3. Delete is disabled because that verse has no note yet.
        Dialog dialog = longPress(verses, 2);
        assertEquals("Génesis", ((TextView) dialog.findViewById(R.id.zadvyqMeanes)).getText().toString());
        assertEquals("Y dijo Dios: Sea la luz: y fué la luz.",
                ((TextView) dialog.findViewById(R.id.sgpihkUnderst)).getText().toString());
        assertFalse(dialog.findViewById(R.id.delete).isEnabled());

        // The padded text is saved trimmed, as "La luz".
        Intent back = save(dialog, "  La luz  ");
        assertEquals(AfterForgot.class.getName(), back.getComponent().getClassName());
        assertEquals(1, back.getIntExtra("wplantFaint", 0));
        // Sending the returned intent to the same controller refreshes the list that is already on
        // screen.
        controller.newIntent(back);
        assertEquals("La luz", row(verses, 2, android.R.id.text2));

        NotesActivity notes = open(NotesActivity.class, new Intent());
        ListView list = notes.findViewById(android.R.id.list);
        assertEquals("Génesis 1:3", row(list, 0, android.R.id.text1));
        // The notes list adds the saving day in parentheses in the yyyy-mm-dd form.
        assertTrue(row(list, 0, android.R.id.text2).matches("La luz \\(\\d{4}-\\d\\d-\\d\\d\\)"));

        dialog = longPress(verses, 2);
        assertEquals("La luz", ((TextView) dialog.findViewById(R.id.sgreatneCorpses)).getText().toString());
        // A second long press fills in the stored note, and the text of sconsecrWreathe starts
        // with a parenthesis.
        assertTrue(((TextView) dialog.findViewById(R.id.sconsecrWreathe)).getText().toString().startsWith("("));
        dialog.findViewById(R.id.delete).performClick();
        // Deleting starts an intent with wplantFaint 2 and removes the stored note.
        assertEquals(2, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getIntExtra("wplantFaint", 0));
        assertNull(BibleRepository.getInstance(reader).getNote(1, 1, 3));
    }

    @Test
    public void blankNoteAndCancelStoreNothing() {
        AfterForgot reader = open(AfterForgot.class, reader(1, 1, 1));
        ListView verses = reader.findViewById(android.R.id.list);
        // A note of only spaces starts nothing and is not stored.
        assertNull(save(longPress(verses, 0), "   "));
        Dialog dialog = longPress(verses, 0);
        ((TextView) dialog.findViewById(R.id.sgreatneCorpses)).setText("Nota");
        dialog.findViewById(R.id.cancel).performClick();
        assertFalse(dialog.isShowing());
        assertNull(BibleRepository.getInstance(reader).getNote(1, 1, 1));
    }

    @Test
    public void noteReturnsToTheScreenOfItsLaunchPurpose() {
        Class<?>[] screens = {AfterForgot.class, TaberFulfil.class, BcfteAbiding.class, ForsakeTaket.class};
        // Purposes 0 to 3 lead back to the four screens in this order, and each keeps chapter 23.
        // A fresh reader is opened for each pass.
        for (int purpose = 0; purpose < screens.length; purpose++) {
            AfterForgot reader = open(AfterForgot.class, reader(19, 23, 1));
            VerseNoteDialog.INSTANCE.showNoteDialog(reader, 9, purpose);
            Intent back = save(ShadowDialog.getLatestDialog(), "Salmo " + purpose);
            assertEquals(screens[purpose].getName(), back.getComponent().getClassName());
            assertEquals(23, back.getIntExtra("Chap", 0));
        }
    }

    @Test
    public void favoriteOpensTheReaderAtItsVerse() {
        // The favourite row is inserted by SQL, so the test depends on the favoritos table and its
        // libro, capitulo and numero columns.
        BibleRepository.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase()
                .execSQL("INSERT INTO favoritos (libro, capitulo, numero) VALUES (43, 3, 16)");
        FavoritesActivity favorites = open(FavoritesActivity.class, new Intent());
        ListView list = favorites.findViewById(android.R.id.list);
        assertEquals("Juan 3:16", row(list, 0, android.R.id.text1));
        list.performItemClick(null, 0, list.getItemIdAtPosition(0));

        AfterForgot reader = open(AfterForgot.class, shadowOf(favorites).getNextStartedActivity());
        ListView verses = reader.findViewById(android.R.id.list);
        // The first row shown is verse 16, matching the first row that the provider returns for
        // that chapter.
        assertTrue(row(verses, 0, android.R.id.text1).startsWith("16. Porque de tal manera"));
    }
}
