/*
 * Shows the answer choices for one round of a red desaturation test, counts the tapped answer on
 * the shared DataHolderRed singleton, and moves to the next screen. onCreate loads preferences and
 * the typeface, may play the spoken question, and wires the five answer buttons through
 * drawAnswerViews. A tap that passes the guard in selectAnswer adds one to a counter for the
 * current eye, then iterateTest picks where to go. It can go back to TestActivityRed, show a timed
 * hint dialog (showHint, then createHandler) before the right-eye series, or open
 * ResultActivityRed. Which eye is counted is read from DataHolderRed's SHOW_HINT flag when the
 * screen is created, and the menu key opens a dialog for home, mute, help and share.
 */
package com.dalbenex.desaturation;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalbenex.desaturation.util.DataHolderRed;
import com.dalbenex.desaturation.util.OnSwipeTouchListener;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;

import java.util.Locale;

public class AnswersActivityRed extends Activity {

    Button menuHome;
    Button menuHelp;
    LinearLayout answersLayout;
    Drawable selectImg;

    boolean SHOW_HINT = true;
    /**
     * Created only once by createHandler; the null check there stops a second delayed move to the
     * test screen from being queued.
     */
    private Handler mHandler;

    private Button answer1;
    private Typeface type;
    private Button answer4;
    private Button answer5;
    private TextView pauseText;
    private Button answer3;
    private String language;
    private Button menuShare;
    /**
     * Hint dialog. It stays null until showHint runs, and once set it makes selectAnswer ignore
     * any further taps.
     */
    private Dialog dialog;
    private Button answer2;
    /**
     * Built again on every menu key press. Its own key listener closes it when the menu key is
     * pressed a second time.
     */
    private Dialog menusDialog;
    // Sound
    Button menuSound;
    private Button menuSoundMute;
    private Button menuSoundUnmute;
    /**
     * Read from the "mute" preference in onCreate and changed by the menu buttons. playSound
     * checks it before starting the clip.
     */
    private boolean IS_MUTE;

    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;
    /**
     * -1 means no clip was loaded, and the playback thread skips play in that case.
     */
    private int soundID = -1;
    private SoundPool soundPool;
    /**
     * Decides which set of counters selectAnswer and iterateTest use. It is fixed for the life of
     * this instance and becomes false only when DataHolderRed's SHOW_HINT is already false at
     * creation.
     */
    private boolean IS_LEFT_EYE = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView. Otherwise the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_answers_red);
        // If anything in this block throws, type stays null, and later code checks type before
        // applying it.
        try {
            language = Locale.getDefault().getLanguage();
            prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            editor = prefs.edit();
            IS_MUTE = prefs.getBoolean("mute", false);


            //загружаем шрифт используемый для текста
            type = Typeface.createFromAsset(getAssets(), "ProximaNova-Light.otf");
            //setState Active status
            DataHolderRed.getInstance().setActive(true);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        // selectAnswer clears this flag, so after the first answer in a series the later answer
        // screens stay silent unless something else sets it again.
        if(DataHolderRed.getInstance().isPlaySound()){
            playSound();
        }
        // iterateTest sets SHOW_HINT to false when the left-eye series ends. The next instance of
        // this screen therefore counts toward the right-eye counters.
        if(!DataHolderRed.getInstance().isSHOW_HINT()){
            IS_LEFT_EYE = false;
        }
        TextView txt = (TextView) findViewById(R.id.questionText);
        if (type != null) {
            txt.setTypeface(type);
        }

        selectImg = getResources().getDrawable(R.drawable.select);
        answersLayout = (LinearLayout) findViewById(R.id.answersLayout);
        //prepare Swipe Function

        answersLayout.setOnTouchListener(new OnSwipeTouchListener() {

            // Swiping right goes back to the test screen without recording an answer, the same as
            // onBackPressed.
            public void onSwipeRight() {
                Intent i = new Intent(AnswersActivityRed.this, TestActivityRed.class);
                startActivity(i);
                overridePendingTransition(R.anim.left_to_right2, R.anim.right_to_left2);
                finish();
            }
        });
        try {
            drawAnswerViews();
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Creates a pool with up to 10 streams and loads the Russian clip when the device language is
     * "ru", otherwise the default clip.
     */
    private void playSound() {
        final AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
        try {
            if (language.equalsIgnoreCase("ru")) {
                soundID = soundPool.load(this, R.raw.question_ru, 1);
            } else soundID = soundPool.load(this, R.raw.question, 1);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        // When muted, the clip is still loaded but not played, and onDestroy still releases the
        // pool.
        if (!IS_MUTE) {
            Thread soundThread = new Thread(new Runnable() {
                public void run() {
                    try {
                        // SoundPool.load works asynchronously, so the 500 ms wait gives the clip
                        // time to load before play is called from this background thread.
                        Thread.sleep(500);
                        float volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                        if (soundID != -1)
                            soundPool.play(soundID, volume, volume, 1, 0, 1f);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

            });
            soundThread.start();
        }
    }

    /**
     * Finds the five answer buttons, applies the typeface, and gives each one a listener that
     * passes its own button to selectAnswer. The button's label then decides how the answer is
     * counted.
     */
    public void drawAnswerViews() {

        try {
            answer1 = (Button) findViewById(R.id.answerBtn1);
            answer2 = (Button) findViewById(R.id.answerBtn2);
            answer3 = (Button) findViewById(R.id.answerBtn3);
            answer4 = (Button) findViewById(R.id.answerBtn4);
            answer5 = (Button) findViewById(R.id.answerBtn5);


        } catch (Exception e) {
            e.printStackTrace();
        }
        if (type != null) {
            answer1.setTypeface(type);
            answer2.setTypeface(type);
            answer3.setTypeface(type);
            answer4.setTypeface(type);
            answer5.setTypeface(type);
        }


        // Exceptions in each listener are printed rather than thrown, so a failing tap does not
        // crash the screen.
        answer1.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                try {

                    selectAnswer(answer1);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        answer2.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                try {

                    selectAnswer(answer2);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        answer3.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                try {

                    selectAnswer(answer3);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        answer4.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                try {

                    selectAnswer(answer4);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        answer5.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                try {

                    selectAnswer(answer5);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Ends an eye's series at 2 "not sure" answers, 1 "same" answer or 1 wrong answer; any other
     * state returns to TestActivityRed for another question. For example, with the left eye, "not
     * sure" then "not sure" brings the counter to 2 and shows the hint. The checks use ==, so they
     * fire on the exact tap that reaches each threshold.
     */
    public void iterateTest() {
        if (IS_LEFT_EYE) {
            // Left eye series finished: show hint before switching to the right eye
            if (DataHolderRed.getInstance().getLeftEyeNotSureCounter() == 2 ||
                    DataHolderRed.getInstance().getLeftEyeSameCounter() == 1 ||
                    DataHolderRed.getInstance().getLeftEyeWrongCounter() == 1) {
                // This branch does not finish the activity. The hint dialog stays open until
                // createHandler's delayed callback sends the user to the test screen.
                showHint();
                //switch to next eye
                DataHolderRed.getInstance().setSHOW_HINT(false);

            } else {
                Intent i = new Intent(AnswersActivityRed.this, TestActivityRed.class);
                startActivity(i);
                overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
                finish();
            }

        } else {
            // When the right-eye series ends, both eyes are done and the results screen opens
            // instead of another question.
            if (DataHolderRed.getInstance().getRightEyeNotSureCounter() == 2 ||
                    DataHolderRed.getInstance().getRightEyeSameCounter() == 1 ||
                    DataHolderRed.getInstance().getRightWrongCounter() == 1) {
                            //koniec testu oboch oczu i wywietlenie wyniku
                Intent i = new Intent(AnswersActivityRed.this, ResultActivityRed.class);
                startActivity(i);
                overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
                finish();
            } else {
                // go to next test popup

                Intent i = new Intent(AnswersActivityRed.this, TestActivityRed.class);
                startActivity(i);
                overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
                finish();
            }
        }
    }

    /**
     * Answers are classified by their button text. Text matching non_of_above counts as not sure,
     * text matching answer4 counts as same, and any other text counts as wrong. The comparison
     * depends on the button labels and these string resources coming from the same locale. Only
     * the first tap counts: once the screen is closing or showing the hint, another is ignored.
     */
    public void selectAnswer(Button btn) {
        // The dialog check blocks taps while the hint is showing. The isFinishing check blocks a
        // second tap after the screen has already started to close.
        if (btn != null && !isFinishing() && dialog == null) {
            try {
                // Clearing this flag keeps later answer screens in the same series from playing
                // the question again.
                DataHolderRed.getInstance().setPlaySound(false);
                Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                v.vibrate(20);
                btn.setBackgroundResource(R.drawable.answer_selected);


                // A label that is not a plain String would make this cast throw. The catch prints
                // it, and finally still moves on without counting the answer.
                String answer = (String) btn.getText();
                if (answer.equals(getResources().getString(R.string.non_of_above))) {
                    if (IS_LEFT_EYE) {
                        DataHolderRed.getInstance().setLeftEyeNotSureCounter(DataHolderRed.getInstance().getLeftEyeNotSureCounter() + 1);

                    } else {
                        DataHolderRed.getInstance().setRightEyeNotSureCounter(DataHolderRed.getInstance().getRightEyeNotSureCounter() + 1);
                    }
                } else if (answer.equals(getResources().getString(R.string.answer4))) {
                    if (IS_LEFT_EYE) {
                        DataHolderRed.getInstance().setLeftEyeSameCounter(DataHolderRed.getInstance().getLeftEyeSameCounter() + 1);

                    } else {
                        DataHolderRed.getInstance().setRightEyeSameCounter(DataHolderRed.getInstance().getRightEyeSameCounter() + 1);
                    }
                } else {
                    if (IS_LEFT_EYE) {
                        DataHolderRed.getInstance().setLeftEyeWrongCounter(DataHolderRed.getInstance().getLeftEyeWrongCounter() + 1);
                    } else {
                        DataHolderRed.getInstance().setRightWrongCounter(DataHolderRed.getInstance().getRightWrongCounter() + 1);

                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                //progress to next screen
                iterateTest();
            }

        }
    }

    /**
     * Builds a full-screen hint that cannot be dismissed by touch or the back key. Its background
     * is DataHolderRed's stored gradient when one is set. It then starts the timer that ends it.
     */
    private void showHint() {
        // Создаем диалог с требуемыми настройками


        dialog = new Dialog(this, R.style.Theme_CustomDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.setContentView(R.layout.hint_for_next_eye);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        LinearLayout hintLayout = (LinearLayout) dialog.findViewById(R.id.hintLayout);
        GradientDrawable gd = DataHolderRed.getInstance().getGD();
        if (gd != null) {
            try {
                hintLayout.setBackgroundDrawable(gd);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }

        // The size is set after show so that the dialog window fills the screen.
        dialog.show();
        final WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        final Window window = dialog.getWindow();
        lp.copyFrom(window.getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        createHandler();

    }

    /**
     * The menu key logs an analytics event and then builds the options dialog each time it is
     * pressed.
     */
    @Override
    public boolean onKeyDown(int keycode, KeyEvent e) {
        switch (keycode) {
            case KeyEvent.KEYCODE_MENU:
                EasyTracker easyTracker = EasyTracker.getInstance(this);
                easyTracker.send(MapBuilder
                        .createEvent("ui_action",
                                "button_press",
                                "menu_button_pressed_from_answer_activity",
                                null)
                        .build()
                );
                try {
                    menusDialog = new Dialog(this);
                    menusDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                    menusDialog.setCanceledOnTouchOutside(true);
                    menusDialog.setContentView(getLayoutInflater().inflate(R.layout.menu_layout, null));
                    menusDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                        @Override
                        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                            // Pressing the menu key while the dialog is open closes it and
                            // consumes the event. Other keys are passed on.
                            if ((keyCode == KeyEvent.KEYCODE_MENU) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
                                if (menusDialog.isShowing())
                                    menusDialog.dismiss();
                                return true;
                            } else {
                                return false;
                            }

                        }
                    });
                    menusDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    pauseText = (TextView) menusDialog.findViewById(R.id.pauseTitle);

                    menuHome = (Button) menusDialog.findViewById(R.id.menuHome);
                    menuHome.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Going home clears the stored counters and sets SHOW_HINT back to
                            // true, so a new test starts with the left eye, then closes this
                            // screen.
                            DataHolderRed.getInstance().setSHOW_HELP_HINTS(false);
                            DataHolderRed.getInstance().clearData();
                            DataHolderRed.getInstance().setSHOW_HINT(true);
                            menusDialog.dismiss();
                            finish();
                        }
                    });

                    menuSoundMute = (Button) menusDialog.findViewById(R.id.menuSoundMute);
                    menuSoundUnmute = (Button) menusDialog.findViewById(R.id.menuSoundUnmute);

                    // Only one of the two sound buttons is visible at a time, matching the current
                    // IS_MUTE value.
                    if (!IS_MUTE) {
                        menuSoundMute.setVisibility(View.VISIBLE);
                        menuSoundUnmute.setVisibility(View.INVISIBLE);
                    } else {
                        menuSoundMute.setVisibility(View.INVISIBLE);
                        menuSoundUnmute.setVisibility(View.VISIBLE);
                    }

                    // Both sound buttons use the same toggle, so whichever one is visible flips
                    // the state. commit writes the preference synchronously. The change only
                    // affects later playSound calls, not a clip already scheduled.
                    menuSoundMute.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {


                            if (!IS_MUTE) {
                                menuSoundMute.setVisibility(View.INVISIBLE);
                                menuSoundUnmute.setVisibility(View.VISIBLE);
                                IS_MUTE = true;
                                editor.putBoolean("mute", true);
                                editor.commit();

                            } else {
                                menuSoundMute.setVisibility(View.VISIBLE);
                                menuSoundUnmute.setVisibility(View.INVISIBLE);

                                IS_MUTE = false;
                                editor.putBoolean("mute", false);
                                editor.commit();
                            }

                        }
                    });
                    menuSoundUnmute.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {

                            if (!IS_MUTE) {
                                menuSoundMute.setVisibility(View.INVISIBLE);
                                menuSoundUnmute.setVisibility(View.VISIBLE);
                                IS_MUTE = true;
                                editor.putBoolean("mute", true);
                                editor.commit();

                            } else {
                                menuSoundMute.setVisibility(View.VISIBLE);
                                menuSoundUnmute.setVisibility(View.INVISIBLE);

                                IS_MUTE = false;
                                editor.putBoolean("mute", false);
                                editor.commit();
                            }
                        }
                    });

                    // Help sets the flag for help hints and opens HelpActivity on top, without
                    // finishing this screen.
                    menuHelp = (Button) menusDialog.findViewById(R.id.menuHelp);
                    menuHelp.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            DataHolderRed.getInstance().setSHOW_HELP_HINTS(true);
                            menusDialog.dismiss();
                            Intent helpActivity = new Intent(AnswersActivityRed.this, HelpActivity.class);
                            startActivity(helpActivity);
                            overridePendingTransition(R.anim.slide_in_up, R.anim.help_slide_in_up);
                        }
                    });

                    // Shares the app's store link through the system chooser as plain text.
                    menuShare = (Button) menusDialog.findViewById(R.id.menuShare);
                    menuShare.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {

                            Intent sendIntent = new Intent();
                            sendIntent.setAction(Intent.ACTION_SEND);
                            sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalbenex.desaturation");
                            sendIntent.setType("text/plain");
                            startActivity(Intent.createChooser(sendIntent, "Share Red Desaturation Test"));
                        }
                    });
                    pauseText.setTypeface(type);
                    menuHome.setTypeface(type);
                    menuShare.setTypeface(type);
                    menuSoundMute.setTypeface(type);
                    menuSoundUnmute.setTypeface(type);
                    menuHelp.setTypeface(type);
                    menusDialog.show();

                } catch (Exception e1) {
                    e1.printStackTrace();
                }
        }
        // Every key, including the menu key, is also passed to the default handling.
        return super.onKeyDown(keycode, e);
    }


    @Override
    public void onBackPressed() {
        try {

            // Back always goes to the test screen with the reverse animation and closes this one,
            // instead of using the default back behaviour.
            Intent i = new Intent(this, TestActivityRed.class);
            startActivity(i);
            overridePendingTransition(R.anim.left_to_right2, R.anim.right_to_left2);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Schedules the move to the next eye's test screen 2000 ms after the hint appears. The Handler
     * is created on the main thread, so the callback runs there. The dialog null check skips the
     * move when no hint was created.
     */
    private void createHandler() {
        try {
            if (mHandler == null) {
                mHandler = new Handler();
                mHandler.postDelayed(new Runnable() {

                    @Override
                    public void run() {

                        if (dialog != null) {
                            dialog.dismiss();
                            Intent i = new Intent(AnswersActivityRed.this, TestActivityRed.class);
                            startActivity(i);
                            overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
                            finish();
                        }

                    }
                }, 2000);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onStart() {
        super.onStart();

        // Start analytics tracking if enabled
        if (getResources().getBoolean(R.bool.analytics_enabled)) {
            EasyTracker.getInstance(this).activityStart(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stop the analytics tracking
        EasyTracker.getInstance(this).activityStop(this);
    }

    @Override
    protected void onDestroy() {
        // Pairs with setActive(true) in onCreate, which marks the screen as no longer active.
        // The question clip's pool goes with the screen.
        if (soundPool != null) {
            // Releases the pool that playSound created. When no clip was requested, soundPool is
            // still null.
            soundPool.release();
        }
        super.onDestroy();
        //set State inactive
        DataHolderRed.getInstance().setActive(false);
    }
}
