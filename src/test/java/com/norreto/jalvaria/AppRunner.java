package com.norreto.jalvaria;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/**
 * Drives the app as a user does, for the tests: the first launch, and waiting on the app's
 * background work.
 */
public final class AppRunner {

	/** Runs the main looper until the condition holds; fails after 30 s. */
	public static void idleUntil(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 30000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** Runs the main looper, its clock moving on (animations, delays), until the condition holds. */
	public static void waitFor(BooleanSupplier condition) {
		idleUntil(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			return condition.getAsBoolean();
		});
	}

	/** Taps a menu entry once it is there and returns the screen it starts. */
	public static Intent tap(Activity activity, int id) {
		waitFor(() -> activity.findViewById(id) != null);
		activity.findViewById(id).performClick();
		Intent[] started = new Intent[1];
		waitFor(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
		return started[0];
	}

	/** The title of the popup on screen. */
	public static String popupTitle() {
		Dialog popup = ShadowDialog.getLatestDialog();
		return ((TextView) popup.findViewById(R.id.popup_titlebar_title)).getText().toString();
	}

	/** Waits for the activity to start another one and returns that intent. */
	public static Intent nextStarted(Activity from) {
		final Intent[] started = new Intent[1];
		idleUntil(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
		return started[0];
	}

	/** Picks the item at this position of the popup's list, as a tap does. */
	public static void pickFromPopup(int position) {
		Dialog popup = ShadowDialog.getLatestDialog();
		ListView list = (ListView) popup.findViewById(R.id.popup_yes_no_listView);
		shadowOf(Looper.getMainLooper()).idle();
		shadowOf(list).performItemClick(position);
	}

	/**
	 * First launch from the launcher activity: picks English (0) or French (1) in the language
	 * popup, waits for the import, and returns the home screen it opens.
	 */
	public static A01_HomeScreenActivity firstLaunch(int language) {
		A0_InitActivity init = Robolectric.buildActivity(A0_InitActivity.class).setup().get();
		pickFromPopup(language);
		Intent home = nextStarted(init);
		return Robolectric.buildActivity(A01_HomeScreenActivity.class, home).setup().get();
	}
}
