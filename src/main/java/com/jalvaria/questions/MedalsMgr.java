/*
 * Stores and evaluates medal levels from 0 (none) to 3 (gold) in shared preferences, one for each
 * question type and game type. analyzeScore turns a final score into a level with scoreToValue and
 * compares it with the stored level. It saves only an improvement and returns a ScoreAnalyze with
 * the drawables to show. The other methods read levels back, average them into a trophy per
 * question type, count medals, map levels to drawables or clear them.
 */
package com.jalvaria.questions;

import android.app.Activity;

import com.jalvaria.common.MySharedPreferences;
import com.jalvaria.questions.Game.GameType;
import com.jalvaria.questionsGen.GabaritQuestionGen.QuestionType;
import com.norreto.jalvaria.R;

public class MedalsMgr {
	MySharedPreferences settings;

	public MedalsMgr(Activity a){
		settings  = new MySharedPreferences(a);
	}

	/**
	 * Keys use enum ordinals, so the third QuestionType with REGULAR gives "medal_2_0". Reordering
	 * either enum changes which stored value a key reads.
	 */
	public String generateString(QuestionType qType,GameType gType){
		return "medal_" + qType.ordinal() + "_" + gType.ordinal();
	}

	/**
	 * Averages the levels over all game types with integer division: levels 3, 3, 2 and 0 sum to 8
	 * and give 2.
	 */
	public int getValue(QuestionType type){
		int sol=0;
		for (int i=0;i<GameType.values().length;i++){
			sol+=getValue(type,GameType.values()[i]);
		}
		return (int) Math.floor(sol/GameType.values().length);
	}
	
	public int getValue(QuestionType qType,GameType gType){
		String key = generateString(qType,gType);
		// An unset key reads as 0, which is also the state after reset.
		return settings.getInt(key,0);
	}

	public void setLocal(QuestionType qType,GameType gType,int value){
		String key = generateString(qType,gType);
		settings.putInt(key,value);
	}

	public int getResourceId(QuestionType type, Boolean trophy){
		return getTrophyResourceId(getValue(type), trophy);
	}
	
	public int getResourceId(QuestionType qType,GameType gType, Boolean trophy){
		return getTrophyResourceId(getValue(qType, gType), trophy);
	}
	
	/**
	 * Any value other than 1, 2 or 3, including -1, maps to the none drawable.
	 */
	public int getTrophyResourceId(int value, Boolean trophy){
		return  value == 3 ? (trophy ? R.drawable.trophy_gold2 : R.drawable.medal_gold2) 
				: value == 2 ? (trophy ? R.drawable.trophy_silver2 : R.drawable.medal_silver2) 
						: value == 1 ? (trophy ? R.drawable.trophy_bronze2 : R.drawable.medal_bronze2) 
								: (trophy ? R.drawable.trophy_none : R.drawable.medals_none) ;
	}

	/**
	 * Thresholds are inclusive, and questionType is not used. A REGULAR score of 16 passes 15 but
	 * not 18, so it gives 2. Sudden death uses lower limits, so a score of 7 there already gives
	 * 2.
	 */
	public int scoreToValue(long score,QuestionType questionType,GameType gameType){
		switch (gameType) {
		case REGULAR:
			if (score >= 18)
				return 3;
			else if (score >= 15)
				return 2;
			else if (score >= 12)
				return 1;
			break;
		case TIMER:
			if (score >= 18)
				return 3;
			else if (score >= 15)
				return 2;
			else if (score >= 12)
				return 1;
			break;
		case SUDDEN_DEATH:
			if (score >= 10)
				return 3;
			else if (score >= 7)
				return 2;
			else if (score >= 4)
				return 1;
			break;
		case AGAINST_WATCH:
			if (score >= 18)
				return 3;
			else if (score >= 15)
				return 2;
			else if (score >= 12)
				return 1;
			break;
		default:
			break;
		}
		
		return 0;
	}
	
	
	public ScoreAnalyze analyzeScore(long score, QuestionType questionType,GameType gameType){
		int bestValue = getValue(questionType,gameType);
		int thisValue = scoreToValue(score,questionType,gameType);
		
		int bestMedal = getTrophyResourceId(bestValue, false);
		int thisMedal = getTrophyResourceId(thisValue, false);
		int thisTrophy = getTrophyResourceId(thisValue, true);
		
		ScoreAnalyze sol = new ScoreAnalyze(score, questionType, gameType);
		sol.setValue(thisValue);
		sol.setMedal(thisMedal);
		sol.setTrophy(thisTrophy);
		
		// Only a strictly higher level is saved, so an equal or lower result leaves the best
		// untouched and both flags false. For levels 0 to 3 every rise also changes the drawable,
		// so medalChanged follows bestValue.
		if (thisValue>bestValue){
			sol.setBestValue(true);
			setLocal(questionType,gameType,thisValue);
			if (bestMedal!=thisMedal){
				sol.setMedalChanged(true);
			}
		}
		return sol;
	}

	public void resetAll(){
		QuestionType[] values = QuestionType.values();
		GameType[] valuesG = GameType.values();
		for (int i=0;i<values.length;i++){
			for (int j=0;j<valuesG.length;j++){
				reset(values[i],valuesG[j]);
			}
		}
	}
	
	public void reset(QuestionType qType,GameType gType){
		String key = generateString(qType,gType);
		settings.remove(key);
	}

	/**
	 * Counts question and game type pairs at or above the given level, so passing 1 counts every
	 * bronze, silver and gold medal.
	 */
	public int getNOfMedal(int valueMedal ){
		int sol =0 ;
		QuestionType[] values = QuestionType.values();
		GameType[] valuesG = GameType.values();
		for (int i=0;i<values.length;i++){
			for (int j=0;j<valuesG.length;j++){
				int v = getValue(values[i],valuesG[j]);
				if (v>=valueMedal)
					sol++;
			}
		}
		return sol;
	}
	
	/**
	 * Uses the averaged level per question type, so a type with levels 3, 3, 3 and 2 averages 2;
	 * it counts for valueMedal 2 but not for 3.
	 */
	public int getNOfTrophy(int valueMedal ){
		int sol =0 ;
		QuestionType[] values = QuestionType.values();
		for (int i=0;i<values.length;i++){
			int v = getValue(values[i]);
			if (v>=valueMedal)
				sol++;
		}
		return sol;
	}

	/**
	 * Result of analyzeScore. Medal, value and trophy hold -1 until set, and analyzeScore sets all
	 * three; as an inner class, it needs a MedalsMgr instance to be created.
	 */
	public class ScoreAnalyze {
		private long score;
		private QuestionType questionType;
		private GameType gameType;

		private boolean bestValue = false;
		private boolean medalChanged = false;
		
		private int medal;
		private int value;
		private int trophy;
	
		public ScoreAnalyze(long score,QuestionType questionType,GameType gameType){
			this.score=score;
			this.questionType=questionType;
			this.gameType=gameType;
			
			bestValue = false;
			medalChanged = false;
			
			medal = -1;
			value = -1;
			trophy = -1;
		}
		
		public long getScore(){
			return score;
		}
		
		public QuestionType getQuestionType(){
			return questionType;
		}
		
		public GameType getGameType(){
			return gameType;
		}
		
		public void setBestValue(boolean b){
			bestValue=b;
		}

		public void setMedalChanged(boolean b){
			medalChanged=b;
		}
		
		public void setMedal(int m){
			medal=m;
		}
		
		public void setValue(int v){
			value=v;
		}
		
		public void setTrophy(int t){
			trophy=t;
		}
		
		public boolean getBestValue(){
			return bestValue;
		}

		public boolean getMedalChanged(){
			return medalChanged;
		}
		
		public int getMedal(){
			return medal;
		}
		
		public int getValue(){
			return value;
		}
		
		public int getTrophy(){
			return trophy;
		}
		
	}

}
