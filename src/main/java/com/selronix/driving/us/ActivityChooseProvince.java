/*
 * Lets the user pick a vehicle type on a wheel filled from the vehicle_names array, with a tick
 * sound on every change. The selection is recorded only when a scroll finishes. Done saves it to
 * preferences only in "change_province" mode; every mode then closes the screen. The back button
 * shows the name of the type saved so far.
 */
package com.selronix.driving.us;

import android.app.Activity;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.selronix.driving.uk.utils.Utils;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapter.ArrayWheelAdapter;

public class ActivityChooseProvince extends Activity {

	/**
	 * Starts at 0, so pressing Done without scrolling saves the first type.
	 */
	private int provinceID = 0;
	private SharedPreferences prefs;
	private String mode;
	private MediaPlayer mediaPlayer;


	OnWheelScrollListener scrolledProvince = new OnWheelScrollListener() {
		@Override
		public void onScrollingStarted(WheelView wheel) {

		}

		@Override
		public void onScrollingFinished(WheelView wheel) {
			// The wheel index is used directly as the province id that Utils.getProvinceName maps.
			provinceID = wheel.getCurrentItem();

		}
	};

	OnWheelChangedListener changeListener = new OnWheelChangedListener() {

		@Override
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			// The player created in onCreate is restarted on each item change and released in
			// onDestroy.
			mediaPlayer.start();

		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_choose_province);

		mediaPlayer = MediaPlayer.create(this, R.raw.tock);

		WheelView provinceWheelView = (WheelView) findViewById(R.id.wheel_province);
		ArrayWheelAdapter<String> provinceAdapter = new ArrayWheelAdapter<String>(
				this, getResources().getStringArray(R.array.vehicle_names));

		provinceAdapter.setItemResource(R.layout.wheel_text_item);

		provinceWheelView.setViewAdapter(provinceAdapter);
		provinceWheelView.addScrollingListener(scrolledProvince);
		provinceWheelView.addChangingListener(changeListener);
		
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			mode = extras.getString("handbooks_or_change_province_or_change_location");
		} else {
			// Without extras the screen acts as the vehicle-type picker and saves the choice.
			mode = "change_province";
		}
		// setting titlebar
		if (mode.matches("change_province")) {
			TextView title = (TextView) findViewById(R.id.textview_titlebar);
			title.setText(R.string.vehicle_type);
		}

		prefs = PreferenceManager.getDefaultSharedPreferences(this);
	}

	/**
	 * shows the currently saved vehicle type on the back button
	 */
	@Override
	public void onResume() {
		super.onResume();

		int provinceValue = prefs.getInt("province_id", 0);
		Button buttonBack = (Button) findViewById(R.id.button_back);
		buttonBack.setText(Utils.getProvinceName(provinceValue));

	}
	public void onClickDone(View v) {

		if (mode.matches("change_province")) {
			SharedPreferences appPreferences = PreferenceManager
					.getDefaultSharedPreferences(this);
			SharedPreferences.Editor editor = appPreferences.edit();
			editor.putInt("province_id", provinceID);
			// The province_set flag records that a type was chosen explicitly.
			editor.putBoolean("province_set", true);
			editor.commit();
		}
		this.finish();
	}
	public void onClickBack(View v) {
		super.onBackPressed();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mediaPlayer.release();
	}

}
