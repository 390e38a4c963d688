package com.selronix.driving.us;

import static com.selronix.driving.us.AppRun.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import twitterstandin.TwitterStandIn;

@RunWith(RobolectricTestRunner.class)
public class TwitterTest {

	private TwitterStandIn twitter;

	@Before
	public void startTheStandIn() throws Exception {
		twitter = new TwitterStandIn(0);
		System.setProperty("twitter4j.oauth.consumerKey", "practice-key");
		System.setProperty("twitter4j.oauth.consumerSecret", "practice-secret");
		System.setProperty("twitter4j.oauth.requestTokenURL", twitter.baseUrl() + "oauth/request_token");
		System.setProperty("twitter4j.oauth.authorizationURL", twitter.baseUrl() + "oauth/authorize");
		System.setProperty("twitter4j.oauth.accessTokenURL", twitter.baseUrl() + "oauth/access_token");
		System.setProperty("twitter4j.restBaseURL", twitter.baseUrl() + "1.1/");
	}

	@After
	public void stopTheStandIn() {
		twitter.stop();
	}

	/** Does the WebView's part: the page has loaded, and its script hands the HTML to the bridge. */
	private static void pageLoaded(Activity activity, String url, String html) throws Exception {
		WebView webView = (WebView) activity.findViewById(R.id.web_view);
		shadowOf(webView).getWebViewClient().onPageFinished(webView, url);
		assertEquals("javascript: window.miki.showHTML(document.body.innerHTML)", shadowOf(webView).getLastLoadedUrl());
		Object bridge = shadowOf(webView).getJavascriptInterface("miki");
		Method showHTML = bridge.getClass().getMethod("showHTML", String.class);
		showHTML.setAccessible(true);
		showHTML.invoke(bridge, html);
	}

	private static String fetch(String url, String form) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		if (form != null) {
			connection.setDoOutput(true);
			OutputStream out = connection.getOutputStream();
			out.write(form.getBytes(StandardCharsets.UTF_8));
			out.close();
		}
		ByteArrayOutputStream page = new ByteArrayOutputStream();
		connection.getInputStream().transferTo(page);
		return page.toString(StandardCharsets.UTF_8);
	}

	@Test
	public void aScoreIsTweetedAfterTheUserAuthorizesTheApp() throws Exception {
		AppRun run = new AppRun();
		PracticeTest.home(run);
		PracticeTest.takeTest(run, DialogInterface.BUTTON_POSITIVE, 18).findViewById(R.id.twitter).performClick();
		Activity authorization = run.settle();
		assertTrue(authorization instanceof TwitterAuthorizationActivity);
		String url = shadowOf((WebView) authorization.findViewById(R.id.web_view)).getLastLoadedUrl();
		assertTrue(url, url.startsWith(twitter.baseUrl() + "oauth/authorize?oauth_token="));

		assertFalse(authorization.findViewById(R.id.btn_login).isEnabled());
		pageLoaded(authorization, url, fetch(url, null));
		run.settle();
		assertTrue(authorization.findViewById(R.id.btn_login).isEnabled());
		((EditText) authorization.findViewById(R.id.edit_user_name)).setText("learner");
		((EditText) authorization.findViewById(R.id.edit_password)).setText("it's secret");
		authorization.findViewById(R.id.btn_login).performClick();
		assertEquals("javascript: document.forms[0].submit()",
				shadowOf((WebView) authorization.findViewById(R.id.web_view)).getLastLoadedUrl());
		String submitted = fetch(twitter.baseUrl() + "oauth/authorize", "oauth_token="
				+ Uri.parse(url).getQueryParameter("oauth_token") + "&username_or_email=learner&password="
				+ URLEncoder.encode("it's secret", "UTF-8"));
		pageLoaded(authorization, twitter.baseUrl() + "oauth/authorize", submitted);

		Activity status = run.settle();
		assertTrue(status instanceof TwitterStatusActivity);
		String score = "I have scored 18 out of 20 on a US driving practice test!";
		assertEquals(score, text(status, R.id.tweet_contents));
		assertEquals((140 - score.length()) + " characters left", text(status, R.id.counter_text));
		EditText contents = (EditText) status.findViewById(R.id.tweet_contents);
		contents.setText("  ");
		status.findViewById(R.id.btn_post_tweet).performClick();
		assertEquals(status.getString(R.string.tweet_blank), ShadowToast.getTextOfLatestToast());
		contents.setText(score + new String(new char[141 - score.length()]).replace('\0', '!'));
		assertEquals("-1 characters left", text(status, R.id.counter_text));
		status.findViewById(R.id.btn_post_tweet).performClick();
		assertEquals(status.getString(R.string.tweet_too_many), ShadowToast.getTextOfLatestToast());

		contents.setText(score);
		status.findViewById(R.id.btn_post_tweet).performClick();
		assertTrue(run.settle() instanceof ActivityTest);
		assertEquals(status.getString(R.string.tweet_posted), ShadowToast.getTextOfLatestToast());
		assertEquals(score, twitter.statuses().get(0));
	}
}
