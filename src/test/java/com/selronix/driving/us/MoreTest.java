/*
 * Checks two screens. Help must show the chosen state and vehicle on its back button, along with
 * the help text. Each button on More must start an intent with the expected action, data and
 * extras. These intents are read with getNextStartedActivity instead of settle, because settle
 * only follows intents that carry a component.
 */
package com.selronix.driving.us;

import static com.selronix.driving.us.AppRun.tap;
import static com.selronix.driving.us.AppRun.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MoreTest {

	@Test
	public void helpShowsTheChoiceAndMoreStartsEachLink() throws Exception {
		AppRun run = new AppRun();
		// home picks Alabama and Car, which the back button text reflects.
		Activity main = PracticeTest.home(run);
		tap(main, R.string.help);
		Activity help = run.settle();
		assertEquals("Alabama - Car", text(help, R.id.button_back));
		// find walks the view tree for a TextView with exactly this text.
		assertTrue(AppRun.find(help.getWindow().getDecorView(), help.getString(R.string.help_text)) != null);
		help.findViewById(R.id.button_back).performClick();
		assertTrue(run.settle() instanceof ActivityMain);

		// Help has finished, so main is the top screen again and can be tapped.
		tap(main, R.string.more);
		Activity more = run.settle();
		tap(more, R.string.Refer_A_Friend);
		// getNextStartedActivity removes the intent it returns, so each later read sees only the
		// latest tap.
		Intent intent = shadowOf(more).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, intent.getAction());
		assertEquals(more.getString(R.string.extra_subject_friend), intent.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals(more.getString(R.string.extra_text_friend), intent.getStringExtra(Intent.EXTRA_TEXT));

		tap(more, R.string.Review_App);
		intent = shadowOf(more).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		// review_app_link must resolve to the store page for package com.selronix.driving.us.
		assertEquals("market://details?id=com.selronix.driving.us", intent.getDataString());

		tap(more, R.string.Suggestions);
		intent = shadowOf(more).getNextStartedActivity();
		assertEquals("mailto:" + more.getString(R.string.info_email), intent.getDataString());
		assertEquals(more.getString(R.string.extra_subject_suggestion), intent.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals(more.getString(R.string.extra_text_suggestion), intent.getStringExtra(Intent.EXTRA_TEXT));

		// Only the subject is checked here, because sendEmail passes an empty body for this
		// button.
		tap(more, R.string.Submit_A_Question);
		intent = shadowOf(more).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, intent.getAction());
		assertEquals(more.getString(R.string.extra_subject_submit), intent.getStringExtra(Intent.EXTRA_SUBJECT));

		tap(more, R.string.Visit_Website);
		intent = shadowOf(more).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(more.getString(R.string.visit_website), intent.getDataString());
	}
}
