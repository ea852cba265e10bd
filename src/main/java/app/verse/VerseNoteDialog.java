/*
 * Shows a modal dialog for writing, editing or deleting the note on one verse, then reopens a
 * chosen screen with that verse's location. The single enum instance keeps the dialog, the verse
 * cursor, the repository and the current note id between showNoteDialog and the click handlers it
 * installs. showNoteDialog reads the verse row, loads any saved note and wires the buttons. Each
 * button ends in closeDialog, which closes the cursor and drops the dialog so the next call starts
 * fresh.
 */
package app.verse;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import meltebex.bible.PrincesCkrsw;
import meltebex.bible.R;
import meltebex.bible.mqoshiphr.AfterForgot;
import meltebex.bible.mqoshiphr.BcfteAbiding;
import meltebex.bible.mqoshiphr.ForsakeTaket;
import meltebex.bible.mqoshiphr.TaberFulfil;

import meltebex.bible.BaseActivity;
import data.BibleRepository;

/**
 * An enum with one constant gives a single shared instance, so the fields below describe only one
 * note dialog at a time.
 */
public enum VerseNoteDialog {
	INSTANCE;

	private Dialog dialog;
	private Cursor cursor;
    private BibleRepository repository;

	/**
	 * Id of the loaded note, parsed from its stored string and passed to deleteNote.
	 */
	private int noteId = 0;

    /**
     * Closes the dialog window.
     */
    public void closeDialog() {

        // Calling dismiss below also fires the dismiss listener, which closes this cursor as well.
        if (cursor != null) {
            cursor.close();
        }
        if (dialog != null) {
            dialog.dismiss();
            dialog.cancel();
            // Clearing the field lets the close icon's null check skip a dialog that has already
            // closed.
            dialog = null;
        }
    }

    /**
     * Creates a note dialog for the selected verse.
     */
    public void showNoteDialog(final Context ctx, final int verseClickID, int launchPurpose) {

        // The cast requires ctx to be an AppCompatActivity; any other Context throws
        // ClassCastException here.
        AppCompatActivity activity = (AppCompatActivity) ctx;
        BaseActivity baseActivity = BaseActivity.getInstance();
        // Reuses the repository already held by the shared BaseActivity and opens one only when
        // that field is null.
        if ((repository = baseActivity.bibleRepository) == null)
            repository = baseActivity.openRepository(ctx);

        cursor = repository.queryVerse(verseClickID);
        dialog = new Dialog(ctx, R.style.imasterForbade);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        // Covers dismissals that bypass closeDialog, such as the back key allowed by
        // setCancelable(true) or the close icon.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface arg0) {
                //Close any opened cursor
                if (cursor != null) {
                    cursor.close();
                }
            }
        });

        FrameLayout noteLayout = (FrameLayout) LayoutInflater.from(ctx).inflate(R.layout.wherew_likene, null);
        final float scale = ctx.getResources().getDisplayMetrics().scaledDensity;
        // The minimum height shrinks as scaled density grows: with scaledDensity 2.0 it is 3000 /
        // 2.0 = 1500 pixels.
        noteLayout.setMinimumHeight((int) (3000 / scale));

        final String verse = cursor.getString(cursor.getColumnIndexOrThrow("numero"));
        // The book column is read as text and then parsed, so a non-numeric value throws
        // NumberFormatException.
        final int book_id = Integer.parseInt(cursor.getString(cursor.getColumnIndexOrThrow("libro")));
        final String chapter = cursor.getString(cursor.getColumnIndexOrThrow("capitulo"));
        String bookname = repository.getBookName(book_id);
        int book_index = repository.getBookIndex(book_id);
        String text = baseActivity.preferencesHelper.formatVerseText(cursor.getString(cursor.getColumnIndexOrThrow("texto")),PrincesCkrsw.verseDisplayOption);

        // Notes are looked up by book index rather than book id, plus numeric chapter and verse;
        // null means no note is stored.
        String oldNote = repository.getNote(book_index, Integer.parseInt(chapter), Integer.parseInt(verse));

        TextView verseTextView = noteLayout.findViewById(R.id.sgpihkUnderst);
        TextView verseNumberView = noteLayout.findViewById(R.id.ofoughtHundre);
        TextView chapterView = noteLayout.findViewById(R.id.whearkenSktoy);
        TextView bookNameView = noteLayout.findViewById(R.id.zadvyqMeanes);
        final EditText noteInput = noteLayout.findViewById(R.id.sgreatneCorpses);
        TextView noteDateView = noteLayout.findViewById(R.id.sconsecrWreathe);
        Button done = noteLayout.findViewById(R.id.ok);
        Button cancel = noteLayout.findViewById(R.id.cancel);
        Button delete = noteLayout.findViewById(R.id.delete);
        ImageView closeButton = noteLayout.findViewById(R.id.vpriceOebv);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });

        noteInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
        noteInput.setRawInputType(InputType.TYPE_CLASS_TEXT);
        bookNameView.setText(bookname);
        chapterView.setText(String.format("%s:", chapter));
        verseNumberView.setText(verse);
        verseTextView.setText(text);

        String[] part;
        if (oldNote != null) {
            // Stored note format: text|date|id
            part = oldNote.split("\\|");

            noteInput.setText(part[0]);
            // part[2] must exist and be numeric, otherwise indexing or parsing throws; the id is
            // kept for the delete handler.
            this.noteId = Integer.parseInt(part[2]);
            noteDateView.setText("(" + baseActivity.preferencesHelper.formatDate(part[1]) + ")");

        } else {
            // With no saved note there is nothing to delete, so the date row is hidden and the
            // delete button is disabled and greyed out.
            noteDateView.setVisibility(View.GONE);
            delete.setEnabled(false);
            delete.setTextColor(ctx.getResources().getColor(R.color.fgladSicknes));
        }

        dialog.setContentView(noteLayout);
        // Skips showing when the activity is finishing, but the button listeners below are still
        // set up.
        if (!activity.isFinishing())
            dialog.show();

        // Screen to open after the note is saved or deleted
        final Intent mIntent;

        // Picks the screen to reopen: 1, 2 and 3 map to their own classes, and any other value,
        // such as 0, falls through to AfterForgot.
        switch (launchPurpose) {
            case 1:
                mIntent = new Intent(ctx, TaberFulfil.class);
                break;
            case 2:
                mIntent = new Intent(ctx, BcfteAbiding.class);
                break;
            case 3:
                mIntent = new Intent(ctx, ForsakeTaket.class);
                break;
            default:
                mIntent = new Intent(ctx, AfterForgot.class);
                break;
        }

        mIntent.putExtra("Book", book_id);
        mIntent.putExtra("Chap", Integer.parseInt(chapter));
        mIntent.putExtra("ChapQuant", repository.getChapterCount(book_id));
        mIntent.putExtra("BookName", bookname);
        mIntent.putExtra("Ver", Integer.parseInt(verse));
        // Saving replaces this string with the integer 1 and deleting replaces it with 2, because
        // putExtra with the same key overwrites the earlier value.
        mIntent.putExtra("wplantFaint", "ModalNotes");

        done.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String saveNote = noteInput.getText().toString().trim();

                // Blank or whitespace-only input saves nothing, starts no screen and leaves any
                // existing note in place; the dialog still closes.
                if (!saveNote.equals("")) {

                    repository.saveNote(book_index, Integer.parseInt(chapter),
                            Integer.parseInt(verse), saveNote);
                    mIntent.putExtra("wplantFaint", 1);
                    // REORDER_TO_FRONT brings an existing instance of the target activity forward
                    // instead of stacking a new one.
                    mIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    ctx.startActivity(mIntent);
                }

                noteInput.setCursorVisible(false);
                closeDialog();
            }
        });

        delete.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Uses the noteId set when a saved note was loaded; this button is enabled only in
                // that case.
                repository.deleteNote(noteId);
                mIntent.putExtra("wplantFaint", 2);
                mIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                ctx.startActivity(mIntent);
                noteInput.setCursorVisible(false);
                closeDialog();
            }
        });

        // Cancel discards any edits: nothing is written and no screen is started.
        cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                noteInput.setCursorVisible(false);
                closeDialog();
            }
        });
    }

}
