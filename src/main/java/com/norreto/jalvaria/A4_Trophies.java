/*
 * Lists every magnet type together with how many have been earned. onCreate sets the title, writes
 * the earned count over the number of types in the header, wraps each MagnetType in a delegate in
 * enum order and gives the array to the list adapter. Back closes the screen with a slide to the
 * right.
 */
package com.norreto.jalvaria;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvaria.adapters.MagnetsTypeAdapter;
import com.jalvaria.adapters.MagnetsTypeDelegate;
import com.jalvaria.common.FontUtils;
import com.jalvaria.questions.MagnetsMgr;

public class A4_Trophies extends Activity 
{	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// Hide parent app bar
		ActionBar actionBar = getActionBar();
		actionBar.hide();     

		// init content view
		setContentView(R.layout.activity_trophies_00d);
		
		// Title
		TextView  textView = findViewById(R.id.magnets_list_header_title);
		textView.setText(R.string.magnets_list_title);
		FontUtils.TypeFace(this,textView);
			
		// Get the ListView
		ListView listView = findViewById(R.id.magnets_list_listView);
	    
		MagnetsMgr magnetsMgr = new MagnetsMgr(this);
		
		// Magnets header
		textView = findViewById(R.id.magnets_list_header_total);
		// Earned count over the total number of types, e.g. 3 earned out of 12 types shows "3/12".
		textView.setText(magnetsMgr.getNOfMagnet() + "/" + MagnetsMgr.MagnetType.values().length);
		FontUtils.TypeFace(this,textView);
		
		// Prepare the Array to be displayed
		MagnetsTypeDelegate[] magnetsType_data;
		MagnetsMgr.MagnetType[] values = MagnetsMgr.MagnetType.values();
		magnetsType_data = new MagnetsTypeDelegate[values.length];
		// One delegate per type in enum declaration order, so the list covers every type, not only
		// the earned ones.
		for (int i=0;i<values.length;i++)
			magnetsType_data[i] = new MagnetsTypeDelegate(this,values[i]);
		
		MagnetsTypeAdapter adapter = new MagnetsTypeAdapter(this,
				R.layout.magnet_type_delegate,
				magnetsType_data);
		
		listView.setAdapter(adapter);
		
		// Starts the list at its first entry.
		listView.setSelection(0);
	}

	// ----------------------------------------------------------------------

	public void onBackPressed() 
	{
		finish();
	    overridePendingTransition(R.anim.translation_left_to_center, R.anim.translation_center_to_right);
	}		
	
}
