/*
 * Builds a full-screen pager of help pages, one new TestFragmentRed per page. The page count is
 * read once in onCreate from checkLocalisation, and each fragment learns its place from the
 * current_page argument that getItem sets.
 */
package com.dalbenex.desaturation;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Window;
import android.view.WindowManager;

import com.dalbenex.desaturation.util.TestFragmentRed;

/**
 * Pages through the images of TestFragmentRed: three help pages, or four hint pages while
 * DataHolderRed's SHOW_HELP_HINTS is set.
 */
public class HelpActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView adds content, or Android throws,
		// so these two calls stay above it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.activity_help);

		// A fresh fragment is built only to read the array length. The value is captured once, so
		// getCount never changes while this activity lives.
		final int pages = new TestFragmentRed().checkLocalisation().length;
		ViewPager pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				// TestFragmentRed.onCreate reads its page from this argument.
				Fragment fragment = TestFragmentRed.newInstance(null);
				Bundle args = new Bundle();
				args.putInt("current_page", position);
				fragment.setArguments(args);
				return fragment;
			}

			@Override
			public int getCount() {
				return pages;
			}
		});
	}
}
