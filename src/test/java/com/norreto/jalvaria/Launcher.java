package com.norreto.jalvaria;

import android.app.Dialog;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app as the launcher does (README's start command) and prints the first screen's
 * popup. Left out of the test command.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

	@Test
	public void start() {
		Robolectric.buildActivity(A0_InitActivity.class).setup();
		Dialog popup = ShadowDialog.getLatestDialog();
		System.out.println(((TextView) popup.findViewById(R.id.popup_titlebar_title)).getText());
		ListView list = (ListView) popup.findViewById(R.id.popup_yes_no_listView);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			TextView choice = (TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.popup_list_adapter_textView);
			System.out.println("  " + choice.getText());
		}
	}
}
