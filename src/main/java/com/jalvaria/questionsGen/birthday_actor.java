/*
 * Builds a four-choice question asking which actor has a given birthday. It draws four actors with
 * 10-character birthdays in one query and picks a random index among them as the right one. All
 * four names go to prop0..prop3 in query order, so the right slot is simply that actor's list
 * position. The formatted birthday is stored under "year" and shown in the question text. The
 * right index is stored in "answers".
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

public class birthday_actor extends GabaritQuestionGen {

	
	public birthday_actor(Activity context)
	{
		super(context);
		type = QuestionType.BIRTHDAY_ACTOR;
		description = context.getString(R.string.question_birthday_actor_desc);
		privDatas = new Bundle();
		createDelegate();
		layout = R.layout.game_layout_00_4_choices;
	}
	
	public birthday_actor(Activity context, MovieRepository mR, ActorRepository aR, GenreRepository gR){
		super(context);
		
		type = QuestionType.BIRTHDAY_ACTOR;
		privDatas = new Bundle();
		
		aR.Open();
		
		String phrase = "BIRTHDAY != '' AND length(BIRTHDAY) = 10";
		// All four choices come from one query, so each prop slot holds one of the four returned
		// actors.
		List<Actor> actors = aR.GetRandom(4, phrase);
		
		aR.Close();
		
		// trueAnswer (0..3) indexes directly into actors; e.g. 2 makes actors.get(2)'s birthday
		// the question and prop2 the right choice.
		int trueAnswer = (int)Math.floor(Math.random()*4);
		
		privDatas.putString( "year", actors.get(trueAnswer).getBirthdayFormatted() );
		privDatas.putString( "prop0" , String.valueOf( actors.get(0).getName()) );
		privDatas.putString( "prop1" , String.valueOf( actors.get(1).getName()) );
		privDatas.putString( "prop2" , String.valueOf( actors.get(2).getName()) );
		privDatas.putString( "prop3" , String.valueOf( actors.get(3).getName()) );
		
		// The desc2 argument is the same formatted birthday stored under "year".
		description = context.getResources().getString(R.string.question_birthday_actor_desc2, actors.get(trueAnswer).getBirthdayFormatted() );
		
		ArrayList<Integer> answers = new ArrayList<Integer>();
		answers.add(trueAnswer);
		privDatas.putIntegerArrayList("answers", answers);
		
		createDelegate();
		layout = R.layout.game_layout_00_4_choices;
		
	}
	
	public void createDelegate(){
		
		resourceDelegate = getDrawable();
		String desc 		= activity.getString(R.string.question_birthday_actor_desc);
		String fullDesc 	= activity.getString(R.string.question_birthday_actor_fullDesc);
		delegate = new QuestionTypeDelegate(resourceDelegate, desc, fullDesc, this.isLocked());
	}
}
