package com.norreto.jalvaria;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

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
}
