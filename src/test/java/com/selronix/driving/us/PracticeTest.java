/*
 * Helpers and tests for the practice test. home picks the first state and vehicle. takeTest starts
 * a test with the chosen dialog button, then answers 20 questions, right or wrong on purpose. It
 * finds each right answer by looking the shown question up in the question bank. The tests check
 * the toast for a missing answer and the score text and colour of the result dialog. They also
 * cover retake, home and cancel, and a score history that a later start reads back and that reset
 * clears.
 */
package com.selronix.driving.us;

import static com.selronix.driving.us.AppRun.tap;
import static com.selronix.driving.us.AppRun.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.selronix.driving.uk.container.Question;
import com.selronix.driving.uk.utils.DatabaseUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PracticeTest {

	/**
	 * The array index 0 to 3 stands for the answer letters A to D.
	 */
	private static final int[] OPTIONS = { R.id.radio_button_1, R.id.radio_button_2, R.id.radio_button_3,
			R.id.radio_button_4 };

	/** Starts the app, choosing Alabama and Car. */
	static Activity home(AppRun run) throws Exception {
		tap(run.start(), R.string.done);
		tap(run.settle(), R.string.done);
		return run.settle();
	}

	/**
	 * Takes a test from the main screen, answering the first `right` questions right and the rest
	 * wrong, and returns the result dialog.
	 */
	static AlertDialog takeTest(AppRun run, int button, int right) throws Exception {
		Activity main = run.top();
		tap(main, R.string.Practice_Test);
		// The positive button starts the Signs test and the negative button the Rules test, as the
		// title checks in the first test show.
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		Activity test = run.settle();
		Map<String, String> answers = new HashMap<String, String>();
		DatabaseUtils db = new DatabaseUtils(test);
		// Every Car question of both categories is loaded. Each is keyed by its text plus the
		// first two options, so questions with the same text but different options stay apart.
		for (Question q : db.getAllQuestions("Car")) {
			answers.put(q.getQuestion() + q.getOption1() + q.getOption2(), q.getcorrectAnswer());
		}
		db.close();
		for (int i = 0; i < 20; i++) {
			assertEquals((i + 1) + "/20", text(test, R.id.textview_numbers));
			// indexOf turns the stored letter into a position, A to 0 up to D to 3.
			int answer = "ABCD".indexOf(answers.get(text(test, R.id.textview_question)
					+ text(test, R.id.radio_button_1) + text(test, R.id.radio_button_2)));
			// A wrong answer picks the next option round, for example D (3) becomes A (0), so it
			// always differs from the right one.
			test.findViewById(OPTIONS[i < right ? answer : (answer + 1) % 4]).performClick();
			tap(test, R.string.next);
		}
		// The 20th Next shows the result dialog, which is the latest one.
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static void assertResult(AlertDialog dialog, String score, int band) {
		assertTrue(dialog.isShowing());
		assertEquals(score, ((android.widget.TextView) dialog.findViewById(R.id.textview_score)).getText().toString());
		// The score band is read as the colour of the dialog layout's ColorDrawable background.
		assertEquals(band, ((ColorDrawable) dialog.findViewById(R.id.layout_result_dialog).getBackground()).getColor());
	}

	@Test
	public void aTestNeedsAnswersThenShowsItsScoreBandAndSavesIt() throws Exception {
		AppRun run = new AppRun();
		home(run);
		tap(run.top(), R.string.Practice_Test);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Activity test = run.settle();
		assertEquals(test.getString(R.string.signs_test), text(test, R.id.textview_titlebar));
		// Next without a choice only shows a toast and stays on 1/20.
		tap(test, R.string.next);
		assertEquals("You must answer before going for the next question!", ShadowToast.getTextOfLatestToast());
		assertEquals("1/20", text(test, R.id.textview_numbers));
		test.findViewById(R.id.button_back).performClick();
		run.settle();

		AlertDialog signs = takeTest(run, DialogInterface.BUTTON_POSITIVE, 16);
		// The three runs give these bands: 16 right is green, 15 yellow and 10 red.
		assertResult(signs, "16/20", Color.GREEN);
		signs.findViewById(R.id.button_retake).performClick();
		assertFalse(signs.isShowing());
		// Retake closes the dialog and restarts at 1/20 in the same activity.
		assertEquals("1/20", text(run.top(), R.id.textview_numbers));
		signs.findViewById(R.id.button_home).performClick();
		assertTrue(run.settle() instanceof ActivityMain);

		AlertDialog rules = takeTest(run, DialogInterface.BUTTON_NEGATIVE, 15);
		assertResult(rules, "15/20", Color.YELLOW);
		assertEquals(run.top().getString(R.string.rules_test), text(run.top(), R.id.textview_titlebar));
		// Cancelling the dialog also returns to the main screen.
		rules.cancel();
		assertTrue(run.settle() instanceof ActivityMain);
		assertResult(takeTest(run, DialogInterface.BUTTON_NEGATIVE, 10), "10/20", Color.RED);
	}

	@Test
	public void scoreHistoryShowsLowestHighestAverageAndResets() throws Exception {
		AppRun run = new AppRun();
		home(run);
		// These scores give lowest 5, highest 20 and average (20 + 5 + 12) / 3 = 12.33, which the
		// history shows as 12.
		for (int right : new int[] { 20, 5, 12 }) {
			takeTest(run, DialogInterface.BUTTON_NEGATIVE, right).findViewById(R.id.button_home).performClick();
			run.settle();
		}
		// A later start reads the saved scores back.
		run = new AppRun();
		tap(run.start(), R.string.Score_History);
		Activity results = run.settle();
		assertEquals("Lowest score: 5", text(results, R.id.resultsLowText));
		assertEquals("Highest score: 20", text(results, R.id.resultsHighText));
		assertEquals("Average score: 12", text(results, R.id.resultsAverageText));
		// Reset shows N/A for all three at once, without leaving the screen.
		tap(results, R.string.reset_score);
		assertEquals("Lowest score: N/A", text(results, R.id.resultsLowText));
		assertEquals("Highest score: N/A", text(results, R.id.resultsHighText));
		assertEquals("Average score: N/A", text(results, R.id.resultsAverageText));
		tap(results, R.string.back);
		// Back leaves the history screen.
		assertFalse(run.settle() instanceof ActivityResults);
	}
}
