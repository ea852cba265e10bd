/*
 * Replays successive launches from the splash screen, each a fresh Home started with wplantFaint
 * "Splash", and checks which dialog each launch shows. The run counter numRun in preferences
 * carries over between launches within a test, so the launch order decides the result: nothing on
 * run 1, the promo on run 2, the rating on run 3. The other tests cover the title tap, the menu
 * links and the remove-ads screen.
 */
package meltebex.bible;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;

import ads.IntroAd;
import meltebex.bible.activities.RemoveAdsActivity;
import meltebex.bible.components.ToolbarService;

@RunWith(RobolectricTestRunner.class)
public class LaunchCountTest {

    private final Application app = RuntimeEnvironment.getApplication();

    // Launches Home as the splash screen does and returns the dialog it shows, if any.
    private AlertDialog launch(int run) {
        // Granting POST_NOTIFICATIONS first means the returned dialog is not the permission prompt
        // that HomeTest gets when it is missing.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // IntroAd.requests is a static counter, so it is read before and after the launch instead
        // of being compared with a fixed number.
        int ads = IntroAd.requests;
        MainActivity home = HomeTest.start(new Intent().putExtra("wplantFaint", "Splash"));
        assertEquals(run, home.prefs.getInt("numRun", 0));
        assertEquals(ads + 1, IntroAd.requests);
        // When this launch showed no dialog, this returns whatever was shown last, or null if
        // nothing was.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static String message(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    private void answer(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void splashRunsShowThePromoAndRateDialogsOnTheirRuns() {
        assertEquals(null, launch(1));
        AlertDialog promo = launch(2);
        assertEquals(app.getString(R.string.tool_message), message(promo));
        answer(promo, AlertDialog.BUTTON_POSITIVE);
        assertEquals(ToolbarService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        AlertDialog rate = launch(3);
        assertEquals(app.getString(R.string.rate_message), message(rate));
        answer(rate, AlertDialog.BUTTON_POSITIVE);
        assertEquals("https://play.google.com/store/apps/details?id=meltebex.bible",
                shadowOf(app).getNextStartedActivity().getDataString());

        // Run 4 returns the same object as run 3, so that launch showed no new dialog.
        assertTrue("the answered promo is not offered again", launch(4) == rate);
    }

    @Test
    public void titleTapOffersTheRating() {
        MainActivity home = HomeTest.start(new Intent());
        // The action bar title is a custom view, and tapping it shows the rating dialog.
        home.getSupportActionBar().getCustomView().performClick();
        assertEquals(home.getString(R.string.rate_message), message((AlertDialog) ShadowDialog.getLatestDialog()));
    }

    @Test
    public void menuLinksStartTheirIntents() {
        // Each clickMenu call builds a new Home, so no state is shared between menu items.
        assertEquals(app.getString(R.string.jassyriBuria), HomeTest.clickMenu(R.id.menu_more).getDataString());
        assertEquals("https://play.google.com/store/apps/details?id=meltebex.bible", HomeTest.clickMenu(R.id.menu_rateus).getDataString());
        // Feedback and share start a wrapper intent whose actual intent sits in EXTRA_INTENT, so
        // that inner intent is the one checked.
        Intent mail = HomeTest.clickMenu(R.id.menu_feedback).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(app.getString(R.string.wctaivSpear), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        Intent share = HomeTest.clickMenu(R.id.menu_share).getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("?id=meltebex.bible"));
        assertEquals(app.getString(R.string.link_store), HomeTest.clickMenu(R.id.menu_store).getDataString());
        assertEquals(app.getString(R.string.link_video), HomeTest.clickMenu(R.id.menu_video).getDataString());

        RoboMenu items = HomeTest.menu(HomeTest.start(new Intent()));
        // Both the store and video items must be visible in a freshly built menu.
        assertTrue(items.findItem(R.id.menu_store).isVisible() && items.findItem(R.id.menu_video).isVisible());
    }

    @Test
    public void removeAdsIsNotBought() {
        // The intent the menu item started is reused to build the real screen.
        RemoveAdsActivity removeAds = ReaderTest.open(RemoveAdsActivity.class, HomeTest.clickMenu(R.id.menu_ads));
        // The screen's root is a LinearLayout with the status text at child 0 and the button at
        // child 1, so the test breaks if that order changes.
        LinearLayout layout = (LinearLayout) ((ViewGroup) removeAds.findViewById(android.R.id.content)).getChildAt(0);
        ((Button) layout.getChildAt(1)).performClick();
        assertEquals(app.getString(R.string.remove_ads_not_bought), ((TextView) layout.getChildAt(0)).getText().toString());
    }
}
