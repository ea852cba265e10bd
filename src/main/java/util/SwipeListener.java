/*
 * Feeds every touch event into a GestureDetector whose fling handler picks onPrevious or onNext.
 * onTouch returns what the detector reports as handled, so touches that are not an accepted fling
 * go on to the view.
 */
package util;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener that turns a horizontal fling into onPrevious (to the right) or onNext (to the
 * left); other touches go on to the view.
 */
public abstract class SwipeListener implements View.OnTouchListener {

    /**
     * Distance is in pixels along x and speed in pixels per second, as GestureDetector reports
     * them.
     */
    private static final int MIN_DISTANCE = 100;
    private static final int MIN_VELOCITY = 100;
    private final GestureDetector detector;

    public SwipeListener(Context context) {
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent start, MotionEvent end, float velocityX, float velocityY) {
                // The start event can be null when the detector did not see the down event.
                if (start == null) return false;
                float dx = end.getX() - start.getX();
                // Rejects short, steep or slow flings: dx 150 and dy 40 at 300 px/s passes, while
                // dx 150 and dy 200 fails.
                if (Math.abs(dx) < MIN_DISTANCE || Math.abs(dx) < Math.abs(end.getY() - start.getY())
                        || Math.abs(velocityX) < MIN_VELOCITY) {
                    return false;
                }
                // A finger moving right, positive dx, means previous.
                if (dx > 0) onPrevious(); else onNext();
                return true;
            }
        });
    }

    public abstract void onPrevious();

    public abstract void onNext();

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return detector.onTouchEvent(event);
    }
}
