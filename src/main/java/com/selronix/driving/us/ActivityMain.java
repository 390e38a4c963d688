/*
 * Home screen that loads the shared data, then on each start checks the "province_set" preference
 * and opens the location chooser while it is false. On each resume it titles itself with the
 * stored location and province names. Its click handlers open the other screens, and the
 * practice-test dialog and the change buttons pass extras that tell the opened screen which
 * category or mode to use.
 */
package com.selronix.driving.us;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.selronix.driving.uk.utils.GlobalData;
import com.selronix.driving.uk.utils.Utils;
import com.selronix.driving.uk.utils.UtilsForLocation;

public class ActivityMain extends Activity
{
	private SharedPreferences appPreferences;
	private boolean provinceIsSet;
	private int provinceID, locationID;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		
		GlobalData.loadData(this);
		
		//SharedPreferences
		appPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		
	}
	
	@Override
	public void onStart() 
	{
		super.onStart();
		
		// The field is its own default, so the flag reads false until true has been stored under
		// this key.
		provinceIsSet = appPreferences.getBoolean("province_set", provinceIsSet);
		
		// The chooser opens on top of this activity, and the check runs on every start, so coming
		// back here before the flag is saved opens the chooser again.
		if (provinceIsSet == false) {
			Intent intent = new Intent(this, ActivityChooseLocation.class);
			startActivity(intent);
		}
	}
	
	@Override
	public void onResume() 
	{
		super.onResume();
		//SetTitleBar with Location and Province Name
		provinceID = appPreferences.getInt("province_id", provinceID);
		locationID = appPreferences.getInt("location_id", locationID);

		TextView textTitle = (TextView) findViewById(R.id.text_titlebar);
		// The title reads location name, " - ", province name, and is rebuilt on every resume, so
		// a change made in a chooser screen shows on return.
		textTitle.setText(UtilsForLocation.getLocationName(locationID) + " - " + Utils.getProvinceName(provinceID));

	}
	
	public void onClickResults(View v) {
		Intent intent = new Intent(this, ActivityResults.class);
		startActivity(intent);
	}
	
	public void onClickQuestions(View v) {
		Intent intent = new Intent(this, ActivityQuestions.class);
		startActivity(intent);
	}
	
	public void onClickPracticeTest(View v) {
		// The dialog offers two buttons, each opening the test screen with a "category" extra of
		// "Signs" or "Rules". Dismissing it opens nothing.
		AlertDialog alertDialog = new AlertDialog.Builder(ActivityMain.this).create();
		alertDialog.setTitle(getString(R.string.test_title));
		alertDialog.setIcon(R.drawable.ic_launcher);
		
		alertDialog.setButton(getString(R.string.sign), new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent(ActivityMain.this, ActivityTest.class);
				intent.putExtra("category", "Signs");
				startActivity(intent);
				
			}
		});
		
		alertDialog.setButton2(getString(R.string.rules), new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent(ActivityMain.this, ActivityTest.class);
				intent.putExtra("category", "Rules");
				startActivity(intent);

			}
		});
		
		alertDialog.show();
	}
	
	public void onClickChangeLocation(View v) {
		Intent intent = new Intent(this, ActivityChooseLocation.class);
		// The extra's value tells the chooser it was opened to change the location.
		intent.putExtra("handbooks_or_change_province_or_change_location", "change_location");
		startActivity(intent);
	}
	
	public void onClickChangeProvince(View v) {
		Intent intent = new Intent(this, ActivityChooseProvince.class);
		// This uses the same extra key as the location chooser, here with the value
		// "change_province".
		intent.putExtra("handbooks_or_change_province_or_change_location", "change_province");
		startActivity(intent);
	}
	
	public void onClickHelp(View v) {
		Intent intent = new Intent(this, ActivityHelp.class);
		startActivity(intent);
	}
	
	public void onClickMore(View v) {
		Intent intent = new Intent(this, ActivityMore.class);
		startActivity(intent);
	}

	public void onClickBack(View v) {
		super.onBackPressed();
	}
}
