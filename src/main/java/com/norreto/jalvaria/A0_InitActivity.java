/*
 * Opens the app. On the first launch it asks for a language, then imports the database and cover
 * files while showing progress, and finally opens the home screen. Later launches apply the stored
 * language and go straight to home. The activity stays alive behind home until home broadcasts
 * close_init_activity, and then finishes itself. On every resume it checks for Google Play
 * services and stores the result.
 */
package com.norreto.jalvaria;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.jalvaria.common.CheckCovers;
import com.jalvaria.common.CheckDbInit;
import com.jalvaria.common.CustomAlertDialogBuilder;
import com.jalvaria.common.FontUtils;
import com.jalvaria.common.Globals;
import com.jalvaria.common.MySharedPreferences;
import com.jalvaria.interfaceElements.InfoElementMgr;

import java.util.Locale;

public class A0_InitActivity extends Activity {
	
	/**
	 * Request code for the Play services error dialog; onActivityResult matches it to finish the
	 * app when the user cancels.
	 */
	public static int GOOGLE_PLAY_SERVICES_IDX = 444;
	
	ProgressBar progressBar;
	TextView statusText;
	TextView title;
	
	CheckDbInit chkDbInit;
	CheckCovers chkCovers;
	MySharedPreferences settings;
	InfoElementMgr infoElementMgr;
	Dialog popup;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		ActionBar actionBar = getActionBar();
		actionBar.hide();		
		setContentView(R.layout.activity_init_activity_00);
		
		settings = new MySharedPreferences(this);
		
		// In debug builds, 1000 is written under "bomb" on every creation.
		if (Globals.DEBUG_MOVIE_QUIZZ == true) {
			settings.putInt("bomb", 1000);
		}
		
		initWork();
	}
	
	@Override
	protected void onResume() {
	    super.onResume();
	    settings.putBoolean("GooglePlayServices", checkPlayServices());
	}
	
	/**
	 * Returns true only on SUCCESS. A recoverable error shows the platform dialog, whose result
	 * comes back with GOOGLE_PLAY_SERVICES_IDX; any other error shows a toast and finishes the
	 * activity.
	 */
	private boolean checkPlayServices() {
	    int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
	    if (resultCode != ConnectionResult.SUCCESS) {
	        if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
	            GooglePlayServicesUtil.getErrorDialog(resultCode, this,
	                    GOOGLE_PLAY_SERVICES_IDX).show();
	            return false;
	        } else {
	            Toast.makeText(this, R.string.init_device_not_supported, Toast.LENGTH_SHORT).show();
	            finish();
	            return false;
	        }
	    }
	    return true;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
	    if (requestCode == GOOGLE_PLAY_SERVICES_IDX)
	    {
	        if (resultCode == RESULT_CANCELED)
	        {
	        	Toast.makeText(this, R.string.init_google_play, Toast.LENGTH_SHORT).show();
	        	finish();    
	        }
	    } else {
	    	super.onActivityResult(requestCode, resultCode, data);
	    }
	}
	
	@SuppressLint("NewApi")
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
	}
	
	/**
	 * firstLaunch defaults to true, so a fresh install takes the popup path. needUpdate mirrors
	 * it, and launchHome clears both once the import chain ends.
	 */
	public void initWork() {
		Boolean firstLaunch = settings.getBoolean("firstLaunch", true);
		settings.putBoolean("needUpdate", firstLaunch);
		if (firstLaunch) {
			Handler.Callback cb = new Handler.Callback() {		
				@Override
				public boolean handleMessage(Message msg) {
					doWork();
					return true;
				}
			};
			launchLanguagePopup(cb);
		} else {			
			// Falls back to English when no language was ever chosen.
			setLanguage(settings.getString("language", "en"));
			launchHome();
		}
	}
	
	public void doWork() {
		
		ImageView splashscreen = findViewById(R.id.init_splashscreen);
		splashscreen.setVisibility(View.INVISIBLE);
		
		TextView titleView = findViewById(R.id.init_title);
		FontUtils.TypeFace(this, titleView);
		titleView.setVisibility(View.VISIBLE);
		titleView.setText(R.string.init_title_desc);
				
		RelativeLayout parentLayout = findViewById(R.id.init_menu_layout);
		
		RelativeLayout headerLayout = findViewById(R.id.init_header_layout);
		RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) headerLayout.getLayoutParams();
		
		DisplayMetrics metrics = getResources().getDisplayMetrics();		
		int screenHeight = metrics.heightPixels;
		// The header gets 30% of the screen height after subtracting 60 px, rounded down: a 1920
		// px screen gives floor(1860 * 0.3) = 558.
		int headerHeight = (int) Math.floor((screenHeight - 60) * 0.3);
		p.height = headerHeight;
		headerLayout.setLayoutParams(p);
		
		infoElementMgr = new InfoElementMgr(this, parentLayout);
		infoElementMgr.createTitle(R.string.init_title);
		infoElementMgr.createProgressBar();
		
		chkDbInit = new CheckDbInit(this, infoElementMgr);
		chkCovers = new CheckCovers(this, infoElementMgr);
		
		// The steps are nested callbacks so they run in sequence: the database import finishes,
		// then the cover files, and only then does home open.
		Handler.Callback callbackDb = new Handler.Callback() {		
			@Override
			public boolean handleMessage(Message msg) {
				Handler.Callback callback = new Handler.Callback() {		
					@Override
					public boolean handleMessage(Message msg) {
						launchHome();
						return true;
					}
				};		
				chkCovers.initFiles(callback);
				return true;
			}
		};		
		chkDbInit.importAll(callbackDb);		
	}
	
	/**
	 * Non-null only while a close receiver is registered.
	 */
	BroadcastReceiver broadcast_receiver;
	/**
	 * Clears the first-launch flags, then replaces any earlier receiver so it is never registered
	 * twice. The new receiver finishes this activity when home broadcasts close_init_activity
	 * after building its screen.
	 */
	public void launchHome() {
		settings.putBoolean("firstLaunch", false);
		settings.putBoolean("needUpdate", false);
		if (broadcast_receiver != null) {
			unregisterReceiver(broadcast_receiver);
		}
		
		broadcast_receiver = new BroadcastReceiver() {
		    @Override
		    public void onReceive(Context context, Intent intent) {
		        // The field is nulled after unregistering so onDestroy does not unregister the
		        // same receiver again.
		        if(intent.getAction().equals("close_init_activity")) {
		            unregisterReceiver(broadcast_receiver);
		            broadcast_receiver = null;
		            A0_InitActivity.this.finish();
		        }
		    }
		};
		
		registerReceiver(broadcast_receiver, new IntentFilter("close_init_activity"));
		
		Intent homeIntent = new Intent(this, A01_HomeScreenActivity.class);
		startActivity(homeIntent);
	}
	
	public void onDestroy() {
		super.onDestroy();
		if (broadcast_receiver != null) {
			unregisterReceiver(broadcast_receiver);
		}
		if (popup != null) {
			popup.dismiss();
		}
	}
	
	/**
	 * Changes both the default locale and the base context configuration so that later string
	 * lookups, including the popup's label comparison, use the chosen language.
	 */
	public void setLanguage(String lang) {
		Locale locale = new Locale(lang);
		Locale.setDefault(locale);
		
		Configuration config = new Configuration();
		config.locale = locale;
		getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
	}
	
	/**
	 * The dialog cannot be cancelled and its buttons are hidden, so the user must pick from the
	 * list. The tapped label is compared with the localized names; a label matching neither stores
	 * nothing, yet cb still runs with an empty Message, which starts doWork.
	 */
	public void launchLanguagePopup(final Handler.Callback cb) {
		CustomAlertDialogBuilder d = new CustomAlertDialogBuilder(this, R.layout.popup_desc_yes_no);	
        d.setTitle(R.string.init_language_popup_title);      
        d.setCancelable(false);
        d.setButtonsVisibility(View.INVISIBLE);
        
        String[] languageNames = { 
        		getString(R.string.common_language_english),
        		getString(R.string.common_language_french)
        	};
        d.setAdapter(languageNames, new AdapterView.OnItemClickListener() {	
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String languageName = (String)((TextView)view.findViewById(R.id.popup_list_adapter_textView)).getText();			
				popup.cancel();
											
				if (languageName.equals(getString(R.string.common_language_english))) {
					settings.putString("language", "en");
					setLanguage("en");
					
				} else if (languageName.equals(getString(R.string.common_language_french))) {
					settings.putString("language", "fr");
					setLanguage("fr");
				}
				
				cb.handleMessage(new Message());
			}
		});
        popup = d.create();
        popup.show();
	}
}
