/*
 * Shows the help title and text in the app font, and on each creation passes the HELP_OPEN magnet
 * to the magnet manager through tryToAdd, so opening help is recorded as a magnet.
 */
package com.norreto.jalvaria;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.jalvaria.common.FontUtils;
import com.jalvaria.questions.MagnetsMgr;

public class A5_Help extends Activity
{

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Hide parent app bar
		ActionBar actionBar = getActionBar();
		actionBar.hide();     
		
		// init content view
		setContentView(R.layout.activity_help_00e);
		final TextView  textView = findViewById(R.id.help_title);
		FontUtils.TypeFace(this, textView);
		textView.setText(R.string.help_activity_title);
		final TextView  textView_content = findViewById(R.id.help_text);
		FontUtils.TypeFace(this, textView_content);
		textView_content.setText(R.string.help_activity_content);
		
		MagnetsMgr magnetsMgr = new MagnetsMgr(this);
		// This runs on every creation of the screen; the magnet manager decides whether a repeat
		// adds anything.
		magnetsMgr.tryToAdd(MagnetsMgr.MagnetType.HELP_OPEN);
	}

}
