/*
 * Holds game-mode timing constants and the four game types. It builds one GameTypeDelegate per
 * type from the player's stored medal for that question type and game type, plus a French title
 * and description.
 */
package com.jalvaria.questions;

import android.app.Activity;

import com.jalvaria.adapters.GameTypeDelegate;
import com.jalvaria.questionsGen.GabaritQuestionGen;

public class Game {
	public static int REGULAR_MAXQUESTIONS = 20;
	
	/**
	 * Times are in milliseconds, so 60*1000 is 60000, one minute.
	 */
	public static long TIMER_TIMERVALUE = 60*1000;
	public static long TIMER_BEGIN_WATCH = 10*1000;
	public static long ADD_TIMER_WATCH = 3*1000;
	public static long REMOVE_TIMER_WATCH = -2*1000;

	public enum GameType{
		REGULAR,      // 20 questions
		TIMER,        // 1 min chrono
		SUDDEN_DEATH, // death !
		AGAINST_WATCH // count down
	}
	

	public GameTypeDelegate createDelegate(Activity activity,GabaritQuestionGen.QuestionType qType,Game.GameType gType){
		MedalsMgr medalsMgr = new MedalsMgr(activity);
		// Passing false asks for the medal drawable rather than the trophy; it is picked from the
		// stored level 0 to 3.
		int resourceId = medalsMgr.getResourceId(qType, gType,false);
		GameTypeDelegate delegate;

		switch (gType) {
		case REGULAR:
			delegate = new GameTypeDelegate(resourceId,  "Normal", "Meilleur score sur 20 questions");
			break;
		case TIMER:
			delegate = new GameTypeDelegate(resourceId,  "Timer", "Meilleur score sur 60 secondes");
			break;
		case SUDDEN_DEATH:
			delegate = new GameTypeDelegate(resourceId,  "Mort subite", "Meilleur score sans une seule mauvaise réponse");
			break;
		case AGAINST_WATCH:
			delegate = new GameTypeDelegate(resourceId,  "Contre la montre", "Récupérez du temps à chaque bonne réponse");
			break;
		default:
			// The no-argument constructor receives neither the medal id nor the labels above.
			delegate = new GameTypeDelegate();
			break;
		}
		return delegate;
	}
}
