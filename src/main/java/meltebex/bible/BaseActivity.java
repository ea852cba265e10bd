/*
 * Each screen, when created, records itself as the shared instance, takes the application context
 * and the preference store, and gets the enum helpers. Resuming records it again, so getInstance
 * follows the screen in front. Subclasses open the database through openRepository, turn
 * themselves into a one- or two-line list with showList, and feed that list cursors with setRows.
 */
package meltebex.bible;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.widget.CursorAdapter;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Arrays;

import data.BibleRepository;
import helpers.EventTracker;
import helpers.PreferencesHelper;

/**
 * Base of the app's screens: holds the shared helpers and the "BiblePreferences" store, and keeps
 * the screen last created or resumed as the current instance.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Set in onCreate and onResume; null until the first screen is created.
     */
    private static BaseActivity instance;

    public Context appContext;
    public SharedPreferences prefs;
    public PreferencesHelper preferencesHelper = PreferencesHelper.INSTANCE;
    public EventTracker eventTracker = EventTracker.INSTANCE;
    public BibleRepository bibleRepository;

    public static BaseActivity getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        appContext = getApplicationContext();
        prefs = preferencesHelper.getPreferences(appContext);
    }

    @Override
    protected void onResume() {
        super.onResume();
        instance = this;
    }

    public BibleRepository openRepository(Context ctx) {
        // The repository is shared, so every screen reuses the same helper and connection.
        bibleRepository = BibleRepository.getInstance(ctx);
        bibleRepository.open();
        return bibleRepository;
    }

    // Makes the screen a list that shows the given columns of its rows, one or two lines each.
    protected ListView showList(String... columns) {
        ListView list = new ListView(this);
        list.setId(android.R.id.list);
        setContentView(list);
        // Columns map in order to text1 and text2, and copyOf trims the ids to the column count,
        // so one column binds text1 only; the adapter starts without a cursor and shows nothing
        // until setRows.
        int[] to = {android.R.id.text1, android.R.id.text2};
        list.setAdapter(new SimpleCursorAdapter(this, columns.length == 1 ? android.R.layout.simple_list_item_1
                : android.R.layout.simple_list_item_2, null, columns, Arrays.copyOf(to, columns.length), 0));
        return list;
    }

    // Puts new rows in a list made by showList, closing the old ones.
    protected void setRows(ListView list, Cursor rows) {
        ((CursorAdapter) list.getAdapter()).changeCursor(rows);
    }
}
