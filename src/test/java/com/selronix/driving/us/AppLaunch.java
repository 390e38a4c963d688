package com.selronix.driving.us;

import android.app.Activity;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: runs the app from its launcher activity, as Android would, and prints the screen it
 * shows then. Run it with: mvn -q test -Dtest=AppLaunch
 */
@RunWith(RobolectricTestRunner.class)
public class AppLaunch {

	@Test
	public void launch() throws Exception {
		Activity screen = new AppRun().start();
		TextView title = (TextView) screen.findViewById(R.id.textview_titlebar);
		System.out.println("Showing " + screen.getClass().getSimpleName() + ": "
				+ (title != null ? title.getText() : screen.getTitle()));
	}
}
