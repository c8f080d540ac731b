/*
 * Starts MainActivity and checks the start screen: the title and its spans, the stored first-run
 * preferences, the mute buttons, the popup, the store link, the timed hint dialog that leads to
 * TestActivityRed, and HelpActivity's pages. The log and vibration checks rely on the stubs and
 * Robolectric shadows, which record what the app sent instead of acting on it.
 */
package com.dalbenex.desaturation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.GradientDrawable;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

public class MainActivityTest extends AppTest {

    /** Also the README's start: resolves the launcher intent from the manifest and starts it. */
    @Test
    public void launcherIntentStartsTheStartScreen() {
        // Resolves through the manifest's MAIN and LAUNCHER filter, so this fails if the launcher
        // entry moves to another activity.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.dalbenex.desaturation");
        Activity main = start(launch);
        TextView title = (TextView) main.findViewById(R.id.eyeCarePlusText1);
        // The text and the visible buttons go to standard output only; nothing below depends on
        // them.
        StringBuilder shown = new StringBuilder("Started " + main.getClass().getSimpleName() + ": " + title.getText()
                + " / " + ((TextView) main.findViewById(R.id.eyeCarePlusText2)).getText() + " / buttons:");
        for (int id : new int[]{R.id.menu_icon_left, R.id.menuMute, R.id.menuUnmute, R.id.menu_icon_right, R.id.startImage}) {
            TextView button = (TextView) main.findViewById(id);
            if (button.getVisibility() == View.VISIBLE) {
                shown.append(" [").append(button.getText()).append("]");
            }
        }
        System.out.println(shown);

        assertTrue(main instanceof MainActivity);
        assertEquals("EYE CARE PLUS", title.getText().toString());
        // "EYE CARE PLUS" is 13 characters, so the range 0 to 13 covers the whole title and must
        // hold exactly two color spans.
        assertEquals(2, ((Spanned) title.getText()).getSpans(0, 13, ForegroundColorSpan.class).length);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(main);
        // The first start stores rated as the string "false" and first_run as false.
        assertEquals("false", prefs.getString("rated", null));
        assertEquals(false, prefs.getBoolean("first_run", true));
        prefs.edit().putString("rated", "true").commit();
        // A second start must leave a stored "true" as it is.
        start(launch);
        assertEquals("true", prefs.getString("rated", null));
        assertNotNull(MainActivity.interstitialAd);
        // The Tracker stub logs every hit under the tag Tracker, and the first hit is the start
        // screen's.
        assertTrue(ShadowLog.getLogsForTag("Tracker").get(0).msg.contains("MainActivity (Start Screen)"));
    }

    @Test
    @Config(qualifiers = "ru")
    public void russianLocaleShowsRussianTitle() {
        Activity main = start(MainActivity.class);
        assertEquals("ЗРЕНИЕ ПЛЮС", ((TextView) main.findViewById(R.id.eyeCarePlusText1)).getText().toString());
    }

    @Test
    public void muteButtonsFlipTheStoredFlag() {
        Activity main = start(MainActivity.class);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(main);
        View mute = main.findViewById(R.id.menuMute), unmute = main.findViewById(R.id.menuUnmute);
        assertEquals(View.VISIBLE, mute.getVisibility());
        assertEquals(View.INVISIBLE, unmute.getVisibility());

        // Each click stores the new flag and swaps which of the two buttons is visible.
        mute.performClick();
        assertTrue(prefs.getBoolean("mute", false));
        assertEquals(View.INVISIBLE, mute.getVisibility());
        assertEquals(View.VISIBLE, unmute.getVisibility());

        unmute.performClick();
        assertFalse(prefs.getBoolean("mute", true));
        assertEquals(View.VISIBLE, mute.getVisibility());
        assertEquals(View.INVISIBLE, unmute.getVisibility());
    }

    @Test
    public void infoIconShowsThePopup() {
        Activity main = start(MainActivity.class);
        main.findViewById(R.id.menu_icon_left).performClick();
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        for (int id : new int[]{R.id.whatIsIt, R.id.popupText1, R.id.howUse, R.id.popupText2}) {
            assertTrue(((TextView) popup.findViewById(id)).getText().length() > 0);
        }
    }

    @Test
    public void otherAppLinkOpensTheStore() {
        Activity main = start(MainActivity.class);
        main.findViewById(R.id.primaryMenuApps).performClick();
        Intent view = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.dalbenex.eyecareplus", view.getDataString());
    }

    @Test
    public void startRunsTheHintsThenOpensTheTest() {
        Activity main = start(MainActivity.class);
        main.findViewById(R.id.startImage).performClick();
        Dialog hints = ShadowDialog.getLatestDialog();
        assertTrue(hints.isShowing());
        // Starting shows the hint dialog at once and vibrates for 20 ms.
        assertEquals(20, shadowOf((Vibrator) main.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
        GradientDrawable background = (GradientDrawable) hints.findViewById(R.id.hintLayout).getBackground();
        assertEquals(400, background.getGradientRadius(), 0);
        // Index 1 is the hit after the start screen's, the play button event.
        assertTrue(ShadowLog.getLogsForTag("Tracker").get(1).msg.contains("play_button"));
        // The InterstitialAd stub fails every load at once, so the app's failure callback has
        // already logged by now.
        assertTrue(ShadowLog.getLogsForTag("InterstitialSample").get(0).msg.contains("onFailedToReceiveAd"));

        // Clock marks: the second hint image shows by 5000 ms with nothing started yet, the grid
        // by 11000 ms, and by 15500 ms the dialog has closed and asked for TestActivityRed.
        idle(5000);
        assertEquals(View.VISIBLE, hints.findViewById(R.id.hintImage2).getVisibility());
        assertNull(shadowOf(main).getNextStartedActivity());
        idle(6000);
        assertEquals(View.VISIBLE, hints.findViewById(R.id.hintGrid).getVisibility());
        idle(4500);
        assertFalse(hints.isShowing());
        assertTrue(next(main) instanceof TestActivityRed);
    }

    @Test
    public void leftSwipesStepTheHintsAndOpenTheTest() {
        Activity main = start(MainActivity.class);
        main.findViewById(R.id.startImage).performClick();
        Dialog hints = ShadowDialog.getLatestDialog();
        View layout = hints.findViewById(R.id.hintLayout);
        // Each left swipe moves the hints on without waiting. Two swipes reach the second image, a
        // third plus 1000 ms shows the grid, and a fourth plus 400 ms starts the test.
        swipe(layout, -300);
        swipe(layout, -300);
        assertEquals(View.VISIBLE, hints.findViewById(R.id.hintImage2).getVisibility());
        swipe(layout, -300);
        idle(1000);
        assertEquals(View.VISIBLE, hints.findViewById(R.id.hintGrid).getVisibility());
        swipe(layout, -300);
        idle(400);
        assertTrue(next(main) instanceof TestActivityRed);
    }

    @Test
    public void helpIconPagesThroughTheHelpImages() {
        HelpActivity help = (HelpActivity) openHelp();
        ViewPager pager = (ViewPager) help.findViewById(R.id.pager);
        // Three pages, because AppTest clears SHOW_HELP_HINTS before each test.
        assertEquals(3, pager.getAdapter().getCount());
        // With the default offscreen limit of one, page 2 is not built while page 0 shows, so the
        // pager is moved there first.
        pager.setCurrentItem(2);
        idle(100);
        assertEquals(R.drawable.help_paused, shownImage(help, 2));
    }

    @Test
    @Config(qualifiers = "ru")
    public void helpUnderRussianShowsTheRussianImages() {
        assertEquals(R.drawable.help_home_rus, shownImage((HelpActivity) openHelp(), 0));
    }

    private Activity openHelp() {
        Activity main = start(MainActivity.class);
        main.findViewById(R.id.menu_icon_right).performClick();
        return next(main);
    }

    /** The image that the help page at position shows. */
    static int shownImage(HelpActivity help, int position) {
        // FragmentPagerAdapter tags each fragment android:switcher:<pager id>:<position>, so a
        // page the pager has not built gives null here.
        Fragment page = help.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + position);
        View image = page.getView();
        // Takes the first child at each level until it reaches a plain view, which is taken to be
        // the page image.
        while (image instanceof ViewGroup) {
            image = ((ViewGroup) image).getChildAt(0);
        }
        // getCreatedFromResId gives the drawable resource the background was loaded from.
        return shadowOf(image.getBackground()).getCreatedFromResId();
    }
}
