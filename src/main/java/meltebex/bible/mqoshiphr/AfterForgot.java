/*
 * Shows a chapter as a two-line list of verse readings and notes, loaded from BibleProvider with
 * the chapter as selection and the book as sort argument, and selects the verse asked for.
 * onCreate and onNewIntent both go through showChapter, which reads "Book", "Chap" and "Ver" from
 * the current intent. A long press hands the row id and launchPurpose to VerseNoteDialog;
 * subclasses differ only in that number.
 */
package meltebex.bible.mqoshiphr;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.widget.ListView;

import app.verse.VerseNoteDialog;
import meltebex.bible.BaseActivity;
import meltebex.bible.components.BibleProvider;

/**
 * The reader: a chapter's verses with their notes, scrolled to the verse asked for. A long press
 * on a verse opens its note.
 */
public class AfterForgot extends BaseActivity {

    private ListView list;

    // The launch purpose the note dialog opens this screen again with; 0 is this reader's own.
    protected int launchPurpose() {
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        list = showList("lectura", "nota");
        list.setOnItemLongClickListener((parent, view, position, id) -> {
            VerseNoteDialog.INSTANCE.showNoteDialog(this, (int) id, launchPurpose());
            return true;
        });
        showChapter();
    }

    // The note dialog brings an open reader back with the chapter whose note it changed.
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The intent is replaced first, so showChapter reads the new extras rather than those that
        // created the screen.
        setIntent(intent);
        showChapter();
    }

    private void showChapter() {
        int book = getIntent().getIntExtra("Book", 1);
        int chapter = getIntent().getIntExtra("Chap", 1);
        int verse = getIntent().getIntExtra("Ver", 1);
        // The title is the book name and chapter, as in "Genesis 3".
        setTitle(openRepository(this).getBookName(book) + " " + chapter);
        Cursor verses = getContentResolver().query(BibleProvider.getInstance().versesUri, null,
                String.valueOf(chapter), null, String.valueOf(book));
        // The adapter now owns the cursor and closes it when it is replaced; the loop below only
        // moves its position.
        setRows(list, verses);
        while (verses.moveToNext()) {
            // Every row is checked, so the last matching row is selected; a verse that is not
            // there leaves the list at the top.
            if (verses.getInt(verses.getColumnIndexOrThrow("numero")) == verse) list.setSelection(verses.getPosition());
        }
    }
}
