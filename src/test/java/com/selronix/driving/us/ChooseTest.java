/*
 * Drives the choose-state and choose-vehicle screens through AppRun as a user would, then checks
 * the main title "state - vehicle". The first test makes a first-run choice and then launches a
 * fresh AppRun to show the choice was kept. The second test changes the state and vehicle from the
 * main screen, checks the tick sound, and shows that Back saves nothing. Drags move by whole
 * items, so each expected name follows the order of the wheel arrays.
 */
package com.selronix.driving.us;

import static com.selronix.driving.us.AppRun.drag;
import static com.selronix.driving.us.AppRun.tap;
import static com.selronix.driving.us.AppRun.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.MediaPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ChooseTest {

	@Test
	public void firstRunChoosesStateThenVehicleAndALaterStartKeepsThem() throws Exception {
		AppRun run = new AppRun();
		Activity screen = run.start();
		assertTrue(screen instanceof ActivityChooseLocation);
		// Four items up from index 0 stops on index 4, California.
		drag(screen.findViewById(R.id.wheel_province), 4);
		tap(screen, R.string.done);
		screen = run.settle();
		assertTrue(screen instanceof ActivityChooseProvince);
		// One item moves the vehicle wheel to its second entry, Motorcycle.
		drag(screen.findViewById(R.id.wheel_province), 1);
		tap(screen, R.string.done);
		screen = run.settle();
		assertTrue(screen instanceof ActivityMain);
		assertEquals("California - Motorcycle", text(screen, R.id.text_titlebar));

		// A new launch over the same app data goes straight to the main screen, showing that the
		// choice was stored.
		screen = new AppRun().start();
		assertTrue(screen instanceof ActivityMain);
		assertEquals("California - Motorcycle", text(screen, R.id.text_titlebar));
	}

	@Test
	public void changingStateAndVehicleUpdatesTheTitleAndBackSavesNothing() throws Exception {
		AppRun run = new AppRun();
		Activity screen = run.start();
		tap(screen, R.string.done);
		tap(run.settle(), R.string.done);
		screen = run.settle();
		assertEquals("Alabama - Car", text(screen, R.id.text_titlebar));

		tap(screen, R.string.Choose_State);
		screen = run.settle();
		assertEquals("Alabama", text(screen, R.id.button_back));
		// Up 33 and down 1 from Alabama leaves index 32, New York. These item changes start the
		// tick player, which the next lines check.
		drag(screen.findViewById(R.id.wheel_province), 33);
		drag(screen.findViewById(R.id.wheel_province), -1);
		MediaPlayer tick = ReflectionHelpers.getField(screen, "mediaPlayer");
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(tick).getState());
		tap(screen, R.string.done);
		screen = run.settle();
		assertEquals("New York - Car", text(screen, R.id.text_titlebar));

		tap(screen, R.string.Choose_Vehicle);
		screen = run.settle();
		assertEquals(screen.getString(R.string.vehicle_type), text(screen, R.id.textview_titlebar));
		// Five items gives the sixth vehicle entry.
		drag(screen.findViewById(R.id.wheel_province), 5);
		tap(screen, R.string.done);
		screen = run.settle();
		assertEquals("New York - CDL (Trucks and Buses)", text(screen, R.id.text_titlebar));

		tap(screen, R.string.Choose_State);
		screen = run.settle();
		drag(screen.findViewById(R.id.wheel_province), 3);
		// The drag moved the wheel, but leaving by Back keeps the previous title.
		screen.findViewById(R.id.button_back).performClick();
		screen = run.settle();
		assertEquals("New York - CDL (Trucks and Buses)", text(screen, R.id.text_titlebar));
	}
}
