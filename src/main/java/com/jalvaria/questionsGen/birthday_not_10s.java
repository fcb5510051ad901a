/*
 * Builds a four-choice question asking which actor was not born in a randomly chosen decade. It
 * picks a decade start from 1920 to 1990. Three actors whose BIRTHDAY falls between that start and
 * the next decade become the wrong choices. One actor whose BIRTHDAY falls outside that range is
 * the right answer. Names go to prop0..prop3, the decade start to "decade", and the right index to
 * "answers".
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

public class birthday_not_10s extends GabaritQuestionGen {

	public birthday_not_10s(Activity context)
	{
		super(context);
		type = QuestionType.BIRTHDAY_NOT_10S;
		description = context.getString(R.string.question_birthday_not_10s_desc);
		privDatas = new Bundle();
		createDelegate();
		layout = R.layout.game_layout_00_4_choices;
	}
	
	public birthday_not_10s(Activity context, MovieRepository mR, ActorRepository aR, GenreRepository gR){
		super(context);
		
		type = QuestionType.BIRTHDAY_NOT_10S;
		privDatas = new Bundle();
		
		aR.Open();
	
		String phrase;		
		// floor(random*8) is 0..7, so decade1900 is one of 1920, 1930, ..., 1990; e.g. 3 gives
		// 1950, and decade1900_2 is then 1960.
		int decade1900 = (int)(Math.floor(Math.random()*8) *10) + 1920;
		int decade1900_2 = decade1900 + 10;
		
		// prepare wrong answers
		phrase = "BIRTHDAY != '' AND length(BIRTHDAY) = 10 AND BIRTHDAY > " + decade1900 + " AND BIRTHDAY < " + decade1900_2 + " ";
		List<Actor> actorsNOk	= aR.GetRandom(3, phrase);
		
		// prepare true answers
		phrase = "BIRTHDAY != '' AND length(BIRTHDAY) = 10 AND (BIRTHDAY < " + decade1900 + " OR BIRTHDAY > " + decade1900_2 + ") ";
		List<Actor> actorsOk	= aR.GetRandom(1, phrase);
		aR.Close();

		int current = 0;
		// Stores the full start year, e.g. 1950, while the question text below shows 50.
		privDatas.putInt( "decade", decade1900 );
		int trueAnswer = (int)Math.floor(Math.random()*4);
		
		// current indexes actorsNOk, so the three in-decade actors fill every slot except
		// trueAnswer, in order.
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
		
		String decade = String.valueOf(decade1900-1900);
		description = context.getResources().getString(R.string.question_birthday_not_10s_desc2, decade );
		
		ArrayList<Integer> answers = new ArrayList<Integer>();
		answers.add(trueAnswer);
		privDatas.putIntegerArrayList("answers", answers);
		
		createDelegate();
		layout = R.layout.game_layout_00_4_choices;
		
	}
	
	public void createDelegate(){
		
		resourceDelegate = getDrawable();
		String desc 		= activity.getString(R.string.question_birthday_not_10s_desc);
		String fullDesc 	= activity.getString(R.string.question_birthday_not_10s_fullDesc);
		delegate = new QuestionTypeDelegate(resourceDelegate, desc, fullDesc, this.isLocked());
	}
}
