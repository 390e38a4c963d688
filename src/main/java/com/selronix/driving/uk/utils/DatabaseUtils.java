/*
 * Opens or creates a private SQLite database. When its user_version is 0, it runs the asset script
 * inside one transaction and sets the version to 1, so later opens skip the script. Queries filter
 * the questions table by vehicle, category and favourite flag. The count helper returns a number,
 * and the questions helper returns Question objects in id order. The favourite reads use the
 * shared Constants.VEHICLENAME, so that value must be set before they are called. close() ends use
 * of the database.
 */
package com.selronix.driving.uk.utils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.selronix.driving.uk.container.Question;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * The question bank: one SQLite table in the app's database folder, filled on first use from the
 * script questions.sql in the assets. A "province" here is a vehicle name as
 * Utils.getProvinceName gives it; categories are "Rules" and "Signs".
 */
public class DatabaseUtils {

	private static final String DB_NAME = "questions.db";
	private static final String SCRIPT = "questions.sql";
	private static final String COLUMNS = "id, question, option1, option2, option3, option4, answer, pic, favourite";

	private SQLiteDatabase db;

	public DatabaseUtils(Context context) throws IOException {
		db = context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
		// setVersion(1) comes only after every statement has run, so a database that reached 1
		// never runs the script again.
		if (db.getVersion() == 0) {
			InputStream in = context.getAssets().open(SCRIPT);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) != -1;) {
				out.write(buffer, 0, n);
			}
			in.close();
			db.beginTransaction();
			try {
				// Each statement of the script ends with a semicolon at the end of a line.
				for (String statement : out.toString("UTF-8").split(";\\s*\\n")) {
					// This skips the empty or blank pieces that the split leaves, such as the tail
					// after the last semicolon.
					if (statement.trim().length() > 0) {
						db.execSQL(statement);
					}
				}
				db.setVersion(1);
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		}
	}

	public int getQuestionsCount(String province, String category) {
		return count("vehicle = ? AND category = ?", province, category);
	}

	public ArrayList<Question> getAllQuestions(String province) {
		return questions("vehicle = ?", province);
	}

	public ArrayList<Question> getAllQuestions(String province, String category) {
		return questions("vehicle = ? AND category = ?", province, category);
	}

	/**
	 * Favourites of the current vehicle, Constants.VEHICLENAME.
	 */
	public ArrayList<Question> getFavouriteQuestions() {
		// 'YES' is written into the SQL, so the vehicle is the only bound argument.
		return questions("vehicle = ? AND favourite = 'YES'", Constants.VEHICLENAME);
	}

	public int getFavouriteQuestionsCount() {
		return count("vehicle = ? AND favourite = 'YES'", Constants.VEHICLENAME);
	}

	public void setFavouriteQuestion(int questionID, String isFavourite) {
		// isFavourite is stored as given. Question expects "YES" or "NO", and the favourite
		// queries match only 'YES'.
		db.execSQL("UPDATE questions SET favourite = ? WHERE id = ?",
				new Object[] { isFavourite, questionID });
	}

	public void close() {
		db.close();
	}

	private int count(String where, String... args) {
		// COUNT(*) returns exactly one row, so moveToFirst succeeds, and zero matches reads as 0.
		// Only the fixed clauses of this class are joined into the SQL; the values are bound
		// through the ? arguments.
		Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM questions WHERE " + where, args);
		try {
			cursor.moveToFirst();
			return cursor.getInt(0);
		} finally {
			cursor.close();
		}
	}

	private ArrayList<Question> questions(String where, String... args) {
		ArrayList<Question> list = new ArrayList<Question>();
		// The COLUMNS order matches the Question constructor, so index 6, answer, becomes
		// correctAnswer. No match gives an empty list, never null.
		Cursor cursor = db.rawQuery("SELECT " + COLUMNS + " FROM questions WHERE "
				+ where + " ORDER BY id", args);
		try {
			while (cursor.moveToNext()) {
				list.add(new Question(cursor.getInt(0), cursor.getString(1),
						cursor.getString(2), cursor.getString(3), cursor
								.getString(4), cursor.getString(5), cursor
								.getString(6), cursor.getString(7), cursor
								.getString(8)));
			}
		} finally {
			cursor.close();
		}
		return list;
	}

}
