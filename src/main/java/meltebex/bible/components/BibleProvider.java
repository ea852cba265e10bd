/*
 * Serves cursors of books, chapters, verses, favorites, notes and highlights from BibleRepository
 * through content URIs under the meltebex.bible authority. The constructor maps each path to a
 * numeric code, onCreate fetches the repository, and query opens the repository on demand and
 * dispatches on the code. update and delete change nothing and return 0, while insert and getType
 * return null.
 */
package meltebex.bible.components;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;

import meltebex.bible.BibleApp;
import meltebex.bible.R;

import data.BibleRepository;

public class BibleProvider extends ContentProvider {

    /**
     * getInstance builds this with the constructor alone, and this code never calls onCreate on
     * it, so its repository stays unset and its queries return null.
     */
    private static BibleProvider instance;
    public static int oldBookCount;
    public final String authority = "meltebex.bible";
    public final String baseUriString = "content://" + authority;
    public final Uri booksUri = Uri.parse(baseUriString + "/books");
    public final Uri chaptersUri = Uri.parse(baseUriString + "/chaps");
    public final Uri versesUri = Uri.parse(baseUriString + "/vers");
    public final Uri favoritesUri = Uri.parse(baseUriString + "/favs");
    public final Uri notesUri = Uri.parse(baseUriString + "/nots");
    public final Uri highlightsUri = Uri.parse(baseUriString + "/high");
    public final Uri booksOldUri = Uri.parse(baseUriString + "/books_old");
    public final Uri booksNewUri = Uri.parse(baseUriString + "/books_new");
    BibleRepository repository;
    private final UriMatcher uriMatcher;

    public BibleProvider() {
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        // The codes do not follow path order: "high" is 8 while "books_old" and "books_new" are 6
        // and 7. The switch in query relies on these exact numbers. An unmatched URI gives
        // NO_MATCH and falls to the default, which returns null.
        uriMatcher.addURI(authority, "books", 1);
        uriMatcher.addURI(authority, "chaps", 2);
        uriMatcher.addURI(authority, "vers", 3);
        uriMatcher.addURI(authority, "favs", 4);
        uriMatcher.addURI(authority, "nots", 5);
        uriMatcher.addURI(authority, "high", 8);
        uriMatcher.addURI(authority, "books_old", 6);
        uriMatcher.addURI(authority, "books_new", 7);
    }

    public static synchronized BibleProvider getInstance() {
        if (instance == null) {
            instance = new BibleProvider();
        }
        return instance;
    }

    @Override
    public boolean onCreate() {
        repository = BibleRepository.getInstance(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {

        int uriType = uriMatcher.match(uri);
        // oldBookCount is static and is reread from a string resource on every query. The resource
        // must parse as an int.
        oldBookCount = Integer.parseInt(BibleApp.getInstance().getString(R.string.vwordsPreser));
        // Reopens a closed repository before each query. If onCreate never ran, repository is null
        // and the query returns null.
        if (repository != null && !repository.isOpen()) {
            repository.open();
        }
        if (repository == null) {
            return null;
        }
        return switch (uriType) {
            // Every book sits in the fixed range 0 to 100.
            case 1 -> repository.getBooks(0, 100);
            // For chapters and verses the integers travel in sortOrder and selection instead of
            // SQL text. A null or non-numeric value throws NumberFormatException.
            case 2 -> repository.getChapters(Integer.parseInt(sortOrder));
            case 3 ->
                    repository.getVerses(Integer.parseInt(sortOrder),
                            Integer.parseInt(selection));
            case 4 -> repository.getFavorites();
            case 5 -> repository.getNotes();
            // Old and new books split at oldBookCount. With oldBookCount 39 the calls are
            // getBooks(0, 39) and getBooks(40, 100).
            case 6 -> repository.getBooks(0, oldBookCount);
            case 7 -> repository.getBooks(oldBookCount + 1, 100);
            case 8 -> repository.getHighlights();
            default -> null;
        };
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
        return 0;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

}
