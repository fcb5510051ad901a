/*
 * Checks that MySharedPreferences reads booleans, ints, longs and strings back through a new
 * instance over the same default preferences. It also checks that a string is not stored there as
 * plain text. Finally, a missing value, or one stored without the cipher, must give the caller's
 * default.
 */
package com.jalvaria.common;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.preference.PreferenceManager;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MySharedPreferencesTest {

	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void eachTypeReadsBackThroughTheCipher() {
		MySharedPreferences settings = new MySharedPreferences(context);
		settings.putBoolean("pro_unlocked", true);
		settings.putInt("bomb", 7);
		settings.putLong("lastUpdate", 1796083200L);
		settings.putString("language", "fr");

		// A fresh instance has to read the values back from storage.
		MySharedPreferences again = new MySharedPreferences(context);
		assertEquals(true, again.getBoolean("pro_unlocked", false));
		assertEquals(7, again.getInt("bomb", 2));
		assertEquals(1796083200L, again.getLong("lastUpdate", 0));
		assertEquals("fr", again.getString("language", "en"));
		// Nothing is stored in clear.
		assertEquals(false, PreferenceManager.getDefaultSharedPreferences(context).getString("language", "").equals("fr"));
	}

	@Test
	public void missingOrUnreadableValuesGiveTheDefault() {
		// A plain "7" written straight to the default preferences cannot be read through the
		// cipher, so getInt returns the default 2.
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString("bomb", "7").commit();
		MySharedPreferences settings = new MySharedPreferences(context);
		assertEquals(2, settings.getInt("bomb", 2));
		assertEquals(0L, settings.getLong("never_stored", 0));
		assertEquals("en", settings.getString("never_stored", "en"));
	}
}
