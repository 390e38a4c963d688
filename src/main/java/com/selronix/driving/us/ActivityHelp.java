package com.selronix.driving.us;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;

import com.selronix.driving.uk.utils.Utils;
import com.selronix.driving.uk.utils.UtilsForLocation;

/**
 * Shows the help layout and labels its back button with the saved location and vehicle names. Both
 * ids are read from preferences once in onCreate, defaulting to 0, so changes made while the
 * screen stays open are not shown.
 */
public class ActivityHelp extends Activity{
	int provinceID, locationID;
	private SharedPreferences prefs;
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help);

		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		provinceID = prefs.getInt("province_id", 0);
		locationID = prefs.getInt("location_id", 0);

		Button buttonBack = (Button) findViewById(R.id.button_back);
		buttonBack.setText(UtilsForLocation.getLocationName(locationID) + " - " + Utils.getProvinceName(provinceID));
	}

	public void onClickBack(View v) {
		super.onBackPressed();
	}

}
