/*
 * Each button builds an intent from string resources and starts it for another app to handle;
 * nothing comes back to this activity. Suggestions and Submit a Question share sendEmail, which
 * addresses a mailto URI built from info_email. Back finishes through onBackPressed.
 */
package com.selronix.driving.us;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

/**
 * Links out of the app: each button starts an intent that another app on the device handles.
 */
public class ActivityMore extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more);
	}

	public void onClickReferAFriend(View v) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		// The MIME type message/rfc822 offers the share to apps that handle email messages.
		intent.setType("message/rfc822");
		intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.extra_subject_friend));
		intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.extra_text_friend));
		startActivity(intent);
	}

	public void onClickReviewApp(View v) {
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.review_app_link))));
	}

	public void onClickSuggestions(View v) {
		sendEmail(R.string.extra_subject_suggestion, getString(R.string.extra_text_suggestion));
	}

	public void onClickSubmitAQuestion(View v) {
		// Only the subject is filled; the body is empty.
		sendEmail(R.string.extra_subject_submit, "");
	}

	public void onClickVisitWebsite(View v) {
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.visit_website))));
	}

	public void onClickBack(View v) {
		super.onBackPressed();
	}

	private void sendEmail(int subject, String text) {
		// ACTION_SENDTO with a mailto URI is answered by email apps. The subject arrives as a
		// resource id, while the text arrives as a ready string.
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + getString(R.string.info_email)));
		intent.putExtra(Intent.EXTRA_SUBJECT, getString(subject));
		intent.putExtra(Intent.EXTRA_TEXT, text);
		startActivity(intent);
	}

}
