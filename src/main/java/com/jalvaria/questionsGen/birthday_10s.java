/*
 * Builds a four-choice question asking which actor was born in a given decade. It draws one actor
 * whose BIRTHDAY is a 10-character value passing the filter against 2000 and 1910. The decade is
 * derived from that actor's birth year. Three actors whose BIRTHDAY is below that decade's start
 * or above the next decade's start become the wrong choices. Names go to prop0..prop3, the right
 * actor's birthday to "year", and the right index to "answers".
 */
package com.jalvaria.questionsGen;

import android.app.Activity;
import android.os.Bundle;

import com.jalvaria.adapters.QuestionTypeDelegate;
import com.jalvaria.moviesDb.Actor;
import com.jalvaria.moviesDb.ActorRepository;
import com.jalvaria.moviesDb.GenreRepository;
import com.jalvaria.moviesDb.MovieRepository;
import com.norreto.jalvaria.R;

import java.util.ArrayList;
import java.util.List;

public class birthday_10s extends GabaritQuestionGen {

	public birthday_10s(Activity context)
	{
		super(context);
		type = QuestionType.BIRTHDAY_10S;
		description = context.getString(R.string.question_birthday_10s_desc);
		privDatas = new Bundle();
		createDelegate();
		layout = R.layout.game_layout_00_4_choices;
	}
	
	public birthday_10s(Activity context, MovieRepository mR, ActorRepository aR, GenreRepository gR){
		super(context);
		
		type = QuestionType.BIRTHDAY_10S;
		privDatas = new Bundle();
		
		aR.Open();
	
		String phrase 			= "BIRTHDAY != '' AND length(BIRTHDAY) = 10 AND BIRTHDAY < " + 2000 + " AND BIRTHDAY > " + 1910;
		List<Actor> actorsOk	= aR.GetRandom(1, phrase);
		
		// get the 10s (10s + 1900) of the true answer
		int decade1900 = (int)(Math.floor(Integer.parseInt(actorsOk.get(0).getBirthdayYear()) / 10) * 10);
		int decade1900_2 = decade1900+10;
		
		// prepare wrong answers
		phrase = "BIRTHDAY != '' AND length(BIRTHDAY) = 10 AND (BIRTHDAY < " + decade1900 + " OR BIRTHDAY > " + decade1900_2 + ") ";
		List<Actor> actorsNOk	= aR.GetRandom(3, phrase);
		
		aR.Close();

		int current = 0;
		privDatas.putString( "year", actorsOk.get(0).getBirthday() );
		// trueAnswer (0..3) is the right actor's slot; current fills the others from actorsNOk in
		// order.
		int trueAnswer = (int)Math.floor(Math.random()*4);
		
		for(int iloop=0; iloop < 4; iloop++){

			String keyProp = "prop" + String.valueOf(iloop);
			
			if(iloop == trueAnswer){
				privDatas.putString( keyProp , actorsOk.get(0).getName() );
			}else{				
				Actor a = actorsNOk.get(current);
				privDatas.putString( keyProp , a.getName() );
				current++;
			}
		}
		
		// Shows the decade as a two-digit value, e.g. 1970 - 1900 = 70.
		String decade = String.valueOf(decade1900-1900);
		description = context.getResources().getString(R.string.question_birthday_10s_desc2, decade );
		
		
		ArrayList<Integer> answers = new ArrayList<Integer>();
		answers.add(trueAnswer);
		privDatas.putIntegerArrayList("answers", answers);
		
		createDelegate();
		layout = R.layout.game_layout_00_4_choices;
		
	}
	
	public void createDelegate(){
		
		resourceDelegate = getDrawable();
		String desc 		= activity.getString(R.string.question_birthday_10s_desc);
		String fullDesc 	= activity.getString(R.string.question_birthday_10s_fullDesc);
		delegate = new QuestionTypeDelegate(resourceDelegate, desc, fullDesc, this.isLocked());
	}
}
