package com.selronix.driving.us;

import static com.selronix.driving.us.AppRun.tap;
import static com.selronix.driving.us.AppRun.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class QuestionsTest {

	private AppRun run;
	private Activity screen;

	@Before
	public void chooseAlaskaAndCar() throws Exception {
		run = new AppRun();
		screen = run.start();
		AppRun.drag(screen.findViewById(R.id.wheel_province), 1);
		tap(screen, R.string.done);
		tap(run.settle(), R.string.done);
		screen = run.settle();
	}

	private void open(int text) throws Exception {
		tap(screen, text);
		screen = run.settle();
	}

	private void back() throws Exception {
		screen.findViewById(R.id.button_back).performClick();
		screen = run.settle();
	}

	private static int color(View view) {
		return ((ColorDrawable) view.getBackground()).getColor();
	}

	@Test
	public void questionsScreenCountsTheChosenVehicleAndOffersTheFullVersion() throws Exception {
		open(R.string.questions);
		assertEquals("Alaska - Car", text(screen, R.id.button_back));
		assertEquals("41", text(screen, R.id.text_all_questions_count));
		assertEquals("21", text(screen, R.id.text_rules_questions_count));
		assertEquals("20", text(screen, R.id.text_signs_questions_count));
		assertEquals("0", text(screen, R.id.text_favourite_questions_count));

		tap(screen, R.string.Favorite_Questions);
		assertEquals(screen.getString(R.string.no_question_infavorite), ShadowToast.getTextOfLatestToast());
		assertTrue(run.settle() instanceof ActivityQuestions);

		tap(screen, R.string.buy_full_link);
		Intent store = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=com.selronix.uk.paid", store.getDataString());

		back();
		open(R.string.Choose_Vehicle);
		AppRun.drag(screen.findViewById(R.id.wheel_province), 1);
		tap(screen, R.string.done);
		screen = run.settle();
		open(R.string.questions);
		assertEquals("40", text(screen, R.id.text_all_questions_count));
		assertEquals("20", text(screen, R.id.text_rules_questions_count));
	}

	@Test
	public void browsingStepsShowsAnswersAndPicturesAndKeepsFavourites() throws Exception {
		open(R.string.questions);
		open(R.string.All_Questions);
		assertEquals("1/41", text(screen, R.id.textview_numbers));
		assertEquals("What does a flashing red traffic light mean?", text(screen, R.id.textview_question));
		tap(screen, R.string.prior);
		assertEquals("1/41", text(screen, R.id.textview_numbers));
		tap(screen, R.string.next);
		tap(screen, R.string.next);
		tap(screen, R.string.prior);
		assertEquals("2/41", text(screen, R.id.textview_numbers));
		assertEquals("What does a flashing yellow traffic light mean?", text(screen, R.id.textview_question));

		RadioButton first = (RadioButton) screen.findViewById(R.id.radio_button_1);
		RadioButton third = (RadioButton) screen.findViewById(R.id.radio_button_3);
		first.performClick();
		assertEquals(Color.RED, color(first));
		assertEquals(Color.GREEN, color(third));
		assertFalse(third.isClickable());
		tap(screen, R.string.next);
		assertEquals(Color.TRANSPARENT, Color.alpha(color(first)));
		assertTrue(first.isClickable());
		tap(screen, R.string.answer);
		assertEquals(Color.GREEN, color(screen.findViewById(R.id.radio_button_4)));

		tap(screen, R.string.favorite);
		assertEquals(screen.getString(R.string.unfavorite), text(screen, R.id.btn_favourite));
		tap(screen, R.string.next);
		tap(screen, R.string.favorite);
		back();
		assertEquals("2", text(screen, R.id.text_favourite_questions_count));
		open(R.string.Sign_Questions);
		ImageView picture = (ImageView) screen.findViewById(R.id.imageview_image);
		assertEquals(View.VISIBLE, picture.getVisibility());
		assertEquals(R.drawable.us_stop_sign, shadowOf(picture.getDrawable()).getCreatedFromResId());
		back();
		open(R.string.Favorite_Questions);
		assertEquals("1/2", text(screen, R.id.textview_numbers));
		String twoVehicles = "Two vehicles reach an intersection with no signs or signals at the same time. Who has the right of way?";
		assertEquals(twoVehicles, text(screen, R.id.textview_question));
		assertEquals(View.INVISIBLE, screen.findViewById(R.id.imageview_image).getVisibility());
		// Favourites taken off here leave the list shorter on a return, and empty after Prior.
		tap(screen, R.string.next);
		tap(screen, R.string.unfavorite);
		run.leaveAndReturn();
		assertEquals(twoVehicles, text(screen, R.id.textview_question));
		tap(screen, R.string.unfavorite);
		tap(screen, R.string.prior);
		screen = run.settle();
		assertEquals("0", text(screen, R.id.text_favourite_questions_count));
	}

	@Test
	public void shuffleOnGivesARandomOrder() throws Exception {
		open(R.string.questions);
		tap(screen, R.string.Shuffle);
		open(R.string.All_Questions);
		StringBuilder pages = new StringBuilder(text(screen, R.id.textview_numbers));
		for (int i = 0; i < 5; i++) {
			tap(screen, R.string.next);
			pages.append(' ').append(text(screen, R.id.textview_numbers));
		}
		assertNotEquals("1/41 2/41 3/41 4/41 5/41 6/41", pages.toString());

		// Favourites opened with none left, shuffled, close instead of failing.
		Intent favourites = new Intent(screen, ActivityAllQuestions.class).putExtra("category", "Favourite");
		assertTrue(Robolectric.buildActivity(ActivityAllQuestions.class, favourites).setup().get().isFinishing());
	}
}
