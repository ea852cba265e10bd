/*
 * Shows the home screen of a Bible reader: a grid of books split over three tabs, each backed by a
 * BibleProvider Uri and loaded through a CursorLoader with id 112. selectTab stores the tab's Uri
 * in currentUri and queues a delayed scroll to the last opened book. A tab click, or a horizontal
 * swipe routed through navigateTab, saves the tab, calls selectTab and restarts the loader, and
 * onLoadFinished swaps the new cursor into BookAdapter. Tapping a book saves its id and opens
 * ChapterActivity. onCreate also reads stored settings, counts launches for the rate and promo
 * dialogs and asks for notification permission, while onResume applies the font scale and may open
 * a screen named by stored extra data.
 */
package meltebex.bible;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.view.MenuCompat;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.List;

import adapter.BookAdapter;
import meltebex.bible.activities.ChapterActivity;
import meltebex.bible.activities.FavoritesActivity;
import meltebex.bible.activities.MarkedActivity;
import meltebex.bible.activities.NotesActivity;
import meltebex.bible.activities.RememberActivity;
import meltebex.bible.activities.RemoveAdsActivity;
import meltebex.bible.activities.VerseActivity;
import meltebex.bible.components.BibleProvider;
import meltebex.bible.components.SettingsActivity;
import permission.PermissionDialog;
import permission.PermissionHelper;
import util.SwipeListener;

public class MainActivity extends BaseActivity implements LoaderManager.LoaderCallbacks<Cursor>, PermissionHelper.PermissionCallback {

    /**
     * Number of books in the second tab, parsed from a string resource in onCreate. selectTab uses
     * it to decide which tab a stored lastBook falls in and to offset third-tab positions.
     */
    public static int oldBookCount;

    private GridView gridView;
    private TextView titleView;
    private TextView tabFirst;
    private TextView tabSecond;
    private TextView tabThird;

    private Dialog rateDialog;
    private Dialog exitDialog;
    private Dialog toolDialog;

    /**
     * Value of the "wplantFaint" launch extra. It stays "nulo" when the extra is missing or empty.
     * Launches are counted only when it is "Splash" or "IntroActivity".
     */
    private String launchSource = "nulo";
    private SharedPreferences.Editor prefEditor;
    /**
     * Content Uri of the tab now shown. selectTab and onCreateLoader assign it only
     * BibleProvider's own Uri instances, and navigateTab relies on that because it compares them
     * by reference.
     */
    private Uri currentUri;

    private BookAdapter.Listener adapterListener;
    private AppCompatActivity activity;
    private TextView selectedBookView;
    private BookAdapter bookAdapter;
    /**
     * Together with toViews, maps the cursor column "nombre" to the text view of each grid cell,
     * position by position.
     */
    private final String[] fromColumns = {"nombre"};
    private final int[] toViews = {R.id.adromedaPsdt};
    /**
     * Id of the last book opened, read once in onCreate. Later taps save a new value to prefs but
     * do not update this field, so tab switches in the same instance still scroll to the value
     * read at creation.
     */
    private int lastBook;
    /**
     * Screen name read from the "ExtraData" preference in onCreate. onResume opens that screen,
     * then clears both this field and the stored value so it opens only once.
     */
    private String extraData;
    /**
     * Only the most recently posted scroll is held here, and that one is what onPause and
     * onDestroy remove.
     */
    private Runnable scrollRunnable;
    /**
     * Night mode passed to AppCompatDelegate. The stored default of 1 is MODE_NIGHT_NO, and the
     * Night menu item toggles it.
     */
    private int modType;
    /**
     * Font size setting. onResume turns it into a scale factor by string concatenation.
     */
    private int fontSize;



    /**
     * Builds the dialog that explains a runtime permission request, with the given request code
     * and permission, using the shared dialog style and the title, message and negative-button
     * text from resources.
     */
    private PermissionDialog buildPermissionDialog(int requestCode, String permission) {
        return new PermissionDialog.Builder(this, requestCode, permission)
                .setTitle(appContext.getString(R.string.nviolencAccept))
                .setMessage(appContext.getString(R.string.egodliForty))
                .setNegativeText(appContext.getString(R.string.udocqyDenied))
                .setStyle(R.style.imasterForbade)
                .build();
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }


    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Falls back to the first tab's Uri when the loader is created before any tab has been
        // selected.
        if (currentUri == null) currentUri = BibleProvider.getInstance().booksUri;
        // Null projection, selection and sort order, so the provider returns its default rows in
        // its own order.
        return new CursorLoader(activity, currentUri, null, null, null, null);
    }

    public void scrollToBook(final GridView grid, final int book) {
        // A null grid posts nothing and leaves scrollRunnable as it was.
        if (grid == null) return;
        scrollRunnable = new Runnable() {
            @Override
            public void run() {
                // book is 1-based: book 5 selects position 4 and smooth-scrolls so position
                // 3 sits at the top, keeping the previous item in view. Zero or negative values
                // post a runnable that does nothing.
                if (book > 0) {
                    grid.setSelection(book - 1);
                    grid.smoothScrollToPositionFromTop(book - 2, 0, 120);
                }
            }
        };
        // The scroll runs 500 ms after posting on the grid's own message queue, not at once.
        grid.postDelayed(scrollRunnable, 500);
    }


    // Cycles through the three book tabs in the given direction.
    public void navigateTab(String direction) {
        // Stays null for unknown directions, and for a currentUri that matches no tab, so nothing
        // is clicked.
        View target = null;

        switch (direction) {
            case "next":
                // Uris are compared by reference, so currentUri must be the very instance held by
                // BibleProvider; selectTab and onCreateLoader only assign those. An equal but separate
                // Uri matches no branch and the swipe does nothing, as does any direction other
                // than "next" or "prev".
                if (currentUri == BibleProvider.getInstance().booksUri) {
                    target = tabSecond;
                } else if (currentUri == BibleProvider.getInstance().booksOldUri) {
                    target = tabThird;
                } else if (currentUri == BibleProvider.getInstance().booksNewUri) {
                    target = tabFirst;
                }
                break;

            case "prev":
                if (currentUri == BibleProvider.getInstance().booksUri) {
                    target = tabThird;
                } else if (currentUri == BibleProvider.getInstance().booksOldUri) {
                    target = tabFirst;
                } else if (currentUri == BibleProvider.getInstance().booksNewUri) {
                    target = tabSecond;
                }
                break;
        }

        if (target != null) {
            // performClick runs the tab's own click listener, so the swipe saves lastTab, updates
            // the tab and reloads exactly as a tap would. "next" cycles first, second, third, then
            // back to first, and "prev" runs the same cycle in reverse.
            target.performClick();
        }
    }

    @Override
    public void onBackPressed () {
        // A new exit dialog is built on every back press, and the exitDialog field always holds
        // the latest one for the click handlers and onDestroy.
        exitDialog = new Dialog(this, R.style.imasterForbade);

        exitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        exitDialog.setCancelable(true);

        LinearLayout dialogLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.wicked_prophet, null);
        Button yesButton = dialogLayout.findViewById(R.id.yes);
        Button moreButton = dialogLayout.findViewById(R.id.more);
        Button noButton = dialogLayout.findViewById(R.id.no);
        ImageView closeButton = dialogLayout.findViewById(R.id.vpriceOebv);

        exitDialog.setContentView(dialogLayout);

        // The dialog is shown only while the activity is alive. The listeners below are attached
        // after show, which is fine because no click can reach them before this method returns.
        if (activity != null && !activity.isFinishing()) {
            exitDialog.show();
        }

        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exitDialog.dismiss();
                exitDialog.cancel();
                // Marks the session inactive before finishAffinity closes this activity and those
                // below it in the same task.
                preferencesHelper.setSessionActive(getApplicationContext(), false);
                finishAffinity();

            }
        });

        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exitDialog.dismiss();
                exitDialog.cancel();
                eventTracker.trackEvent(appContext, "Exit menu", "Button", "More");

                Intent i = new Intent(Intent.ACTION_VIEW);
                // Opens the link from a string resource in whatever app handles ACTION_VIEW, then
                // exits the same way as the yes button.
                i.setData(Uri.parse(getString(R.string.jassyriBuria)));
                startActivity(i);

                preferencesHelper.setSessionActive(getApplicationContext(), false);
                finishAffinity();

            }
        });

        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The no button and the close icon only dismiss the dialog, so the user stays on
                // this screen.
                exitDialog.dismiss();

            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (exitDialog != null) exitDialog.dismiss();
            }
        });
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate (Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hoove_pursu);
        // Kept so the click handlers and menu code can check isFinishing and hand out the activity
        // as a context.
        activity = this;

        preferencesHelper.applyWindowStyle(appContext, getWindow());

        tabFirst = findViewById(R.id.bprovincCatch);
        tabSecond = findViewById(R.id.nangerHypoc);
        tabThird = findViewById(R.id.unothiCourse);
        // oldBookCount must be set before selectTab below, which reads it to split lastBook between
        // the tabs. It is static, so every instance sees the last parsed value. A non-numeric
        // resource throws NumberFormatException here.
        oldBookCount = Integer.parseInt(appContext.getString(R.string.vwordsPreser));

        LinearLayout extra = findViewById(R.id.rbringIxvrt);
        // With oldBookCount below 30 the extra section is hidden.
        if (oldBookCount < 30) extra.setVisibility(View.GONE);

        final SharedPreferences tools = PreferenceManager.getDefaultSharedPreferences(this);
        // Stores the language setting in the shared SessionState, where it is read outside this
        // class.
        SessionState.languageCode = prefs.getString("bbeastsTwilig", "DEFAULT");
        // The default font size comes from a string resource, so a non-numeric value there throws
        // NumberFormatException.
        fontSize = prefs.getInt(
                "fontSize", Integer.parseInt(appContext.getString(R.string.eachaiPedah))
        );
        lastBook = prefs.getInt("lastBook", 0);

        // The tab name saved by the tab click listeners. The default "bprovincCatch" selects the
        // first tab.
        String lastTab = prefs.getString("lastTab", "bprovincCatch");
        int numRun = prefs.getInt("numRun", 0);
        prefs.getInt("isAlarm", 0);
        modType = prefs.getInt("modType", 1);
        tools.getString("verTime", preferencesHelper.getDefaultVersion());
        extraData = prefs.getString("ExtraData", "");
        int rateNow = prefs.getInt("rateMeNow", 0);
        int rateTool = prefs.getInt("rateMeTool", 0);

        // Records the current grant state of location, phone-state and overlay permissions in the
        // default preferences, so other screens can read them without checking again.
        boolean permLocation = PermissionHelper.checkPermission(activity.getApplicationContext(), "android.permission.ACCESS_COARSE_LOCATION");
        boolean permState = PermissionHelper.checkPermission(activity.getApplicationContext(), "android.permission.READ_PHONE_STATE");

        boolean permOverlay;
        // Settings.canDrawOverlays exists only from API 23, so older devices are recorded as not
        // having overlay permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            permOverlay = Settings.canDrawOverlays(appContext);
        } else {
            permOverlay = false;
        }

        tools.edit().putBoolean("pref_perm_location", permLocation).apply();
        tools.edit().putBoolean("pref_perm_state", permState).apply();
        tools.edit().putBoolean("pref_perm_overlay", permOverlay).apply();

        // With readAgain false, the defaults from R.xml.pref are applied only once and never
        // overwrite values that are already stored.
        PreferenceManager.setDefaultValues(this, R.xml.pref, false);
        prefEditor = prefs.edit();

        // Applied before the action bar and views below are set up, so this screen uses the stored
        // night mode.
        AppCompatDelegate.setDefaultNightMode(modType);

        Bundle extras = getIntent().getExtras();
        if (extras != null && !extras.isEmpty()) {
            launchSource = extras.getString("wplantFaint");
        }
        if (launchSource == null || launchSource.isEmpty())
            launchSource = "nulo";

        if (eventTracker != null) {
            eventTracker.trackScreen(this, "Home");
        }

        if (launchSource.equals("Splash") || launchSource.equals("IntroActivity")) {
            // Each launch from the splash or intro screen increments numRun and stores it. For
            // example, stored 4 becomes 5, which is one of the rate launch counts but not an even
            // one, so only the rate dialog may be built.
            numRun++;
            prefs.edit().putInt("numRun", numRun).apply();

            if (preferencesHelper.shouldShowIntro(appContext)) {
                preferencesHelper.showIntroAd(appContext);
            }

            // The promo dialog is built on every even launch count from 2 upward (2, 4, 6, …)
            // until rateMeTool becomes non-zero.
            if (rateTool == 0 && numRun >= 2 && numRun % 2 == 0) {
                toolDialog = preferencesHelper.createPromoDialog(appContext, "tool");
            }

            // The rate dialog is only offered on these launch counts.
            if (rateNow == 0) {
                if (numRun == 3 || numRun == 5 || numRun == 7 || numRun == 11 ||
                        numRun == 15 || numRun == 19 || numRun == 23 || numRun == 27 ||
                        numRun == 33 || numRun == 39 || numRun == 45) {

                    // Even on a listed launch count, preferencesHelper.shouldShowRate can still
                    // prevent the dialog.
                    if (preferencesHelper.shouldShowRate(appContext) && launchSource != null && eventTracker != null) {
                        rateDialog = preferencesHelper.buildRateDialog(appContext, activity);
                    }
                }
            }
        }

        final ActionBar actionBar = this.getSupportActionBar();
        if (actionBar != null) {
            View view = LayoutInflater.from(this).inflate(R.layout.wherewi_salvat, null);
            // titleView is assigned only inside this block, while its click listener is set below
            // without a null check.
            titleView = view.findViewById(R.id.wchiefAnswer);
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setCustomView(view);
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setElevation(0.0F);
            titleView.setText(getResources().getString(R.string.ycloudyMfoq));
        }

        gridView = findViewById(R.id.yshowingZarhi);
        gridView.setTextFilterEnabled(true);
        // Single-choice mode keeps the tapped book marked as selected while the grid is shown.
        gridView.setChoiceMode(GridView.CHOICE_MODE_SINGLE);

        // selectTab must run before initLoader, because onCreateLoader reads the currentUri that
        // selectTab sets. Otherwise the first load would use the fallback Uri rather than the
        // saved tab.
        selectTab(lastTab, gridView);
        LoaderManager.getInstance(activity).initLoader(112, null, this);

        // The adapter starts with a null cursor. onLoadFinished swaps in the loaded one, and the
        // last argument is passed to BookAdapter unchanged.
        bookAdapter = new BookAdapter(
                appContext, R.layout.breast_month, null, fromColumns, toViews, 2
        );

        gridView.setAdapter(bookAdapter);

        tabFirst.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tab listener resets the scroll, saves its own tab name, updates currentUri
                // through selectTab and only then restarts loader 112, so the new query uses the
                // new Uri.
                preferencesHelper.resetScroll(gridView, 1000);
                prefEditor.putString("lastTab", "bprovincCatch").apply();
                selectTab("bprovincCatch", gridView);
                LoaderManager.getInstance(activity).restartLoader(112, null, MainActivity.this);
            }
        });

        tabSecond.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                preferencesHelper.resetScroll(gridView, 1000);
                prefEditor.putString("lastTab", "nangerHypoc").apply();
                selectTab("nangerHypoc", gridView);
                LoaderManager.getInstance(activity).restartLoader(112, null, MainActivity.this);
            }
        });

        tabThird.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                preferencesHelper.resetScroll(gridView, 1000);
                prefEditor.putString("lastTab", "unothiCourse").apply();
                selectTab("unothiCourse", gridView);
                LoaderManager.getInstance(activity).restartLoader(112, null, MainActivity.this);
            }
        });

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The book name is read from the tapped cell's text view rather than from the
                // cursor.
                selectedBookView = view
                        .findViewById(R.id.adromedaPsdt);
                String bookName = selectedBookView.getText().toString();
                // The row id is narrowed to int. It is saved as lastBook and also sent as the
                // "Book" extra, with "Main" as the launch source for ChapterActivity.
                prefEditor.putInt("lastBook", (int) id);
                prefEditor.apply();
                view.setSelected(true);
                Intent i = new Intent(MainActivity.this, ChapterActivity.class);
                i.putExtra("Book", (int) id);
                i.putExtra("BookName", bookName);
                i.putExtra("wplantFaint", "Main");
                startActivity(i);
            }
        });

        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                eventTracker.trackEvent(appContext, "Home title", "Click", "Play");
                // Tapping the title builds the rate dialog at any time, without the launch-count
                // and shouldShowRate checks used in onCreate.
                rateDialog = preferencesHelper.buildRateDialog(appContext, MainActivity.this);
            }
        });

        // SwipeListener turns horizontal swipes on the grid into onPrevious and onNext, which move
        // one tab through navigateTab.
        gridView.setOnTouchListener(new SwipeListener(MainActivity.this) {
            @Override
            public void onPrevious() {
                navigateTab("prev");
            }

            @Override
            public void onNext() {
                navigateTab("next");
            }
        });

        preferencesHelper.initSession(SessionState.getSession());

        // POST_NOTIFICATIONS is a runtime permission only from API 33. The request uses code 20,
        // and the result comes back through onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (!PermissionHelper.checkPermission(appContext, "android.permission.POST_NOTIFICATIONS")) {
                PermissionDialog dialog = buildPermissionDialog(20, "android.permission.POST_NOTIFICATIONS");
                PermissionHelper.showPermissionDialog(dialog);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu (Menu menu){
        // Dividers are drawn between menu groups as defined in the menu resource.
        MenuCompat.setGroupDividerEnabled(menu, true);
        getMenuInflater().inflate(R.menu.loosed_becaus, menu);

        MenuItem nightMode = menu.findItem(R.id.menu_night);
        MenuItem playStore = menu.findItem(R.id.menu_store);
        MenuItem video = menu.findItem(R.id.menu_video);

        // The store and video items are hidden when preferencesHelper reports the "str" or "vid"
        // feature as disabled.
        if (!preferencesHelper.isFeatureEnabled(appContext, "str")) {
            playStore.setVisible(false);
        }
        if (!preferencesHelper.isFeatureEnabled(appContext, "vid")) {
            video.setVisible(false);
        }

        // In night mode the night item gets its alternate title, and in every other mode it keeps
        // the title from the menu resource.
        if (modType == AppCompatDelegate.MODE_NIGHT_YES) {
            nightMode.setTitle(getResources().getString(R.string.plevitPleasan));
        }

        return true;
    }

    @Override
    public void onDestroy () {
        super.onDestroy();

        // Marks the session inactive even when the activity is destroyed only to be recreated, for
        // example after the night-mode toggle calls recreate.
        preferencesHelper.setSessionActive(this, false);
        extraData = null;

        if (gridView != null) {
            gridView.setAdapter(null);
        }

        if (bookAdapter != null) {
            // Detaches the current cursor from the adapter without closing it. The loader that
            // produced the cursor still owns it.
            bookAdapter.swapCursor(null);
        }

        if (adapterListener != null) {
            adapterListener = null;
        }

        if (exitDialog != null) {
            exitDialog.dismiss();
            exitDialog.cancel();
        }

        if (rateDialog != null) {
            rateDialog.dismiss();
            rateDialog.cancel();
        }

        if (toolDialog != null) {
            toolDialog.dismiss();
            toolDialog.cancel();
        }

        // Removes a scroll that is still pending so it does not touch the grid after destroy.
        if (gridView != null && scrollRunnable != null) {
            gridView.removeCallbacks(scrollRunnable);
        }

        // Clears "ExtraData" in the "BiblePreferences" file opened directly with
        // MODE_MULTI_PROCESS, separately from the prefs field used elsewhere.
        getApplicationContext().getSharedPreferences("BiblePreferences", Context.MODE_MULTI_PROCESS).edit()
                .putString("ExtraData", "")
                .apply();
    }

    @Override
    public boolean onOptionsItemSelected (MenuItem item){
        if (item.getItemId() == R.id.menu_fav) {
            if (eventTracker != null) eventTracker.trackEvent(appContext, "Home menu", "Click", "Favorites");
            startActivity(new Intent(this, FavoritesActivity.class));

        } else if (item.getItemId() == R.id.menu_notes) {
            if (eventTracker != null) eventTracker.trackEvent(appContext, "Home menu", "Click", "Notes");
            startActivity(new Intent(this, NotesActivity.class));

        } else if (item.getItemId() == R.id.menu_high) {
            if (eventTracker != null) eventTracker.trackEvent(appContext, "Home menu", "Click", "Marked");
            startActivity(new Intent(this, MarkedActivity.class));

        } else if (item.getItemId() == R.id.menu_daily) {
            if (eventTracker != null) eventTracker.trackEvent(appContext, "Chapter menu", "Click", "Daily");
            // A non-empty list must hold at least eight parts: 0 chapter count, 1 text, 2 book id,
            // 3 book name, 4 verse number, 5 chapter number, 7 background image. Index 6 is not
            // read, and a non-numeric part throws NumberFormatException.
            ArrayList<String> params = preferencesHelper.getVerseParts(appContext, "dailyVerse");

            if (params.size() > 0) {
                int cQuant = Integer.parseInt(params.get(0));
                String text = params.get(1);
                int book = Integer.parseInt(params.get(2));
                String bName = params.get(3);
                // Passed on as a String here, while onResume parses the same part to an int.
                String verseNumber = params.get(4);
                int chapterNumber = Integer.parseInt(params.get(5));
                int imgBg = Integer.parseInt(params.get(7));

                preferencesHelper.openVerse(appContext, "Main", cQuant, text, bName, verseNumber, chapterNumber, book, imgBg);

            } else {
                // Without a stored daily verse, this item opens the same random verse screen as
                // the Random item.
                Intent i = new Intent(this, VerseActivity.class);
                i.putExtra("wplantFaint", "Random");
                startActivity(i);
            }

        } else if (item.getItemId() == R.id.menu_random) {
            if (eventTracker != null) {
                eventTracker.trackEvent(appContext, "Chapter menu", "Click", "Random");
            }
            Intent i = new Intent(this, VerseActivity.class);
            i.putExtra("wplantFaint", "Random");
            startActivity(i);

        } else if (item.getItemId() == R.id.menu_night) {
            if (eventTracker != null) {
                eventTracker.trackEvent(appContext, "Home menu", "Click", "Night");
            }
            // Any mode other than MODE_NIGHT_NO, including a follow-system value, switches to day
            // mode, and only day mode switches to night.
            if (modType != AppCompatDelegate.MODE_NIGHT_NO) {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                modType = AppCompatDelegate.MODE_NIGHT_NO;
            } else {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                modType = AppCompatDelegate.MODE_NIGHT_YES;
            }
            // The new mode is saved before recreate, so the new instance reads it in onCreate and
            // onCreateOptionsMenu updates the item title.
            prefs.edit().putInt("modType", modType).apply();
            if (activity != null && !activity.isFinishing()) {
                activity.recreate();
            }

        } else if (item.getItemId() == R.id.menu_rateus) {
            if (eventTracker != null) eventTracker.trackEvent(appContext, "Home menu", "Click", "Rate Us");
            preferencesHelper.openRateUs(appContext);

        } else if (item.getItemId() == R.id.menu_more) {
            if (eventTracker != null) {
                eventTracker.trackEvent(appContext, "Home menu", "Click", "More apps");
            }
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(getResources().getString(R.string.jassyriBuria)));
            startActivity(i);

        } else if (item.getItemId() == R.id.menu_feedback) {
            if (eventTracker != null) {
                eventTracker.trackEvent(appContext, "Home menu", "Click", "Feedback");
            }
            final Intent intent = new Intent(Intent.ACTION_SEND);
            // Sends an email intent addressed to the resource address, with the package name
            // appended to the subject. The "message/rfc822" type limits the chooser to apps that
            // handle email.
            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{getResources().getString(R.string.wctaivSpear)});
            intent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.tdathanThysel) + ": " + getPackageName());
            intent.setType("message/rfc822");
            startActivity(Intent.createChooser(intent, getResources().getString(R.string.njustifyPeculia)));

        } else if (item.getItemId() == R.id.menu_settings) {
            if (eventTracker != null) eventTracker.trackEvent(appContext, "Home menu", "Click", "Settings");
            Intent i = new Intent(MainActivity.this, SettingsActivity.class);
            startActivity(i);

        } else if (item.getItemId() == R.id.menu_ads) {
            if (eventTracker != null) {
                eventTracker.trackEvent(appContext, "Home menu", "Click", "Remove ads");
            }

            String productId = getResources().getString(R.string.xpromisVkiyd);
            String productType = getResources().getString(R.string.orimmoAhiah);

            // When either the product id or the product type resource string is empty, the item is
            // consumed and the remove-ads screen is not opened.
            if (productId.equals("") || productType.equals("")) return true;

            Intent i = new Intent(MainActivity.this, RemoveAdsActivity.class);
            startActivity(i);

        } else if (item.getItemId() == R.id.menu_store) {
            if (eventTracker != null) eventTracker.trackEvent(appContext, "Home menu", "Click", "Store");
            preferencesHelper.openFeature(appContext, "str");

        } else if (item.getItemId() == R.id.menu_video) {
            if (eventTracker != null) eventTracker.trackEvent(appContext, "Home menu", "Click", "Video");
            preferencesHelper.openFeature(appContext, "vid");

        } else if (item.getItemId() == R.id.menu_share) {
            if (eventTracker != null) eventTracker.trackEvent(appContext, "Home menu", "Click", "Share app");

            final Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.pdoctriYitua));
            // The shared text ends with a Play Store link built from this app's package name.
            intent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.fflanksExjzv)
                    + "\n https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName());
            intent.setType("text/plain");
            startActivity(Intent.createChooser(intent, getResources().getString(R.string.iwvoyAwjp)));
        }

        // Every item, including any not matched above, is reported as handled, so none reaches the
        // superclass.
        return true;
    }

    @Override
    public void onPause () {
        super.onPause();
        // Stops a pending scroll while the screen is paused. A scroll queued by a later tab change
        // is posted again normally.
        if (gridView != null && scrollRunnable != null) {
            gridView.removeCallbacks(scrollRunnable);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes this activity as the permission callback. onPermissionsGranted and
        // onPermissionsDenied are empty here, so the result does not change this screen.
        PermissionHelper.handleResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onResume () {
        super.onResume();
        // finish only requests closing, so the rest of onResume still runs for this call.
        if (preferencesHelper.isBlocked(this)) { finish(); }

        // The scale is built as text: fontSize 5 gives "1.5f", parsed as 1.5, and fontSize 12
        // gives "1.12f", parsed as 1.12. A negative size gives "1.-3f" and throws
        // NumberFormatException.
        preferencesHelper.applyFontScale(
                this,
                getResources().getConfiguration(),
                Float.parseFloat("1." + fontSize + "f")
        );

        // Opens the screen requested through the stored extra data, once.
        if (extraData != null && !extraData.equals("")) {
            Intent i = null;
            switch (extraData) {
                case "Random":
                    i = new Intent(appContext, VerseActivity.class);
                    break;

                case "Daily":
                    // With no stored daily verse, VerseActivity opens without any extras,
                    // including the launch source.
                    i = new Intent(appContext, VerseActivity.class);

                    ArrayList<String> params = preferencesHelper.getVerseParts(appContext, "dailyVerse");
                    if (params.size() > 0) {
                        int cQuant = Integer.parseInt(params.get(0));
                        String text = params.get(1);
                        int book = Integer.parseInt(params.get(2));
                        String bName = params.get(3);
                        int verseNumber = Integer.parseInt(params.get(4));
                        int chapterNumber = Integer.parseInt(params.get(5));
                        int imgBg = Integer.parseInt(params.get(7));

                        i.putExtra("ChapQuant", cQuant);
                        i.putExtra("v_text", text);
                        i.putExtra("b_name", bName);
                        i.putExtra("v_number", verseNumber);
                        i.putExtra("c_number", chapterNumber);
                        i.putExtra("b_id", book);
                        i.putExtra("imgBg", imgBg);
                        i.putExtra("wplantFaint", "Daily");
                    }
                    break;

                case "Remember":
                    i = new Intent(appContext, RememberActivity.class);

                    // Uses the "rememberVerse" parts in the same layout as the daily verse. Only
                    // indices 0, 2, 3, 4 and 5 are read, and "Daily" is always sent as 0.
                    ArrayList<String> params1 = preferencesHelper.getVerseParts(appContext, "rememberVerse");
                    if (params1.size() > 0) {
                        int cQuant = Integer.parseInt(params1.get(0));
                        int book = Integer.parseInt(params1.get(2));
                        String bName = params1.get(3);
                        int chapterNumber = Integer.parseInt(params1.get(5));
                        int verseNumber = Integer.parseInt(params1.get(4));

                        i.putExtra("Book", book);
                        i.putExtra("Chap", chapterNumber);
                        i.putExtra("Ver", verseNumber);
                        i.putExtra("ChapQuant", cQuant);
                        i.putExtra("BookName", bName);
                        i.putExtra("Daily", 0);
                        i.putExtra("wplantFaint", "Remember");
                    }
                    break;

                case "Settings":
                    i = new Intent(appContext, SettingsActivity.class);
                    break;

                case "Favorites":
                    i = new Intent(appContext, FavoritesActivity.class);
                    break;

                case "Notes":
                    i = new Intent(appContext, NotesActivity.class);
                    break;
            }

            // An unrecognised value leaves i null, so extraData is kept and checked again on every
            // resume. A recognised value is cleared before startActivity, so it opens only once.
            if (i != null) {
                extraData = null;
                prefs.edit().putString("ExtraData", "").apply();
                // NEW_TASK is added because the intents are built with the application context
                // rather than this activity.
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
            }
        }
    }

    @Override
    public void onStart () {
        super.onStart();
        // Checked on start as well as on resume, so a blocked state finishes the activity at
        // either point.
        if (preferencesHelper.isBlocked(this)) {
            finish();
        }
    }

    @Override
    public void onStop () {
        super.onStop();
    }

    @Override
    public void onLoadFinished (Loader<Cursor> loader, Cursor cursor){
        // A null or already closed cursor is ignored and the adapter keeps its current rows.
        // swapCursor does not close the cursor it replaces, since the loader manages its own
        // cursors.
        if (cursor != null && !cursor.isClosed()) {
            bookAdapter.swapCursor(cursor);
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
    }


    // Highlights the chosen tab, points the loader at its books and scrolls to the last opened book.
    public void selectTab (String tabName, GridView grid){
        // Stays at 0 only for paths that return early. Every tab path that reaches the end
        // overwrites it with lastBook or an offset of it.
        int scrollPosition = 0;

        switch (tabName) {
            case "nangerHypoc":
                // Each case marks its own tab with the drawable and accent color and resets the
                // other two to no background and white text.
                tabSecond.setBackgroundResource(R.drawable.strong_breadt);
                tabThird.setBackgroundResource(0);
                tabFirst.setBackgroundResource(0);

                tabFirst.setTextColor(Color.WHITE);
                tabThird.setTextColor(Color.WHITE);
                tabSecond.setTextColor(
                        getResources().getColor(R.color.crposhInquir)
                );

                currentUri = BibleProvider.getInstance().booksOldUri;
                scrollPosition = lastBook;
                // Only a lastBook above oldBookCount is treated as outside this tab. A lastBook
                // equal to oldBookCount still scrolls here, while the third tab maps that value to
                // 0, which does not scroll.
                if (scrollPosition > oldBookCount) {
                    // Passing 0 posts a runnable that does nothing, so the scroll position set by
                    // the tab listener's resetScroll is kept.
                    scrollToBook(grid, 0);
                    return;
                }
                break;

            case "unothiCourse":
                tabThird.setBackgroundResource(R.drawable.strong_breadt);
                tabFirst.setBackgroundResource(0);
                tabSecond.setBackgroundResource(0);

                tabFirst.setTextColor(Color.WHITE);
                tabThird.setTextColor(
                        getResources().getColor(R.color.crposhInquir)
                );
                tabSecond.setTextColor(Color.WHITE);

                currentUri = BibleProvider.getInstance().booksNewUri;
                scrollPosition = lastBook;
                // Third-tab positions are offset by oldBookCount: with oldBookCount 39 and lastBook
                // 42 the grid scrolls to 3. A lastBook below oldBookCount is not in this tab, and
                // passing 0 posts a scroll that does nothing.
                if (scrollPosition >= oldBookCount) {
                    scrollPosition -= oldBookCount;
                } else {
                    scrollToBook(grid, 0);
                    return;
                }
                break;

            default:
                // Any name other than the two above, including "bprovincCatch", selects the first
                // tab. That tab scrolls to lastBook unchanged, so lastBook 42 scrolls to the 42nd
                // cell.
                tabFirst.setBackgroundResource(R.drawable.strong_breadt);
                tabThird.setBackgroundResource(0);
                tabSecond.setBackgroundResource(0);

                tabFirst.setTextColor(
                        getResources().getColor(R.color.crposhInquir)
                );
                tabThird.setTextColor(Color.WHITE);
                tabSecond.setTextColor(Color.WHITE);

                currentUri = BibleProvider.getInstance().booksUri;
                scrollPosition = lastBook;
                break;
        }

        scrollToBook(grid, scrollPosition);
    }

    @Override
    public void onLoaderReset (Loader<Cursor> loader){
        if (bookAdapter != null) {
            // On reset the adapter lets go of the loader's cursor, and the returned cursor is
            // closed here if there is one.
            Cursor oldCursor = bookAdapter.swapCursor(null);
            if (oldCursor != null) {
                oldCursor.close();
            }
        }
    }
}
