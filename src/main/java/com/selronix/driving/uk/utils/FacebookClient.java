/*
 * Posts a status update or a JPEG image to the Facebook mobile site with the user's own
 * credentials, logging in again on every call. logIn sends the login form and scrapes two hidden
 * form tokens from the reply. It stores them, with a fresh HttpClient and params list, in static
 * fields that setStatus and postImage then read. The client's cookies carry the session into the
 * later post. No step throws: any exception text is kept in error, which errorMessage reads and
 * clearMessage resets.
 */
package com.selronix.driving.uk.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class FacebookClient {

	/**
	 * Replaced by every logIn; the post that follows must use this same instance so it sends the
	 * session cookies.
	 */
	private static HttpClient httpclient;
	private static HttpPost httppost;
	private static HttpResponse response;
	/**
	 * Created in logIn and reused by setStatus, so logIn has to run before setStatus touches it.
	 */
	private static List<NameValuePair> params;
	/**
	 * Hidden form tokens scraped by logIn and sent back with each post; they keep their previous
	 * values if a login fails.
	 */
	private static String postFormId = "";
	private static String userID = "";
	private static String fbDtsg = "";
	/**
	 * Holds the text of the last caught exception until clearMessage resets it.
	 */
	private static String error = "";
	private static Bitmap bitmap;

	public static void setStatus(String message, String userName,
			String password) {
		logIn(userName, password);

		httppost = new HttpPost("https://touch.facebook.com/a/home.php?refid=7");

		try {
			// The list still holds the login fields, password included, so it is emptied before
			// the status fields go in.
			params.clear();

			params.add(new BasicNameValuePair("fb_dtsg", fbDtsg));
			params.add(new BasicNameValuePair("post_form_id", postFormId));
			params.add(new BasicNameValuePair("charset_test",
					"â‚¬,Â´,â‚¬,Â´,æ°´,Ð”,Ð„"));
			params.add(new BasicNameValuePair("status", message));
			params.add(new BasicNameValuePair("target", ""));
			params.add(new BasicNameValuePair("ch", ""));
			params.add(new BasicNameValuePair("[]", ""));
			params.add(new BasicNameValuePair("text_[]", "1"));
			params.add(new BasicNameValuePair("at", ""));
			params.add(new BasicNameValuePair("npn", ""));
			params.add(new BasicNameValuePair("npd", ""));
			params.add(new BasicNameValuePair("file1", ""));
			params.add(new BasicNameValuePair("npn", ""));
			params.add(new BasicNameValuePair("npd", ""));

			// UTF-8 encoding keeps non-ASCII characters in the status text intact.
			httppost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			// The reply is not read, so only an IOException, recorded below, signals failure.
			response = httpclient.execute(httppost);

		} catch (IOException e) {
			error = e.toString();
		}
	}

	public static void postImage(String path, String caption, String userName,
			String password) {
		logIn(userName, password);
		try {
			// decodeFile returns null for a file it cannot decode; the compress call below then
			// throws, and that exception is recorded as the error.
			bitmap = BitmapFactory.decodeFile(path);
		} catch (Exception e) {

		}

		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			// JPEG quality 75 on the 0 to 100 scale.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 75, bos);
			byte[] data = bos.toByteArray();
			ByteArrayBody bab = new ByteArrayBody(data, "temp.jpg");

			httppost = new HttpPost(
					"https://upload.facebook.com/mobile_upload.php?refid=0");
			MultipartEntity entity = new MultipartEntity(
					HttpMultipartMode.BROWSER_COMPATIBLE);
			entity.addPart("fb_dtsg", new StringBody(fbDtsg));
			entity.addPart("post_form_id", new StringBody(postFormId));
			entity.addPart("charset_test",
					new StringBody("â‚¬,Â´,â‚¬,Â´,æ°´,Ð”,Ð„"));
			entity.addPart("return_uri", new StringBody(
					"https://touch.facebook.com/home.php?stype=phs&amp;sk=live"));
			entity.addPart("return_uri_error", new StringBody(
					"https://touch.facebook.com/home.php?stype=phe&amp;sk=live"));
			entity.addPart("id", new StringBody(userID));
			entity.addPart("target", new StringBody(""));
			entity.addPart("file1", bab);
			entity.addPart("caption", new StringBody(caption));

			httppost.setEntity(entity);
			response = httpclient.execute(httppost);
		} catch (Exception e) {
			error = e.toString();
		}
	}

	private static void logIn(String userName, String password) {
		// A new client per login drops the cookies of any earlier session.
		httpclient = new DefaultHttpClient();
		// This local shadows the static httppost, so logging in leaves the static field as it was.
		HttpPost httppost = new HttpPost(
				"https://login.facebook.com/login.php?m&next=https://m.facebook.com/home.php");

		try {
			params = new ArrayList<NameValuePair>();

			params.add(new BasicNameValuePair("lsd", ""));
			params.add(new BasicNameValuePair("post_form_id", ""));
			params.add(new BasicNameValuePair("charset_test",
					"â‚¬,Â´,â‚¬,Â´,æ°´,Ð”,Ð„"));
			params.add(new BasicNameValuePair("version", "1"));
			params.add(new BasicNameValuePair("ajax", "1"));
			params.add(new BasicNameValuePair("width", "1400"));
			params.add(new BasicNameValuePair("pxr", "1"));
			params.add(new BasicNameValuePair("gps", "1"));
			params.add(new BasicNameValuePair("email", userName));
			params.add(new BasicNameValuePair("pass", password));
			params.add(new BasicNameValuePair("login.x", "48"));

			httppost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			response = httpclient.execute(httppost);

			HttpEntity httpEntity = response.getEntity();
			String responseString = EntityUtils.toString(httpEntity);

			// Takes the text between the first pair of quotes after the first "value" that follows
			// "post_form_id"; for name="post_form_id" value="abc" the start lands on a and the end
			// on the closing quote, giving abc. If the name is missing, indexOf gives -1, which
			// the next search treats as position 0.
			int postFormIdBEG = responseString.indexOf("\"",
					responseString.indexOf("value",
							responseString.indexOf("post_form_id"))) + 1;
			int postFormIdEND = responseString.indexOf("\"", postFormIdBEG);
			postFormId = responseString.substring(postFormIdBEG, postFormIdEND);

			int fbDtsgBEG = responseString.indexOf("\"",
					responseString.indexOf("value",
							responseString.indexOf("fb_dtsg"))) + 1;
			int fbDtsgEND = responseString.indexOf("\"", fbDtsgBEG);
			// A missing closing quote makes the end -1, and substring then throws; the catch below
			// records that.
			fbDtsg = responseString.substring(fbDtsgBEG, fbDtsgEND);

		} catch (Exception e) {
			error = e.toString();
		}
	}

	public static String errorMessage() {
		return error;
	}

	public static void clearMessage() {
		error = "";
	}

	/**
	 * fbDtsg is used as a regular expression, so the result is true when postFormId fully matches
	 * it as a pattern.
	 */
	public static boolean isError() {
		return postFormId.matches(fbDtsg);
	}

}
