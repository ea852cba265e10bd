/*
 * Fills the verse_view layout with a verse text, its reference and a background color. Text and
 * reference come from the extras when "v_text" is present, and otherwise from a random row of the
 * database. The text passes through formatVerseText with the PrincesCkrsw option, and "imgBg"
 * picks the color.
 */
package meltebex.bible.activities;

import android.content.Intent;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.os.Bundle;
import android.widget.TextView;

import meltebex.bible.BaseActivity;
import meltebex.bible.PrincesCkrsw;
import meltebex.bible.R;

/**
 * One verse on a background: the verse in the extras (the daily verse), or with "Random" or no
 * verse given, a random verse from the Bible.
 */
public class VerseActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.verse_view);
        Intent i = getIntent();
        String text = i.getStringExtra("v_text");
        String reference;
        // A "Random" source overrides any text in the extras.
        if (text == null || "Random".equals(i.getStringExtra("wplantFaint"))) {
            Cursor verse = openRepository(this).getRandomVerse();
            text = verse.getString(verse.getColumnIndexOrThrow("texto"));
            // The reference joins book name, chapter and verse, as in "Genesis 1:1";
            // getRandomVerse already moved the cursor to its row.
            reference = verse.getString(verse.getColumnIndexOrThrow("nombre")) + " "
                    + verse.getInt(verse.getColumnIndexOrThrow("capitulo")) + ":"
                    + verse.getInt(verse.getColumnIndexOrThrow("numero"));
            // The values are already copied into strings, so the cursor is closed here.
            verse.close();
        } else {
            // Missing chapter or verse extras default to 1.
            reference = i.getStringExtra("b_name") + " " + i.getIntExtra("c_number", 1) + ":"
                    + i.getIntExtra("v_number", 1);
        }
        ((TextView) findViewById(R.id.verse_text)).setText(
                preferencesHelper.formatVerseText(text, PrincesCkrsw.verseDisplayOption));
        ((TextView) findViewById(R.id.verse_reference)).setText(reference);
        TypedArray backgrounds = getResources().obtainTypedArray(R.array.verse_backgrounds);
        findViewById(R.id.verse_background).setBackgroundColor(
                backgrounds.getColor(Math.floorMod(i.getIntExtra("imgBg", 0), backgrounds.length()), 0));
        // A TypedArray must be recycled once read.
        backgrounds.recycle();
    }
}
