package com.selronix.driving.us;

import android.app.Application;
import android.widget.Toast;

import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;

/**
 * Holds the Twitter session for the process. The consumer key and secret and Twitter's addresses
 * are twitter4j settings (twitter4j.properties or twitter4j.* system properties).
 */
public class ApplicationCanadian extends Application {

	private Twitter twitter;
	private RequestToken requestToken;
	private AccessToken accessToken;

	/**
	 * Gets a request token and returns the page where the user authorizes it, or null after a
	 * toast when that fails.
	 */
	public String beginAuthorization() {
		twitter = new TwitterFactory().getInstance();
		if (twitter.getConfiguration().getOAuthConsumerKey() == null
				|| twitter.getConfiguration().getOAuthConsumerSecret() == null) {
			Toast.makeText(this, R.string.unable_toload_consumerkey, Toast.LENGTH_LONG).show();
			return null;
		}
		try {
			requestToken = twitter.getOAuthRequestToken();
			return requestToken.getAuthorizationURL();
		} catch (TwitterException e) {
			Toast.makeText(this, R.string.unable_toauthorize, Toast.LENGTH_LONG).show();
			return null;
		}
	}

	/**
	 * Trades the request token, once the user has authorized it, for the access token.
	 */
	public void authorized() {
		try {
			accessToken = twitter.getOAuthAccessToken(requestToken);
		} catch (TwitterException e) {
			Toast.makeText(this, R.string.unable_toauthorize, Toast.LENGTH_LONG).show();
		}
	}

	public boolean isAuthorized() {
		return accessToken != null;
	}

	public void updateStatus(String status) throws TwitterException {
		twitter.updateStatus(status);
	}

}
