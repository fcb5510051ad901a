/*
 * Wraps the default SharedPreferences and stores every value as a string passed through
 * Crypto.encrypt. The typed getters decrypt the string, then parse it. A missing value, an empty
 * string, or a decrypt or parse failure all return the caller's default. All writes use commit,
 * which writes synchronously.
 */
package com.jalvaria.common;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Map;

public class MySharedPreferences {
	
	SharedPreferences settings;

	public MySharedPreferences(Activity activity)
	{
		settings = PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext());
	}

	public MySharedPreferences(Context context)
	{
		settings = PreferenceManager.getDefaultSharedPreferences(context);
	}

	/**
	 * Boolean.valueOf yields false for any decrypted text other than "true", ignoring case.
	 */
	public Boolean getBoolean(String key, Boolean defValue) {
		String setting = settings.getString(key, "");
		if (!setting.equals("")) {
			try {
				String dec = Crypto.decrypt(setting);
				defValue = Boolean.valueOf(dec);
			} catch (Exception e) {
				// Do nothing, return default value
			}
		}
		return defValue;
	}

	/**
	 * If encryption fails, an empty string overwrites the key, and later reads return the default.
	 */
	public void putBoolean(String key, Boolean value) {
		String text = value.toString();
		String sEncoded = "";
		try {
			sEncoded = Crypto.encrypt(text);
		} catch (Exception e) {
			// Do nothing, store nothing and overwrite
		}
		settings.edit().putString(key, sEncoded).commit();
	}

	public long getLong(String key, long defValue) {
		String setting = settings.getString(key, "");
		if (!setting.equals("")) {
			try {
				String dec = Crypto.decrypt(setting);
				defValue = Long.valueOf(dec);
			} catch (Exception e) {
				// Do nothing, return default value
			}
		}
		return defValue;
	}

	public void putLong(String key, long value) {
		String text = String.valueOf(value);
		String sEncoded = "";
		try {
			sEncoded = Crypto.encrypt(text);
		} catch (Exception e) {
			// Do nothing, store nothing and overwrite
		}
		settings.edit().putString(key, sEncoded).commit();
	}

	/**
	 * A stored value that is not an integer, such as one written by putLong beyond the int range,
	 * fails to parse and yields the default.
	 */
	public int getInt(String key, int defValue) {
		String setting = settings.getString(key, "");
		if (!setting.equals("")) {
			try {
				String dec = Crypto.decrypt(setting);
				defValue = Integer.parseInt(dec);
			} catch (Exception e) {
				// Do nothing, return default value
			}
		}
		return defValue;
	}

	public void putInt(String key, int value) {
		String text = String.valueOf(value);
		String sEncoded = "";
		try {
			sEncoded = Crypto.encrypt(text);
		} catch (Exception e) {
			// Do nothing, store nothing and overwrite
		}
		settings.edit().putString(key, sEncoded).commit();
	}

	public String getString(String key, String defValue) {
		String setting = settings.getString(key, "");
		if (!setting.equals("")) {
			try {
				String dec = Crypto.decrypt(setting);
				defValue = dec;
			} catch (Exception e) {
				// Do nothing, return default value
			}
		}
		return defValue;
	}

	public void putString(String key, String value) {
		String sEncoded = "";
		try {
			sEncoded = Crypto.encrypt(value);
		} catch (Exception e) {
			// Do nothing, store nothing and overwrite
		}
		settings.edit().putString(key, sEncoded).commit();
	}

	/**
	 * Returns raw stored entries whose values are still encrypted. Callers here use only the keys.
	 */
	public Map<String, ?> getAll() {
		return settings.getAll();
	}

	public void remove(String key) {
		settings.edit().remove(key).commit();
	}
}
