/*
 * Opens one SQLite database per application context, builds it on first creation by running the
 * statements in the asset, and answers the screens' queries with cursors or single strings. Every
 * query goes through args, which turns each bound value into text, and through
 * getWritableDatabase, so callers need not call open first. Cursors handed to callers stay open
 * and are theirs to close; getNote closes its own. A verse keeps at most one note, because saving
 * deletes before it inserts.
 */
package data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.IOException;
import java.io.InputStream;
import java.util.Scanner;

/**
 * The Bible database: books, verses, favorites, notes and highlights, created from the SQL file
 * assets/bible.sql on first use.
 */
public class BibleRepository extends SQLiteOpenHelper {

    /**
     * Shared helper; it is replaced only when a different application context asks for it.
     */
    private static BibleRepository instance;
    private final Context context;
    private SQLiteDatabase db;

    private BibleRepository(Context context) {
        super(context, "bible.db", null, 1);
        this.context = context;
    }

    public static synchronized BibleRepository getInstance(Context ctx) {
        Context app = ctx.getApplicationContext();
        // Comparing application contexts lets repeated calls in one process reuse the helper and
        // its connection, while a new Application object gets a fresh helper.
        if (instance == null || instance.context != app) {
            instance = new BibleRepository(app);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        try (InputStream in = context.getAssets().open("bible.sql");
             Scanner scanner = new Scanner(in, "UTF-8").useDelimiter(";\\s*\\n")) {
            while (scanner.hasNext()) {
                String statement = scanner.next().trim();
                // Blank pieces, such as whitespace after the last delimiter, are skipped rather
                // than executed.
                if (!statement.isEmpty()) database.execSQL(statement);
            }
        } catch (IOException e) {
            // SQLiteOpenHelper runs onCreate in a transaction, so throwing here rolls back the
            // partial build and the next open tries again.
            throw new IllegalStateException("bible.sql could not be read", e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
    }

    public boolean isOpen() {
        return db != null && db.isOpen();
    }

    public void open() {
        // Creates the database on first call, running onCreate; the handle kept here is read only
        // by isOpen.
        db = getWritableDatabase();
    }

    /**
     * Bound values become strings for rawQuery: (3, 12) becomes {"3", "12"}, and a null element
     * becomes the text "null".
     */
    private static String[] args(Object... values) {
        String[] strings = new String[values.length];
        for (int i = 0; i < values.length; i++) strings[i] = String.valueOf(values[i]);
        return strings;
    }

    private Cursor query(String sql, Object... values) {
        return getWritableDatabase().rawQuery(sql, args(values));
    }

    private String text(String sql, Object... values) {
        return DatabaseUtils.stringForQuery(getWritableDatabase(), sql, args(values));
    }

    // Books whose id lies between from and to, both included.
    public Cursor getBooks(int from, int to) {
        return query("SELECT _id, nombre FROM libros WHERE _id BETWEEN ? AND ? ORDER BY _id", from, to);
    }

    public Cursor getChapters(int book) {
        // The chapter number is repeated as _id because cursor adapters need that column; grouping
        // leaves one row per chapter of the book.
        return query("SELECT capitulo AS _id, capitulo FROM versiculos WHERE libro = ? "
                + "GROUP BY capitulo ORDER BY capitulo", book);
    }

    // A chapter's verses, each with its number before the text and any note of it.
    public Cursor getVerses(int book, int chapter) {
        // The left join keeps verses without a note and IFNULL gives them an empty note; verse 3
        // with text "Let there be light" yields lectura "3. Let there be light".
        return query("SELECT v._id, v.numero, v.texto, v.numero || '. ' || v.texto AS lectura, "
                + "IFNULL(n.nota, '') AS nota FROM versiculos v LEFT JOIN notas n ON n.libro = v.libro "
                + "AND n.capitulo = v.capitulo AND n.numero = v.numero "
                + "WHERE v.libro = ? AND v.capitulo = ? ORDER BY v.numero", book, chapter);
    }

    // The rows of a favorites, notes or highlights table with their reference and text.
    private Cursor list(String table, String text) {
        // The table name and text expression are pasted into the SQL rather than bound; the joins
        // build a reference such as "John 3:16", and the left join keeps a row whose verse is
        // missing, with a null verse text.
        return query("SELECT t._id, t.libro, t.capitulo, t.numero, l.nombre, "
                + "l.nombre || ' ' || t.capitulo || ':' || t.numero AS referencia, " + text + " AS texto "
                + "FROM " + table + " t JOIN libros l ON l._id = t.libro LEFT JOIN versiculos v "
                + "ON v.libro = t.libro AND v.capitulo = t.capitulo AND v.numero = t.numero ORDER BY t._id");
    }

    public Cursor getFavorites() {
        return list("favoritos", "v.texto");
    }

    public Cursor getHighlights() {
        return list("marcados", "v.texto");
    }

    public Cursor getNotes() {
        // fecha holds milliseconds, so it is divided by 1000 before date() reads it as Unix
        // seconds; a stored 86400000 becomes 86400.
        return list("notas", "t.nota || ' (' || date(t.fecha / 1000, 'unixepoch') || ')'");
    }

    public Cursor queryVerse(int id) {
        // The cursor is moved to its first row so callers can read columns at once; with no
        // matching id it is past the end and reading throws.
        Cursor cursor = query("SELECT * FROM versiculos WHERE _id = ?", id);
        cursor.moveToFirst();
        return cursor;
    }

    public Cursor getRandomVerse() {
        // Sorting all verses by RANDOM() and keeping one row picks a single random verse, already
        // positioned for reading.
        Cursor cursor = query("SELECT v.*, l.nombre FROM versiculos v JOIN libros l ON l._id = v.libro "
                + "ORDER BY RANDOM() LIMIT 1");
        cursor.moveToFirst();
        return cursor;
    }

    public String getBookName(int book) {
        return text("SELECT nombre FROM libros WHERE _id = ?", book);
    }

    // Books are numbered in canon order, so a book's index is its id.
    public int getBookIndex(int book) {
        return book;
    }

    public int getChapterCount(int book) {
        // stringForQuery returns the count as text, which is parsed back; COUNT always yields a
        // row, so a book with no verses gives 0.
        return Integer.parseInt(text("SELECT COUNT(DISTINCT capitulo) FROM versiculos WHERE libro = ?", book));
    }

    // A verse's note as "text|date|id", or null when it has none.
    public String getNote(int book, int chapter, int verse) {
        // Note, millisecond time and row id are joined in one column, and try-with-resources
        // closes the cursor before the string is returned.
        try (Cursor c = query("SELECT nota || '|' || fecha || '|' || _id FROM notas "
                + "WHERE libro = ? AND capitulo = ? AND numero = ?", book, chapter, verse)) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    // A verse keeps one note: saving replaces the one it had.
    public void saveNote(int book, int chapter, int verse, String note) {
        getWritableDatabase().delete("notas", "libro = ? AND capitulo = ? AND numero = ?", args(book, chapter, verse));
        ContentValues values = new ContentValues();
        values.put("libro", book);
        values.put("capitulo", chapter);
        values.put("numero", verse);
        values.put("nota", note);
        // The time is stored as the text of its milliseconds, the form formatDate and the notes
        // list read back.
        values.put("fecha", String.valueOf(System.currentTimeMillis()));
        getWritableDatabase().insert("notas", null, values);
    }

    public void deleteNote(int id) {
        // Deletes by row id, the value that ends getNote's result.
        getWritableDatabase().delete("notas", "_id = ?", args(id));
    }
}
