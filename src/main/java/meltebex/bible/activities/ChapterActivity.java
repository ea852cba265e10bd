/*
 * Lists a book's chapters from BibleProvider, passing the book number as the sort-order argument
 * of the query, and opens the AfterForgot reader at verse 1 of the chosen chapter. The chapter
 * count sent along is the number of rows in the list.
 */
package meltebex.bible.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import meltebex.bible.BaseActivity;
import meltebex.bible.components.BibleProvider;
import meltebex.bible.mqoshiphr.AfterForgot;

/**
 * The chapters of the book given by "Book" and "BookName"; a chapter opens the reader.
 */
public class ChapterActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a "Book" extra the first book is shown.
        final int book = getIntent().getIntExtra("Book", 1);
        final String bookName = getIntent().getStringExtra("BookName");
        setTitle(bookName);
        ListView list = showList("capitulo");
        setRows(list, getContentResolver().query(BibleProvider.getInstance().chaptersUri, null, null, null,
                String.valueOf(book)));
        list.setOnItemClickListener((parent, view, position, id) -> {
            Intent i = new Intent(this, AfterForgot.class);
            i.putExtra("Book", book);
            // The row's _id is what is sent as the chapter number, and the adapter count as the
            // chapter total.
            i.putExtra("Chap", (int) id);
            i.putExtra("ChapQuant", parent.getCount());
            i.putExtra("BookName", bookName);
            i.putExtra("Ver", 1);
            startActivity(i);
        });
    }
}
