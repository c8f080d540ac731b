/*
 * Tests TestActivityRed's timed trial, which shows a DrawView, then a NewDrawView, then asks for
 * AnswersActivityRed. Also covers the swipe, the pause menu opened with the menu key and the quit
 * dialog opened with back. Both dialogs stop the timed steps, and the DataHolderRed counters show
 * what home and yes clear.
 */
package com.dalbenex.desaturation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.dalbenex.desaturation.util.DataHolderRed;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class TestActivityRedTest extends AppTest {

    private static View content(Activity activity) {
        // The first child of the content frame is the view given to setContentView, so its class
        // shows which stage is on screen.
        return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    private static Dialog pause(Activity test) {
        // The pause dialog opens on a menu key down.
        test.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void trialFadesToWhiteThenOpensTheAnswers() {
        Activity test = start(TestActivityRed.class);
        assertTrue(content(test) instanceof TestActivityRed.DrawView);
        // Clock marks: still a DrawView at 3900 ms, a NewDrawView by 4900 ms, and the answers
        // asked for by 9900 ms, with the trial finishing.
        idle(3900);
        assertTrue(content(test) instanceof TestActivityRed.DrawView);
        idle(1000);
        assertTrue(content(test) instanceof TestActivityRed.NewDrawView);
        idle(5000);
        assertTrue(next(test) instanceof AnswersActivityRed);
        assertTrue(test.isFinishing());
    }

    @Test
    public void trialStaysWhileTheAnswersAreActive() {
        Activity test = start(TestActivityRed.class);
        // With the active flag set, the trial asks for nothing and does not finish, even after
        // 12000 ms.
        DataHolderRed.getInstance().setActive(true);
        idle(12000);
        assertNull(shadowOf(test).getNextStartedActivity());
        assertFalse(test.isFinishing());
    }

    @Test
    public void leftSwipeOnTheTrialOpensTheAnswersAtOnce() {
        Activity test = start(TestActivityRed.class);
        swipe(content(test), -300);
        assertTrue(next(test) instanceof AnswersActivityRed);
        assertTrue(test.isFinishing());
    }

    @Test
    public void pauseMenuSharesAndGoesHome() {
        Activity test = start(TestActivityRed.class);
        Dialog menu = pause(test);
        assertTrue(menu.isShowing());
        // While the menu shows, the trial waits: 12000 ms start nothing.
        idle(12000);
        assertNull(shadowOf(test).getNextStartedActivity());

        menu.findViewById(R.id.menuShare).performClick();
        Intent chooser = shadowOf(test).getNextStartedActivity();
        // The share chooser wraps the ACTION_SEND intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.dalbenex.desaturation", send.getStringExtra(Intent.EXTRA_TEXT));

        // Pressing the menu key again inside the dialog closes it.
        menu.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        assertFalse(menu.isShowing());

        DataHolderRed.getInstance().setLeftEyeWrongCounter(1);
        // Home clears the counters and finishes the trial.
        pause(test).findViewById(R.id.menuHome).performClick();
        assertEquals(0, DataHolderRed.getInstance().getLeftEyeWrongCounter());
        assertTrue(test.isFinishing());
    }

    @Test
    public void pauseMenuMuteReachesTheStartScreen() {
        Activity main = start(MainActivity.class);
        // The start screen is already up, so its buttons show that the pause menu's mute reaches a
        // running MainActivity.
        Activity test = start(TestActivityRed.class);
        Dialog menu = pause(test);
        menu.findViewById(R.id.menuSoundMute).performClick();
        assertTrue(PreferenceManager.getDefaultSharedPreferences(test).getBoolean("mute", false));
        assertEquals(View.VISIBLE, menu.findViewById(R.id.menuSoundUnmute).getVisibility());
        assertEquals(View.INVISIBLE, main.findViewById(R.id.menuMute).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.menuUnmute).getVisibility());
    }

    @Test
    public void pauseMenuHelpShowsTheFourHints() {
        Activity test = start(TestActivityRed.class);
        pause(test).findViewById(R.id.menuHelp).performClick();
        // The help item sets SHOW_HELP_HINTS, which gives four hint pages instead of three.
        assertTrue(DataHolderRed.getInstance().isSHOW_HELP_HINTS());
        HelpActivity help = (HelpActivity) next(test);
        ViewPager pager = (ViewPager) help.findViewById(R.id.pager);
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(R.drawable.hint_help_1, MainActivityTest.shownImage(help, 0));
    }

    @Test
    public void quitDialogClosesOnYesAndResumesOnNo() {
        Activity test = start(TestActivityRed.class);
        test.onBackPressed();
        Dialog quit = ShadowDialog.getLatestDialog();
        // The quit dialog holds the timer: after 6000 ms the DrawView still shows.
        idle(6000);
        assertTrue(content(test) instanceof TestActivityRed.DrawView);
        quit.findViewById(R.id.popup_no).performClick();
        assertFalse(quit.isShowing());
        // After No the trial goes on, and 5000 ms more bring the NewDrawView.
        idle(5000);
        assertTrue(content(test) instanceof TestActivityRed.NewDrawView);

        // No on the white disc restarts the wait for the answers.
        test.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.popup_no).performClick();
        idle(5000);
        assertTrue(next(test) instanceof AnswersActivityRed);

        test = start(TestActivityRed.class);
        test.onBackPressed();
        // Set after the dialog opens, so only Yes can have cleared it.
        DataHolderRed.getInstance().setRightEyeSameCounter(1);
        ShadowDialog.getLatestDialog().findViewById(R.id.popup_yes).performClick();
        assertEquals(0, DataHolderRed.getInstance().getRightEyeSameCounter());
        assertTrue(test.isFinishing());
    }
}
