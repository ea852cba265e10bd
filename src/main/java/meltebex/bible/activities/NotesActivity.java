/*
 * Shows the rows from rowsUri as reference and text in a two-line list and opens the AfterForgot
 * reader at a row's book, chapter and verse. Subclasses change only rowsUri. The query runs in
 * onResume rather than onCreate, so changes made in the reader show when the user comes back.
 */
package meltebex.bible.activities;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ListView;

import meltebex.bible.BaseActivity;
import meltebex.bible.components.BibleProvider;
import meltebex.bible.mqoshiphr.AfterForgot;

/**
 * The verses that have notes, with the note and its date; a row opens the reader at its verse.
 * Favorites and Marked list their own rows the same way.
 */
public class NotesActivity extends BaseActivity {

    private ListView list;

    /**
     * The click handler needs libro, capitulo, numero and nombre columns in the rows this address
     * returns.
     */
    protected Uri rowsUri() {
        return BibleProvider.getInstance().notesUri;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        list = showList("referencia", "texto");
        list.setOnItemClickListener((parent, view, position, id) -> {
            // The adapter's item is its cursor moved to the clicked row.
            Cursor row = (Cursor) parent.getItemAtPosition(position);
            Intent i = new Intent(this, AfterForgot.class);
            i.putExtra("Book", row.getInt(row.getColumnIndexOrThrow("libro")));
            i.putExtra("Chap", row.getInt(row.getColumnIndexOrThrow("capitulo")));
            i.putExtra("Ver", row.getInt(row.getColumnIndexOrThrow("numero")));
            i.putExtra("BookName", row.getString(row.getColumnIndexOrThrow("nombre")));
            startActivity(i);
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // setRows closes the previous cursor, so querying again on every resume leaves no old
        // cursor open.
        setRows(list, getContentResolver().query(rowsUri(), null, null, null, null));
    }
}
