/*
 * Restores the app to a fresh-install state. It removes fixed homescreen, image-URL, purchase and
 * counter keys, removes every key whose first "/" segment is "prices", and then calls resetAll on
 * the medal, score, question-unlock, exclusion and magnet managers.
 */
package com.jalvaria.common;

import android.app.Activity;

import com.jalvaria.questions.MagnetsMgr;
import com.jalvaria.questions.MedalsMgr;
import com.jalvaria.questions.ScoreMgr;

import java.util.Map;

public class SettingsMgr {

	Activity activity;
	MySharedPreferences settings;
	
	public SettingsMgr(Activity param_activity)
	{
		activity = param_activity;
		settings = new MySharedPreferences(activity);
	}
	
	public void reset()
	{
		// Normal homescreen settings
		settings.remove("firstLaunch");
		settings.remove("lastUpdate");
		settings.remove("needUpdate");
		
		settings.remove("movieUrlSmall");
		settings.remove("movieUrlMiddle");
		settings.remove("movieUrlBig");
		settings.remove("actorUrlSmall");
		settings.remove("actorUrlMiddle");
		settings.remove("actorUrlBig");
		
		settings.remove("purchase_unlocked");
		settings.remove("pro_unlocked");
		
		settings.remove("bomb");
		settings.remove("unlockers");
		// Removing this key returns the base count read by InhibMovieMgr.getMoviesInhibers to its
		// default of 5.
		settings.remove("removers");
		
		// These two keys are rewritten with explicit values rather than removed.
		settings.putInt("getHomeScreen", 0);
		settings.putBoolean("neverRate", false);
		
		// Toutes les prefs utilisées pour le prix
		for (Map.Entry<String, ?> entry : settings.getAll().entrySet())
		{
		    String key =  entry.getKey();
			String[] keys = key.split("/"); 
			if (keys[0].equals("prices"))
			{
				settings.remove(key);
			}
				
		}
		
		// Medals and scores
		MedalsMgr medalsMgr = new MedalsMgr(activity);
		medalsMgr.resetAll();
		
		ScoreMgr scoreMgr = new ScoreMgr(activity);
		scoreMgr.resetAll();
		
		// Questions type unlockers
		QuestionTypeUnlockersMgmt questionTypeUnlockersMgmt = new QuestionTypeUnlockersMgmt(activity);
		questionTypeUnlockersMgmt.resetAll();
		
		// Inhibitions reinit
		InhibMovieMgr inhibMovieMgr = new InhibMovieMgr(activity);
		inhibMovieMgr.resetAll();
		
		// Magnets reinit
		MagnetsMgr magnetsMgr = new MagnetsMgr(activity);
		magnetsMgr.resetAll();
	}
	
}
