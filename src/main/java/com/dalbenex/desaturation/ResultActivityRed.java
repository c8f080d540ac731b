/*
 * Shows the red desaturation test result for each eye, then sends the user to a rating prompt or
 * an ad when they tap finish. onCreate reads the per-eye wrong counters from the DataHolderRed
 * singleton before it clears that singleton. The finish handler uses the default shared
 * preferences keys savedTime, firstLaunch and rated to decide whether RateActivity opens. It then
 * shows MainActivity's interstitial ad if that ad is ready. onBackPressed is empty, so back does
 * nothing on this screen.
 */
package com.dalbenex.desaturation;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalbenex.desaturation.util.DataHolderRed;
import com.google.analytics.tracking.android.EasyTracker;

import java.util.Locale;

public class ResultActivityRed extends Activity{

	Button finish,share,backBtn;
	RelativeLayout layout;
	TextView leftEye,rightEye,leftEyeText,rightEyeText,resultDynamicText1;
	int score;
	/**
	 * Launch time in milliseconds, read from savedTime when finish is tapped; zero means no time
	 * has been stored yet.
	 */
	private long savedDate;
	private SharedPreferences prefs;
	/**
	 * One editor is created in onCreate and reused by the finish handler; its writes reach prefs
	 * only on commit.
	 */
	private SharedPreferences.Editor editor;
	private TextView 	eyeCarePlusText1,eyeCarePlusText2,eyeCarePlusText3;
	private Typeface typeOSLight, typeHelvetica, typeOSsemibold,typeOpenSansItalic;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		setContentView(R.layout.activity_result_red);
		// A font that fails to load is only printed and its typeface stays null, so the
		// typeOSLight check near the end skips the styling.
		try{
		//Create typefaces
		typeHelvetica = Typeface.createFromAsset(getAssets(), "helvetica-neue-bold.ttf");
		typeOSLight = Typeface.createFromAsset(getAssets(), "opensans-light.ttf");
		typeOSsemibold = Typeface.createFromAsset(getAssets(), "opensans-semibold.ttf");
		typeOpenSansItalic = Typeface.createFromAsset(getAssets(), "OpenSans-Italic.ttf");
		}catch(Exception e){
			e.printStackTrace();
		}
		eyeCarePlusText1 = (TextView)findViewById(R.id.eyeCarePlusTextResult1);
		eyeCarePlusText2 = (TextView)findViewById(R.id.eyeCarePlusTextResult2);
	    eyeCarePlusText3 = (TextView)findViewById(R.id.eyeCarePlusTextResult3);
	    	      
		prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		
		editor = prefs.edit();
	    
	    leftEye = (TextView)findViewById(R.id.leftEye);
	    rightEye = (TextView)findViewById(R.id.rightEye);
	    leftEyeText = (TextView)findViewById(R.id.leftEyeText);
	    rightEyeText = (TextView)findViewById(R.id.rightEyeText);
	    
	    RelativeLayout column1 = (RelativeLayout)findViewById(R.id.leftcolumn);
	    RelativeLayout column2 = (RelativeLayout)findViewById(R.id.rightcolumn);
	    
	    ImageView smileLeft = (ImageView)findViewById(R.id.leftEyeImage);
	    ImageView smileRight = (ImageView)findViewById(R.id.rightEyeImage);
	    
	    // Both eyes start with smile_2x and the default text. The checks below swap in smile_1x,
	    // the negative text and background #d59b62 only for an eye whose wrong counter is exactly
	    // 1, so a count of 0 or 2 keeps the default look.
	    smileLeft.setImageDrawable(getResources().getDrawable(R.drawable.smile_2x));
	    smileRight.setImageDrawable(getResources().getDrawable(R.drawable.smile_2x));
	    
	    if(DataHolderRed.getInstance().getLeftEyeWrongCounter()==1){
	    	if(leftEyeText != null){
	    		leftEyeText.setText(R.string.eyetextnegative_long);
	    		column1.setBackgroundColor(Color.parseColor("#d59b62"));
	    		smileLeft.setImageDrawable(null);
	    		smileLeft.setImageDrawable(getResources().getDrawable(R.drawable.smile_1x));
	    	}
	    }
	    
	    if(DataHolderRed.getInstance().getRightWrongCounter()==1){
	    	if(rightEyeText != null){
	    		rightEyeText.setText(R.string.eyetextnegative_long);
	    		column2.setBackgroundColor(Color.parseColor("#d59b62"));
	    		smileRight.setImageDrawable(null);
	    		smileRight.setImageDrawable(getResources().getDrawable(R.drawable.smile_1x));
	    	}
	    }
	    
	    // This must come after both counters are read above, because those reads need the finished
	    // test's counts; SHOW_HINT is then set to true for the next run.
	    DataHolderRed.getInstance().clearData();
		DataHolderRed.getInstance().setSHOW_HINT(true);
		
		// Span offsets are end-exclusive and must fit the literal. In "Зрение Плюс", 0–6 covers
		// the first word and 7–11 the second, skipping the space at 6; in "EYE CARE PLUS", 0–8
		// covers EYE CARE and 9–13 covers PLUS. Changing a literal without its offsets makes
		// setSpan throw for an end past the length.
		String lang = Locale.getDefault().getLanguage();
		 
	    eyeCarePlusText1 = (TextView)findViewById(R.id.eyeCarePlusTextResult1);
	      if(lang.equalsIgnoreCase("ru")){
	      	SpannableString textRussian = new SpannableString("Зрение Плюс");
	      	textRussian.setSpan(new ForegroundColorSpan(Color.parseColor("#02baca")), 0, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	      	textRussian.setSpan(new StyleSpan(Typeface.BOLD), 0, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

	      	textRussian.setSpan(new ForegroundColorSpan(Color.parseColor("#ff5251")), 7, 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	      	textRussian.setSpan(new StyleSpan(Typeface.BOLD), 7, 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

	      	
	      	eyeCarePlusText1.setText(textRussian);
	      	// Only the Russian header gets an explicit size; the English one keeps the size from
	      	// the layout.
	      	eyeCarePlusText1.setTextSize(29);

	      }else{
	      	SpannableString textEnglish = new SpannableString("EYE CARE PLUS");
	      	textEnglish.setSpan(new ForegroundColorSpan(Color.parseColor("#02baca")), 0, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	      	textEnglish.setSpan(new StyleSpan(Typeface.BOLD), 0, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	      	
	      	textEnglish.setSpan(new ForegroundColorSpan(Color.parseColor("#ff5251")), 9, 13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	      	textEnglish.setSpan(new StyleSpan(Typeface.BOLD), 9, 13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	      	
	      	eyeCarePlusText1.setText(textEnglish);

	      }
		  
	      
		LinearLayout eyeCarePlusLinkResult = (LinearLayout)findViewById(R.id.eyeCarePlusLinkResult);
		// Opens the Play Store page; a failure to start a viewer, such as no app handling the URL,
		// is printed and ignored.
		eyeCarePlusLinkResult.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				try{
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.dalbenex.eyecareplus")));	
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		});
		finish = (Button)findViewById(R.id.finish);
		finish.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//Set SHOW_HELP_HINTS flag FALSE
				DataHolderRed.getInstance().setSHOW_HELP_HINTS(false);
				// Vibrates for 20 ms on the tap. finish() only marks the activity to close, so the
				// rest of this handler still runs.
				Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
				vibrator.vibrate(20);
				finish();
				savedDate = prefs.getLong("savedTime", 0);
				// A zero savedTime counts as the first launch: the time is stored and firstLaunch set
				// to "yes", which makes the check below ask for a rating.
				if(savedDate==0){
					savedDate=System.currentTimeMillis();
					editor.putLong("savedTime", savedDate);
					editor.putString("firstLaunch", "yes");
					editor.commit();
				}
					// The prompt path needs rated to be exactly the string false. A missing key
					// reads as an empty string and skips the prompt, and so does the lack of an
					// active connection.
					if (prefs.getString("rated", "").equals("false")) 
						if (isNetworkAvailable()) {
							long currentSaved = System.currentTimeMillis();
							// Whole hours elapsed since savedTime. For example, 50 × 3,600,000 ms
							// gives 50, which passes the check below.
							long hours = (currentSaved - prefs.getLong("savedTime", 0)) / (3600 * 1000);
							// Ask for a rating on first launch or once more than 48 hours have passed
							if ((prefs.getString("firstLaunch", "no").equals("yes")) || (hours > 48))
							{
								Intent intent = new Intent(ResultActivityRed.this, RateActivity.class);
								startActivity(intent);
							}else {
								finish();
							}
						}
					// The ad is tried whether or not RateActivity was started; a missing or
					// failing ad is printed and ignored.
					try{
						if(MainActivity.interstitialAd.isReady()){
							MainActivity.interstitialAd.show();
						}
					}catch(Exception e){
						e.printStackTrace();
					}
			}
		});
		
		// Styling depends on the light font loaded above; if that font failed to load, these views
		// keep their layout fonts.
		if(typeOSLight!=null){
			rightEye.setTypeface(typeOSLight);
			leftEye.setTypeface(typeOSLight);
			finish.setTypeface(typeOSLight);
			rightEyeText.setTypeface(typeOSLight);
			leftEyeText.setTypeface(typeOSLight);

		}
		}
	@Override
	public void onBackPressed() {
		
	}
	
	/**
	 * Reports every key as unhandled without calling the superclass, whatever keyCode is.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    if (keyCode == KeyEvent.KEYCODE_BACK)
	        return false;
	    else
	        return false;
	}
	@Override
	protected void onStart() 
	{
		// Tracking starts only when the analytics_enabled resource is true, while onStop calls
		// activityStop whatever the flag is.
		if(getResources().getBoolean(R.bool.analytics_enabled)){
			EasyTracker.getInstance(this).activityStart(this);
		}
		super.onStart();
	}
	
	@Override
	protected void onStop() 
	{
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}
	
	/**
	 * True only when there is an active network that reports itself connected; no active network
	 * gives false.
	 */
	private boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}

}
