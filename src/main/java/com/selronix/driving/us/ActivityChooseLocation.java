/*
 * Shows the state names on a wheel, plays a tick on each item change, and on Done saves the wheel
 * index under location_id in the default shared preferences. The index is taken only when
 * scrolling finishes, so Done saves where the wheel last stopped. mode is read from the launch
 * intent: on a first run Done goes on to ActivityChooseProvince, and otherwise it only finishes.
 * Back leaves without writing anything.
 */
package com.selronix.driving.us;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.selronix.driving.uk.utils.UtilsForLocation;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapter.ArrayWheelAdapter;

/**
 * Lets the user pick a state on a wheel. The wheel index is saved as location_id. On a first run
 * the vehicle type is chosen next.
 */
public class ActivityChooseLocation extends Activity {

	/**
	 * Starts at 0 and changes only in onScrollingFinished.
	 */
	private int locationID = 0;
	private SharedPreferences prefs;
	private String mode;
	private MediaPlayer mediaPlayer;

	OnWheelScrollListener scrolledLocation = new OnWheelScrollListener() {
		@Override
		public void onScrollingStarted(WheelView wheel) {

		}

		@Override
		public void onScrollingFinished(WheelView wheel) {
			locationID = wheel.getCurrentItem();
		}
	};

	OnWheelChangedListener changeListener = new OnWheelChangedListener() {

		@Override
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			// The player is created in onCreate before this listener is added and is released in
			// onDestroy. Each item change calls start once.
			mediaPlayer.start();
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_choose_location);

		mediaPlayer = MediaPlayer.create(this, R.raw.tock);

		WheelView locationWheelView = (WheelView) findViewById(R.id.wheel_province);
		// The order of state_names must match UtilsForLocation.getLocationName.
		ArrayWheelAdapter<String> locationAdapter = new ArrayWheelAdapter<String>(
				this, getResources().getStringArray(R.array.state_names));

		locationAdapter.setItemResource(R.layout.wheel_text_item);

		locationWheelView.setViewAdapter(locationAdapter);
		locationWheelView.addScrollingListener(scrolledLocation);
		locationWheelView.addChangingListener(changeListener);

		// Without extras this is the first run, which goes on to the vehicle type.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			// Its value is compared with "first_run" in onClickDone; any other value means Done
			// only saves and finishes.
			mode = extras.getString("handbooks_or_change_province_or_change_location");
		} else {
			mode = "first_run";
		}

		prefs = PreferenceManager.getDefaultSharedPreferences(this);
	}

	/**
	 * shows the currently saved state on the back button
	 */
	@Override
	public void onResume() {
		super.onResume();

		Button buttonBack = (Button) findViewById(R.id.button_back);
		// onResume also runs when the user comes back to this screen, so the label always shows
		// the stored choice. With nothing stored, the default 0 gives the first state name.
		buttonBack.setText(UtilsForLocation.getLocationName(prefs.getInt("location_id", 0)));
	}

	public void onClickDone(View v) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("location_id", locationID);
		editor.commit();
		// The pattern has no special characters, so matches is true only for exactly "first_run".
		if (mode.matches("first_run")) {
			startActivity(new Intent(this, ActivityChooseProvince.class));
		}
		// On a first run the vehicle screen is started before this finishes, so it takes this
		// screen's place.
		this.finish();
	}

	public void onClickBack(View v) {
		// onBackPressed finishes without touching location_id, so the saved state stays as it was.
		super.onBackPressed();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The player is released last, once nothing can call start on it any more.
		mediaPlayer.release();
	}

}
