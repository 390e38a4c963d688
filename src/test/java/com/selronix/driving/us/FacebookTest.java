/*
 * Takes a test to the result dialog and shares the score through FacebookActivity. A
 * FacebookStandIn is created before each test and stopped after it, and the tests read statuses()
 * and uploads() from it. The first test shows that a post before login returns to the test screen
 * with a toast and adds no status. It then shows the login button's enabling, and that a logged-in
 * post finishes the activity and adds one status. The second test uploads a drawable through
 * FacebookClient.postImage and checks the entry for its caption.
 */
package com.selronix.driving.us;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import com.selronix.driving.uk.utils.FacebookClient;

import java.util.Collections;

import facebookstandin.FacebookStandIn;

@RunWith(RobolectricTestRunner.class)
public class FacebookTest {

	private FacebookStandIn standIn;

	@Before
	public void startTheStandIn() throws Exception {
		standIn = new FacebookStandIn(443);
	}

	@After
	public void stopTheStandIn() {
		standIn.stop();
	}

	@Test
	public void aScoreIsPostedAfterTheUserLogsIn() throws Exception {
		AppRun run = new AppRun();
		PracticeTest.home(run);
		// 17 right answers make the message read 17 out of 20.
		AlertDialog result = PracticeTest.takeTest(run, DialogInterface.BUTTON_POSITIVE, 17);
		result.findViewById(R.id.facebook).performClick();
		Activity facebook = run.settle();
		assertTrue(facebook instanceof FacebookActivity);
		assertEquals("I have scored 17 out of 20 on a US driving practice test!", AppRun.text(facebook, R.id.facebook_contents));
		// Posting without logging in is refused, and the user is told.
		facebook.findViewById(R.id.btn_post_facebook).performClick();
		// The refused post finishes FacebookActivity, so settle lands back on the test screen.
		assertTrue(run.settle() instanceof ActivityTest);
		assertEquals("Unable to log in to Facebook.", ShadowToast.getTextOfLatestToast());
		assertTrue(standIn.statuses().isEmpty());
		result.findViewById(R.id.facebook).performClick();
		facebook = run.settle();

		View login = facebook.findViewById(R.id.btn_login_facebook);
		// The button starts disabled, and typing only "a" as the email still leaves it disabled.
		assertFalse(login.isEnabled());
		((EditText) facebook.findViewById(R.id.edit_email_facebook)).setText("a");
		assertFalse(login.isEnabled());
		((EditText) facebook.findViewById(R.id.edit_email_facebook)).setText("driver@example.com");
		((EditText) facebook.findViewById(R.id.edit_password_facebook)).setText("secret");
		assertTrue(login.isEnabled());
		login.performClick();
		// After login, mainlayout is hidden.
		assertEquals(View.GONE, facebook.findViewById(R.id.mainlayout).getVisibility());

		facebook.findViewById(R.id.btn_post_facebook).performClick();
		// The progress bar shows while the post runs on its worker thread; settle waits for that
		// thread before returning.
		assertEquals(View.VISIBLE, facebook.findViewById(R.id.progress_bar_facebook).getVisibility());
		assertTrue(run.settle() instanceof ActivityTest);
		assertTrue(facebook.isFinishing());
		assertEquals(1, ShadowToast.shownToastCount());
		assertEquals(Collections.singletonList("I have scored 17 out of 20 on a US driving practice test!"), standIn.statuses());
	}

	@Test
	public void aPictureIsUploadedWithItsCaption() {
		FacebookClient.postImage("src/main/res/drawable/us_stop_sign.png", "A stop sign", "driver@example.com", "secret");
		// uploads() maps a caption to a number, which must be above zero for this caption.
		assertTrue(standIn.uploads().get("A stop sign") > 0);
	}
}
