/*
 * Shows a rate prompt with three buttons. Each button sends an analytics event, writes to the
 * default shared preferences and then finishes the activity. "Rate now" and "No thanks" both store
 * "rated" as "true". "Rate later" stores the current time under "savedTime" and sets "firstLaunch"
 * to "no". "Rate now" opens the store listing through a market URI, and falls back to a web URL
 * when no app handles that scheme.
 */
package com.dalbenex.desaturation;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;

import java.util.Locale;

public class RateActivity extends Activity {

    /**
     * Set to true only when the market intent started without ActivityNotFoundException.
     */
    protected boolean SUCCESS_REQUEST = false;

    private Typeface type;
    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;
    /**
     * Holds the epoch-millisecond time of the last "Rate later" press.
     */
    private Long savedDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // remove title bar
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // remove notification bar
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_rate);

        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        editor = prefs.edit();

        // type stays null if the asset cannot be loaded, and the views then keep their default
        // font.
        try {
            type = Typeface.createFromAsset(getAssets(), "ProximaNova-Light.otf");
        } catch (Exception e) {
            e.printStackTrace();
        }

        TextView smileText = (TextView) findViewById(R.id.alwaysSimle);
        TextView rateQuestion = (TextView) findViewById(R.id.rateQuestion);
        Button buttonRateNow = (Button) findViewById(R.id.buttonRateNow);
        Button buttonRateLater = (Button) findViewById(R.id.buttonRateLater);
        Button buttonNoThanks = (Button) findViewById(R.id.buttonNoThanks);

        if (type != null) {
            smileText.setTypeface(type);
            rateQuestion.setTypeface(type);
            buttonRateNow.setTypeface(type);
            buttonRateLater.setTypeface(type);
            buttonNoThanks.setTypeface(type);
        }

        String language = Locale.getDefault().getLanguage();
        // For the "hy" language code the three button labels are reduced to 15 sp.
        if (language.equalsIgnoreCase("hy")) {
            buttonRateNow.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            buttonRateLater.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            buttonNoThanks.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        }

        buttonRateNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //Sent event with category and parameters
                EasyTracker easyTracker = EasyTracker.getInstance(RateActivity.this);
                easyTracker.send(MapBuilder
                                .createEvent("ui_action",     // Event category (required)
                                        "button_press",  // Event action (required)
                                        "Rate now button pressed",   // Event label
                                        null)            // Event value
                                .build()
                );

                // "rated" is committed before either intent is tried, so the prompt counts as
                // answered even if no store page opens.
                editor = prefs.edit();
                editor.putString("rated", "true");
                editor.commit();

                final String appName = "com.dalbenex.desaturation";

                try {
                    // A market URI needs an app that handles it. Without one,
                    // ActivityNotFoundException leaves SUCCESS_REQUEST false and the web fallback
                    // below runs.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appName)));
                    SUCCESS_REQUEST = true;
                } catch (ActivityNotFoundException anfe) {
                    anfe.printStackTrace();
                }

                // Fallback to the web listing. Any failure here is only logged.
                if (!SUCCESS_REQUEST) {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id="
                                + appName)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    SUCCESS_REQUEST = false;
                }

                // The activity closes whichever path was taken.
                finish();
            }
        });

        buttonRateLater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //Sent event with category and parameters
                EasyTracker easyTracker = EasyTracker.getInstance(RateActivity.this);
                easyTracker.send(MapBuilder
                                .createEvent("ui_action",     // Event category (required)
                                        "button_press",  // Event action (required)
                                        "Rate later button pressed",   // Event label
                                        null)            // Event value
                                .build()
                );

                // Epoch milliseconds at the moment of the press, stored as a long under
                // "savedTime".
                savedDate = System.currentTimeMillis();
                editor.putLong("savedTime", savedDate);
                editor.putString("firstLaunch", "no");
                editor.commit();
                finish();
            }
        });

        buttonNoThanks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //Sent event with category and parameters
                EasyTracker easyTracker = EasyTracker.getInstance(RateActivity.this);
                easyTracker.send(MapBuilder
                                .createEvent("ui_action",     // Event category (required)
                                        "button_press",  // Event action (required)
                                        "Home button pressed",   // Event label
                                        null)            // Event value
                                .build()
                );
                // Declining is stored like a rating, so the prompt does not come back.
                editor.putString("rated", "true");
                editor.commit();
                finish();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.rate, menu);
        // Returning false keeps the inflated menu from being shown.
        return false;
    }


    @Override
    public void onStart(){
        super.onStart();

        // Paired with activityStop in onStop so EasyTracker records this screen's visibility.
        EasyTracker.getInstance(this).activityStart(this);
    }

    @Override
    public void onStop(){
        super.onStop();

        EasyTracker.getInstance(this).activityStop(this);
    }
}
