/*
 * Waits until the grid has any books, idles once more, and then walks the decor view to print
 * every visible text. It draws the window into an ARGB bitmap for the PNG and clicks each tab in
 * turn to print its book range. NATIVE graphics mode and the fixed qualifiers give draw real
 * pixels and a known window size.
 */
package meltebex.bible;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: launches Home as the launcher does, prints the texts it shows and saves a screenshot
 * to target/home.png. Run with: mvn -q test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Launch {

    @Test
    public void start() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        GridView grid = home.findViewById(R.id.yshowingZarhi);
        // Any non-zero count is enough here, because nothing is asserted.
        for (int i = 0; i < 2000 && grid.getAdapter().getCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        // An extra idle lets layout work posted after the data arrives run first, so the decor
        // view has the non-zero size that createBitmap needs.
        shadowOf(Looper.getMainLooper()).idle();
        View root = home.getWindow().getDecorView();
        StringBuilder texts = new StringBuilder();
        collect(root, texts);
        System.out.println("Home shows:" + texts);
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and writing fails if the target folder
        // does not exist.
        File png = new File("target/home.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
        for (int tab : new int[]{R.id.nangerHypoc, R.id.unothiCourse}) {
            int before = grid.getAdapter().getCount();
            home.findViewById(tab).performClick();
            // Waits for the count to differ from the previous tab's count, for example 66 to 39 to
            // 27. A tab with the same count as before would run all 2000 rounds.
            for (int i = 0; i < 2000 && grid.getAdapter().getCount() == before; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(5);
            }
            int books = grid.getAdapter().getCount();
            System.out.println("Tab " + ((TextView) home.findViewById(tab)).getText() + ": " + books + " books, "
                    + HomeTest.book(grid, 0) + " to " + HomeTest.book(grid, books - 1));
        }
    }

    /**
     * Walks the tree depth-first and skips invisible views together with everything below them.
     * Buttons are TextViews, so their labels are included.
     */
    private static void collect(View view, StringBuilder texts) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) texts.append("\n  ").append(((TextView) view).getText());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }
}
