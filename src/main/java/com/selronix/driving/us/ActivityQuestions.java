/*
 * Questions menu that, on each resume, reads the stored province and location and counts that
 * province's questions through QuestionsCount. It shows the four counts and stores them in the
 * default preferences before closing the counter's database. Its buttons open the question list
 * with a "category" extra, toggle the shuffle flag kept by ActivitySuper, or open a store page.
 * The favourite count from the latest resume decides whether the favourites button opens the list
 * or only shows a message.
 */
package com.selronix.driving.us;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.selronix.driving.uk.utils.QuestionsCount;
import com.selronix.driving.uk.utils.Utils;
import com.selronix.driving.uk.utils.UtilsForLocation;

import java.io.IOException;

public class ActivityQuestions extends ActivitySuper {
	
	private SharedPreferences appPreferences;
	private SharedPreferences.Editor editor;
	/**
	 * This is a local copy of the shuffle flag; after onCreate, only onClickShuffle changes it.
	 */
	private Boolean shuffleValue;
	private TextView textAllCount, textFavouriteCount, textRulesCount, textSignsCount;
	private QuestionsCount qc;
	private int provinceID,locationID, favouriteQuestions;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_questions);
		
		textAllCount = (TextView) findViewById(R.id.text_all_questions_count);
		textFavouriteCount = (TextView) findViewById(R.id.text_favourite_questions_count);
		textRulesCount = (TextView) findViewById(R.id.text_rules_questions_count);
		textSignsCount = (TextView) findViewById(R.id.text_signs_questions_count);

		appPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		editor = appPreferences.edit();
	
		//Set Shuffle Default Values
		shuffleValue = false;
		setShuffle(shuffleValue);
		
	}

	@Override
	public void onResume() {
		super.onResume();
		
		provinceID = appPreferences.getInt("province_id", provinceID);
		locationID = appPreferences.getInt("location_id", locationID);
		
		Button buttonBack = (Button) findViewById(R.id.button_back);
		buttonBack.setText(UtilsForLocation.getLocationName(locationID) + " - " + Utils.getProvinceName(provinceID));
		
		try {
			// The counter is rebuilt on every resume with the current province id, so the counts
			// follow a province change made elsewhere.
			qc = new QuestionsCount(provinceID, this);
		} catch (IOException e) {
		}
		
		int allQuestions = qc.getAllQuestions();
		int rulesQuestions = qc.getRuleQuestions();
		int signsQuestions = qc.getSignQuestions();
		favouriteQuestions = qc.getFavouriteQuestions();

		textAllCount.setText(String.valueOf(allQuestions));
		textFavouriteCount.setText(String.valueOf(favouriteQuestions));
		textRulesCount.setText(String.valueOf(rulesQuestions));
		textSignsCount.setText(String.valueOf(signsQuestions));
		
		//Set Question Number
		editor.putInt("all_questions", allQuestions);
		editor.putInt("rules_questions", rulesQuestions);
		editor.putInt("signs_questions", signsQuestions);
		editor.putInt("favourite_questions", favouriteQuestions);
		editor.commit();

		// The database is closed only after all four getters have run, and nothing here reads from
		// the counter after this point.
		qc.closeDB();

	}

	public void onClickShuffle(View v) {
		// After onCreate the flag is false, so the first tap stores true and a second tap stores
		// false again.
		shuffleValue = !shuffleValue;
		setShuffle(shuffleValue);

	}
	
	public void onClickFavouriteQuestions(View v) {
		// This check uses the count saved by the latest onResume; with 0 favourites only a short
		// toast is shown and no screen opens.
		if (favouriteQuestions != 0) {
			Intent intent = new Intent(this, ActivityAllQuestions.class);
			intent.putExtra("category", "Favourite");
			startActivity(intent);
		} else {
			Toast.makeText(this, getString(R.string.no_question_infavorite), Toast.LENGTH_SHORT).show();
		}
	}

	public void onClickAllQuestions(View v) {
		Intent intent = new Intent(this, ActivityAllQuestions.class);
		intent.putExtra("category", "All");
		startActivity(intent);
	}

	public void onClickSignQuestions(View v) {
		Intent intent = new Intent(this, ActivityAllQuestions.class);
		intent.putExtra("category", "Signs");
		startActivity(intent);
	}

	public void onClickRuleQuestions(View v) {
		Intent intent = new Intent(this, ActivityAllQuestions.class);
		intent.putExtra("category", "Rules");
		startActivity(intent);
	}

	public void onClickBack(View v) {
		super.onBackPressed();
	}
	
	// Buy Full Version
		public void onClickBuyFullVersion(View v) {
			// The market scheme is handled by the device's app store, which opens the listing for
			// the package id given here.
			String link = "market://details?id=com.selronix.uk.paid";
	        Intent intent = new Intent(Intent.ACTION_VIEW);
	        intent.setData(Uri.parse(link));
	        startActivity(intent);
		}

}
