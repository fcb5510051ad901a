/*
 * Persists, per question type, whether it has been unlocked, using MySharedPreferences boolean
 * flags. Types are locked by default. A flag's key is built from the enum ordinal, so reordering
 * QuestionType would make each type read a different stored flag.
 */
package com.jalvaria.common;

import android.app.Activity;

import com.jalvaria.questionsGen.GabaritQuestionGen;

public class QuestionTypeUnlockersMgmt {

	MySharedPreferences settings;
	
	public QuestionTypeUnlockersMgmt(Activity param_activity)
	{
		settings = new MySharedPreferences(param_activity);
	}
	
	/**
	 * For example, a type with ordinal 3 maps to "unlocked_3".
	 */
	public String generateString(GabaritQuestionGen.QuestionType qType)
	{
		String prefix = "unlocked_";
		return prefix + String.valueOf(qType.ordinal());
	}
	
	public Boolean getUnlockStatus(GabaritQuestionGen.QuestionType qType)
	{
		String key = generateString(qType);
		return settings.getBoolean(key, false);
	}
	
	/**
	 * Returns true only when this call performs the unlock. Returns false if the type was already
	 * unlocked.
	 */
	public Boolean unlock(GabaritQuestionGen.QuestionType qType)
	{
		Boolean unlocked = getUnlockStatus(qType);
		
		if (unlocked) {
			return false;
		} else {
			String key = generateString(qType);
			settings.putBoolean(key, true);
			return true;
		}
	}
	
	public void resetAll()
	{
		GabaritQuestionGen.QuestionType[] values = GabaritQuestionGen.QuestionType.values();
		for(int i=0 ; i<values.length ; i++)
		{
			reset(values[i]);
		}
	}
	
	public void reset(GabaritQuestionGen.QuestionType qType)
	{
		String key = generateString(qType);
		settings.remove(key);
	}
}
