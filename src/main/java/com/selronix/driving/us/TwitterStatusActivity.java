/*
 * Reads the score from the launch intent. If the ApplicationCanadian session has no access token,
 * it passes the score on to TwitterAuthorizationActivity and finishes before any layout is set.
 * Otherwise it fills an editor with a score message and shows a live count of characters left.
 * Posting checks for blank and over-long text, then runs on a worker thread. The thread stores the
 * outcome in message and posts mUpdateResults to the main thread, which hides the progress bar,
 * shows the toast and finishes.
 */
package com.selronix.driving.us;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import twitter4j.TwitterException;

/**
 * Tweets the test score. Without a Twitter session it sends the user to
 * TwitterAuthorizationActivity first, which comes back here once authorized.
 */
public class TwitterStatusActivity extends Activity {

	/**
	 * The limit is compared with the Java String length of the text.
	 */
	private static final int MAX_LENGTH = 140;

	private ApplicationCanadian app;
	/**
	 * The worker thread writes this just before it posts mUpdateResults, which reads it on the
	 * main thread.
	 */
	private String message;

	final Handler mHandler = new Handler();
	final Runnable mUpdateResults = new Runnable() {
		public void run() {
			((ProgressBar) findViewById(R.id.progress_bar_twitter)).setVisibility(View.GONE);
			Toast.makeText(TwitterStatusActivity.this, message, Toast.LENGTH_LONG).show();
			TwitterStatusActivity.this.finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app = (ApplicationCanadian) getApplication();
		// Bundle.getInt gives 0 when "score" is absent.
		int score = getIntent().getExtras().getInt("score");
		if (!app.isAuthorized()) {
			Intent intent = new Intent(this, TwitterAuthorizationActivity.class);
			intent.putExtra("score", score);
			startActivity(intent);
			finish();
			// The return skips setContentView, so no views are looked up on this finishing
			// instance.
			return;
		}
		setContentView(R.layout.twitter_post_view);
		EditText contents = (EditText) findViewById(R.id.tweet_contents);
		contents.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable s) {
				((TextView) findViewById(R.id.counter_text)).setText(getString(
						R.string.char_remaining, MAX_LENGTH - s.length()));
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

			public void onTextChanged(CharSequence s, int start, int before, int count) {}
		});
		// setText fires afterTextChanged, so the counter is filled before the user types. This
		// works only because the watcher is added first.
		contents.setText(getString(R.string.fb_content_i_have__scored) + score + getString(R.string.fb_content_extra));
	}

	public void onClickPost(View v) {
		final String status = ((EditText) findViewById(R.id.tweet_contents)).getText().toString();
		if (status.trim().length() == 0) {
			Toast.makeText(this, R.string.tweet_blank, Toast.LENGTH_SHORT).show();
		} else if (status.length() > MAX_LENGTH) {
			Toast.makeText(this, R.string.tweet_too_many, Toast.LENGTH_SHORT).show();
		} else {
			((ProgressBar) findViewById(R.id.progress_bar_twitter)).setVisibility(View.VISIBLE);
			// The post runs off the UI thread. Its result comes back through mHandler.
			new Thread() {
				public void run() {
					try {
						app.updateStatus(status);
						message = getString(R.string.tweet_posted);
					} catch (TwitterException e) {
						// On failure the toast shows the exception message instead, and the
						// activity still finishes.
						message = e.getMessage();
					}
					mHandler.post(mUpdateResults);
				}
			}.start();
		}
	}

	public void onClickCancel(View v) {
		finish();
	}

}
