/*
 * Queries each BibleProvider URI through the application's ContentResolver and checks the row
 * count and one column of the first row. The book and chapter numbers travel in the query
 * arguments: for chapters the book goes in sortOrder, and for verses the chapter goes in selection
 * and the book in sortOrder.
 */
package meltebex.bible;

import static org.junit.Assert.assertEquals;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import meltebex.bible.components.BibleProvider;

@RunWith(RobolectricTestRunner.class)
public class ProviderTest {

    private final BibleProvider provider = BibleProvider.getInstance();

    // The row count of a query and the given column of its first row.
    private static String first(Uri uri, String selection, String sortOrder, String column, int count) {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // Try-with-resources closes the cursor. The count is asserted before moveToFirst, so an
        // empty result fails there and not in getString.
        try (Cursor c = resolver.query(uri, null, selection, null, sortOrder)) {
            assertEquals(count, c.getCount());
            c.moveToFirst();
            return c.getString(c.getColumnIndexOrThrow(column));
        }
    }

    @Test
    public void booksSplitIntoOldAndNewTestament() {
        assertEquals("Génesis", first(provider.booksUri, null, null, "nombre", 66));
        assertEquals("Génesis", first(provider.booksOldUri, null, null, "nombre", 39));
        assertEquals("Mateo", first(provider.booksNewUri, null, null, "nombre", 27));
    }

    @Test
    public void chaptersAndVersesOfABook() {
        // Book 1 gives 2 chapters.
        assertEquals("1", first(provider.chaptersUri, null, "1", "capitulo", 2));
        // Chapter 2 of book 1 gives 3 verses, the first being this one.
        assertEquals("Y fueron acabados los cielos y la tierra, y todo su ornamento.",
                first(provider.versesUri, "2", "1", "texto", 3));
        // Chapter 3 of book 43 gives 2 rows, and the first is verse 16.
        assertEquals("16", first(provider.versesUri, "3", "43", "numero", 2));
    }
}
