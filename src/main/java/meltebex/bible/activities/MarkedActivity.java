/*
 * Reuses NotesActivity's list and row handling unchanged, only pointing rowsUri at the highlights
 * address.
 */
package meltebex.bible.activities;

import android.net.Uri;

import meltebex.bible.components.BibleProvider;

/**
 * The highlighted verses; a row opens the reader at its verse.
 */
public class MarkedActivity extends NotesActivity {

    @Override
    protected Uri rowsUri() {
        return BibleProvider.getInstance().highlightsUri;
    }
}
