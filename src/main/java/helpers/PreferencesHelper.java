/*
 * Gathers the app's small shared operations behind one enum instance: flags read from the private
 * "BiblePreferences" store, the in-memory session flag of SessionState, starting and stopping
 * ToolbarService, and launching screens or outside links. Every launch goes through startView,
 * which adds FLAG_ACTIVITY_NEW_TASK so a context that is not an activity can start one. The rate
 * and promo dialogs record the user's answer in the store.
 */
package helpers;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.view.Window;
import android.widget.GridView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import ads.IntroAd;
import billing.BillingClient;
import meltebex.bible.BaseActivity;
import meltebex.bible.R;
import meltebex.bible.SessionState;
import meltebex.bible.activities.VerseActivity;
import meltebex.bible.components.ToolbarService;

/**
 * Settings and small shared actions of the app, kept in the "BiblePreferences" store.
 */
public enum PreferencesHelper {
    INSTANCE;

    /**
     * Every call opens the same file in private mode, so a value written by one screen is seen by
     * all others.
     */
    public SharedPreferences getPreferences(Context ctx) {
        return ctx.getSharedPreferences("BiblePreferences", Context.MODE_PRIVATE);
    }

    public void applyWindowStyle(Context ctx, Window window) {
        window.setStatusBarColor(ContextCompat.getColor(ctx, R.color.crposhInquir));
    }

    /**
     * Sets the scale on the passed configuration and pushes it into the context's resources; 1.2
     * makes scaled text 20% larger in views inflated afterwards.
     */
    public void applyFontScale(Context ctx, Configuration config, float scale) {
        config.fontScale = scale;
        ctx.getResources().updateConfiguration(config, ctx.getResources().getDisplayMetrics());
    }

    public String getDefaultVersion() {
        return "RV1909";
    }

    /**
     * False while the key has never been written.
     */
    public boolean isBlocked(Context ctx) {
        return getPreferences(ctx).getBoolean("isBlocked", false);
    }

    // Toolbar actions wait for a running session unless this gate is switched off.
    public boolean isGateEnabled(Context ctx) {
        // With no stored value the gate is on.
        return getPreferences(ctx).getBoolean("isGate", true);
    }

    /**
     * The flag lives only in memory, so each new process starts inactive until this or
     * setSessionActive sets it.
     */
    public void initSession(SessionState session) {
        session.active = true;
    }

    public void setSessionActive(Context ctx, boolean active) {
        SessionState.getSession().active = active;
    }

    /**
     * Reads the in-memory session flag, not the store, so it is false after a process restart
     * until a session is started again.
     */
    public boolean isUnlocked(Context ctx) {
        return SessionState.getSession().active;
    }

    public void setToolbarRunning(Context ctx, boolean running) {
        // apply writes to disk in the background, but the new value is readable from the store at
        // once.
        getPreferences(ctx).edit().putBoolean("toolbarRunning", running).apply();
    }

    // Starts or stops the toolbar notification.
    public void setToolbarEnabled(Context ctx, boolean enabled) {
        Intent service = new Intent(ctx, ToolbarService.class);
        if (enabled) {
            // startForegroundService allows the start from the background on newer Android
            // versions, which then requires ToolbarService to enter the foreground promptly.
            ContextCompat.startForegroundService(ctx, service);
        } else {
            ctx.stopService(service);
        }
    }

    // A stored verse is its 8 parts joined by "|": chapter count, text, book id, book name, verse
    // number, chapter number, date and background.
    public ArrayList<String> getVerseParts(Context ctx, String key) {
        String stored = getPreferences(ctx).getString(key, "");
        // The -1 limit keeps trailing empty parts, so "a||" gives three parts and positions stay
        // fixed; an unset key gives an empty list instead of one empty part.
        return stored.isEmpty() ? new ArrayList<>() : new ArrayList<>(Arrays.asList(stored.split("\\|", -1)));
    }

    public void openVerse(Context ctx, String source, int chapQuant, String text, String bookName,
                          String verseNumber, int chapter, int book, int imgBg) {
        Intent i = new Intent(ctx, VerseActivity.class);
        i.putExtra("ChapQuant", chapQuant);
        i.putExtra("v_text", text);
        i.putExtra("b_name", bookName);
        // The verse number arrives as text; text that is not a whole number throws
        // NumberFormatException.
        i.putExtra("v_number", Integer.parseInt(verseNumber));
        i.putExtra("c_number", chapter);
        i.putExtra("b_id", book);
        i.putExtra("imgBg", imgBg);
        // The source travels as "wplantFaint", which VerseActivity compares with "Random".
        i.putExtra("wplantFaint", source);
        startView(ctx, i);
    }

    public String formatVerseText(String text, int option) {
        // Option 1 wraps the trimmed text in curly quotes and any other value only trims it: "
        // Amen " becomes “Amen” or "Amen".
        return option == 1 ? "\u201C" + text.trim() + "\u201D" : text.trim();
    }

    // Note dates are stored as milliseconds since the epoch.
    public String formatDate(String millis) {
        // The text must be a whole number of milliseconds; it is shown in the device locale's
        // medium date style.
        return DateFormat.getDateInstance(DateFormat.MEDIUM).format(new Date(Long.parseLong(millis)));
    }

    public void resetScroll(GridView grid, int duration) {
        // Scrolls to the first item, aligned with the top edge, over the given number of
        // milliseconds.
        grid.smoothScrollToPositionFromTop(0, 0, duration);
    }

    public boolean shouldShowIntro(Context ctx) {
        // The intro shows while BillingClient does not report the product named by
        // R.string.xpromisVkiyd as purchased.
        return !BillingClient.isPurchased(ctx.getString(R.string.xpromisVkiyd));
    }

    public void showIntroAd(Context ctx) {
        IntroAd.show(ctx);
    }

    public boolean shouldShowRate(Context ctx) {
        // rateMeNow stays 0 until the rate dialog's positive button stores 1, so the prompt keeps
        // returning until accepted.
        return getPreferences(ctx).getInt("rateMeNow", 0) == 0;
    }

    /**
     * The activity supplies the window and ctx the store and link; show is called here, so the
     * returned dialog is already on screen, and "later" writes nothing.
     */
    public Dialog buildRateDialog(final Context ctx, Activity activity) {
        return new AlertDialog.Builder(activity)
                .setTitle(R.string.rate_title)
                .setMessage(R.string.rate_message)
                .setPositiveButton(R.string.rate_yes, (d, w) -> {
                    getPreferences(ctx).edit().putInt("rateMeNow", 1).apply();
                    openRateUs(ctx);
                })
                .setNegativeButton(R.string.later, null)
                .show();
    }

    // Dialogs need a window, so they are built on the current screen.
    public Dialog createPromoDialog(final Context ctx, String promo) {
        // Either button marks rateMeTool as answered; only the positive one starts the toolbar.
        DialogInterface.OnClickListener answer = (d, which) -> {
            getPreferences(ctx).edit().putInt("rateMeTool", 1).apply();
            if (which == DialogInterface.BUTTON_POSITIVE) setToolbarEnabled(ctx, true);
        };
        // getInstance is null until some BaseActivity has been created, and otherwise is the
        // screen last created or resumed.
        return new AlertDialog.Builder(BaseActivity.getInstance())
                .setMessage(R.string.tool_message)
                .setPositiveButton(R.string.yes, answer)
                .setNegativeButton(R.string.later, answer)
                .show();
    }

    public void openRateUs(Context ctx) {
        startView(ctx, new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=" + ctx.getPackageName())));
    }

    private int featureLink(String feature) {
        // Any key other than "str" maps to the video link.
        return feature.equals("str") ? R.string.link_store : R.string.link_video;
    }

    public boolean isFeatureEnabled(Context ctx, String feature) {
        return !ctx.getString(featureLink(feature)).isEmpty();
    }

    public void openFeature(Context ctx, String feature) {
        // A feature without a link returns here, so no empty address is parsed or launched.
        if (!isFeatureEnabled(ctx, feature)) return;
        startView(ctx, new Intent(Intent.ACTION_VIEW, Uri.parse(ctx.getString(featureLink(feature)))));
    }

    private void startView(Context ctx, Intent i) {
        // Without NEW_TASK, starting an activity from the application context throws.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.startActivity(i);
    }
}
