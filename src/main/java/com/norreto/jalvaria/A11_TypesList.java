/*
 * Shows every game type for the question type passed in by the launching screen, and starts the
 * game for the row the user taps. onCreate decodes the question type ordinal, titles the header
 * and builds one delegate per game type in enum order, so a list position maps straight to an
 * entry of values. typeChosen forwards both ordinals to the game activity. It also registers a
 * receiver so that a "close_prepare_game_activity" broadcast closes this screen. The receiver is
 * released on that broadcast, on the next selection or in onDestroy.
 */
package com.norreto.jalvaria;

import android.app.ActionBar;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvaria.adapters.GameTypeAdapter;
import com.jalvaria.adapters.GameTypeDelegate;
import com.jalvaria.common.FontUtils;
import com.jalvaria.questions.Game;
import com.jalvaria.questionsGen.GabaritQuestionGen;

public class A11_TypesList extends Activity {
	/**
	 * Holds the receiver registered by the latest typeChosen call, or null when none is
	 * registered; every unregister is guarded by a null check so it is never unregistered twice.
	 */
	BroadcastReceiver broadcast_receiver = null;
	
	private GabaritQuestionGen.QuestionType questionType;
	ListView listView;
	/**
	 * Filled in onCreate after the click listener is attached but before the list has an adapter,
	 * so no row can be tapped while it is still null.
	 */
	Game.GameType[] values;
	
	TextView titleTextView;
	TextView notifTextView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		ActionBar actionBar = getActionBar();
	    actionBar.hide();
	    
	    // Get the Intent that started this activity and get that mode !
		Intent intent = getIntent();
		// The extra holds an enum ordinal, and 0 (the first question type) is used when it is
		// absent; an ordinal outside the enum's range throws here.
		questionType = GabaritQuestionGen.QuestionType.values()[intent.getIntExtra("questionType", 0)];

		
		
		GabaritQuestionGen datas = new GabaritQuestionGen(this);
		String questionTypeTitle = datas.getDatas(this, questionType).getDelegate().getTitle();
		
		setContentView(R.layout.activity_types_list_02);
		
		titleTextView = findViewById(R.id.types_list_header_title);
		notifTextView = findViewById(R.id.types_list_header_notif);
		 
		titleTextView.setText(R.string.types_list_title);
		notifTextView.setText( "Type : " + questionTypeTitle);
		
		// Enable the custom typeface
		FontUtils.TypeFace(this, notifTextView);
	    FontUtils.TypeFace(this, titleTextView);

		listView = findViewById(R.id.types_list_listView);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, final View view,
			    int position, long id) {
			  // Valid because the adapter rows were built from values in the same order, one per
			  // entry.
			  typeChosen(values[position]);
			}
		});
		
		// Load datas
		Game g = new Game();
		values = Game.GameType.values();
		GameTypeDelegate[] gameType_data = new GameTypeDelegate[values.length];
		for (int i = 0; i < values.length; i++) {
			// The same Game instance builds each delegate, combining the chosen question type with
			// one game type per row.
			gameType_data[i] = g.createDelegate(this, questionType, values[i]);
		}
		GameTypeAdapter adapter 
		  = new GameTypeAdapter(
		    this, R.layout.game_type_delegate, gameType_data);
		// Assign adapter to ListView
		listView.setAdapter(adapter);
		
	}
	
	// Type chosen
	public void typeChosen(Game.GameType qGame){
	  // Launch the game !	
	  Intent intent = 
		new Intent(this, A111_GameActivity.class);
	  // Add the ordinal of this Game type : 
	  intent.putExtra("questionType", questionType.ordinal());
	  intent.putExtra("gameType", qGame.ordinal());
	  
	  
	  // Register custom receiver to be notified by A111 activity so to
	  // shutdown all the activities behind (this one and A1)
	  if (broadcast_receiver != null) this.unregisterReceiver(broadcast_receiver);
	  
	  // The earlier receiver is dropped first so that repeated selections leave only one
	  // registration live.
	  broadcast_receiver = new BroadcastReceiver(){
		  public void onReceive(Context context, Intent intent){
		       String action = intent.getAction();
		       if (action.equals("close_prepare_game_activity")){
		    	  // The receiver unregisters itself and clears the field before finishing, so
		    	  // onDestroy then finds null and does not unregister again.
		    	  if (broadcast_receiver != null) A11_TypesList.this.unregisterReceiver(broadcast_receiver);
		    	  broadcast_receiver = null;
		    	  A11_TypesList.this.finish();
		       }
		  }
	  };
      registerReceiver(broadcast_receiver, new IntentFilter("close_prepare_game_activity"));
	  
	  startActivity(intent);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Covers screens closed by back or by the system before any close broadcast arrived.
		if (broadcast_receiver != null) this.unregisterReceiver(broadcast_receiver);
	}

	@Override
	public void onBackPressed() {
		finish();
		// Animation when leaving the Act
		overridePendingTransition(R.anim.translation_left_to_center, R.anim.translation_center_to_right);
	}

	
	

}
