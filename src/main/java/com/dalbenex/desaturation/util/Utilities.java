/*
 * Two static UI helpers. One builds and shows an information dialog whose four text views use a
 * given typeface and whose window is widened to full width. The other toggles the "mute" flag in
 * the default shared preferences and swaps which of MainActivity's two static menu views, mute or
 * unmute, is visible.
 */
package com.dalbenex.desaturation.util;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.dalbenex.desaturation.MainActivity;
import com.dalbenex.desaturation.R;

public class Utilities {
	
	public static void createInfoDialog(Context context, Typeface type) {
		
		Dialog dialog = new Dialog(context);
		// The title feature must be requested before setContentView, or Dialog throws.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog
				.setContentView(R.layout.popup_info);
		dialog.setCanceledOnTouchOutside(true);

		TextView popupHeader1 = (TextView) dialog
				.findViewById(R.id.whatIsIt);
		TextView popupText1 = (TextView) dialog.findViewById(R.id.popupText1);
		TextView popupHeader2 = (TextView) dialog.findViewById(R.id.howUse);
		TextView popupText2 = (TextView) dialog
				.findViewById(R.id.popupText2);


		popupHeader1.setTypeface(type);
		popupText1.setTypeface(type);
		popupHeader2.setTypeface(type);
		popupText2.setTypeface(type);

		// The window attributes are copied after show and then overridden. This makes the dialog
		// match the parent's width while its height follows the content.
		dialog.show();
		
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		Window window = dialog.getWindow();
		lp.copyFrom(window.getAttributes());
		
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(lp);
	}
	
    /**
     * Method that mute/unmute sound when mute button is clicked
     */
    public static void muteAction(View v, Context context) {
        try {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = prefs.edit();
            // A missing key counts as not muted, so the first tap mutes sound.
            boolean IS_MUTE = prefs.getBoolean("mute", false);

            if (!IS_MUTE) {
            	// The visibility swap runs before the preference write. If either static view is
            	// null, the exception skips the write and the stored flag stays unchanged.
            	MainActivity.menuMute.setVisibility(View.INVISIBLE);
            	MainActivity.menuUnmute.setVisibility(View.VISIBLE);
                editor.putBoolean("mute", true);
                // commit writes synchronously, so the new value is stored before the method
                // returns.
                editor.commit();
            } else if (IS_MUTE) {
            	MainActivity.menuMute.setVisibility(View.VISIBLE);
            	MainActivity.menuUnmute.setVisibility(View.INVISIBLE);
                editor.putBoolean("mute", false);
                editor.commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
