package com.selronix.driving.us;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Does the host's part for a run: starts the app's launcher activity, follows the activities the
 * app starts and finishes as Android's back stack would, and registers the wheel's tick sound.
 */
final class AppRun {

	private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<ActivityController<? extends Activity>>();

	AppRun() {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(25, 0));
	}

	/** Starts the manifest's launcher activity and waits for the screen it settles on. */
	Activity start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		open(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
		return settle();
	}

	Activity top() {
		return stack.peek().get();
	}

	/** The user leaves the top screen, as with the Home key, and comes back to it. */
	void leaveAndReturn() {
		stack.peek().pause().stop().restart().resume();
	}

	/**
	 * Runs the main looper, waiting up to 10 s for worker threads, until the top activity neither
	 * finishes nor starts one of the app's activities.
	 */
	Activity settle() throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			// Read before idling, so that whatever a finished thread posted is run below.
			boolean working = busy();
			shadowOf(Looper.getMainLooper()).idle();
			Activity top = top();
			Intent next = shadowOf(top).peekNextStartedActivity();
			if (next != null && next.getComponent() != null) {
				shadowOf(top).getNextStartedActivity();
				if (top.isFinishing()) {
					stack.pop().pause().stop().destroy();
				} else {
					stack.peek().pause().stop();
				}
				open(next);
			} else if (top.isFinishing()) {
				stack.pop().pause().stop().destroy();
				if (stack.isEmpty()) {
					return null;
				}
				stack.peek().restart().resume();
			} else if (next == null && working && System.currentTimeMillis() < end) {
				Thread.sleep(20);
			} else {
				return top;
			}
		}
	}

	/** Waits for a worker thread that will post to the main looper or start an activity. */
	private boolean busy() {
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread.isAlive() && thread != Thread.currentThread()
					&& thread.getContextClassLoader() == AppRun.class.getClassLoader()
					&& thread.getName().startsWith("Thread-")) {
				return true;
			}
		}
		return false;
	}

	/** Taps the view whose text is the given string, as a user would. */
	static void tap(Activity activity, int text) {
		View view = find(activity.getWindow().getDecorView(), activity.getString(text));
		if (view == null) {
			throw new AssertionError("no view reads " + activity.getString(text));
		}
		view.performClick();
	}

	static View find(View view, String text) {
		if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Drags the view up by the given number of 40 dp items, or down when negative. */
	static void drag(View view, int items) {
		float step = 40 * view.getResources().getDisplayMetrics().density * Math.signum(items);
		long time = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 10, 400, 0));
		for (int i = 1; i <= Math.abs(items); i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE, 10, 400 - i * step, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, 10, 400 - items * step, 0));
	}

	private void open(Intent intent) throws ClassNotFoundException {
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class);
		stack.push(Robolectric.buildActivity(type, intent).setup());
	}
}
