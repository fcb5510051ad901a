/*
 * Lists every question type and lets the user open an unlocked one or spend or buy unlockers for
 * locked ones. onCreate builds one delegate per question type in enum order, so list positions
 * index both values and questionType_data. It also wires the billing object and two Handler
 * callbacks. A tap on a locked row records currentType and opens the unlock popup. The chosen
 * option then unlocks with a stored unlocker or starts a purchase. callbackOne or callbackAll then
 * updates the "unlockers" count or the "purchase_unlocked" flag in settings, refreshes the header
 * label and rebuilds the list. An unlocked row goes to gameChosen, which opens the game type list
 * and registers the same close-broadcast receiver pattern used there.
 */
package com.norreto.jalvaria;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvaria.adapters.QuestionTypeAdapter;
import com.jalvaria.adapters.QuestionTypeDelegate;
import com.jalvaria.common.BuyUnlockGames;
import com.jalvaria.common.CustomAlertDialogBuilder;
import com.jalvaria.common.FontUtils;
import com.jalvaria.common.MySharedPreferences;
import com.jalvaria.common.QuestionTypeUnlockersMgmt;
import com.jalvaria.questionsGen.GabaritQuestionGen;

public class A1_GamesList extends Activity {
	BroadcastReceiver broadcast_receiver = null;
	
	QuestionTypeDelegate[] questionType_data;
	GabaritQuestionGen.QuestionType[] values;
	
	ListView listView;
	TextView titleTextView;
	TextView unlockerTextView;
	
	
	public static final int CAN_BE_CLOSED 	= 0;
	
	
	/**
	 * The most recently built unlock dialog; its button and item handlers cancel it through this
	 * field.
	 */
	Dialog popup;
	private QuestionTypeAdapter adapter;
	BuyUnlockGames buyUnlockGames;
	Handler.Callback callbackAll;
	Handler.Callback callbackOne;
	QuestionTypeUnlockersMgmt unlockersMgr;
	
	MySharedPreferences settings;
	
	// in case the user buys a unlocker (and not the all unlockers)
	// and he intentionnaly presses a locked button,
	// this indicates wether or not we unlock the game after the purchase
	GabaritQuestionGen.QuestionType currentType;
	/**
	 * Set by the popup just before each single-unlocker purchase, so callbackOne always reads a
	 * value written for the current purchase.
	 */
	Boolean shouldUnlockAfterBuying;
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		ActionBar actionBar = getActionBar();
	    actionBar.hide();
		
		
		setContentView(R.layout.activity_games_list_01);
		
		settings = new MySharedPreferences(this);
		
		titleTextView = findViewById(R.id.games_list_header_title);
		titleTextView.setText(R.string.games_list_title);
		unlockerTextView = (TextView) findViewById(R.id.games_list_header_unlockers);
		unlockerTextView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				launchLockedPopup(false);
			}
		});
		// Enable the custom typeface
		FontUtils.TypeFace(this, unlockerTextView);
		FontUtils.TypeFace(this, titleTextView);
		
		// Check should we display the unlocker icon or not
		if (settings.getBoolean("purchase_unlocked",false) == true){
			// Once the all-games purchase is recorded, the unlocker counter is hidden because
			// there is nothing left to buy.
			unlockerTextView.setVisibility(View.INVISIBLE);
		}
		else{			
			unlockerTextView.setVisibility(View.VISIBLE);
		}

		listView = findViewById(R.id.games_list_listView);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, final View view,
			    int position, long id) {
				
				  // The row's locked flag comes from the delegate built for the same position, so
				  // it matches the type shown.
				  if (questionType_data[position].locked == true){
					  // Saved so the popup option and callbackOne know which type to unlock after
					  // the dialog closes.
					  currentType = GabaritQuestionGen.QuestionType.values()[position];
					  launchLockedPopup(true);
				  }
				  else{
					gameChosen(values[position]);  
				  }
			}
		});
		
		// Load datas
		Activity context_activity = this;
		
		values = GabaritQuestionGen.QuestionType.values();
		questionType_data = new QuestionTypeDelegate[values.length];
		for (int i = 0; i < values.length; i++) {
			// Each delegate comes from a fresh generator for its question type; reloadList repeats
			// this loop so lock states read again after an unlock.
			questionType_data[i] = new GabaritQuestionGen(this, values[i]).getDelegate();
		}
		
		adapter 
		  = new QuestionTypeAdapter(
		    this, R.layout.question_type_delegate, questionType_data);
		// Assign adapter to ListView
		listView.setAdapter(adapter);
		listView.setSelection(0);
		
		//
		// Billing handler
		//
		buyUnlockGames = new BuyUnlockGames(context_activity);
		
		// Handles the result of the all-games purchase; arg1 carries a BillType ordinal and arg2 a
		// BillResult ordinal.
		callbackAll = new Handler.Callback() {
			  public boolean handleMessage(Message msg) {
				  BuyUnlockGames.BillType type;
				  try{
					  // An ordinal outside BillType makes values() throw, and the message is then
					  // ignored by returning false.
					  type = BuyUnlockGames.BillType.values()[msg.arg1];
				  }
				  catch(Exception e){
					  return false;
				  }
				  if (type == BuyUnlockGames.BillType.BILLING_UNLOCK_GAMES) { // QUE -> Normalement ce ne peux pas etre que la reponse au achat de toutes les games.. (msg.what)
					  if (BuyUnlockGames.BillResult.values()[msg.arg2] == BuyUnlockGames.BillResult.OK){
						  settings.putBoolean("purchase_unlocked", true);
						  unlockerTextView.setVisibility(View.INVISIBLE);
						  reloadList();
					  }
				  }
				  
				  // True = ok, traite ok!
				  return false;
			  }
		};
		// Handles a single-unlocker purchase: on OK the stored count goes up by one, so 2 becomes
		// 3, and the label is refreshed.
		callbackOne = new Handler.Callback() {
			  public boolean handleMessage(Message msg) {
				  BuyUnlockGames.BillType type;
				  try{
					  type = BuyUnlockGames.BillType.values()[msg.arg1];
				  }
				  catch(Exception e){
					  return false;
				  }
				  if (type == BuyUnlockGames.BillType.BILLING_UNLOCK_GAME_1) {
					  if (BuyUnlockGames.BillResult.values()[msg.arg2] == BuyUnlockGames.BillResult.OK){
						  int unlockers = settings.getInt("unlockers", 0);
							settings.putInt("unlockers", unlockers+1);
							updateUnlockerIcon(-1);
							
							// When the purchase came from the buy-and-unlock option, the new
							// unlocker is spent at once on currentType, so the count returns to
							// its old value.
							if (shouldUnlockAfterBuying == true){
								unlockOneGame(currentType);
							}
					  }
				  }
				  
				  // True = ok, traite ok!
				  return false;
			  }
		};
		
		unlockersMgr = new QuestionTypeUnlockersMgmt(this);
		
		updateUnlockerIcon(-1);
	}
	
	/**
	 * Returns the index just before the first locked row, checking from index 1. For locked flags
	 * false, false, true it returns 1. It returns 0 when no row from index 1 on is locked or the
	 * list has at most one row.
	 */
	public int findFirstIndex(){
		for(int i=1; i < questionType_data.length; i++ ){
			if (questionType_data[i].locked == true){
				return (i-1);
			}
		}
		return 0;
	}
	
	public void updateUnlockerIcon(int nOfUnlockers){
		// -1 is a sentinel meaning read the stored count; any other value is shown as given.
		if (nOfUnlockers == -1){
			nOfUnlockers = settings.getInt("unlockers", 0);
		}
		
		String label = getResources().getString(R.string.games_list_n_of_unlockers);
		label = label + " " + String.valueOf(nOfUnlockers);
		unlockerTextView.setText(label);
	}
	
	private void reloadList(){
		for (int i = 0; i < values.length; i++) {
			questionType_data[i] = new GabaritQuestionGen(this, values[i]).getDelegate();
		}
		adapter.setDatas(questionType_data);
		// Posts the refresh to the UI thread, because reloadList is also reached from the billing
		// callbacks.
		this.runOnUiThread(new Runnable(){
			public void run() {adapter.notifyDataSetChanged();}
		});
		
	}
	
	// Type chosen
	public void gameChosen(GabaritQuestionGen.QuestionType qType){
		
	  Intent intent = 
		new Intent(this, A11_TypesList.class);
	  // Add the ordinal of this Mode : 
	  intent.putExtra("questionType", qType.ordinal());
	  
	  // Register custom receiver to be notified by A111 activity so to
	  // shutdown all the activities behind (this one and A1)
	  if (broadcast_receiver != null) this.unregisterReceiver(broadcast_receiver);
	  
	  // Lets the game screen close this list as well when it broadcasts
	  // "close_prepare_game_activity"; the receiver unregisters itself and clears the field so
	  // onDestroy skips it.
	  broadcast_receiver = new BroadcastReceiver(){
		  public void onReceive(Context context, Intent intent){
		       String action = intent.getAction();
		       if (action.equals("close_prepare_game_activity")){
		    	  A1_GamesList.this.unregisterReceiver(broadcast_receiver);
		    	  broadcast_receiver = null;
		    	  A1_GamesList.this.finish();
		       }
		   }
	  };
	  registerReceiver(broadcast_receiver, new IntentFilter("close_prepare_game_activity"));
	  
	  startActivity(intent);
	  // Animation when leaving the Act
	  overridePendingTransition(R.anim.translation_right_to_center, R.anim.translation_center_to_left);
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The billing helper gets the first chance at each result; only results it reports as not
		// handled go to the default implementation.
		if (!buyUnlockGames.getMHelper().handleActivityResult(requestCode, resultCode, data)) {
			// not handled, so handle it ourselves (here's where you'd
			// implement your handling of other activity requests if you have any)
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (broadcast_receiver != null) this.unregisterReceiver(broadcast_receiver);
		// The helper is disposed and cleared so it is not used after the screen is gone.
		if (buyUnlockGames.getMHelper() != null){
			buyUnlockGames.getMHelper().dispose();
			buyUnlockGames.setMHelper(null);
		}
	}
	
	/**
	 * clickOnIcon is true when a locked row was tapped, so the options refer to unlocking that
	 * row; false, from the header counter, only offers purchases.
	 */
	private void launchLockedPopup(Boolean clickOnIcon){
		CustomAlertDialogBuilder builder = new CustomAlertDialogBuilder(this, R.layout.popup_desc_yes_no);
		
		String[] strings;
		
		builder.setTitle(R.string.games_list_unlock_game_title);
		
		if (clickOnIcon == true){
			
			
			int unlockers = settings.getInt("unlockers", 0);
			
			// Spending an existing unlocker is offered only when the stored count is above zero,
			// so with 0 the popup shows two options instead of three.
			if (unlockers > 0){
				strings = new String[]{
						getString(R.string.games_list_unlock_this_game),
						getString(R.string.games_list_buy_one_unlocker_and_unlock),
						getString(R.string.games_list_buy_all_unlockers)
				};
			}
			else{
				strings = new String[]{
						getString(R.string.games_list_buy_one_unlocker_and_unlock),
						getString(R.string.games_list_buy_all_unlockers)
				};
			}
			

		}
		else{
			// Without a selected row there is nothing to unlock, so only the plain purchase
			// options are shown.
			strings = new String[]{
					getString(R.string.games_list_buy_one_unlocker),
					getString(R.string.games_list_buy_all_unlockers)
			};
		}		
		
		
		builder.setNeutralButton(R.string.common_cancel, new View.OnClickListener() {
			public void onClick(View v) {
				popup.cancel();
			}
		});
	
		builder.setAdapter(strings, new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, final View view,
			    int position, long id) {
				TextView t = (TextView) view.findViewById(R.id.popup_list_adapter_textView);
				// The choice is found by comparing the row's text with the string resources, so
				// each option's text has to differ from the others; with duplicate texts the first
				// matching branch wins.
				String strName = (String) t.getText();
				popup.cancel();
				
				// This option exists only when a row was tapped, so currentType is set when it is
				// chosen.
				if (strName.equals(getString(R.string.games_list_unlock_this_game))){
					unlockOneGame(currentType);
				}
				else if ( strName.equals(getString(R.string.games_list_buy_one_unlocker)) ){
					shouldUnlockAfterBuying = false;
					buyUnlockGames.purchase(BuyUnlockGames.BillType.BILLING_UNLOCK_GAME_1,callbackOne );
				}
				else if (strName.equals(getString(R.string.games_list_buy_one_unlocker_and_unlock))){
					shouldUnlockAfterBuying = true;
					buyUnlockGames.purchase(BuyUnlockGames.BillType.BILLING_UNLOCK_GAME_1,callbackOne );					
				}
				else if (strName.equals(getString(R.string.games_list_buy_all_unlockers))){
					buyUnlockGames.purchase(BuyUnlockGames.BillType.BILLING_UNLOCK_GAMES,callbackAll );
				}
			    
			}
		});
		
		popup = builder.create();
		popup.show();
	}
	
	private void unlockOneGame(GabaritQuestionGen.QuestionType type){
		// The manager reports whether the type was unlocked; the stored unlocker is spent only
		// when it returns true.
		Boolean done = unlockersMgr.unlock(type); // unlock the type
		if (done == true){
			// Unlocked ! Decrease the counter
			int unlockers = settings.getInt("unlockers", 0);
			// Spends one stored unlocker, for example 1 becomes 0, then refreshes the label and
			// rebuilds the list so the row shows as unlocked.
			settings.putInt("unlockers", unlockers - 1);
			// Update the unlock icon
			updateUnlockerIcon(-1);
			// Refresh the list
			reloadList();
		}
	}
	

	@Override
	public void onBackPressed() {
		finish();
		// Animation when leaving the Act
		overridePendingTransition(R.anim.translation_left_to_center, R.anim.translation_center_to_right);
	}
	
}
