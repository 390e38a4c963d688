/*
 * Shows one practice question at a time from a category named by the intent extra, with four
 * options, an optional image and a favourite toggle. onResume opens the database and loads the
 * list; onPause closes it. counter is the shared index that the Next, Prior and favourite handlers
 * read and move. The page label and the Next and shuffle ranges use counts stored in preferences,
 * while setQuestionView clamps counter to the loaded list's size. Picking an option reveals the
 * answer and locks the options until the next question is shown.
 */
package com.selronix.driving.us;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.ScrollView;
import android.widget.TextView;

import com.selronix.driving.uk.container.Question;
import com.selronix.driving.uk.utils.DatabaseUtils;
import com.selronix.driving.uk.utils.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;

public class ActivityAllQuestions extends ActivitySuper implements
		OnCheckedChangeListener {

	private RadioButton radioA;
	private RadioButton radioB;
	private RadioButton radioC;
	private RadioButton radioD;
	private Button favouriteBtn;
	private TextView textQuestion, textPageNumber;
	private RadioGroup radioGroup;
	private ScrollView scrollView;
	/**
	 * counter indexes list; qCount keeps a copy of questionsCount that onClickPrior uses.
	 */
	private int counter, qCount = 0, questionsCount;
	private ArrayList<Question> list;
	private DatabaseUtils db;
	private Random random;
	private SharedPreferences appPreferences;
	private ImageView image;
	private String pic = "", category;
	private LinearLayout layoutParent;
	ProgressDialog progressDialog;
	/**
	 * Set by onClickPrior so that setQuestionView reloads the list before it shows the question;
	 * cleared once that is done.
	 */
	private boolean prior=false;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_all_questions);
		progressDialog = new ProgressDialog(this);

		// inflating the layout
		View convertView = getLayoutInflater().inflate(
				R.layout.list_question, null, true);
		layoutParent=(LinearLayout)findViewById(R.id.layout_all_parent);
		layoutParent.addView(convertView);
		radioA = (RadioButton) convertView.findViewById(R.id.radio_button_1);
		radioB = (RadioButton) convertView.findViewById(R.id.radio_button_2);
		radioC = (RadioButton) convertView.findViewById(R.id.radio_button_3);
		radioD = (RadioButton) convertView.findViewById(R.id.radio_button_4);
		radioGroup = (RadioGroup) convertView.findViewById(R.id.radioGroup1);
		textQuestion = (TextView) convertView
				.findViewById(R.id.textview_question);
		textPageNumber = (TextView) findViewById(R.id.textview_numbers);
		image = (ImageView) convertView.findViewById(R.id.imageview_image);

		scrollView = (ScrollView) findViewById(R.id.scroll_layout_all_questions);
		favouriteBtn = (Button) findViewById(R.id.btn_favourite);

		appPreferences = PreferenceManager.getDefaultSharedPreferences(this);

		// The intent must carry a "category" extra; the four literals below have no regex
		// metacharacters, so matches acts as an exact comparison.
		category = getIntent().getExtras().getString("category");

		if (category.matches("All")) {
			// Passing questionsCount as the default gives 0 when the preference is unset.
			questionsCount = appPreferences.getInt("all_questions",
					questionsCount);
		}
		if (category.matches("Rules")) {
			questionsCount = appPreferences.getInt("rules_questions",
					questionsCount);
			
		}
		if (category.matches("Signs")) {
			questionsCount = appPreferences.getInt("signs_questions",
					questionsCount);
			
		}
		if (category.matches("Favourite")) {
			questionsCount = appPreferences.getInt("favourite_questions",
					questionsCount);
			
		}
		qCount = questionsCount;

		radioGroup.setOnCheckedChangeListener(this);
		random = new Random();
		// With no questions nothing is drawn; onResume then closes the screen.
		if(getShuffle() && questionsCount > 0){
			counter=random.nextInt(questionsCount);
		}
		

	}

	/**
	 * The list and db are rebuilt on every resume because onPause closes db. Favourite changes made
	 * elsewhere show up too.
	 */
	@Override
	public void onResume() {
		super.onResume();
		int provinceID = appPreferences.getInt("province_id", 0);

		try {
			db = new DatabaseUtils(this);
			if (category.matches("All")) {
				list = db.getAllQuestions(Utils.getProvinceName(provinceID));
			} else if (category.matches("Favourite")) {
				list = db.getFavouriteQuestions();
			} else {
				list = db.getAllQuestions(Utils.getProvinceName(provinceID),
						category);
			}

		} catch (IOException e) {
			e.printStackTrace();
		}
		// Favourites taken off since the list was loaded leave it shorter, or empty.
		if (list.isEmpty()) {
			finish();
			return;
		}
		// counter survives stop and resume, so the same question is shown again while it is there.
		counter = Math.min(counter, list.size() - 1);
		setQuestionView(counter);
		refreshPageNumber();
	}

	private void setQuestionView(int page) {

		setRadioEnabled();
		setRadioNull();
		
		// Each new question starts scrolled to the top.
		scrollView.fullScroll(ScrollView.FOCUS_UP);
// On the Prior path the database opened in onResume is closed and reopened, so favourite changes
// made here show up.
if(prior){
	int provinceID = appPreferences.getInt("province_id", 0);

try {
	db.close();
	db = new DatabaseUtils(this);
	if (category.matches("All")) {
		list = db.getAllQuestions(Utils.getProvinceName(provinceID));
	} else if (category.matches("Favourite")) {
		list = db.getFavouriteQuestions();
	} else {
		list = db.getAllQuestions(Utils.getProvinceName(provinceID),
				category);
	}

} catch (IOException e) {
	e.printStackTrace();
}
}
		if (list.isEmpty()) {
			finish();
			return;
		}
		// Writes the clamped index back to counter, so a random or stale index past the end shows,
		// and later uses, the last question.
		page = counter = Math.min(page, list.size() - 1);
		try {
			pic = list.get(page).getPic();
			if (pic == null) {
				image.setImageBitmap(null);
				image.setVisibility(View.INVISIBLE);
			} else {
				// Only the part before the first dot names the drawable, so "Sign12.PNG" looks up
				// "sign12".
				String[] name = pic.toLowerCase().split("\\.");
				int res = getResources().getIdentifier(name[0], "drawable",
						"com.selronix.driving.us");
				image.setVisibility(View.VISIBLE);
				image.setImageResource(res);
				// The image is sized at 150 by 150 pixels.
				image.getLayoutParams().height = 150;
				image.getLayoutParams().width = 150;

			}
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
		textQuestion.setText(list.get(page).getQuestion());

		radioA.setText(list.get(page).getOption1());
		radioB.setText(list.get(page).getOption2());
		radioC.setText(list.get(page).getOption3());
		radioD.setText(list.get(page).getOption4());

		if (list.get(page).getFavourite().matches("YES")) {
			favouriteBtn.setText(R.string.unfavorite);
		} else {
			favouriteBtn.setText(R.string.favorite);
		}
	}

	public void refreshPageNumber() {
		// The total comes from preferences, not from the list size; counter 0 of 40 reads "1/40".
		textPageNumber.setText((counter + 1) + "/" + questionsCount);
	}

	public void onClickFavourite(View v) {

		String isFavourite;
		// The button's current label decides the direction: "favorite" means the question is not
		// yet one.
		if (favouriteBtn.getText().toString()
				.matches(getString(R.string.favorite))) {
			isFavourite = "YES";
			favouriteBtn.setText(getString(R.string.unfavorite));

		} else {
			isFavourite = "NO";
			favouriteBtn.setText(getString(R.string.favorite));

		}
		// Writes straight to the database; the cached Question keeps its old flag until the list
		// is next reloaded.
		db.setFavouriteQuestion(list.get(counter).getQuestionID(), isFavourite);
	}

	public void onClickNext(View v) {
		
		if(getShuffle()){		
					// Any index up to questionsCount - 1 may be drawn; setQuestionView clamps it
					// to the list.
					counter=random.nextInt(questionsCount);
					setQuestionView(counter);
		}else{ 
			
		 // Next stops at the last question and does not wrap around.
		 if (counter < (questionsCount-1)) {
			counter++;
			setQuestionView(counter);
		}
		}
		refreshPageNumber();
	}

	public void onClickPrior(View v) {
		
		if(getShuffle()){
			counter=random.nextInt(qCount);
			setQuestionView(counter);			
		}else if (counter < qCount && counter > -1 ) {
				prior=true;
			// Going back from the first question keeps counter at 0, and the question still
			// reloads.
			counter--;
			
if(counter==-1){
	counter=0;
}
			System.out.println("---------counter = "+counter);
			
			setQuestionView(counter);
		}
		prior=false;
		
		refreshPageNumber();
	}

	public void onClickAnswer(View v) {
		String correctAns = list.get(counter).getcorrectAnswer();
		setCorrectAnswer(correctAns);
	}

	@Override
	public void onPause() {
		super.onPause();

		// Pairs with the open in onResume, which is why onResume builds a new DatabaseUtils.
		db.close();
	}

	@Override
	public void onCheckedChanged(RadioGroup radioGroup, int radioButton) {

		// The picked option is painted red, and setCorrectAnswer then paints the right one green,
		// so a right pick ends up green and a wrong one stays red.
		String correctAns = list.get(counter).getcorrectAnswer();

		if ((radioButton == radioA.getId() && radioA.isChecked())) {
			radioA.setBackgroundColor(Color.RED);
			setCorrectAnswer(correctAns);
		}
		if (radioButton == radioB.getId() && radioB.isChecked()) {
			radioB.setBackgroundColor(Color.RED);
			setCorrectAnswer(correctAns);
		}
		if (radioButton == radioC.getId() && radioC.isChecked()) {
			radioC.setBackgroundColor(Color.RED);
			setCorrectAnswer(correctAns);
		}
		if (radioButton == radioD.getId() && radioD.isChecked()) {
			radioD.setBackgroundColor(Color.RED);
			setCorrectAnswer(correctAns);
		}
	}

	private void setCorrectAnswer(String correctAns) {

		switch (Utils.answerInt(correctAns)) {
		case 0:
			radioA.setBackgroundColor(Color.GREEN);
			radioA.setChecked(true);
			break;
		case 1:

			radioB.setBackgroundColor(Color.GREEN);
			radioB.setChecked(true);
			break;
		case 2:

			radioC.setBackgroundColor(Color.GREEN);
			radioC.setChecked(true);
			break;
		case 3:

			radioD.setBackgroundColor(Color.GREEN);
			radioD.setChecked(true);
			break;
		}
		// The group ends with nothing checked, so only the colours show the result; clearCheck
		// calls this listener with -1, which no branch matches.
		radioGroup.clearCheck();
		// Options stay locked until setQuestionView enables them again.
		setRadioDisabled();
	}

	// fully transparent background (zero alpha)
	private void setRadioNull() {
		radioA.setBackgroundColor(0x0000FF00);
		radioB.setBackgroundColor(0x0000FF00);
		radioC.setBackgroundColor(0x0000FF00);
		radioD.setBackgroundColor(0x0000FF00);
		radioGroup.clearCheck();
	}

	private void setRadioDisabled() {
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
		super.onBackPressed();
	}



}
