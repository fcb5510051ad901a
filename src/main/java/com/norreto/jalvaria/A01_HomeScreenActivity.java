/*
 * Runs the main menu screen that the init activity opens. It builds a five-entry menu whose clicks
 * open the other screens, and an ad banner whose click either buys the pro version through the
 * billing callback or removes the ad once pro is unlocked. Two flags tie the lifecycle together.
 * shouldPlayAnim is set on creation, cleared in onPause and set again when a child screen returns
 * RESULT_OK; onStart reads it to choose between animating the menu in or showing it at once.
 * clickDone blocks repeated menu clicks until onStart clears it.
 */
package com.norreto.jalvaria;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;

import com.jalvaria.common.BannerMgmt;
import com.jalvaria.common.BuyUnlockGames;
import com.jalvaria.common.CustomAlertDialogBuilder;
import com.jalvaria.common.DbFunctions;
import com.jalvaria.common.MySharedPreferences;
import com.jalvaria.interfaceElements.HomeMenuElementMgr;
import com.jalvaria.questions.MagnetsMgr;

import org.json.JSONException;
import org.json.JSONObject;

public class A01_HomeScreenActivity extends Activity {
	/**
	 * Base view id for menu entries: the menu listener treats a view id minus MENU_ID as the entry
	 * position, so id 102 gives position 2 and opens the movies database.
	 */
	public static final int MENU_ID = 100;
	/**
	 * Request code for every child screen; onActivityResult uses it to tell their results apart
	 * from billing results.
	 */
	public static final int MY_REQUEST_CODE = 1;
	
	private HomeMenuElementMgr menuMgr;
	public Boolean shouldPlayAnim = false;
	private DbFunctions dbFunctions = new DbFunctions();
	/**
	 * Set by the first menu click and reset only in onStart, so a double tap cannot start two
	 * screens.
	 */
	private Boolean clickDone = false;
	private BannerMgmt bannerMgmt;
	private BuyUnlockGames buyModePro;
	MySharedPreferences settings;
	Handler.Callback callback;
	ServiceConnection mServiceConn;
	Dialog popup;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActionBar actionBar = getActionBar();
		actionBar.hide();
		setContentView(R.layout.activity_home_screen);	
		settings = new MySharedPreferences(this);
		
		// Billing result handler: arg1 indexes BillType and arg2 indexes BillResult; an arg1 out
		// of range is caught and the message is ignored.
		this.callback = new Handler.Callback() {				
	        @Override
	        public boolean handleMessage(Message msg) { 
	        	BuyUnlockGames.BillType t;
	        	try {
	        		t = BuyUnlockGames.BillType.values()[msg.arg1];
	        	} catch(Exception e) {
	        		return false;
	        	}
	        	// Only a successful pro purchase persists the unlock and removes the banner; other
	        	// purchase types or results change nothing here.
	        	if (t == BuyUnlockGames.BillType.BILLING_PRO_VERSION && BuyUnlockGames.BillResult.values()[msg.arg2] == BuyUnlockGames.BillResult.OK) {				          
	        		settings.putBoolean("pro_unlocked", true);	 
	        		bannerMgmt.destroyAdView();
	        	}
	        	return false;
	        }
	    };
		buyModePro = new BuyUnlockGames(this);
		
		// Banner click: with pro already unlocked it only removes the ad view, otherwise it starts
		// the pro purchase and reports back through callback.
		View.OnClickListener listener = new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				if (settings.getBoolean("pro_unlocked", false) == true) {
					bannerMgmt.destroyAdView();
				} else {
					buyModePro.purchase(BuyUnlockGames.BillType.BILLING_PRO_VERSION, callback);
				}					
			}
		};
		bannerMgmt = new BannerMgmt(this, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", R.id.home_banner_layout, listener);
		
		RelativeLayout menuLayout = findViewById(R.id.home_menu_layout);
	
		View.OnClickListener menuListener = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (!clickDone) {
					clickDone = true;
					
					int pos = v.getId() - MENU_ID;
					switch (pos) {
						case 0:
							launchGame();
							break;
						case 1:
							gotoSettings();
							break;
						case 2:
							gotoMoviesDB();
							break;
						case 3:
							gotoTrophies();
							break;
						case 4:
							gotoHelp();
							break;
					}					
				}
			}
		};
		
		// The switch in menuListener expects this order: game list, settings, movies database,
		// trophies, help.
		menuMgr = new HomeMenuElementMgr(this, "", MENU_ID);
		menuMgr.add(R.string.home_question_label, Color.parseColor("#68af76"));
		menuMgr.add(R.string.home_settings_label, Color.parseColor("#68af76"));
		menuMgr.add(R.string.home_dbMovies_label, Color.parseColor("#68af76"));
		menuMgr.add(R.string.home_trophies_label, Color.parseColor("#68af76"));
		menuMgr.add(R.string.home_help_label, Color.parseColor("#68af76"));
		menuMgr.InsertInLayout(menuLayout, menuListener);
		menuMgr.organizeBelow();
		
		RelativeLayout headerLayout = findViewById(R.id.home_header_layout);
		RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) headerLayout.getLayoutParams();
		// The header takes its height from the menu's computed geometry so the two layouts line
		// up.
		p.height = menuMgr.getmenuGeometries().headerSize;
		headerLayout.setLayoutParams(p);
		
		// Counts every home screen creation; on the 10th, 20th and later multiples the rating
		// popup appears unless the user chose never or already rated.
		int homeScreenCount = settings.getInt("getHomeScreen", 0);
		homeScreenCount++;
		settings.putInt("getHomeScreen", homeScreenCount);
		if (homeScreenCount % 10 == 0) {
			if (!settings.getBoolean("neverRate", false)) {
				launchRatePopup();
			}
		}
		
		shouldPlayAnim = true;
		
		// We send a broadcast to the init activity
		// that will close it :
		Intent intent = new Intent("close_init_activity");
		sendBroadcast(intent);
	}
	
	/**
	 * The dialog is kept in popup so each button can close it. Yes and never both set neverRate,
	 * which stops later prompts; later only closes the dialog, so the prompt returns ten visits
	 * on.
	 */
	public void launchRatePopup() {
		CustomAlertDialogBuilder d = new CustomAlertDialogBuilder(this, R.layout.popup_desc_yes_no);
		d.setTitle(R.string.home_rate_game_title);
		d.setMessage(R.string.home_rate_game_desc).setCancelable(false);
		 
		d.setYesButton(R.string.common_yes, new View.OnClickListener() {
			@Override public void onClick(View v) {
				
				settings.putBoolean("neverRate", true);
				
				MagnetsMgr magnetsMgr = new MagnetsMgr(A01_HomeScreenActivity.this);
				magnetsMgr.tryToAdd(MagnetsMgr.MagnetType.RATE_OPEN);
				
				Intent intent = new Intent(Intent.ACTION_VIEW);
		        intent.setData(Uri.parse("market://details?id=com.norreto.jalvaria"));
		        // The dialog is cancelled before the store is opened, so it closes even when no
		        // app can handle the market link.
		        popup.cancel();
		        try {
		        	startActivity(intent);
		        } catch (ActivityNotFoundException e) {
		        	// no app store on the device
		        }
			}
		});
		d.setNeutralButton(R.string.common_later, new View.OnClickListener() {
			@Override public void onClick(View v) {
				popup.cancel();
			}
		});
		
		d.setNoButton(R.string.common_never, new View.OnClickListener() {
			@Override public void onClick(View v) {
				settings.putBoolean("neverRate", true);
				popup.cancel();
			}
		});
		
		popup = d.create();
		popup.show();
	}
	
	/**
	 * Clearing the flag means a return without RESULT_OK shows the menu instantly instead of
	 * animating it.
	 */
	public void onPause() {
		this.shouldPlayAnim = false;
		
		super.onPause();
	}
	
	
	/**
	 * The billing helper is disposed and nulled so its connection does not outlive the activity.
	 */
	public void onDestroy() {
	    super.onDestroy();	 
		if (buyModePro.getMHelper() != null)
		{
		    buyModePro.getMHelper().dispose();
		    buyModePro.setMHelper(null);
		}		
		bannerMgmt.destroyAdView();
	}
	
	protected void onStart() {
		super.onStart();
		
		clickDone = false;
		if (shouldPlayAnim) {
			menuMgr.appear();
		} else {
			menuMgr.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * A stored needUpdate flag shows the notification at index 1 without any network call.
	 * Otherwise, when online, the server is asked and the answer is persisted; when offline the
	 * notification is removed. The banner reloads on every resume.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		Boolean needUpdate = settings.getBoolean("needUpdate", false);
		if (needUpdate) {
			menuMgr.displayNotif(1);
		} else {
			if (isOnline()) {
	        	Handler.Callback callback = new Handler.Callback() {		
					@Override
					public boolean handleMessage(Message msg) {
						if (shouldUpdateIconBeDisplayed(msg)) {
							settings.putBoolean("needUpdate", true);
							menuMgr.displayNotif(1);
						} else {
							settings.putBoolean("needUpdate", false);
							menuMgr.removeNotif(1);
						}
						return true;
					}	
				};		
	        	dbFunctions.getIfUpdate(this, callback);	
	        } else {
	        	menuMgr.removeNotif(1);
	        }
		}
		
		bannerMgmt.reload();
	}
	
	/**
	 * Decodes msg.obj bytes with the platform charset and parses them as JSON. It returns true
	 * only when "error" is false and the server "date" is later than the stored lastUpdate, which
	 * defaults to 0: date 1500 against lastUpdate 1200 gives true. Malformed JSON or a missing key
	 * gives false.
	 */
	private boolean shouldUpdateIconBeDisplayed(Message msg) {
		boolean shouldUpdate = false;
		try {		
			String resp = new String((byte[])msg.obj);
			JSONObject json = new JSONObject(resp);
			
			Boolean error = json.getBoolean("error");
			if (error) {
				shouldUpdate = false;
			} else {
				long lastUpdate = json.getLong("date");
				long myLastUpdate = settings.getLong("lastUpdate", 0);
								
				shouldUpdate = (lastUpdate > myLastUpdate);
			}			
		} catch (JSONException e) {
		}
		return shouldUpdate;
	}
	
	public boolean isOnline() {
		ConnectivityManager cm =
		        (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		    return cm.getActiveNetworkInfo() != null && 
		       cm.getActiveNetworkInfo().isConnectedOrConnecting();
	}
	
	/**
	 * Started without a result code, so onActivityResult never sets the flag and the menu
	 * reappears without animation.
	 */
	public void launchGame() {
		Intent intent = new Intent(this, A1_GamesList.class);
		startActivity(intent);
		overridePendingTransition(R.anim.translation_right_to_center, R.anim.translation_center_to_left);		
	}
	
	/**
	 * The menu plays its disappear animation first; the settings screen opens only from the
	 * completion callback, with no extra transition.
	 */
	public void gotoSettings() {
		Handler.Callback cbDone = new Handler.Callback() {		
			@Override
			public boolean handleMessage(Message msg) {
				Intent intent = new Intent(A01_HomeScreenActivity.this, A2_Settings.class);
		        startActivityForResult(intent, MY_REQUEST_CODE);
				
				overridePendingTransition(R.anim.none, R.anim.none);
				return false;
			}
		};
		menuMgr.disappear(cbDone);
	}
	
	public void gotoMoviesDB() {
		Handler.Callback cbDone = new Handler.Callback() {		
			@Override
			public boolean handleMessage(Message msg) {
				Intent intent = new Intent(A01_HomeScreenActivity.this, A3_MoviesDB.class);
		        startActivityForResult(intent, MY_REQUEST_CODE);
				
				overridePendingTransition(R.anim.none, R.anim.none);
				return false;
			}
		};
		menuMgr.disappear(cbDone);
	}
	
	/**
	 * Trophies and help open at once, without waiting for the menu to disappear.
	 */
	public void gotoTrophies() {
		Intent intent = new Intent(this, A4_Trophies.class);
        startActivityForResult(intent, MY_REQUEST_CODE);
		overridePendingTransition(R.anim.translation_right_to_center, R.anim.translation_center_to_left);
	}
	
	public void gotoHelp() {
		Intent intent = new Intent(this, A5_Help.class);
        startActivityForResult(intent, MY_REQUEST_CODE);
	}
	
	/**
	 * Child screens that return RESULT_OK make the menu animate back in. Any other request code
	 * goes to the billing helper, and falls back to the default handling if the helper does not
	 * consume it.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
	    if (requestCode == MY_REQUEST_CODE)
	    {
	        if (resultCode == RESULT_OK)
	        {
		         this.shouldPlayAnim = true;
	        }
	    } 
	    else 
	    {
			if (!buyModePro.getMHelper().handleActivityResult(requestCode, resultCode, data)) 
			{
				super.onActivityResult(requestCode, resultCode, data);
			}
	    }
	}	
}
