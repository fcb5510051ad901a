/*
 * Runs the settings screen: builds a five-entry menu through HomeMenuElementMgr, shows an ad
 * banner and the app version, and dispatches menu taps to database check, purchase, reset, rating
 * or exit. A shared clickDone flag lets only the first menu tap act until onResume, a declined
 * reset or a missing store clears it. Entries that leave the screen (check database, exit) first
 * animate the menu away and act inside the disappear callback. Banner taps either remove the ad
 * when "pro_unlocked" is stored or start a pro purchase whose result arrives on the shared
 * callback. shouldPlayAnim, set in onCreate and cleared in onPause, decides in onStart whether the
 * menu animates in or simply becomes visible.
 */
package com.norreto.jalvaria;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvaria.common.BannerMgmt;
import com.jalvaria.common.BuyUnlockGames;
import com.jalvaria.common.CustomAlertDialogBuilder;
import com.jalvaria.common.FontUtils;
import com.jalvaria.common.MySharedPreferences;
import com.jalvaria.common.SettingsMgr;
import com.jalvaria.interfaceElements.HomeMenuElementMgr;
import com.jalvaria.questions.MagnetsMgr;

public class A2_Settings extends Activity {
	   
    /**
     * Base offset for menu view ids: the menu listener subtracts it from the tapped view's id, so
     * an id of 103 gives case 3, reset.
     */
    public static final int MENU_ID = 100;
    /**
     * Request code for the database activity; onActivityResult sends any other code to the billing
     * helper.
     */
    public static final int MY_REQUEST_CODE = 2;
    MySharedPreferences settings;
    BannerMgmt bannerMgmt;
	private BuyUnlockGames buyModePro;
    /** Create an instance of Callback that handles messages. */
    Handler.Callback callback;
    public Boolean shouldPlayAnim = false;
    HomeMenuElementMgr menuMgr;
    Dialog popup;
    /**
     * Blocks repeated menu taps while an action is in progress, such as a double tap starting two
     * activities.
     */
    private Boolean clickDone = false;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    	ActionBar actionBar = getActionBar();
    	actionBar.hide();
    	setContentView(R.layout.activity_settings_00a);
    	
    	// Creates shared preferences
    	settings = new MySharedPreferences(this);
          
        // Configure callback
        callback = new Handler.Callback() {
        	public boolean handleMessage(Message message) {
        			BuyUnlockGames.BillType type;
        			try {
        				// arg1 carries a BillType ordinal; an out-of-range value throws, and the
        				// message is then ignored.
        				type = BuyUnlockGames.BillType.values()[message.arg1];
           			} catch (Exception e) {
           				return false;
        			}
        			// Unlock pro version once its purchase succeeded
        			if (type == BuyUnlockGames.BillType.BILLING_PRO_VERSION
        					&& BuyUnlockGames.BillResult.values()[message.arg2] == BuyUnlockGames.BillResult.OK) {
        				// Persisted so later banner taps remove the ad instead of starting another
        				// purchase.
        				settings.putBoolean("pro_unlocked", true);
        				bannerMgmt.destroyAdView();
        			}
        			return false;
        	}
        };
        
        // Configure in app games purchase
		//Set Banner mgmt (ads..)
        buyModePro = new BuyUnlockGames(this);
        View.OnClickListener bannerListener = new View.OnClickListener(){
			public void onClick(View v) {
				if (settings.getBoolean("pro_unlocked", false)) {
					bannerMgmt.destroyAdView();
				} else {
			        buyModePro.purchase(BuyUnlockGames.BillType.BILLING_PRO_VERSION, callback);
				}
			}
        };
        bannerMgmt = new BannerMgmt(this,"ca-app-pub-0000000000000000/0000000000",R.id.settings_banner_layout,bannerListener);

        // configure menu
    	{
	    	RelativeLayout menuLayout = findViewById(R.id.settings_menu_layout);
	
	    	View.OnClickListener menuListner = new View.OnClickListener(){
				public void onClick(View v) {
					if (!clickDone) {
						clickDone = true;
						// Maps the view id back to the entry number, 1 to 5.
						int selectedId = v.getId() - MENU_ID;
						switch (selectedId) {
							case 1: checkDb(); break;
							case 2: buy(); break;
							case 3: reset(); break;
							case 4: rate(); break;
							case 5: exitSettings(); break;
							// An unknown id leaves clickDone set, so the menu stays locked until
							// the next onResume.
							default : break;
						}
					}
				}
	    	};
	
	    	String menuTitle = getResources().getString(R.string.settings_title);
    		menuMgr = new HomeMenuElementMgr(this, menuTitle, MENU_ID );
    		// Labels are added in the same order as cases 1 to 4 of the switch above; the quit
    		// button is handled as case 5.
    		menuMgr.add(R.string.settings_checkDb, Color.parseColor("#68af76"));
    		menuMgr.add(R.string.settings_buy, Color.parseColor("#68af76"));
    		menuMgr.add(R.string.settings_reset, Color.parseColor("#68af76"));
    		menuMgr.add(R.string.home_rate_game_title, Color.parseColor("#68af76"));
    		String quitTitle = getResources().getString(R.string.settings_quit);
    		menuMgr.setQuitButton(quitTitle);
    		menuMgr.InsertInLayout(menuLayout, menuListner);
    		menuMgr.organizeBelow();
	 
	    	//Set header Height
	    	RelativeLayout headerLayout = findViewById(R.id.settings_header_layout);
			RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams)headerLayout.getLayoutParams();
			// The header takes the height computed by the menu manager.
			p.height = menuMgr.getmenuGeometries().headerSize;
			headerLayout.setLayoutParams(p);
    	}

		// Set App Version
    	{
			TextView version = findViewById(R.id.settings_version);
    		FontUtils.TypeFace(this, version);
			PackageInfo pInfo;
			try {
				pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
				version.setText("Version " + pInfo.versionName);
					} catch (PackageManager.NameNotFoundException e) {
					// With no package info, the version label stays empty rather than showing a
					// partial string.
					version.setText("");
			}
    	}
		shouldPlayAnim  = true;
    }    
    
    @Override
    public void onPause() {
    	// Cleared so a later onStart shows the menu without the entry animation, unless something
    	// sets the flag again.
    	shouldPlayAnim = false;
    	super.onPause();
    }
    
    @Override
    protected void onStart() {
    	super.onStart();
    	
    	if (shouldPlayAnim) {
    		menuMgr.appear();
    	} else {
			menuMgr.setVisibility(View.VISIBLE);
		}
    }
    
    
    @Override
    protected void onResume() {
		super.onResume();
		
		// Re-enables menu taps each time the screen returns to the foreground.
		clickDone = false;

		// Update Notification
		Boolean needUpdate = settings.getBoolean("needUpdate", false);
		if (needUpdate) {
			// Badge 1 is shown only while the stored needUpdate flag is true, and removed
			// otherwise.
			menuMgr.displayNotif(1);
		} else {
			menuMgr.removeNotif(1);
		}
		bannerMgmt.reload();
    }
    
	/**
	 * launch check data base activity 
	 */
	public void checkDb () {
		// Define Callback
		Handler.Callback cbDone = new Handler.Callback()
		{
	         public boolean handleMessage(Message msg)
	         {
	        	 // Runs only after the menu has finished disappearing; the result comes back to
	        	 // onActivityResult under MY_REQUEST_CODE.
	        	 Intent intent = new Intent(A2_Settings.this, A21_DbMgmt.class);
				 startActivityForResult(intent, MY_REQUEST_CODE);
				 overridePendingTransition(R.anim.none, R.anim.none);
				 return false;
			}
		 };
		// disappear menu display background on fragment and then launch check activity
  		 menuMgr.disappear( cbDone );
	}

	public void buy()
	{
		// Prepare
		Intent intent = new Intent(A2_Settings.this, A22_BuyingActivity.class);
		startActivity(intent);
		// Unlike checkDb, the purchase screen opens at once with a slide transition; clickDone
		// stays set until onResume.
		overridePendingTransition(R.anim.translation_right_to_center, R.anim.translation_center_to_left);
	}
	
	public void reset() {
		launchResetPopup();	
	}
	
	public void rate () {		
		// Never rate again
		settings.putBoolean("neverRate", true);
		// Add Magnet
		MagnetsMgr magnetsMgr = new MagnetsMgr(this);
		// The rating prompt is disabled and a magnet is requested before the store opens, so they
		// apply even if no store app is found.
		magnetsMgr.tryToAdd(MagnetsMgr.MagnetType.RATE_OPEN);
		// Rate
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse("market://details?id=com.norreto.jalvaria"));
		try {
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			// no app store on the device: the menu stays usable
			clickDone = false;
		}
	}
    
    public void launchResetPopup () {
    	CustomAlertDialogBuilder d = new CustomAlertDialogBuilder(this,R.layout.popup_desc_yes_no);
    	d.setTitle(R.string.settings_reset);
		d.setMessage(R.string.common_confirmation).setCancelable(false);
				
		d.setYesButton(R.string.common_yes, new View.OnClickListener() {
			@SuppressLint("InlinedApi")
			public void onClick(View v) {
				// clean user settings
				SettingsMgr settingsMgr = new SettingsMgr(A2_Settings.this);
				// Stored settings are cleared before the relaunch, so the restarted app reads
				// defaults.
				settingsMgr.reset();
	    		// relaunch application
				Intent i = getBaseContext().getPackageManager()
						.getLaunchIntentForPackage(getBaseContext().getPackageName());
				
				// CLEAR_TASK with CLEAR_TOP drops the current task's activities, so the app
				// restarts from its launch activity instead of returning here.
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(i);

			}
		});
		
		d.setNoButton(R.string.common_no, new View.OnClickListener() {
			public void onClick(View v) {
				// The popup is not cancelable, so this button and Yes are the only ways out; this
				// one also unlocks the menu.
				clickDone = false;
				popup.cancel();
			}
		});
		
		// Kept in a field so the No listener can cancel it.
		popup = d.create(); 

		popup.show();        
    }
    
    
    /**
     * Exit activity
     */
    public void exitSettings () {
    	// Define Callback
    	Handler.Callback cbDone = new Handler.Callback()
    	{
    		public boolean handleMessage(Message msg)
    		{			
    			Intent returnIntent = new Intent();
    			// Reports success to the activity that opened the settings.
    			setResult(RESULT_OK,returnIntent);     
    			finish();
    			overridePendingTransition(R.anim.none, R.anim.none);
    			return false;
    		}
    	};
    	
    	// disappear menu display background on fragment
    	menuMgr.disappear( cbDone );
    }
    
    /**
     * onBackPressed implementation
     */
    @Override
    public void onBackPressed() 
    {
    	// Back uses the same animated exit as the quit entry.
    	exitSettings();
    }
    
    
   @Override
   public void onDestroy()
   {
	   // Destroy AdView
	   bannerMgmt.destroyAdView();
	    // destroy in App purchase if available
		if (buyModePro.getMHelper() != null)
		{
		// The billing helper is disposed once and the reference cleared, so the null check above
		// skips it on a later call.
		buyModePro.getMHelper().dispose();
		buyModePro.setMHelper(null);
		}
       super.onDestroy();
   }
   
    
    /**
     * Activity on return
     */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == MY_REQUEST_CODE) {
			if (resultCode == RESULT_OK) {
				// A successful return from the database screen asks for the entry animation again.
				shouldPlayAnim = true;
			}
		}
    	else if (!buyModePro.getMHelper().handleActivityResult(requestCode, resultCode, data))
        {
            // Codes the billing helper does not handle fall through to the default handling.
            super.onActivityResult(requestCode, resultCode, data);
        }
	}
}
