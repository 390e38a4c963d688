package com.selronix.driving.us;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FacebookTest {

	@Test
	public void aScoreIsPostedAndFacebooksReplyIsShown() throws Exception {
		AppRun run = new AppRun();
		PracticeTest.home(run);
		PracticeTest.takeTest(run, DialogInterface.BUTTON_POSITIVE, 17).findViewById(R.id.facebook).performClick();
		Activity facebook = run.settle();
		assertTrue(facebook instanceof FacebookActivity);
		assertEquals("I have scored 17 out of 20 on a US driving practice test!", AppRun.text(facebook, R.id.facebook_contents));

		View login = facebook.findViewById(R.id.btn_login_facebook);
		assertFalse(login.isEnabled());
		((EditText) facebook.findViewById(R.id.edit_email_facebook)).setText("a");
		assertFalse(login.isEnabled());
		((EditText) facebook.findViewById(R.id.edit_email_facebook)).setText("driver@example.com");
		((EditText) facebook.findViewById(R.id.edit_password_facebook)).setText("secret");
		assertTrue(login.isEnabled());
		login.performClick();
		assertEquals(View.GONE, facebook.findViewById(R.id.mainlayout).getVisibility());

		facebook.findViewById(R.id.btn_post_facebook).performClick();
		assertEquals(View.VISIBLE, facebook.findViewById(R.id.progress_bar_facebook).getVisibility());
		assertTrue(run.settle() instanceof ActivityTest);
		assertTrue(facebook.isFinishing());
		assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("facebook.com"));
	}
}
