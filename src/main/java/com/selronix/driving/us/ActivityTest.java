/*
 * Runs a twenty-question multiple-choice test for the "Rules" or "Signs" category named in the
 * launching intent. onCreate sizes the question pool through QuestionsCount and draws the first
 * random index. onResume reloads the questions from DatabaseUtils, and onPause closes that
 * database. An answer goes through onCheckedChanged, which colours the options, sets isCorrect and
 * locks the radios. onClickNext then records a Test, draws an unseen index and, after the
 * twentieth answer, shows a coloured score dialog. The fields counter, listCounter, listScores and
 * isCorrect carry the test's state between these calls.
 */
package com.selronix.driving.us;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.selronix.driving.uk.container.Question;
import com.selronix.driving.uk.container.Test;
import com.selronix.driving.uk.utils.DatabaseUtils;
import com.selronix.driving.uk.utils.GlobalData;
import com.selronix.driving.uk.utils.QuestionsCount;
import com.selronix.driving.uk.utils.Utils;
import com.selronix.driving.uk.utils.UtilsForLocation;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;

public class ActivityTest extends Activity implements
		RadioGroup.OnCheckedChangeListener {

	/**
	 * Questions for the current province and category, filled in onResume; counter indexes into
	 * it.
	 */
	private ArrayList<Question> list;
	private DatabaseUtils db;
	/**
	 * Indices already shown in this test, so onClickNext can avoid repeats.
	 */
	private ArrayList<Integer> listCounter;
	/**
	 * One Test per answered question; its size drives the page number and ends the test at 20.
	 */
	private ArrayList<Test> listScores;
	private RadioButton radioA, radioB, radioC, radioD;
	private RadioGroup radioGroup;
	/**
	 * questionsCount is the exclusive bound for every random index and comes from QuestionsCount
	 * for the category.
	 */
	private int counter, provinceID, questionsCount;
	/**
	 * isCorrect is "YES", "NO" or "NO_ANSWER" for the question on screen.
	 */
	private String category, isCorrect, pic;
	private Random random;
	private TextView textQuestion, textPageNumber, textTitlebar;
	private AlertDialog alertDialog;
	private ImageView image;
	private ScrollView scrollView;
	private QuestionsCount qc;
	/**
	 * Count of "YES" answers in the last finished test, also passed to the sharing screens.
	 */
	private int score, locationID;
	private LinearLayout layoutParent;
	private SharedPreferences appPreferences;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_test);

		// The question layout is inflated on its own and added to layoutParent, so its widgets are
		// found through questionView rather than the activity.
		View questionView = getLayoutInflater().inflate(R.layout.list_question,
				null, true);
		layoutParent = (LinearLayout) findViewById(R.id.layout_all_parent);
		textTitlebar = (TextView) findViewById(R.id.textview_titlebar);

		layoutParent.addView(questionView);

		radioA = (RadioButton) questionView.findViewById(R.id.radio_button_1);
		radioB = (RadioButton) questionView.findViewById(R.id.radio_button_2);
		radioC = (RadioButton) questionView.findViewById(R.id.radio_button_3);
		radioD = (RadioButton) questionView.findViewById(R.id.radio_button_4);
		radioGroup = (RadioGroup) questionView.findViewById(R.id.radioGroup1);
		textQuestion = (TextView) questionView
				.findViewById(R.id.textview_question);
		textPageNumber = (TextView) findViewById(R.id.textview_numbers);
		image = (ImageView) questionView.findViewById(R.id.imageview_image);
		scrollView = (ScrollView) findViewById(R.id.scroll_layout_all_questions);

		// Only "Rules" and "Signs" set questionsCount below, and it must be above zero for
		// random.nextInt.
		category = getIntent().getExtras().getString("category");
		
		appPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		// The fallback is the field's value, which is 0 at this point.
		provinceID = appPreferences.getInt("province_id", provinceID);
		locationID = appPreferences.getInt("location_id", locationID);
		
		try {
			qc = new QuestionsCount(provinceID, this);
		} catch (IOException e) {}

		// String.matches tests the whole string as a regex; with a plain literal it acts like
		// equals.
		if (category.matches("Rules")) {
			questionsCount = qc.getRuleQuestions();
			textTitlebar.setText(R.string.rules_test);
		}
		if (category.matches("Signs")) {
			questionsCount = qc.getSignQuestions();
			textTitlebar.setText(R.string.signs_test);
		}

		// QuestionsCount is needed only for the count, so its database is closed straight away.
		qc.closeDB();

		radioGroup.setOnCheckedChangeListener(this);

		listCounter = new ArrayList<Integer>();
		listScores = new ArrayList<Test>();

		// The first index is drawn here and not in onResume, so coming back to the screen shows
		// the same question.
		random = new Random();
		counter = random.nextInt(questionsCount);
		listCounter.add(counter);
	}

	@Override
	public void onResume() {
		super.onResume();

		try {
			db = new DatabaseUtils(this);
			// Reloaded on every resume because onPause closes the database.
			list = db.getAllQuestions(Utils.getProvinceName(provinceID), category);
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		Button back = (Button) findViewById(R.id.button_back);
		// The back button's label shows the location and province names.
		back.setText(UtilsForLocation.getLocationName(locationID) + " - " + Utils.getProvinceName(provinceID));

		// setQuestionView clears the radios and resets isCorrect, so an answer picked before a
		// pause must be given again.
		setQuestionView(counter);
		refreshPageNumber();
	}

	/**
	 * Records the current answer, draws the next question and, at twenty answers, shows the result
	 * dialog instead of advancing.
	 */
	public void onClickNext(View v) {

		// Blocks moving on until a radio has been picked, and once listScores has reached
		// questionsCount.
		if (isCorrect.matches("NO_ANSWER") || listScores.size() >= questionsCount) {
			Toast.makeText(this, "You must answer before going for the next question!",
					Toast.LENGTH_SHORT)
					.show();
		} else {
			listScores.add(new Test(list.get(counter).getQuestionID(), isCorrect));
			// The next question is one not shown in this test yet, while any is left.
			do {
				// The loop ends at an unseen index or once every index is used; with
				// questionsCount 3 and listCounter {0,1,2} the size test fails and the first draw
				// is kept.
				counter = random.nextInt(questionsCount);
			} while (listCounter.contains(counter) && listCounter.size() < questionsCount);

			// After the twentieth answer listScores holds 20 entries, so the dialog replaces the
			// next question.
			if (listScores.size() == 20) {
				LayoutInflater inflater = LayoutInflater
						.from(ActivityTest.this);
				View dialogView = inflater.inflate(
						R.layout.dialog_layout, null);

				alertDialog = new AlertDialog.Builder(ActivityTest.this)
						.create();
				alertDialog.setView(dialogView);

				TextView textScore = (TextView) dialogView
						.findViewById(R.id.textview_score);
				TextView textResultMessage = (TextView) dialogView
						.findViewById(R.id.textview_result_message);
				TextView titleText = (TextView) dialogView
						.findViewById(R.id.textview_result_title);
				TextView shareText = (TextView) dialogView
						.findViewById(R.id.textview_share);

				LinearLayout layoutDialog = (LinearLayout) dialogView
						.findViewById(R.id.layout_result_dialog);

				// The score is recounted from listScores every time the dialog is built.
				score = 0;

				for (Test test : listScores) {
					if (test.getIsCorrect().matches("YES"))
						score++;
				}

				textScore.setText(score + "/" + 20);

				// Bands: 16 to 20 is green with a pass message, 11 to 15 yellow, 0 to 10 red; a
				// score of 15 gets yellow and 16 green.
				if (score > 10) {
					if (score > 15) {
						layoutDialog.setBackgroundColor(Color.GREEN);
						if (category.matches("Signs"))
							textResultMessage
									.setText("You passed! Success: 1 kilometre ahead!");
						else
							textResultMessage
									.setText("You passed! Nothing but green lights ahead to reach your G2!");
						textScore.setTextColor(Color.WHITE);
						textResultMessage.setTextColor(Color.WHITE);
						titleText.setTextColor(Color.WHITE);
						shareText.setTextColor(Color.WHITE);
					} else {
						layoutDialog.setBackgroundColor(Color.YELLOW);
						if (category.matches("Signs"))
							textResultMessage
									.setText("Reduce speed, be prepared to stop and try again. You are close to passing!");
						else
							textResultMessage
									.setText("Proceed with caution! You know much, but not enough to pass the test\u2026 yet\u2026");
						textScore.setTextColor(Color.BLACK);
						textResultMessage.setTextColor(Color.BLACK);
						titleText.setTextColor(Color.BLACK);
						shareText.setTextColor(Color.BLACK);
					}
					// Each band stores the score and saves it through GlobalData.
					GlobalData.addScore(score);
					GlobalData.saveData(ActivityTest.this);
				} else {
					layoutDialog.setBackgroundColor(Color.RED);
					if (category.matches("Signs"))
						textResultMessage
								.setText("Like the sign's meaning, \"Do not pass on this road\". Redo the test and try to improve!");
					else
						textResultMessage
								.setText("You are on a collision course with failure! Redo the test and try to improve!");
					textScore.setTextColor(Color.WHITE);
					textResultMessage.setTextColor(Color.WHITE);
					titleText.setTextColor(Color.WHITE);
					shareText.setTextColor(Color.WHITE);
					GlobalData.addScore(score);
					GlobalData.saveData(ActivityTest.this);
				}
				
				// Cancelling the dialog closes the whole activity rather than returning to the
				// question.
				alertDialog.setCancelable(true);
				alertDialog
						.setOnCancelListener(new DialogInterface.OnCancelListener() {
							public void onCancel(DialogInterface dialog) {
								ActivityTest.this.finish();
							}
						});
				alertDialog.show();
			} else {
				// The page number is taken from listScores, which already holds this answer; after
				// three answers it reads "4/20".
				refreshPageNumber();
				listCounter.add(counter);
				setQuestionView(counter);
			}
		}
	}

	public void onClickFacebook(View v) {

		// FLAG_ACTIVITY_CLEAR_TOP reuses an existing FacebookActivity in the task and clears any
		// activities above it.
		Intent facebookIntent = new Intent(this, FacebookActivity.class);
		facebookIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		facebookIntent.putExtra("score", score);
		startActivity(facebookIntent);
	}

	public void onClickTwitter(View v) {

		Intent twitterIntent = new Intent(this, TwitterStatusActivity.class);
		twitterIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		twitterIntent.putExtra("score", score);
		startActivity(twitterIntent);
	}
	
	public void onClickHome(View v) {
		finish();
	}

	/**
	 * Starts a new test over the same question pool; alertDialog is only set once a test has
	 * finished in onClickNext.
	 */
	public void onClickRetake(View v) {
		listScores.clear();
		listCounter.clear();
		counter = random.nextInt(questionsCount);
		listCounter.add(counter);
		setQuestionView(counter);
		refreshPageNumber();
		alertDialog.dismiss();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Pairs with the DatabaseUtils opened in every onResume.
		db.close();
	}

	/**
	 * Resets the radios and fills the view from list entry i; list must already be loaded.
	 */
	private void setQuestionView(int i) {
		
		setRadioEnabled();
		setRadioNull();

		// Each new question starts scrolled to the top.
		scrollView.fullScroll(ScrollView.FOCUS_UP);
		pic = list.get(i).getPic();
		if (pic == null) {
			image.setImageBitmap(null);
			// INVISIBLE keeps the image's space in the layout while showing nothing.
			image.setVisibility(View.INVISIBLE);
		} else {
			// The drawable name is the picture file name without its extension
			String imageStr = pic.toLowerCase();
			// For example "Sign_12.PNG" becomes "sign_12" before the drawable lookup.
			if (imageStr.indexOf('.') != -1)
				imageStr = imageStr.substring(0, imageStr.indexOf('.'));
			System.out.println("Image String: " + imageStr);
			int resImg = getResources().getIdentifier(imageStr, "drawable",
					"com.selronix.driving.us");
			image.setImageResource(resImg);
			image.setVisibility(View.VISIBLE);
			// Pictures are shown at a fixed 150 by 150 pixels.
			image.getLayoutParams().height = 150;
			image.getLayoutParams().width = 150;
		}

		textQuestion.setText(list.get(i).getQuestion());
		radioA.setText(list.get(i).getOption1());
		radioB.setText(list.get(i).getOption2());
		radioC.setText(list.get(i).getOption3());
		radioD.setText(list.get(i).getOption4());
	}

	/**
	 * Shows the number of the question on screen, answers so far plus one, out of 20.
	 */
	public void refreshPageNumber() {
		textPageNumber.setText((listScores.size() + 1) + "/"
				+ 20);
	}

	/**
	 * The picked option is painted red first, then setCorrectAnswer paints the right one green, so
	 * a correct pick ends up green.
	 */
	public void onCheckedChanged(RadioGroup group, int checkedId) {

		// The correct answer is compared with the letters "A" to "D".
		String answer = list.get(counter).getcorrectAnswer();

		if (checkedId == radioA.getId() && radioA.isChecked()) {
			radioA.setBackgroundColor(Color.RED);
			isCorrect = answer.matches("A") ? "YES" : "NO";
			setCorrectAnswer(answer);
		}
		if (checkedId == radioB.getId() && radioB.isChecked()) {
			radioB.setBackgroundColor(Color.RED);
			isCorrect = answer.matches("B") ? "YES" : "NO";
			setCorrectAnswer(answer);
		}
		if (checkedId == radioC.getId() && radioC.isChecked()) {
			radioC.setBackgroundColor(Color.RED);
			isCorrect = answer.matches("C") ? "YES" : "NO";
			setCorrectAnswer(answer);
		}
		if (checkedId == radioD.getId() && radioD.isChecked()) {
			radioD.setBackgroundColor(Color.RED);
			isCorrect = answer.matches("D") ? "YES" : "NO";
			setCorrectAnswer(answer);
		}
	}

	/**
	 * Values 0 to 3 paint options A to D; any other value paints none, but the radios are still
	 * cleared and locked.
	 */
	private void setCorrectAnswer(String ans) {
		switch (Utils.answerInt(ans)) {
		case 0:
			radioA.setBackgroundColor(Color.GREEN);
			break;
		case 1:
			radioB.setBackgroundColor(Color.GREEN);
			break;
		case 2:
			radioC.setBackgroundColor(Color.GREEN);
			break;
		case 3:
			radioD.setBackgroundColor(Color.GREEN);
			break;
		}
		// This fires onCheckedChanged with -1, which changes nothing, so the colours and
		// isCorrect stay as set.
		radioGroup.clearCheck();
		setRadioDisabled();
	}

	/**
	 * Also sets isCorrect to "NO_ANSWER", which keeps onClickNext blocked until a new pick.
	 */
	private void setRadioNull() {
		// Fully transparent green, so no highlight is visible
		radioA.setBackgroundColor(0x0000FF00);
		radioB.setBackgroundColor(0x0000FF00);
		radioC.setBackgroundColor(0x0000FF00);
		radioD.setBackgroundColor(0x0000FF00);
		radioGroup.clearCheck();
		isCorrect = "NO_ANSWER";
	}
	
	private void setRadioDisabled() {
		// Unclickable radios stay visible with their colours but ignore taps, so the first answer
		// stands.
		radioA.setClickable(false);
		radioB.setClickable(false);
		radioC.setClickable(false);
		radioD.setClickable(false);
	}
	
	private void setRadioEnabled() {
		radioA.setClickable(true);
		radioB.setClickable(true);
		radioC.setClickable(true);
		radioD.setClickable(true);
	}
	
	public void onClickBack(View v) {
		// Behaves the same as the system back key.
		super.onBackPressed();
	}
}
