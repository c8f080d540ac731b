/*
 * A fragment that shows one help image, centred in a layout that fills its container. The page
 * index comes from the "current_page" argument in onCreate. onCreateView then uses that index to
 * pick an entry from checkLocalisation, which chooses the image array by the device language and
 * by the shared help-hint flag. A placeholder content string is saved to and restored from the
 * instance state, but it is never displayed.
 */
package com.dalbenex.desaturation.util;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dalbenex.desaturation.R;

import java.util.Locale;

/**
 * Lint NewApi warnings are suppressed because setBackground exists only from API 16; onCreateView
 * calls it only on those versions.
 */
@SuppressLint("NewApi")
public final class TestFragmentRed extends Fragment {
    private static final String KEY_CONTENT = "TestFragment:Content";

    /**
     * The content argument is not used, and no arguments bundle is attached here.
     */
    public static TestFragmentRed newInstance(String content) {
        TestFragmentRed fragment = new TestFragmentRed();
        return fragment;
    }

    private String mContent = "???";
    private String lang;
    int mCurrentPage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if ((savedInstanceState != null) && savedInstanceState.containsKey(KEY_CONTENT)) {
            mContent = savedInstanceState.getString(KEY_CONTENT);
        }
        // getArguments must return a bundle by this point. If the key is missing, the page
        // defaults to 0, the first image.
        mCurrentPage = getArguments().getInt("current_page", 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        LinearLayout layout = new LinearLayout(getActivity());
        layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        layout.setGravity(Gravity.CENTER);

        ImageView img = new ImageView(getActivity());
        // mCurrentPage must be a valid index into this array: 0 to 2 when help hints are off
        // (three images) and 0 to 3 when they are on (four images). For example, page 3 with hints
        // off throws ArrayIndexOutOfBoundsException.
        int [] ICONS = checkLocalisation();
        // Set the background drawable according to the system version
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            // Pre-Jelly Bean devices only have setBackgroundDrawable.
            img.setBackgroundDrawable(getResources().getDrawable(ICONS[mCurrentPage]));
        } else {
            img.setBackground(getResources().getDrawable(ICONS[mCurrentPage]));
        }

        layout.addView(img);
        return layout;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pairs with the restore in onCreate, so mContent survives recreation of the fragment.
        outState.putString(KEY_CONTENT, mContent);
    }

    /**
     * The language code is re-read on every call, so changing the locale affects the next view
     * that is created. Any language other than "ru" gets the default images.
     */
    public int[] checkLocalisation() {
        lang = Locale.getDefault().getLanguage();

        int[] iconArray;

        if (lang.equalsIgnoreCase("ru")) {
            if (!DataHolderRed.getInstance().isSHOW_HELP_HINTS()) {
                iconArray = new int[]{
                        R.drawable.help_home_rus,
                        R.drawable.help_answer_swipe_rus,
                        R.drawable.help_paused_rus};
            } else {
                // The order here is 1, 2, 4, 3, so page 2 shows the fourth Russian hint image and
                // page 3 shows the third.
                iconArray = new int[]{
                        R.drawable.hint_help_rus_1,
                        R.drawable.hint_help_rus_2,
                        R.drawable.hint_help_rus_4,
                        R.drawable.hint_help_rus_3};
            }
        } else {
            if (!DataHolderRed.getInstance().isSHOW_HELP_HINTS()) {
                iconArray = new int[]{
                        R.drawable.help_home,
                        R.drawable.help_answer_swipe,
                        R.drawable.help_paused};
            } else {
                iconArray = new int[]{
                        R.drawable.hint_help_1,
                        R.drawable.hint_help_2,
                        R.drawable.hint_help_3,
                        R.drawable.hint_help_4};
            }
        }
        return iconArray;
    }
}
