/*
 * Drives AnswersActivityRed by clicking its answer buttons, then checks the counters in the single
 * DataHolderRed instance, the hint dialog and the activity asked for next. Counters carry over
 * between the screens started within one test, so the order of answers decides which eye and which
 * count each click reaches.
 */
package com.dalbenex.desaturation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;

import com.dalbenex.desaturation.util.DataHolderRed;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class AnswersActivityRedTest extends AppTest {

    /**
     * Starts a new screen for each answer, as after each trial, and keeps the DataHolderRed counts
     * of earlier answers.
     */
    private static Activity answer(int button) {
        Activity answers = start(AnswersActivityRed.class);
        answers.findViewById(button).performClick();
        return answers;
    }

    @Test
    public void answersCountPerEyeUntilTheResult() {
        DataHolderRed data = DataHolderRed.getInstance();
        Activity answers = answer(R.id.answerBtn4);
        assertEquals(1, data.getLeftEyeSameCounter());
        assertFalse(data.isPlaySound());
        Dialog hint = ShadowDialog.getLatestDialog();
        assertTrue(hint.isShowing());
        assertNull(shadowOf(answers).getNextStartedActivity());
        // The hint closes and the next screen is asked for only after 2100 ms of the main looper's
        // clock.
        idle(2100);
        assertFalse(hint.isShowing());
        assertTrue(next(answers) instanceof TestActivityRed);

        assertTrue(next(answer(R.id.answerBtn5)) instanceof TestActivityRed);
        assertEquals(1, data.getRightEyeNotSureCounter());
        answers = answer(R.id.answerBtn1);
        // A second click on the same screen must not count again: the wrong counter stays at 1 and
        // only one activity is started.
        answers.findViewById(R.id.answerBtn1).performClick();
        assertEquals(1, data.getRightWrongCounter());
        assertEquals(1, data.getLeftEyeSameCounter());
        assertTrue(next(answers) instanceof ResultActivityRed);
        assertNull(shadowOf(answers).getNextStartedActivity());
    }

    @Test
    public void twoNotSureAnswersEndTheLeftEye() {
        assertTrue(next(answer(R.id.answerBtn5)) instanceof TestActivityRed);
        answer(R.id.answerBtn5);
        assertEquals(2, DataHolderRed.getInstance().getLeftEyeNotSureCounter());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The second left-eye not-sure answer shows the dialog and turns hints off.
        assertFalse(DataHolderRed.getInstance().isSHOW_HINT());
    }

    @Test
    public void rightSwipeOrBackReturnsToTheTrial() {
        Activity answers = start(AnswersActivityRed.class);
        swipe(answers.findViewById(R.id.answersLayout), 300);
        assertTrue(next(answers) instanceof TestActivityRed);

        answers = start(AnswersActivityRed.class);
        answers.onBackPressed();
        assertTrue(next(answers) instanceof TestActivityRed);
        assertEquals(0, DataHolderRed.getInstance().getLeftEyeWrongCounter());
    }

    @Test
    public void tapOnTheAnswersLayoutIsNoSwipe() {
        Activity answers = start(AnswersActivityRed.class);
        // 10 px is under the 100 px swipe threshold, so this is a tap and nothing happens.
        swipe(answers.findViewById(R.id.answersLayout), 10);
        assertNull(shadowOf(answers).getNextStartedActivity());
        assertFalse(answers.isFinishing());
    }
}
