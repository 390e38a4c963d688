/*
 * Runs a web-based authorization flow inside a WebView, then opens TwitterStatusActivity with the
 * score it was started with. onResume gets the authorization URL from the application object and
 * loads it. After each page from that host loads, injected script sends the body HTML back through
 * the "miki" bridge, and mHandler moves processing onto the UI thread. Finding "oauth_pin" marks
 * success, while finding the login field enables the login button.
 */
package com.selronix.driving.us;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

public class TwitterAuthorizationActivity extends Activity {

	private ApplicationCanadian app;
	private WebView webView;
	private WebSettings webSettings;
	private String rawData;
	private String authHost;
	private String email;
	private String password;

	private int score;

	final Handler mHandler = new Handler();
	/**
	 * Bridge calls arrive on a WebView background thread, so the UI update is posted through
	 * mHandler to run on the main thread.
	 */
	final Runnable mUpdateResults = new Runnable() {
		public void run() {
			updateResultsInUi();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app = (ApplicationCanadian) getApplication();
		setContentView(R.layout.twitter_authorization_view);
		setUpViews();	
		// The launching intent must carry extras; a missing "score" key reads as 0.
		score = getIntent().getExtras().getInt("score");
		webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);

		// Exposes HtmlBridge to page script as window.miki, which onPageFinished calls.
		webView.addJavascriptInterface(new HtmlBridge(), "miki");
	}

	// Bridge object called from page JavaScript with the current body HTML
	final class HtmlBridge {
		public void showHTML(String html) {
			rawData = html;
			mHandler.post(mUpdateResults);
		}
	}
	public void updateResultsInUi() {
		if(rawData.contains("oauth_pin")) {
			webView.setVisibility(View.INVISIBLE);
			// Success is checked first; finish() then closes this screen after starting the status
			// screen.
			app.authorized();
			Intent intent = new Intent(this, TwitterStatusActivity.class);
			intent.putExtra("score", score);
			startActivity(intent);
			finish();
		}
		// Login stays disabled until the login form is on the page, so the script in onClickLogIn
		// has fields to fill.
		if(rawData.contains("username_or_email")) {
			((Button)findViewById(R.id.btn_login)).setEnabled(true);
		}
	}
	public void onClickLogIn(View v) {
		if(((EditText)findViewById(R.id.edit_user_name)).length()<1 || ((EditText)findViewById(R.id.edit_password)).length()<1){
			Toast.makeText(this, "Fields can not\n be empty.", Toast.LENGTH_LONG).show();
		}else {
			email = ((EditText)findViewById(R.id.edit_user_name)).getText().toString();
			password = ((EditText)findViewById(R.id.edit_password)).getText().toString();	
			// Escaping keeps a quote or backslash from ending the literal early, e.g. O'Neil
			// becomes O\'Neil.
			webView.loadUrl("javascript: document.getElementById('username_or_email').value = '" + escapeJs(email) + "' ;");
			webView.loadUrl("javascript: document.getElementById('password').value = '" + escapeJs(password) + "' ;");
			// Three loads in order: fill the username, fill the password, then submit the page's
			// first form.
			webView.loadUrl("javascript: document.forms[0].submit()");
		}
		// The keyboard is hidden in both branches, including after the empty-field toast.
		InputMethodManager mgr = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		mgr.hideSoftInputFromWindow(((EditText)findViewById(R.id.edit_user_name)).getWindowToken(), 0);
		mgr.hideSoftInputFromWindow(((EditText)findViewById(R.id.edit_password)).getWindowToken(), 0);
	}

	// Escapes text for use inside a single-quoted JavaScript string literal
	private static String escapeJs(String value) {
		return value.replace("\\", "\\\\").replace("'", "\\'");
	}

	@Override
	protected void onResume() {
		super.onResume();
		String authURL = app.beginAuthorization();
		// A null URL leaves authHost null, so isAuthorizationPage then rejects every URL.
		authHost = authURL == null ? null : Uri.parse(authURL).getHost();
		webView.loadUrl(authURL);
	}

	// True when the URL belongs to the host serving the authorization page
	private boolean isAuthorizationPage(String url) {
		return authHost != null && url != null && authHost.equalsIgnoreCase(Uri.parse(url).getHost());
	}

	private void setUpViews() {
		webView = (WebView) findViewById(R.id.web_view);
		webView.setWebViewClient(webViewClient);
	}

	private WebViewClient webViewClient = new WebViewClient() {
		@Override
		public boolean shouldOverrideUrlLoading(WebView webview, String url) {
			// Links on the authorization host stay in this WebView, and others open externally;
			// returning true stops the WebView loading them itself.
			if (isAuthorizationPage(url)) {
				webview.loadUrl(url);
			} else {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			}
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			((ProgressBar) findViewById(R.id.progress_bar_twitter)).setVisibility(View.VISIBLE);
		}

		@Override
		public void onPageFinished(WebView view, String url) {  
			((ProgressBar) findViewById(R.id.progress_bar_twitter)).setVisibility(View.GONE);
			// Hand the loaded page's HTML to HtmlBridge.showHTML
			if (isAuthorizationPage(url)) {
				// Only pages from the authorization host are passed to the bridge.
				webView.loadUrl("javascript: window.miki.showHTML(document.body.innerHTML)");
			}
		}  
	};

	public void onClickCancel(View v) {
		finish();
	}
}
