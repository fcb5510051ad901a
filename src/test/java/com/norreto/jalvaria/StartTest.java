package com.norreto.jalvaria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.RelativeLayout;

import com.jalvaria.common.CheckDbInit;
import com.jalvaria.interfaceElements.InfoElementMgr;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void firstLaunchAsksForTheLanguage() {
		Robolectric.buildActivity(A0_InitActivity.class).setup();
		assertEquals("Choose your language", AppRunner.popupTitle());
		ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.popup_yes_no_listView);
		assertEquals(2, list.getAdapter().getCount());
	}

	@Test
	public void importEndsWhenTheSettingsHaveNoGenresForTheDeviceLanguage() {
		A0_InitActivity init = Robolectric.buildActivity(A0_InitActivity.class).setup().get();
		// The shipped settings hold English and French genres only.
		Locale.setDefault(Locale.GERMAN);
		boolean[] ended = {false};
		new CheckDbInit(init, new InfoElementMgr(init, new RelativeLayout(init))).importAll(msg -> ended[0] = true);
		assertTrue(ended[0]);
	}
}
