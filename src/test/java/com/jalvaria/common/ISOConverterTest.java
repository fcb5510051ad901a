/*
 * Checks that ISOConverter.convertString turns the three-letter ISO language code of en, fr, de
 * and es back into those two-letter keys.
 */
package com.jalvaria.common;

import static org.junit.Assert.assertEquals;

import java.util.Locale;

import org.junit.Test;

public class ISOConverterTest {

	@Test
	public void eachHandledDeviceLanguageGivesItsKey() {
		for (String lng : new String[] {"en", "fr", "de", "es"}) {
			assertEquals(lng, ISOConverter.convertString(new Locale(lng).getISO3Language()));
		}
	}
}
