/*
 * Reuses NotesActivity's list and row handling unchanged, only pointing rowsUri at the favorites
 * address.
 */
package meltebex.bible.activities;

import android.net.Uri;

import meltebex.bible.components.BibleProvider;

/**
 * The favorite verses; a row opens the reader at its verse.
 */
public class FavoritesActivity extends NotesActivity {

    @Override
    protected Uri rowsUri() {
        return BibleProvider.getInstance().favoritesUri;
    }
}
