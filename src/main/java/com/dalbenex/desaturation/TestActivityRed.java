/*
 * Runs the timed red desaturation test. It first shows a red disc with a black centre dot on
 * white, which fades out after 4000 ms and is replaced by a white disc on red that fades in. 4500
 * ms later the activity moves to AnswersActivityRed. Two Handler fields hold these pending steps:
 * createHandler and showAnswers each post only when their field is null, and removeHandler clears
 * both, which pauses the test and also marks it stopped for the fade-end check. A left swipe on
 * either view skips straight to the answers, while the menu key and back each pause the test first
 * and open a dialog.
 */
package com.dalbenex.desaturation;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;

import com.dalbenex.desaturation.util.DataHolderRed;
import com.dalbenex.desaturation.util.OnSwipeTouchListener;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;

public class TestActivityRed extends Activity {

	/**
	 * drawView is the first stage; newDrawView stays null until the fade-out ends, and
	 * onBackPressed uses that null to tell which stage to resume.
	 */
	private DrawView drawView;
	private NewDrawView newDrawView;
	/**
	 * handler drives the 4000 ms fade and mHandler the 4500 ms jump to answers; a null field means
	 * nothing is pending and lets the matching method post again.
	 */
	private Handler handler;
	private Handler mHandler;

	/**
	 * Pixel radii of the outer disc and the centre dot, shared by both views; onCreate may replace
	 * these defaults, which stay for any density the switch does not list.
	 */
	private int radius = 250;
	private int circleRadius = 12;
	
	private TextView pauseText;
	private Button menuHome, menuShare,menuSoundMute,menuSoundUnmute, menuHelp;
	Dialog menusDialog;
	/**
	 * Mirrors the mute preference and decides which of the two sound buttons the menu shows.
	 */
	private boolean IS_MUTE = false;
	
	private SharedPreferences prefs;
	private SharedPreferences.Editor editor;

	private Typeface type;
	Context context = this;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		//Check density of device
		DisplayMetrics metrics = new DisplayMetrics();
	    getWindowManager().getDefaultDisplay().getMetrics(metrics);
	    
	    // For example, a DENSITY_HIGH phone gets 150 and 10, while an xhigh device has no case and
	    // keeps 250 and 12.
	    switch(metrics.densityDpi){
	    case DisplayMetrics.DENSITY_HIGH:
	    	radius = 150;
	    	circleRadius = 10;
	    	break;
	    	 
	    case DisplayMetrics.DENSITY_MEDIUM:
	    	radius = 100;
	    	circleRadius = 10;
	    	break;
	 
	    case DisplayMetrics.DENSITY_LOW:
	    	radius = 80;
	    	circleRadius = 5;
	    	break;
	    	
	    case DisplayMetrics.DENSITY_XXHIGH:
	    	radius = 350;
	    	circleRadius = 15;
	    	break;
	    default:
	    	
	    	break;
    	}
		
		// The size check runs after the density switch, so it wins: any xlarge screen ends with
		// 250 and 20, whatever its density.
		int size = getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;

		switch(size) {
		    case Configuration.SCREENLAYOUT_SIZE_XLARGE:
		        radius = 250;
		    	circleRadius = 20;
		        break;

		    default:
		        break;
		}
		
		drawView = new DrawView(this);
		setContentView(drawView);
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		try{
			type = Typeface.createFromAsset(getAssets(),
					"ProximaNova-Light.otf");
			
			prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
			
			editor = prefs.edit();
			
			IS_MUTE = prefs.getBoolean("mute", false);
		}catch(Exception e){			
			e.printStackTrace();
		}
		
		// Swiping left in the first stage cancels both timers before leaving, so the fade cannot
		// fire after the jump to answers.
		drawView.setOnTouchListener(new OnSwipeTouchListener(){
			public void onSwipeLeft(){
				removeHandler();
				Intent i = new Intent(TestActivityRed.this, AnswersActivityRed.class);
				startActivity(i);
				overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
				finish();
					
			}
		});
		// Starts the 4000 ms wait before the fade-out.
		createHandler();
	}

	/**
	 * First-stage view: draws both circles centred on the canvas, so the dot stays mid-screen
	 * whatever the view size.
	 */
	class DrawView extends View {
		Paint black = new Paint();
		Paint red = new Paint();
		
	    public DrawView(Context context) {
	        super(context);
	        black.setAntiAlias(true);
	        black.setColor(Color.BLACK);
	        black.setStyle(Paint.Style.FILL);
	        
	        red.setAntiAlias(true);
	        red.setColor(Color.RED);
	        red.setStyle(Paint.Style.FILL);
	    }
		  
	    @Override
		  public void onDraw(Canvas canvas) {
	    	super.onDraw(canvas);
	    	
	    	float x = canvas.getWidth() / 2.0f;
		    float y = canvas.getHeight() / 2.0f;
		    
			canvas.drawCircle(x, y, radius, red);
			canvas.drawCircle(x, y, circleRadius, black);
			drawView.setBackgroundColor(Color.WHITE);
		  }
	   
	}
	
	
	/**
	 * Second-stage view with the same geometry and the colours swapped: a white disc on a red
	 * background.
	 */
	class NewDrawView extends View {
		Paint black = new Paint();
		Paint white = new Paint();
		
	    public NewDrawView(Context context) {
	        super(context);
	        black.setAntiAlias(true);
	        black.setColor(Color.BLACK);
	        black.setStyle(Paint.Style.FILL);
	        
	        white.setAntiAlias(true);
	        white.setColor(Color.WHITE);
	        white.setStyle(Paint.Style.FILL);
	    }
		  
	    @Override
		  public void onDraw(Canvas canvas) {
	    	super.onDraw(canvas);
	    	
	    	float x = canvas.getWidth() / 2.0f;
		    float y = canvas.getHeight() / 2.0f;
		    
			canvas.drawCircle(x, y, radius, white);
			canvas.drawCircle(x, y, circleRadius, black);
			newDrawView.setBackgroundColor(Color.RED);
		  }
	}
	/**
	 * Schedules the jump to answers 4500 ms ahead. A non-null mHandler means a jump is already
	 * pending, so repeat calls add no second post. When the delay runs, the jump is skipped if
	 * DataHolderRed reports isActive().
	 */
	private void showAnswers(){
		try {
			if (mHandler == null) {
				mHandler = new Handler();
				mHandler.postDelayed(new Runnable() {
					public void run() {
						if (!DataHolderRed.getInstance().isActive()) {
			    			Intent i = new Intent(TestActivityRed.this,	AnswersActivityRed.class);
			    			startActivity(i);
							overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
			    			finish();
			    		}
				}
				}, 4500);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	
	
	@Override
	public boolean onKeyDown(int keycode, KeyEvent event) {
	    // The menu key pauses the test by clearing both timers and logs a ui_action event before
	    // the dialog is built.
	    if (keycode == KeyEvent.KEYCODE_MENU) {
	    	removeHandler();
	    	EasyTracker easyTracker = EasyTracker.getInstance(context);

	    	// MapBuilder.createEvent().build() returns a Map of event fields and values
	    	// that are set and sent with the hit.
	    	easyTracker.send(MapBuilder
	    	    .createEvent("ui_action",     // Event category (required)
	    	                 "button_press",  // Event action (required)
	    	                 "menu_button_pressed",   // Event label
	    	                 null)            // Event value
	    	    .build()
	    	);
	    	
	    	try{
	    		menusDialog = new Dialog(TestActivityRed.this);
		    	menusDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		    	menusDialog.setCanceledOnTouchOutside(true);
		    	menusDialog.setContentView(getLayoutInflater().inflate(R.layout.menu_layout, null));
		    	// Pressing menu again while the dialog is open dismisses it and consumes the
		    	// key-down event; other keys fall through to the dialog's default handling.
		    	menusDialog.setOnKeyListener(new Dialog.OnKeyListener() {
		            @Override
		            public boolean onKey(DialogInterface dialog, int keyCode,
		                    KeyEvent event) {
		                boolean consumed = false;
		                if (keyCode == KeyEvent.KEYCODE_MENU
		                        && event.getAction() == KeyEvent.ACTION_DOWN) {
		                    if (menusDialog.isShowing()) {
		                    	menusDialog.dismiss();

		                    }
		                    consumed = true;
		                }
		                return consumed;
		            }
		        });
		    	menusDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		    	pauseText = (TextView)menusDialog.findViewById(R.id.pauseTitle);
		    	menuHome = (Button)menusDialog.findViewById(R.id.menuHome);
		    	// Home resets DataHolderRed the same way the quit confirmation does, then closes
		    	// the test.
		    	menuHome.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						DataHolderRed.getInstance().setSHOW_HELP_HINTS(false);
						DataHolderRed.getInstance().clearData();
					 	DataHolderRed.getInstance().setSHOW_HINT(true);
						menusDialog.dismiss();
				    	finish();
					}
				});
		    	menuSoundMute = (Button)menusDialog.findViewById(R.id.menuSoundMute);
		    	menuSoundUnmute = (Button)menusDialog.findViewById(R.id.menuSoundUnmute);
		    	
		    	// Exactly one of the two sound buttons is visible, chosen from IS_MUTE.
		    	if(!IS_MUTE){
		    		menuSoundMute.setVisibility(View.VISIBLE);
		    		menuSoundUnmute.setVisibility(View.INVISIBLE);
		    	}else{
		    		menuSoundMute.setVisibility(View.INVISIBLE);
		    		menuSoundUnmute.setVisibility(View.VISIBLE);
		    	}
		    	// Both sound buttons run the same toggle. It flips IS_MUTE, swaps the visible
		    	// button here and on MainActivity's static menuMute and menuUnmute, and commits
		    	// the new mute value. For example, with IS_MUTE false a tap sets it true, shows
		    	// menuSoundUnmute and stores mute=true.
		    	menuSoundMute.setOnClickListener(new View.OnClickListener() {

		    		@Override
		    		public void onClick(View v) {
		    			if(!IS_MUTE){
		    				menuSoundMute.setVisibility(View.INVISIBLE);
		    				menuSoundUnmute.setVisibility(View.VISIBLE);
		    				MainActivity.menuMute.setVisibility(View.INVISIBLE);
		    				MainActivity.menuUnmute.setVisibility(View.VISIBLE);
		    				IS_MUTE = true;
		    				editor.putBoolean("mute", true);
		    				editor.commit();
		    			}else{
		    				menuSoundMute.setVisibility(View.VISIBLE);
		    				menuSoundUnmute.setVisibility(View.INVISIBLE);
		    				MainActivity.menuMute.setVisibility(View.VISIBLE);
		    				MainActivity.menuUnmute.setVisibility(View.INVISIBLE);
		    				IS_MUTE = false;
		    				editor.putBoolean("mute", false);
		    				editor.commit();
		    			}
		    		}
		    	});
		    	menuSoundUnmute.setOnClickListener(new View.OnClickListener() {

		    		@Override
		    		public void onClick(View v) {
		    			if(!IS_MUTE){
		    				menuSoundMute.setVisibility(View.INVISIBLE);
		    				menuSoundUnmute.setVisibility(View.VISIBLE);
		    				MainActivity.menuMute.setVisibility(View.INVISIBLE);
		    				MainActivity.menuUnmute.setVisibility(View.VISIBLE);
		    				IS_MUTE = true;
		    				editor.putBoolean("mute", true);
		    				editor.commit();
		    			}else{
		    				menuSoundMute.setVisibility(View.VISIBLE);
		    				menuSoundUnmute.setVisibility(View.INVISIBLE);
		    				MainActivity.menuMute.setVisibility(View.VISIBLE);
		    				MainActivity.menuUnmute.setVisibility(View.INVISIBLE);
		    				IS_MUTE = false;
		    				editor.putBoolean("mute", false);
		    				editor.commit();
		    			}
		    		}
		    	});

		    	
		    	// Share sends a plain-text Play Store link through the system chooser.
		    	menuShare = (Button)menusDialog.findViewById(R.id.menuShare);
		    	menuShare.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent sendIntent = new Intent();
				   		sendIntent.setAction(Intent.ACTION_SEND); 
				   		sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalbenex.desaturation"); 
				   		sendIntent.setType("text/plain");
				   		startActivity(Intent.createChooser(sendIntent, "Share Red Desaturation Test"));
						
					}
				});
		    	
		    	menuHelp = (Button)menusDialog.findViewById(R.id.menuHelp);
		    	
		    	menuHelp.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Help sets SHOW_HELP_HINTS to true before opening HelpActivity; the test
						// timers stay cleared.
						DataHolderRed.getInstance().setSHOW_HELP_HINTS(true);
						menusDialog.dismiss();
						Intent helpActivity = new Intent(TestActivityRed.this, HelpActivity.class);
						startActivity(helpActivity);
						overridePendingTransition(R.anim.slide_in_up,R.anim.help_slide_in_up);
					}
				});
		    	pauseText.setTypeface(type);
				menuHome.setTypeface(type);
				menuShare.setTypeface(type);
				menuSoundMute.setTypeface(type);
				menuSoundUnmute.setTypeface(type);
				menuHelp.setTypeface(type);

		    	menusDialog.show();
	    	}catch (Exception e) {
				e.printStackTrace();
			}
	    }
		// Every key, menu included, still goes to the superclass, so the return value comes from
		// the default handling.
		return super.onKeyDown(keycode, event);		
	}
	
	@Override
	public void onBackPressed() {
		// Back pauses the test first. "No" restarts with a fresh 4000 ms wait, or with the 4500 ms
		// answer wait once the white disc shows, and "Yes" resets DataHolderRed and closes.
		removeHandler();
		try{
			final Dialog dialog = new Dialog(context);
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.dialog);
			dialog.show();
			TextView dialogText = (TextView)dialog.findViewById(R.id.popupInfoTextView);
			dialogText.setTypeface(type);

			Button dialogPositive = (Button)dialog.findViewById(R.id.popup_yes);
			dialogPositive.setTypeface(type);
			dialogPositive.setOnClickListener(new View.OnClickListener() {				
				@Override
				public void onClick(View arg0) {
					DataHolderRed.getInstance().setSHOW_HELP_HINTS(false);
					DataHolderRed.getInstance().clearData();
				 	DataHolderRed.getInstance().setSHOW_HINT(true);
					dialog.dismiss();
					finish();
				}
			});
			Button dialogNegative = (Button)dialog.findViewById(R.id.popup_no);
			dialogNegative.setTypeface(type);
			dialogNegative.setOnClickListener(new View.OnClickListener() {				
				@Override
				public void onClick(View arg0) {
					if (newDrawView == null) {
						createHandler();
					} else {
						showAnswers();
					}
					dialog.dismiss();
				}
			});
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	@Override
	public void onDestroy(){
		// Clears the pending timers so neither the fade nor the jump to answers runs after the
		// activity is gone.
		removeHandler();
		super.onDestroy();
	}

	/**
	 * Posts performAnimation 4000 ms ahead only if no fade is pending. handler is left set after
	 * it fires, which keeps the null check in onAnimationEnd passing.
	 */
	private void createHandler() {
		try {
			if (handler == null) {
				handler = new Handler();
				handler.postDelayed(new Runnable() {
					public void run() {
							performAnimation();
					}
				}, 4000);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Removes queued messages with what 0 from each handler and nulls the field; Runnables posted
	 * with postDelayed carry what 0, so this drops them. createHandler, showAnswers and the
	 * fade-end check all rely on this nulling.
	 */
	private void removeHandler() {
		try {
			if (mHandler != null) {
				mHandler.removeMessages(0);
				mHandler = null;
			}
			if (handler != null) {
				handler.removeMessages(0);
				handler = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	protected void onStart() 
	{
		super.onStart();
		// Tracking starts only when analytics_enabled is true, while onStop stops it
		// unconditionally.
		if(getResources().getBoolean(R.bool.analytics_enabled)){
			EasyTracker.getInstance(this).activityStart(this);
		}
	}
	
	@Override
	protected void onStop() 
	{
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}
	
/**
 * Fades drawView out with new_anim_fadeout_red, and the listener then builds the second stage.
 */
private void performAnimation(){
	final Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.new_anim_fadeout_red);
	animation.setAnimationListener(new Animation.AnimationListener() {  
				
		@Override
		public void onAnimationStart(Animation arg0) {
			
		}
		@Override
		public void onAnimationRepeat(Animation arg0) {
			
		}
		@Override
		public void onAnimationEnd(Animation arg0) {
			// A pause, swipe or close during the fade has removed the handler, so the test stays.
			if (handler == null) {
				return;
			}
			// Replacing the content view takes drawView and its swipe listener off screen, so the
			// new view gets its own listener. The new view then fades in, and the 4500 ms wait for
			// answers starts.
			final Animation newAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.new_anim_fadein_red);
			newDrawView = new NewDrawView(getApplicationContext());
			setContentView(newDrawView);
			newDrawView.setOnTouchListener(new OnSwipeTouchListener(){
				public void onSwipeLeft(){
					removeHandler();
					Intent i = new Intent(TestActivityRed.this, AnswersActivityRed.class);
					startActivity(i);
					overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
					finish();
				}
			});
			newDrawView.setAnimation(newAnimation);
			newDrawView.startAnimation(newAnimation);
			showAnswers();
		}
	 });
	drawView.setAnimation(animation);
	drawView.startAnimation(animation);
	}
}
