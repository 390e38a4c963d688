/*
 * Splash screen that records the display language and, when it differs from the last stored one,
 * wipes all default preferences. It then waits on a background thread and opens the main screen
 * unless back was pressed.
 */
package com.selronix.driving.us;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.Window;

import com.selronix.driving.uk.utils.Constants;

public class ActivitySplash extends Activity {
	private boolean isCancelled;
	
	public static int SPLASH_TIMEOUT = 2500;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//Hide the Title Bar
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_splash);
		
		Constants.LANGUAGE = getString(R.string.language);
		
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		String lastLanguage = prefs.getString("lastLanguage", "");
		if(!Constants.LANGUAGE.equalsIgnoreCase(lastLanguage))
		{
			SharedPreferences.Editor editor = prefs.edit();
			// Clearing also removes the stored province keys, so the main screen treats the app as
			// not set up and opens the location chooser.
			editor.clear();
			editor.putString("lastLanguage", Constants.LANGUAGE);
			editor.commit();
		}

		
		
		//Show Splash Screen for SPLASH_TIMEOUT
		Thread splashThread = new Thread() {
			@Override
			public void run() {
				int waited = 0;
				// The thread sleeps in 500 ms steps while waited is at most 2500: waited runs from
				// 0 through 2500, giving six sleeps and about 3000 ms in all.
				while (waited <= ActivitySplash.SPLASH_TIMEOUT) {
					SystemClock.sleep(500);
					waited += 500;
				}
				// A back press sets this flag, so the main screen is not opened after the user has
				// left.
				if (!isCancelled) {
					Intent intent = new Intent(ActivitySplash.this, ActivityMain.class);
					startActivity(intent);
					ActivitySplash.this.finish();
				}
				
			}
		};
		splashThread.start();

	}

	@Override
	public void onBackPressed() {
		isCancelled = true;
		super.onBackPressed();
	}
	
}
