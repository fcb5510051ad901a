/*
 * Stores a best score and a play count in MySharedPreferences for every pair of question type and
 * game type, and derives progress figures from the play counts. Each value sits under a key made
 * from a prefix and the two enum ordinals, built by generateString. The aggregate methods walk
 * every QuestionType against every GameType and count a pair as played once its count is above
 * zero.
 */
package com.jalvaria.questions;

import android.app.Activity;

import com.jalvaria.common.MySharedPreferences;
import com.jalvaria.questions.Game.GameType;
import com.jalvaria.questionsGen.GabaritQuestionGen.QuestionType;

public class ScoreMgr {
	MySharedPreferences settings;

	public ScoreMgr(Activity a) {
		settings = new MySharedPreferences(a);
	}

	/**
	 * Question ordinal 2 with game ordinal 1 gives "best_2_1". Keys follow enum declaration order,
	 * so reordering either enum would attach stored values to other pairs.
	 */
	public String generateString(String text, QuestionType qType, GameType gType) {
		return text + qType.ordinal() + "_" + gType.ordinal();
	}

	public long getBestScore(QuestionType qType, GameType gType) {
		// keys: best_q_g and plays_q_g
		String key = generateString("best_", qType, gType);
		return settings.getLong(key, 0);
	}

	public int getPlaysScore(QuestionType qType, GameType gType) {
		String key = generateString("plays_", qType, gType);
		return settings.getInt(key, 0);
	}

	public void increment(QuestionType qType, GameType gType) {
		String key = generateString("plays_", qType, gType);
		// A pair that was never played reads the default 0 and is written as 1.
		int plays = settings.getInt(key, 0);
		settings.putInt(key, plays + 1);
	}

	public void saveBest(long newScore, QuestionType qType, GameType gType) {
		String key = generateString("best_", qType, gType);
		long best = settings.getLong(key, 0);
		// Only a strictly higher score replaces the stored one. Ties are ignored, and because the
		// default is 0, a score of 0 or less is never written.
		if (newScore > best) {
			settings.putLong(key, newScore);
		}
	}

	public void resetAll() {
		QuestionType[] values = QuestionType.values();
		GameType[] valuesG = GameType.values();
		for (int i = 0; i < values.length; i++) {
			for (int j = 0; j < valuesG.length; j++) {
				reset(values[i], valuesG[j]);
			}
		}
	}

	public void reset(QuestionType qType, GameType gType) {
		String key = generateString("plays_", qType, gType);
		settings.remove(key);
		key = generateString("best_", qType, gType);
		settings.remove(key);
	}

	/**
	 * Returns false as soon as one question type has no plays in any game type; the inner break
	 * stops at the first game type that was played.
	 */
	public boolean eachQuestionTypePlayed() {
		QuestionType[] values = QuestionType.values();
		GameType[] valuesG = GameType.values();
		for (int i = 0; i < values.length; i++) {
			boolean isPlayed = false;
			for (int j = 0; j < valuesG.length; j++) {
				if (getPlaysScore(values[i], valuesG[j]) > 0) {
					isPlayed = true;
					break;
				}
			}
			if (!isPlayed) {
				return false;
			}
		}
		return true;
	}

	public int nOfQuestionTypePlayed() {
		int sol = 0;
		QuestionType[] valuesQ = QuestionType.values();
		GameType[] valuesG = GameType.values();
		for (int i = 0; i < valuesQ.length; i++) {
			for (int j = 0; j < valuesG.length; j++) {
				if (getPlaysScore(valuesQ[i], valuesG[j]) > 0) {
					sol++;
					break;
				}
			}
		}
		return sol;
	}

	public boolean eachGameTypePlayed() {
		QuestionType[] valuesQ = QuestionType.values();
		GameType[] valuesG = GameType.values();
		for (int i = 0; i < valuesG.length; i++) {
			boolean isPlayed = false;
			for (int j = 0; j < valuesQ.length; j++) {
				if (getPlaysScore(valuesQ[j], valuesG[i]) > 0) {
					isPlayed = true;
					break;
				}
			}
			if (!isPlayed) {
				return false;
			}
		}
		return true;
	}

	public int nOfGameTypePlayed() {
		int sol = 0;
		QuestionType[] valuesQ = QuestionType.values();
		GameType[] valuesG = GameType.values();
		for (int i = 0; i < valuesG.length; i++) {
			for (int j = 0; j < valuesQ.length; j++) {
				if (getPlaysScore(valuesQ[j], valuesG[i]) > 0) {
					sol++;
					break;
				}
			}
		}
		return sol;
	}
	
	/**
	 * Adds up the play counts of all pairs, which is the total of all increment calls since the
	 * last reset.
	 */
	public int getNOfGames(){
		int sol=0;
		QuestionType[] values = QuestionType.values();
		GameType[] valuesG = GameType.values();
		for (int i = 0; i < values.length; i++) {
			for (int j = 0; j < valuesG.length; j++) {
				sol+=getPlaysScore(values[i], valuesG[j]);
			}
		}
		return sol;
	}
}
