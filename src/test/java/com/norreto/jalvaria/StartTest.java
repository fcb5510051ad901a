package com.norreto.jalvaria;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.widget.ListView;
import android.widget.TextView;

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
		Dialog popup = ShadowDialog.getLatestDialog();
		TextView title = (TextView) popup.findViewById(R.id.popup_titlebar_title);
		assertEquals("Choose your language", title.getText().toString());
		ListView list = (ListView) popup.findViewById(R.id.popup_yes_no_listView);
		assertEquals(2, list.getAdapter().getCount());
	}
}
