/*
 * Shows the movies database home menu with two entries and a quit button, plus an ad banner that
 * doubles as the purchase button for the pro version. onCreate builds the billing callback, the
 * banner and the menu. onStart resets the single-click guard and either animates the menu in or
 * just shows it. Menu clicks open the movies or actors activity, or exit. Exiting, Back included,
 * runs the menu's disappear animation before returning RESULT_OK. A successful pro purchase stores
 * the pro_unlocked flag and removes the banner, and onDestroy releases the banner and the billing
 * helper.
 */
package com.norreto.jalvaria;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler.Callback;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import com.jalvaria.common.BannerMgmt;
import com.jalvaria.common.BuyUnlockGames;
import com.jalvaria.common.BuyUnlockGames.BillResult;
import com.jalvaria.common.BuyUnlockGames.BillType;
import com.jalvaria.common.MySharedPreferences;
import com.jalvaria.interfaceElements.HomeMenuElementMgr;

public class A3_MoviesDB extends Activity
{
	HomeMenuElementMgr 	menuMgr;
	/**
	 * Set when a menu item is handled and reset in onStart, so repeated taps before the next
	 * screen covers this one trigger only one action.
	 */
	Boolean  			clickDone;
	/**
	 * True on first start and after onActivityResult gets MY_REQUEST_CODE with RESULT_OK; onPause
	 * clears it, so coming back from a child activity shows the menu without the appear animation.
	 */
	public Boolean 		shouldPlayAnim = false;
	MySharedPreferences settings;
	BannerMgmt 			bannerMgmt;
	public static final int MENU_ID 			= 100;
	public static final int MY_REQUEST_CODE 	= 2;
	private BuyUnlockGames buyModePro;
	Callback callback;
	
	// ---------------------------------------------------------------
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);

		// Hide parent app bar
		ActionBar actionBar = getActionBar();
		actionBar.hide();     
		
		// init content view
		setContentView(R.layout.activity_movies_db_00c);
		settings      = new MySharedPreferences(this);

		// call back
        callback = new Callback() { public boolean handleMessage(Message msg) {
			BillType type;
			// arg1 is an index into BillType; an out-of-range or otherwise failing lookup ends
			// handling without changing anything.
			try { type = BuyUnlockGames.BillType.values()[msg.arg1]; }
			catch (Exception e) { return false; } 
			// Only a successful pro purchase unlocks, and the flag is persisted so later banner
			// taps just remove the banner; bannerMgmt is read when the message arrives, after it
			// has been assigned below.
			if (type == BillType.BILLING_PRO_VERSION && BuyUnlockGames.BillResult.values()[msg.arg2] == BillResult.OK) {
				settings.putBoolean("pro_unlocked", true); 
				bannerMgmt.destroyAdView();
			}
	    	return false; }  	};
		buyModePro	  = new BuyUnlockGames(this);
		
		// Banner
		OnClickListener onBannerClic = new OnClickListener() { public void onClick(View view) {
			// Once pro is unlocked a tap only removes the banner; otherwise it starts the pro
			// purchase, whose outcome is delivered to callback.
			if (settings.getBoolean("pro_unlocked", false))
				bannerMgmt.destroyAdView();
			else
				buyModePro.purchase(BillType.BILLING_PRO_VERSION, callback); }  };
        bannerMgmt = new BannerMgmt(this,"ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX",R.id.movies_db_banner_layout, onBannerClic); 
        
		// init menu
		RelativeLayout menuLayout = findViewById(R.id.movies_db_menu_layout);
		OnClickListener onClick = new OnClickListener() { public void onClick(View view) {
			if (!clickDone) {
				clickDone = true;
				// Menu view ids are offset by MENU_ID, e.g. id 102 gives pos 2 and opens the
				// actors list, while 3 is the quit button.
				int pos = view.getId() - MENU_ID;
				switch (pos) {
					case 1  : displayMovies();
					break;
					case 2  : displayActors();
					break;
					case 3  : exitMoviesDb();
					break;
					default : 
	       }}}};
        String menuTitle  = getResources().getString(R.string.movies_db_title);        
        menuMgr = new HomeMenuElementMgr(this, menuTitle ,MENU_ID);
        menuMgr.add(R.string.movies_db_movies_title  , Color.parseColor("#68af76"));
        menuMgr.add(R.string.movies_db_actors_title  , Color.parseColor("#68af76"));
        String quitTitle  = getResources().getString(R.string.settings_quit);  
        menuMgr.setQuitButton(quitTitle);
        menuMgr.InsertInLayout(menuLayout, onClick);
        menuMgr.organizeBelow();
        
		// set header size
		RelativeLayout headerLayout = findViewById(R.id.movies_db_header_layout);
		LayoutParams p = (LayoutParams) headerLayout.getLayoutParams(); 
		// The header height comes from the menu's geometry so it matches the menu laid out below
		// it.
		p.height = menuMgr.getmenuGeometries().headerSize;
		headerLayout.setLayoutParams(p);
		
		shouldPlayAnim = true;
	}
	
	// --------------------------------------------------------------------------
	
	public void onPause() 
	{
		shouldPlayAnim = false;
        super.onPause();
	}
	
	// ----------------------------------------------------------------------

	protected void onStart() 
	{
		super.onStart();
		clickDone = false;
		
		if (shouldPlayAnim)
			menuMgr.appear();
		else
			menuMgr.setVisibility(View.VISIBLE); 
	}

	// ----------------------------------------------------------------------
	
	public void displayMovies()
	{
		Intent intent = new Intent(this, A31_DisplayAllMovies.class); 
		startActivity(intent);
	    overridePendingTransition(R.anim.translation_right_to_center, R.anim.translation_center_to_left);		
	}

	// ----------------------------------------------------------------------
	
	public void displayActors()
	{
		Intent intent = new Intent(this, A32_DisplayAllActors.class); 
		startActivity(intent);
	    overridePendingTransition(R.anim.translation_right_to_center, R.anim.translation_center_to_left);		
	}

	// ----------------------------------------------------------------------

	public void exitMoviesDb()
	{
        // The result and finish run only when the disappear animation reports completion, so the
        // menu leaves visibly before the activity closes with no transition of its own.
        Callback cbDone = new Callback() { public boolean handleMessage(Message msg) {            
    		Intent returnIntent = new Intent();
    		setResult(RESULT_OK,returnIntent);     
        	finish();
        	overridePendingTransition(R.anim.none, R.anim.none);
        	return false; }  	};
        menuMgr.disappear(cbDone);             
	}

	// ----------------------------------------------------------------------

	public void onBackPressed() 
	{
		// Back takes the same animated exit as the quit button instead of finishing at once.
		exitMoviesDb();	
	}		

	// ----------------------------------------------------------------------
	
	public void onDestroy() 
	{
	    bannerMgmt.destroyAdView();		
	    // Destroy the helper.
	    if (buyModePro.getMHelper() != null) {
	       buyModePro.getMHelper().dispose();
	       buyModePro.setMHelper(null); }
	    super.onDestroy();
	}
	
	// ---------------------------------------------------------------------------

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {  
		switch (requestCode) {
	        case MY_REQUEST_CODE :
	           if (resultCode == RESULT_OK)
	           {
	        	   this.shouldPlayAnim = true;
	           }
	           break;
	        default :
	           // Any other request code goes to the billing helper first, and reaches the default
	           // handling only if the helper does not consume it.
	           if (!buyModePro.getMHelper().handleActivityResult(requestCode, resultCode, data))
	              super.onActivityResult(requestCode, resultCode, data);
	    } }
		  
	// ---------------------------------------------------------------------------

	
	
	
}
