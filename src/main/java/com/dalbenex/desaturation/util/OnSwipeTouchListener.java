/*
 * Keeps the down point in fields and compares it with the up point, so only the two end points
 * count, not the path or the speed. A down event must come before each up.
 */
package com.dalbenex.desaturation.util;

import android.view.MotionEvent;
import android.view.View;

/**
 * Tells a horizontal swipe from a tap: a move of more than SWIPE_THRESHOLD pixels between down
 * and up, wider than it is high, calls onSwipeLeft or onSwipeRight. Callers override the one they
 * need.
 */
public class OnSwipeTouchListener implements View.OnTouchListener {

    private static final int SWIPE_THRESHOLD = 100;
    private float downX, downY;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                float diffX = event.getX() - downX;
                float diffY = event.getY() - downY;
                // Example: down at x 300 and up at x 0 with no vertical move gives diffX -300,
                // wider than high and over 100, so onSwipeLeft runs. A move of exactly 100, or a
                // diagonal with equal sides, calls neither.
                if (Math.abs(diffX) > Math.abs(diffY) && Math.abs(diffX) > SWIPE_THRESHOLD) {
                    if (diffX < 0) {
                        onSwipeLeft();
                    } else {
                        onSwipeRight();
                    }
                }
                break;
            default:
                break;
        }
        // Consumes the down event too, so the up event reaches this listener.
        return true;
    }

    public void onSwipeLeft() {
    }

    public void onSwipeRight() {
    }
}
