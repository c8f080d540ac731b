/*
 * Tests the result screen and the rating flow between ResultActivityRed and RateActivity. Whether
 * finishing the result asks for a rating depends on the default shared preferences rated,
 * firstLaunch and savedTime. RateActivity's buttons write these, so each test sets them first.
 */
package com.dalbenex.desaturation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbenex.desaturation.util.DataHolderRed;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

public class ResultAndRateTest extends AppTest {

    /**
     * The default preferences file, which the app's screens read and write in these tests.
     */
    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    private static int smile(Activity result, int id) {
        // Resource id of the smile image's drawable, read through the Robolectric shadow.
        return shadowOf(((ImageView) result.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void resultShowsEachEyeAndClearsTheRun() {
        // One wrong left answer and one same right answer give the negative left and positive
        // right texts and smiles.
        DataHolderRed.getInstance().setLeftEyeWrongCounter(1);
        DataHolderRed.getInstance().setRightEyeSameCounter(1);
        Activity result = start(ResultActivityRed.class);

        assertEquals(result.getString(R.string.eyetextnegative_long), ((TextView) result.findViewById(R.id.leftEyeText)).getText().toString());
        assertEquals(0xffd59b62, ((ColorDrawable) result.findViewById(R.id.leftcolumn).getBackground()).getColor());
        assertEquals(R.drawable.smile_1x, smile(result, R.id.leftEyeImage));
        assertEquals(result.getString(R.string.eyetextpositive_long), ((TextView) result.findViewById(R.id.rightEyeText)).getText().toString());
        assertEquals(R.drawable.smile_2x, smile(result, R.id.rightEyeImage));
        // Starting the result screen clears the run's counters.
        assertEquals(0, DataHolderRed.getInstance().getLeftEyeWrongCounter());

        // Back is ignored here, so the screen stays until finish is pressed.
        result.onBackPressed();
        assertFalse(result.isFinishing());

        result.findViewById(R.id.eyeCarePlusLinkResult).performClick();
        Intent view = shadowOf(result).getNextStartedActivity();
        assertEquals("https://play.google.com/store/apps/details?id=com.dalbenex.eyecareplus", view.getDataString());
    }

    @Test
    public void finishAsksForARatingOnTheFirstLaunch() {
        // rated "false" with no firstLaunch or savedTime stored counts as the first launch.
        prefs().edit().putString("rated", "false").commit();
        Activity result = start(ResultActivityRed.class);
        result.findViewById(R.id.finish).performClick();
        assertEquals(20, shadowOf((Vibrator) result.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
        assertTrue(result.isFinishing());
        assertTrue(next(result) instanceof RateActivity);
    }

    @Test
    public void finishSkipsTheRatingWhenRatedOrAskedLately() {
        prefs().edit().putString("rated", "true").commit();
        Activity result = start(ResultActivityRed.class);
        result.findViewById(R.id.finish).performClick();
        assertNull(shadowOf(result).getNextStartedActivity());

        // After a rate later, a savedTime one hour ago is too recent to ask again, while 49 hours
        // ago, 176,400,000 ms, asks again. The cut lies between those two.
        prefs().edit().putString("rated", "false").putString("firstLaunch", "no")
                .putLong("savedTime", System.currentTimeMillis() - 3600 * 1000).commit();
        result = start(ResultActivityRed.class);
        result.findViewById(R.id.finish).performClick();
        assertNull(shadowOf(result).getNextStartedActivity());

        prefs().edit().putLong("savedTime", System.currentTimeMillis() - 49 * 3600 * 1000L).commit();
        result = start(ResultActivityRed.class);
        result.findViewById(R.id.finish).performClick();
        assertTrue(next(result) instanceof RateActivity);
    }

    @Test
    public void rateNowOpensTheMarketAndRemembers() {
        Activity rate = start(RateActivity.class);
        rate.findViewById(R.id.buttonRateNow).performClick();
        assertEquals("true", prefs().getString("rated", null));
        // Rate now stores rated "true" before it opens the market link.
        assertEquals("market://details?id=com.dalbenex.desaturation", shadowOf(rate).getNextStartedActivity().getDataString());
        assertTrue(rate.isFinishing());
    }

    @Test
    public void rateNowFallsBackToTheWebStore() {
        // Only a browser is installed: the market intent finds no activity.
        String web = "http://play.google.com/store/apps/details?id=com.dalbenex.desaturation";
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
        // With checkActivities on, Robolectric's startActivity throws ActivityNotFoundException
        // for any intent no activity resolves, and that makes the market link fail.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Activity rate = start(RateActivity.class);
        rate.findViewById(R.id.buttonRateNow).performClick();
        // The app then starts the http store link instead.
        assertEquals(web, shadowOf(rate).getNextStartedActivity().getDataString());
    }

    @Test
    public void rateLaterStoresTheTimeAndNoThanksStopsAsking() {
        Activity rate = start(RateActivity.class);
        rate.findViewById(R.id.buttonRateLater).performClick();
        // Rate later stores the current time and sets firstLaunch to "no", the pair that the skip
        // rule above reads.
        assertTrue(prefs().getLong("savedTime", 0) > 0);
        assertEquals("no", prefs().getString("firstLaunch", null));
        assertTrue(rate.isFinishing());

        // Clearing all keys keeps the savedTime from the rate later step out of the no thanks
        // check.
        prefs().edit().clear().putString("rated", "false").commit();
        rate = start(RateActivity.class);
        rate.findViewById(R.id.buttonNoThanks).performClick();
        assertTrue(rate.isFinishing());
        Activity result = start(ResultActivityRed.class);
        result.findViewById(R.id.finish).performClick();
        // After no thanks, finishing the result asks for no rating.
        assertNull(shadowOf(result).getNextStartedActivity());
    }

    @Test
    @Config(qualifiers = "hy")
    public void armenianButtonsAreSmaller() {
        Activity rate = start(RateActivity.class);
        // getTextSize is in pixels, and the 0.5 tolerance covers rounding of the scaled size.
        assertEquals(15, ((Button) rate.findViewById(R.id.buttonRateNow)).getTextSize(), 0.5);
    }
}
