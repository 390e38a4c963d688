/*
 * Keeps the app's quiz scores in one static list and stores them as a JSON array string under
 * "scores" in the private "User Data" preferences. loadData replaces the list with the stored
 * values, addScore appends to it, and saveData writes it back. saveData needs the list to exist,
 * so loadData or addScore must come first.
 */
package com.selronix.driving.uk.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class GlobalData {
	public static List<Integer> SCORE_LIST;

	public static void addScore(int percent) {
		if (SCORE_LIST == null) {
			SCORE_LIST = new ArrayList<>();
		}
		SCORE_LIST.add(percent);
	}

	public static void loadData(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(
				"User Data", Context.MODE_PRIVATE);
		SCORE_LIST = new ArrayList<>();

		try {
			// When nothing is stored, the default is not valid JSON, so the constructor throws and
			// the list stays empty; a non-integer entry stops the loop, and the values read before
			// it are kept.
			JSONArray scores = new JSONArray(preferences.getString("scores", ""));
			for (int i = 0; i < scores.length(); i++) {
				SCORE_LIST.add(scores.getInt(i));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public static void saveData(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(
				"User Data", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();

		JSONArray scores = new JSONArray();
		for (int i = 0; i < SCORE_LIST.size(); i++) {
			scores.put(SCORE_LIST.get(i));
		}
		editor.putString("scores", scores.toString());
		// commit writes synchronously before returning.
		editor.commit();
	}

}
