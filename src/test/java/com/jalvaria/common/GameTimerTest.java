/*
 * Checks that calling resetAndStart twice on a GameTimer, then stop, lets no tick arrive after
 * stop. The only tick allowed is one already under way.
 */
package com.jalvaria.common;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.norreto.jalvaria.AppRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameTimerTest {

	@Test
	public void aRestartWhileRunningLeavesNoTickAfterStop() throws Exception {
		int[] ticks = {0};
		GameTimer timer = new GameTimer(Robolectric.buildActivity(Activity.class).setup().get(), msg -> ++ticks[0] > 0);
		timer.resetAndStart();
		// The second call restarts a timer that is already running.
		timer.resetAndStart();
		AppRunner.idleUntil(() -> ticks[0] > 0);
		timer.stop();
		// A tick already under way may still land; none may come after it.
		Thread.sleep(50);
		shadowOf(Looper.getMainLooper()).idle();
		// Ticks counted before this reset are ones that were already under way; any tick counted
		// afterwards fails the test.
		ticks[0] = 0;
		Thread.sleep(100);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, ticks[0]);
	}
}
