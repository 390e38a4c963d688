/*
 * Base activity that stores a shuffle flag under the "shuffle" key of the default preferences.
 * setShuffle commits it synchronously, and getShuffle reads it back, returning false when it is
 * absent.
 */
package com.selronix.driving.us;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class ActivitySuper extends Activity {

	private SharedPreferences appPreferences;
	private SharedPreferences.Editor editor;

	protected void setShuffle(Boolean value) {
		appPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		editor = appPreferences.edit();
		editor.putBoolean("shuffle", value);
		editor.commit();
	}
	
	protected Boolean getShuffle() {
		Boolean value = false;
		appPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		return appPreferences.getBoolean("shuffle", value);
	}
	
}
