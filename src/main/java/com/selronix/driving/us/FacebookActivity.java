/*
 * Posts the user's score as a status through FacebookClient, after credentials are typed on the
 * same screen. onCreate fills the status text from the "score" extra. onClickLogIn only reads the
 * email and password into fields and hides the login layout. postButtonClicked later passes them
 * to FacebookClient.setStatus on a worker thread. When the call returns, mUpdateResults runs on
 * the UI thread through mHandler, reports any error and closes the screen. If posting happens
 * without onClickLogIn, the credentials stay as empty strings.
 */
package com.selronix.driving.us;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.selronix.driving.uk.utils.FacebookClient;

public class FacebookActivity extends Activity {

	/**
	 * Held between onClickLogIn and postButtonClicked; empty until onClickLogIn runs.
	 */
	private String email = "";
	private String password = "";
	private int score;
	/**
	 * Created with the activity on the UI thread, so posted runnables run there and may touch
	 * views.
	 */
	final Handler mHandler = new Handler();
	/**
	 * Runs after a post attempt. It hides the spinner, shows any message longer than one
	 * character or else a failed login, and closes the screen.
	 */
	final Runnable mUpdateResults = new Runnable() {
		@Override
    	public void run() {
			
			ProgressBar spinner = (ProgressBar) findViewById(R.id.progress_bar_facebook);
			spinner.setVisibility(View.GONE);
	    	// A message text takes priority over the general error flag; with neither, the screen
	    	// just closes.
	    	if (FacebookClient.errorMessage().length() > 1) {
	    		Toast.makeText(FacebookActivity.this,  FacebookClient.errorMessage(), Toast.LENGTH_LONG).show();
	    	} else if (FacebookClient.isError()) {
	    		Toast.makeText(FacebookActivity.this, "Unable to log in to Facebook.", Toast.LENGTH_LONG).show();
	    	}
			FacebookClient.clearMessage();
	    	FacebookActivity.this.finish();
    	}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.facebook_view);
		Bundle extras = this.getIntent().getExtras();
    	// extras must be present; a missing "score" reads as 0.
    	score = extras.getInt("score");
    	setEditTextListener();
    	EditText contents = (EditText) findViewById(R.id.facebook_contents);
    	// The status is one string resource, then the score, then a second string resource.
    	contents.setText(getString(R.string.fb_content_i_have__scored) + score + getString(R.string.fb_content_extra));
	}
	

 	/**
 	 * Nothing is sent here; the fields are read, the keyboard is hidden for both inputs and the
 	 * layout is set to GONE.
 	 */
 	public void onClickLogIn(View v) {
 		
 		email = ((EditText) findViewById(R.id.edit_email_facebook)).getText().toString();
 		password = ((EditText) findViewById(R.id.edit_password_facebook)).getText().toString();
 		InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
 		mgr.hideSoftInputFromWindow(((EditText) findViewById(R.id.edit_email_facebook)).getWindowToken(), 0);
 		mgr.hideSoftInputFromWindow(((EditText) findViewById(R.id.edit_password_facebook)).getWindowToken(), 0);
 		RelativeLayout mainlayout = (RelativeLayout) findViewById(R.id.mainlayout);
 		mainlayout.setVisibility(View.GONE);
 		
 	}
 	
 	
 	public void postButtonClicked(View v) {

 		ProgressBar spinner = (ProgressBar) findViewById(R.id.progress_bar_facebook);
		spinner.setVisibility(View.VISIBLE);
		
		// The post runs off the UI thread, with the text read here. Its result comes back through
		// mHandler.
		final String status = ((EditText) findViewById(R.id.facebook_contents)).getText().toString();
		Thread t = new Thread() {
    		public void run() {
    			FacebookClient.setStatus(status, email, password);
    			mHandler.post(mUpdateResults);
    			
    		}
    	};
    	t.start();
 	}
 	
 	public void onClickCancel(View v) {
 		finish();
 	}
 	
 	/**
 	 * Each watcher enables its button when its field holds more than one character: "a" disables
 	 * it and "ab" enables it. The login button follows whichever of the email and password fields
 	 * changed last.
 	 */
 	public void setEditTextListener() {
 		((EditText) findViewById(R.id.edit_email_facebook)).addTextChangedListener(
 			    new TextWatcher() {
 			        public void afterTextChanged(Editable s) {}
 			        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
 			         public void onTextChanged(CharSequence s, int start, int before, int count) {
 			        	if (s.length() > 1)
 			        		((Button) findViewById(R.id.btn_login_facebook)).setEnabled(true);
 			        	else
 			        		((Button) findViewById(R.id.btn_login_facebook)).setEnabled(false);
 			               }
 			    });
 		
 		((EditText) findViewById(R.id.edit_password_facebook)).addTextChangedListener(
			    new TextWatcher() {
			        public void afterTextChanged(Editable s) {}
			        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			         public void onTextChanged(CharSequence s, int start, int before, int count) {
			        	if (s.length() > 1)
			        		((Button) findViewById(R.id.btn_login_facebook)).setEnabled(true);
			        	else
			        		((Button) findViewById(R.id.btn_login_facebook)).setEnabled(false);
			               }
			    });
 		
 		((EditText) findViewById(R.id.facebook_contents)).addTextChangedListener(
			    new TextWatcher() {
			        public void afterTextChanged(Editable s) {}
			        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			         public void onTextChanged(CharSequence s, int start, int before, int count) {
			        	// The post button stays enabled only while the status text is longer than
			        	// one character.
			        	if (s.length() > 1)
			        		((Button) findViewById(R.id.btn_post_facebook)).setEnabled(true);
			        	else
			        		((Button) findViewById(R.id.btn_post_facebook)).setEnabled(false);
			               }
			    });
 	}
}
