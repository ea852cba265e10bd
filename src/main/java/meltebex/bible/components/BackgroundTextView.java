/*
 * Draws a translucent black box behind each laid-out line of text, then lets the normal drawing
 * paint the text on top. Each box comes from the Layout's line bounds, is widened by 10 pixels on
 * both sides, and is shifted by the padding into view coordinates.
 */
package meltebex.bible.components;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.Layout;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class BackgroundTextView extends AppCompatTextView {

    public BackgroundTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void draw(Canvas canvas) {
        Layout layout = getLayout();
        if (layout != null) {
            int lineCount = layout.getLineCount();

            Rect r = new Rect();
            Paint paint = new Paint();
            paint.setColor(Color.BLACK);
            paint.setAlpha(200);

            for (int i = 0; i < lineCount; i++) {
                r.top = layout.getLineTop(i);
                r.left = (int) (layout.getLineLeft(i) - 10f);
                r.right = (int) layout.getLineRight(i) + 10;
                // Interior lines drop the added line spacing from their bottom, so neighbouring
                // boxes leave a gap. Only the last line keeps its full bottom. With spacingAdd 6
                // and a line bottom of 60, a non-last box ends at 54.
                r.bottom = (int) (layout.getLineBottom(i) - (i+1 == lineCount ? 0 : layout.getSpacingAdd()));

                // Layout coordinates start inside the padding, where super draws the text.
                r.offset(getTotalPaddingLeft(), getTotalPaddingTop());
                canvas.drawRect(r, paint);
            }
        }

        // Runs after the boxes so the text lands over them. With no layout yet, no boxes are
        // drawn.
        super.draw(canvas);
    }
}
