/*
 * Base for the Robolectric tests. Each test starts from a cleared DataHolderRed with fixed hint
 * flags, because that singleton outlives single tests. The helpers start activities from intents,
 * follow the intent an activity asked for, move the main looper's clock and send swipes.
 */
package com.dalbenex.desaturation;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.dalbenex.desaturation.util.DataHolderRed;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** Starts the app's activities the way Android does and drives them with real input. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @Before
    public void resetState() {
        DataHolderRed.getInstance().clearData();
        DataHolderRed.getInstance().setSHOW_HINT(true);
        DataHolderRed.getInstance().setSHOW_HELP_HINTS(false);
    }

    static Activity start(Intent intent) {
        try {
            // The class comes from the intent's component, so an intent that names no component
            // fails here.
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(cls, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    static Activity start(Class<? extends Activity> cls) {
        return start(new Intent(RuntimeEnvironment.getApplication(), cls));
    }

    /** Starts the activity that the given one asked for last. */
    static Activity next(Activity from) {
        // getNextStartedActivity removes the intent it returns, so a second call sees the start
        // after it, or null.
        return start(shadowOf(from).getNextStartedActivity());
    }

    static void idle(long millis) {
        // Runs every task posted for up to millis from the current clock. Calls add up, so 5000
        // then 6000 reach 11000 ms.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** A finger down, then up dx pixels to the side. */
    static void swipe(View view, float dx) {
        long now = SystemClock.uptimeMillis();
        // Both events share y 300, so diffY is 0 and only dx decides between a tap and a swipe.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 300, 300, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 300 + dx, 300, 0));
    }
}
