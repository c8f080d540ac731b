/*
 * Runs the start screen: onCreate builds a fullscreen layout, mute buttons, a two-colour localized
 * title, preference defaults, menu links, an interstitial ad and an analytics screen view.
 * Pressing start opens a fullscreen hint dialog that plays three chained animations on the
 * flipper. Each animation's end handler advances HINT_ANIMATION_ID and starts the next step after
 * HINT_ANIMATION_TIMEOUT, and a left swipe jumps one step ahead. After the last step, a Handler
 * posted by createHandler dismisses the dialog and opens TestActivityRed, and playSound voices a
 * help clip unless muted. The click, swipe, animation and handler callbacks all share
 * HINT_ANIMATION_ID, mHandler and the dialog fields.
 */
package com.dalbenex.desaturation;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.dalbenex.desaturation.util.DataHolderRed;
import com.dalbenex.desaturation.util.OnSwipeTouchListener;
import com.dalbenex.desaturation.util.Utilities;
import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.InterstitialAd;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;

import java.util.HashMap;
import java.util.Locale;
import java.util.Timer;

/**
 * Implements AdListener so the interstitial reports its lifecycle to the callbacks below, which
 * only log.
 */
public class MainActivity extends Activity implements AdListener {

	public Button startBtn;
	private TextView menuIconLeft;
	private TextView menuIconRight;
	private LinearLayout startBtnLayout;

	private Typeface type;

	private Dialog attentionDialog;
	protected ViewFlipper vf;
	protected ImageView hintGrid;
	protected ImageView hintImage1;
	protected ImageView hintImage2;
	protected ImageView hintImage3;
	private TextView hintTextTop;

	/**
	 * Current hint step from 0 to 3. Each animation end sets it, and the swipe listener reads it
	 * to pick the next step; 3 means the grid is showing and a launch has been scheduled.
	 */
	private int HINT_ANIMATION_ID = 0;
	/**
	 * Delay in milliseconds before a chained hint animation starts. Swipes pass 0 instead, so
	 * their step begins at once.
	 */
	private int HINT_ANIMATION_TIMEOUT = 3000;
	/**
	 * Stays -1 until SoundPool.load returns an id; the playback thread plays only when it differs
	 * from -1.
	 */
	private int soundID = -1;
	private SoundPool soundPool;

	private Dialog dialog;
	/**
	 * True only on the launch that found "first_run" missing or true, because onCreate writes
	 * false right after reading it.
	 */
	private boolean FIRST_RUN_FLAG;

	/**
	 * Non-null while a delayed launch is posted. createHandler posts only when it is null, and
	 * removeHandler sets it back to null.
	 */
	private Handler mHandler;

	private Typeface typeHelveticaBold;
	private Typeface typeOpenSansItalic;
	private TextView eyeCarePlusText1, eyeCarePlusText2, eyeCarePlusText3;

	Timer t;

	SharedPreferences prefs;
	SharedPreferences.Editor editor;
	Context context = this;

	public static Button menuMute, menuUnmute;

	boolean IS_MUTE;
	boolean IS_RATED;

	Tracker mGaTracker,v2Tracker;

	private String language;

	/**
	 * Static; created at the end of onCreate and asked to load again on each start press.
	 */
	public static InterstitialAd interstitialAd;
	private static final String LOG_TAG = "InterstitialSample";

	public Button mainMenuInfo;
	public Button mainMenuHelp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// remove title bar
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// remove notification bar
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.activity_main);

		type = Typeface.createFromAsset(getAssets(), "ProximaNova-Light.otf");

		// prefs and editor are set here as well as inside the try below, so they are non-null even
		// if that block throws before reaching them.
		prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		editor = prefs.edit();

		try {

			
			type = Typeface.createFromAsset(getAssets(), "ProximaNova-Light.otf");
			language = Locale.getDefault().getLanguage();

			prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
			editor = prefs.edit();
			// Defaults to unmuted when "mute" has never been stored.
			IS_MUTE = prefs.getBoolean("mute", false);

		} catch (Exception e) {
			e.printStackTrace();
		}

		menuMute = (Button) findViewById(R.id.menuMute);
		menuUnmute = (Button) findViewById(R.id.menuUnmute);
		// Like the pause menu, only the button for the opposite of the stored state shows.
		menuMute.setVisibility(IS_MUTE ? View.INVISIBLE : View.VISIBLE);
		menuUnmute.setVisibility(IS_MUTE ? View.VISIBLE : View.INVISIBLE);
		View.OnClickListener muteListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both buttons share this listener, and Utilities.muteAction receives whichever
				// view was pressed.
				Utilities.muteAction(v, context);
			}
		};
		menuMute.setOnClickListener(muteListener);
		menuUnmute.setOnClickListener(muteListener);

		menuIconLeft = (TextView) findViewById(R.id.menu_icon_left);
		menuIconRight = (TextView) findViewById(R.id.menu_icon_right);

		try {
			typeHelveticaBold = Typeface.createFromAsset(getAssets(),
					"helvetica-neue-bold.ttf");
			typeOpenSansItalic = Typeface.createFromAsset(getAssets(),
					"OpenSans-Italic.ttf");
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The typeface is null when its asset failed to load, and the icons then keep their
		// default font.
		if (typeHelveticaBold != null) {
			menuIconLeft.setTypeface(typeHelveticaBold);
			menuIconRight.setTypeface(typeHelveticaBold);
		}

		String lang = Locale.getDefault().getLanguage();

		eyeCarePlusText1 = (TextView) findViewById(R.id.eyeCarePlusText1);
		eyeCarePlusText2 = (TextView) findViewById(R.id.eyeCarePlusText2);
		if (typeOpenSansItalic != null) {
			eyeCarePlusText2.setTypeface(typeOpenSansItalic);
		}

		// The title gets two coloured bold spans. For "EYE CARE PLUS", chars 0–8 cover "EYE CARE"
		// and 9–13 cover "PLUS"; in the Russian text 0–6 and 7–11 cover the two words, so the
		// space at 6 is left out of both.
		if (lang.equalsIgnoreCase("ru")) {

			SpannableString textRussian = new
					SpannableString("ЗРЕНИЕ ПЛЮС");
			textRussian.setSpan(new ForegroundColorSpan(Color.parseColor("#02baca")),
					0, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			textRussian.setSpan(new StyleSpan(Typeface.BOLD),
					0, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			textRussian.setSpan(new ForegroundColorSpan(Color.parseColor("#ff5251")),
					7, 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			textRussian.setSpan(new StyleSpan(Typeface.BOLD),
					7, 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			eyeCarePlusText1.setText(textRussian);
		} else {
			
			SpannableString textEnglish = new
					SpannableString("EYE CARE PLUS");
			textEnglish.setSpan(new ForegroundColorSpan(Color.parseColor("#02baca")),
					0, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			textEnglish.setSpan(new StyleSpan(Typeface.BOLD),
					0, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			textEnglish.setSpan(new ForegroundColorSpan(Color.parseColor("#ff5251")),
					9, 13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			textEnglish.setSpan(new StyleSpan(Typeface.BOLD),
					9, 13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			eyeCarePlusText1.setText(textEnglish);
		}

		// "rated" is stored as the string "false" or "true". It is seeded only when absent, so a
		// "true" written by RateActivity is never reset.
		if (prefs.getString("rated", null) == null) {
			editor.putString("rated", "false");
			editor.commit();
		}

		// Reads the flag before overwriting it, so the field still reflects this launch.
		FIRST_RUN_FLAG = prefs.getBoolean("first_run", true);

		if (FIRST_RUN_FLAG) {
			editor.putBoolean("first_run", false);
			editor.commit();
		}

		startBtnLayout = (LinearLayout) findViewById(R.id.starBtnLayout);

		startBtn = (Button) findViewById(R.id.startImage);
		startBtn.setTypeface(typeHelveticaBold);

		startBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Calls the activity's own onClick so each press sends the play-button analytics
				// event.
				MainActivity.this.onClick(v);
				// Vibrator for touch
				Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
				vibrator.vibrate(20);

				// A new dialog and hint views are built on every press; vf and the hint image
				// fields then point at this dialog's views.
				dialog = new Dialog(MainActivity.this,R.style.Theme_CustomDialog);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
				dialog.getWindow().setFlags(
						WindowManager.LayoutParams.FLAG_FULLSCREEN,
						WindowManager.LayoutParams.FLAG_FULLSCREEN);

				dialog.setContentView(R.layout.popup_hint);
				dialog.setCanceledOnTouchOutside(false);
				// Back presses and outside touches do not close the dialog; the shown code
				// dismisses it only from the runnable posted by createHandler.
				dialog.setCancelable(false);

				dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

					@Override
					public void onDismiss(DialogInterface dialog) {
						// Dropping mHandler on dismissal lets a later start press post a new
						// launch.
						removeHandler();
					}
				});

				hintTextTop = (TextView) dialog.findViewById(R.id.hintTextTop);
				hintImage1 = (ImageView) dialog.findViewById(R.id.hintImage1);
				hintImage2 = (ImageView) dialog.findViewById(R.id.hintImage2);
				hintImage3 = (ImageView) dialog.findViewById(R.id.hintImage3);
				hintGrid = (ImageView) dialog.findViewById(R.id.hintGrid);
				vf = (ViewFlipper) dialog.findViewById(R.id.viewFlipper);

				LinearLayout hintLayout = (LinearLayout) dialog.findViewById(R.id.hintLayout);
				GradientDrawable gd = (GradientDrawable) MainActivity.this.getResources().getDrawable(R.drawable.gradient_green);
				DisplayMetrics metrics = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(metrics);
				// Picks the radius from the density bucket. For example, DENSITY_XHIGH gives 700
				// and DENSITY_LOW gives 250; any bucket not listed here gets 500.
				switch(metrics.densityDpi){
					case DisplayMetrics.DENSITY_HIGH:
						gd.setGradientRadius(550);
						break;
					case DisplayMetrics.DENSITY_XHIGH:
						gd.setGradientRadius(700);
						break;
					case DisplayMetrics.DENSITY_XXHIGH:
						gd.setGradientRadius(1000);
						break;
					case DisplayMetrics.DENSITY_MEDIUM:
						gd.setGradientRadius(400);
						break;
					case DisplayMetrics.DENSITY_LOW:
						gd.setGradientRadius(250);
						break;
					default:
						gd.setGradientRadius(500);
						break;
				}
				
				try{
					// The gradient is also handed to the DataHolderRed singleton. If that call
					// throws, the background is not applied and the error is only logged.
					DataHolderRed.getInstance().setGD(gd);
					hintLayout.setBackgroundDrawable(gd);
				}catch(Exception e){
					e.printStackTrace();
				}
				
				hintLayout.setOnTouchListener(new OnSwipeTouchListener() {
									@Override
									public void onSwipeLeft() {
										// Each left swipe starts the next step at once: 0 runs the
										// first animation, 1 the second, 2 the third. At 3 it
										// clears mHandler and posts the launch 300 ms out; any
										// other value resets to 0.
										switch (HINT_ANIMATION_ID) {
										case 0:
											firstHintAnimation(0);
											HINT_ANIMATION_ID = 1;
											break;
										case 1:
											secondHintAnimation(0);
											HINT_ANIMATION_ID = 2;
											break;
										case 2:
											thirdHintAnimation(0);
											HINT_ANIMATION_ID = 3;
											break;
										case 3:
											removeHandler();
											createHandler(300);
											break;
										default:
											HINT_ANIMATION_ID = 0;
											break;
										}
									}
								});

				// Once shown, the window's attributes are copied and widened to MATCH_PARENT on
				// both axes so the hint fills the screen.
				dialog.show();
				WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
				Window window = dialog.getWindow();
				lp.copyFrom(window.getAttributes());

				lp.width = WindowManager.LayoutParams.MATCH_PARENT;
				lp.height = WindowManager.LayoutParams.MATCH_PARENT;
				window.setAttributes(lp);

				// Start animation of help screen
				try {
					// Starts the chain. With a 3000 ms offset and 400 ms duration per step, the
					// steps end at 3.4 s, 6.8 s and 10.2 s after the press, and the launch fires
					// 4000 ms later, at about 14.2 s.
					firstHintAnimation(HINT_ANIMATION_TIMEOUT);
				} catch (Exception e) {
					e.printStackTrace();
				}

				try {
					// Begin loading your interstitial.
					AdRequest adRequest = new AdRequest();
					// Each press requests a fresh interstitial; any exception, including an unset
					// ad object, is only logged.
					interstitialAd.loadAd(adRequest);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		LinearLayout primaryMenuApps = (LinearLayout) findViewById(R.id.primaryMenuApps);
		primaryMenuApps.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// Opens another app's store page; if no activity can handle the intent, the
					// exception is only logged.
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.dalbenex.eyecareplus")));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		menuIconLeft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				try {
					Utilities.createInfoDialog(MainActivity.this, Typeface.createFromAsset(getAssets(), "ProximaNova-Light.otf"));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		
		menuIconRight.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				try {
					Intent helpActivity = new Intent(MainActivity.this, HelpActivity.class);
					startActivity(helpActivity);
					// Replaces the default transition with the two slide animations.
					overridePendingTransition(R.anim.slide_in_up, R.anim.help_slide_in_up);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		try {
			// Load the interstitial ad. Make sure to put your own ad unit ID here.
			interstitialAd = new InterstitialAd(MainActivity.this, "ca-app-pub-0000000000000000/0000000000");
			interstitialAd.setAdListener(this);
		} catch (Exception e) {
			e.printStackTrace();
		}


		GoogleAnalytics.getInstance(this).getTracker("UA-00000000-0");

		//Google Analytics V3
		Tracker tracker = GoogleAnalytics.getInstance(this).getTracker("UA-00000000-0");

		// Send a screen view.
		HashMap<String, String> params = new HashMap<String, String>();
		// The v3 hit is a raw parameter map: "&t" sets the hit type to appview and "&cd" sets the
		// screen name.
		params.put("&t","appview");
		params.put("&cd","MainActivity (Start Screen) ");
		tracker.send(params);


	}


	/**
	 * Sends a play button press event
	 * to Google Analytics
	 */
	public void onClick(View v){

		// Any tracking failure is only logged, so the start button flow continues.
		try {

			//Google Analytics v3 - Easy Tracker
			EasyTracker easyTracker = EasyTracker.getInstance(this);
			easyTracker.send(MapBuilder
							.createEvent("ui_action",           // Event category (required)
									"button_press",          // Event action (required)
									"play_button",           // Event label
									null)                    // Event value
							.build()
			);

		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		// Returning false keeps the inflated menu from being shown.
		return false;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	public Context getMainContext() {
		return this;
	}

	/**
	 * Takes a View so it fits a layout onClick handler; it does nothing when attentionDialog was
	 * never set.
	 */
	public void closeAttention(View v) {
		if (attentionDialog != null) {
			attentionDialog.dismiss();
		}
	}

	/**
	 * Posts at most one launch at a time, because it returns without posting while mHandler is
	 * set. The runnable dismisses the dialog and resets HINT_ANIMATION_ID to 0, so the next dialog
	 * starts from the first hint. Then it opens TestActivityRed. offset is the delay in ms: 4000
	 * after the third hint, or 300 from a swipe.
	 */
	private void createHandler(int offset) {
		try {
			if (mHandler == null) {
				mHandler = new Handler();
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						if (dialog != null) {
							dialog.dismiss();
						}
						HINT_ANIMATION_ID = 0;

						Intent intent = new Intent(MainActivity.this,
								TestActivityRed.class);
						startActivity(intent);
					}
				}, offset);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * removeMessages(0) is called on the handler, and then the field is set to null so the next
	 * createHandler call posts again.
	 */
	private void removeHandler() {
		try {
			if (mHandler != null) {
				mHandler.removeMessages(0);
				mHandler = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onDismissScreen(Ad ad) {
		// All five ad callbacks only write a debug line under LOG_TAG.
		Log.d(LOG_TAG, "onDismissScreen");
	}

	@Override
	public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode errorCode) {
		String errorReason = "onFailedToReceiveAd (" + errorCode + ")";
		Log.d(LOG_TAG, errorReason);
	}

	@Override
	public void onLeaveApplication(Ad ad) {
		Log.d(LOG_TAG, "onLeaveApplication");
	}

	@Override
	public void onPresentScreen(Ad ad) {
		Log.d(LOG_TAG, "onPresentScreen");
	}

	@Override
	public void onReceiveAd(Ad ad) {
		Log.d(LOG_TAG, "onReceiveAd");
	}

	@Override
	public void onStart(){
		super.onStart();

		// Paired with activityStop in onStop so EasyTracker sees when this screen is visible.
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	public void onStop(){
		super.onStop();

		EasyTracker.getInstance(this).activityStop(this);
	}
	
	/**
	 * vf is null until the start button has built the dialog, so the animation is only started
	 * once it exists. When it ends, the step becomes 1 and the second hint follows after the
	 * standard timeout.
	 */
	private void firstHintAnimation(int offset) {
		Animation hintAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.hint_anim);
		hintAnimation.setDuration(400);
		hintAnimation.setStartOffset(offset);
		hintAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				HINT_ANIMATION_ID = 1;
				secondHintAnimation(HINT_ANIMATION_TIMEOUT);
			}
		});
		if (vf != null) {
			vf.setAnimation(hintAnimation);
			vf.startAnimation(hintAnimation);
		}
	}

	private void secondHintAnimation(int offset) {
		// Swaps the first image for the second and shows the swipe text before the animation runs.
		hintTextTop.setText(R.string.hint_swipe);
		hintImage1.setVisibility(View.GONE);
		hintImage2.setVisibility(View.VISIBLE);
		Animation hintAnimation = AnimationUtils.loadAnimation(this, R.anim.hint_anim);
		hintAnimation.setDuration(400);
		hintAnimation.setStartOffset(offset);
		hintAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				HINT_ANIMATION_ID = 2;
				thirdHintAnimation(HINT_ANIMATION_TIMEOUT);
			}
		});
		if (vf != null) {
			vf.setAnimation(hintAnimation);
			vf.startAnimation(hintAnimation);
		}
	}

	private void thirdHintAnimation(int offset) {
		// Swaps the second image for the third and shows the left-hint text.
		hintTextTop.setText(R.string.hint_left);
		hintImage2.setVisibility(View.GONE);
		hintImage3.setVisibility(View.VISIBLE);
		Animation hintAnimation = AnimationUtils.loadAnimation(this, R.anim.hint_anim);
		hintAnimation.setDuration(400);
		hintAnimation.setStartOffset(offset);
		hintAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@SuppressLint("NewApi")
			@Override
			public void onAnimationEnd(Animation animation) {
				// Last step: it shows the grid and the final text, schedules the launch 4000 ms
				// later, and plays the voice clip.
				HINT_ANIMATION_ID = 3;

				hintTextTop.setText(R.string.hint_text);
				hintImage3.setVisibility(View.GONE);
				hintGrid.setVisibility(View.VISIBLE);
				createHandler(4000);
				playSound();
			}
		});
		if (vf != null) {
			vf.setAnimation(hintAnimation);
			vf.startAnimation(hintAnimation);
		}
	}

	/**
	 * Re-reads "mute" on each call, since the mute buttons may have changed it since onCreate.
	 */
	private void playSound() {
		IS_MUTE = prefs.getBoolean("mute", false);
		if (IS_MUTE == false) {
			try {
				final AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
				// A new pool is created for every call, with up to 10 streams; the last run's is
				// released first.
				if (soundPool != null) {
					soundPool.release();
				}
				soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
				// language was captured in onCreate; "ru" picks the Russian clip and anything else
				// the default clip.
				if (language.equalsIgnoreCase("ru")) {
					soundID = soundPool.load(this, R.raw.help_ru, 1);
				} else {
					soundID = soundPool.load(this, R.raw.help, 1);
				}
				// Give the sound pool time to load before playing
				Thread sound = new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							Thread.sleep(1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						// Runs on the background thread after the one-second wait. It plays at
						// priority 1 with no loop and normal rate, using the music stream's
						// current volume for both channels.
						float streamVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
						if (soundID != -1) {
							soundPool.play(soundID, streamVolume, streamVolume, 1, 0, 1f);
						}
					}
				});
				sound.start();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
