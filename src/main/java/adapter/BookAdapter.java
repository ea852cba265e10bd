/*
 * Passes its cursor, column-to-view mapping and flags straight to SimpleCursorAdapter, which binds
 * the listed columns of each row to the matching views.
 */
package adapter;

import android.content.Context;
import android.database.Cursor;

import android.widget.SimpleCursorAdapter;

/**
 * Grid adapter that binds the book rows of a cursor to their item views.
 */
public class BookAdapter extends SimpleCursorAdapter {

    public interface Listener {
    }

    public BookAdapter(Context context, int layout, Cursor cursor, String[] from, int[] to, int flags) {
        super(context, layout, cursor, from, to, flags);
    }
}
