/*
 * Counts the questions for one vehicle type. The id is turned into a name once through
 * Utils.getProvinceName, which also sets Constants.VEHICLENAME. Each getter queries DatabaseUtils
 * afresh and caches the result in its field. The caller must call closeDB when finished.
 */
package com.selronix.driving.uk.utils;

import android.content.Context;

import java.io.IOException;

public class QuestionsCount {

	private String province;
	private DatabaseUtils db;
	private int provinceID;
	private int allQuestions;
	private int signQuestions;
	private int ruleQuestions;
	private int favouriteQuestions;

	public QuestionsCount(int provinceID, Context context) throws IOException {
		this.provinceID = provinceID;
		db = new DatabaseUtils(context);
		province = Utils.getProvinceName(provinceID);
	}

	public int getAllQuestions() {
		// The total is the sum of the two category counts, so for 30 rules and 20 signs it is 50.
		allQuestions = db.getQuestionsCount(province, "Rules")
				+ db.getQuestionsCount(province, "Signs");
		return allQuestions;
	}

	public int getSignQuestions() {
		signQuestions = db.getQuestionsCount(province, "Signs");
		return signQuestions;
	}

	public int getRuleQuestions() {
		ruleQuestions = db.getQuestionsCount(province, "Rules");
		return ruleQuestions;
	}

	public int getFavouriteQuestions() {
		favouriteQuestions = db.getFavouriteQuestionsCount();
		return favouriteQuestions;
	}

	public void closeDB() {
		db.close();
	}

}
