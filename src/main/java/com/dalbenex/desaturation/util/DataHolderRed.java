/*
 * Lazily creates and holds one shared instance that keeps per-eye tallies for the left and right
 * eye (same, wrong and not-sure answers), an active flag, a sound flag, two hint flags and a
 * GradientDrawable. Callers reach it only through getInstance, which builds it on first use. They
 * read and write the fields through plain getters and setters. clearData resets the tallies
 * between runs. The help-hint flag is also read by TestFragmentRed to choose which set of help
 * images to show.
 */
package com.dalbenex.desaturation.util;

import android.graphics.drawable.GradientDrawable;

public class DataHolderRed {

    private boolean SHOW_HINT;

    /**
     * The single instance returned by getInstance; it stays null until the first call.
     */
    private static DataHolderRed dataHolder;
    /**
     * Tallies start at zero in the constructor and go back to zero in clearData; nothing in this
     * class increments or bounds them.
     */
    private int leftEyeSameCounter, rightEyeSameCounter,
            leftEyeWrongCounter, rightWrongCounter;
    private boolean isActive;
    private GradientDrawable gd;
    private int leftEyeNotSureCounter, rightEyeNotSureCounter;
    private boolean playSound = true;
    /**
     * Unlike SHOW_HINT, this flag is not set by the constructor or by clearData, so it stays false
     * until setSHOW_HELP_HINTS is called. TestFragmentRed reads it to choose between its
     * three-image and four-image sets.
     */
    private boolean SHOW_HELP_HINTS = false;

    /**
     * Private so that instances can only come from getInstance. It starts with every tally at
     * zero, hints shown, inactive, and a fresh empty GradientDrawable.
     */
    private DataHolderRed() {
        setGD(new GradientDrawable());
        setLeftEyeNotSureCounter(0);
        setRightEyeNotSureCounter(0);
        setLeftEyeSameCounter(0);
        setRightEyeSameCounter(0);
        setLeftEyeWrongCounter(0);
        setRightWrongCounter(0);
        setSHOW_HINT(true);
        setActive(false);
    }

    /**
     * The first call creates the instance and later calls return that same object, so every caller
     * shares one set of counters and flags.
     */
    public static DataHolderRed getInstance() {
        if (dataHolder == null) {
            dataHolder = new DataHolderRed();
        }
        return dataHolder;
    }

    public void emptyDataSet() {
    }

    /**
     * Resets all six tallies, marks the holder inactive and turns sound back on. SHOW_HINT,
     * SHOW_HELP_HINTS and the drawable keep their current values.
     */
    public void clearData() {
        setLeftEyeSameCounter(0);
        setRightEyeSameCounter(0);
        setLeftEyeWrongCounter(0);
        setRightWrongCounter(0);
        leftEyeNotSureCounter = 0;
        rightEyeNotSureCounter = 0;
        setActive(false);
        setPlaySound(true);
    }

    // ---------------------------------
    // SHOW_HINT
    // ---------------------------------

    public boolean isSHOW_HINT() {
        return SHOW_HINT;
    }

    public void setSHOW_HINT(boolean sHOW_HINT) {
        this.SHOW_HINT = sHOW_HINT;
    }

    public int getLeftEyeNotSureCounter() {
        return leftEyeNotSureCounter;
    }

    public void setLeftEyeNotSureCounter(int leftEyeNotSureCounter) {
        this.leftEyeNotSureCounter = leftEyeNotSureCounter;
    }

    public int getRightEyeNotSureCounter() {
        return rightEyeNotSureCounter;
    }

    public void setRightEyeNotSureCounter(int rightEyeNotSureCounter) {
        this.rightEyeNotSureCounter = rightEyeNotSureCounter;
    }

    public boolean isActive() {
        return isActive;
    }

    public void setActive(boolean isActive) {
        this.isActive = isActive;
    }

    public GradientDrawable getGD() {
        return gd;
    }

    public void setGD(GradientDrawable gd) {
        this.gd = gd;
    }

    public int getLeftEyeSameCounter() {
        return leftEyeSameCounter;
    }

    public void setLeftEyeSameCounter(int leftEyeSameCounter) {
        this.leftEyeSameCounter = leftEyeSameCounter;
    }

    public int getRightEyeSameCounter() {
        return rightEyeSameCounter;
    }

    public void setRightEyeSameCounter(int rightEyeSameCounter) {
        this.rightEyeSameCounter = rightEyeSameCounter;
    }

    public int getLeftEyeWrongCounter() {
        return leftEyeWrongCounter;
    }

    public void setLeftEyeWrongCounter(int leftEyeWrongCounter) {
        this.leftEyeWrongCounter = leftEyeWrongCounter;
    }

    public int getRightWrongCounter() {
        return rightWrongCounter;
    }

    public void setRightWrongCounter(int rightWrongCounter) {
        this.rightWrongCounter = rightWrongCounter;
    }

    public boolean isPlaySound() {
        return playSound;
    }

    public void setPlaySound(boolean playSound) {
        this.playSound = playSound;
    }
    
    // ---------------------------------
    // SHOW_HELP_HINTS
    // ---------------------------------
    
	public boolean isSHOW_HELP_HINTS() {
		return SHOW_HELP_HINTS;
	}

	public void setSHOW_HELP_HINTS(boolean sHOW_HELP_HINTS) {
		this.SHOW_HELP_HINTS = sHOW_HELP_HINTS;
	}
    
}
