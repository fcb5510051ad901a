/*
 * Builds a four-choice question in which the player picks the one actor born in Texas. The
 * repository constructor draws one actor whose place contains Texas and three whose place does
 * not. It mixes them into prop0 to prop3, with the Texan in a random slot, and records that slot
 * under answers. The one-argument constructor builds the same type with no drawn data. Both
 * constructors end by building the delegate through createDelegate and setting the four-choice
 * layout.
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

public class place_texas extends GabaritQuestionGen {

	public place_texas(Activity activity)
	{
		super(activity);

		type = QuestionType.PLACE_TEXAS; 
		description = activity.getString(R.string.question_place_texas_desc);
		privDatas = new Bundle();
		createDelegate();
		
		layout = R.layout.game_layout_00_4_choices;
	}
	
	public place_texas(Activity activity, MovieRepository movieRepo, ActorRepository actorRepo, GenreRepository genreRepo)
	{
		super(activity);
		
		type = QuestionType.PLACE_TEXAS; 
        privDatas = new Bundle();

		description = activity.getString(R.string.question_place_texas_desc);

		//Actors with place of birth in Texas
		actorRepo.Open();
		// The next criteria string is the exact negation among non-empty places, so the three
		// distractors can never contain Texas.
		String criteria = "PLACE != '' AND PLACE like '%Texas%'";
					
		List<Actor> actorsOk = actorRepo.GetRandom(1, criteria);
		//Actors with place of birth not in Texas
		criteria = "PLACE != '' AND PLACE NOT like '%Texas%'";

		List<Actor> actorsNOk = actorRepo.GetRandom(3, criteria);
		actorRepo.Close();	
		
		// floor(random × 4) gives a slot from 0 to 3, and each slot is equally likely.
		int indexAnswer  =(int)Math.floor(Math.random() * 4d);
		int nbFails = 0;
		// nbFails advances only on distractor slots, so it reads entries 0, 1 and 2 of actorsNOk
		// once each, whatever slot the answer takes.
		for (int i=0; i<4; i++)
		{
			String key = "prop"+String.valueOf(i);
			if (i == indexAnswer)
				privDatas.putString(key, actorsOk.get(0).getName());
			else
			{
				 Actor actor = actorsNOk.get(nbFails);
				 privDatas.putString(key, actor.getName());	
				 nbFails ++;
			}	
		}
		
		//Right Answers
		ArrayList<Integer> tabAnswer = new ArrayList<Integer>();
		tabAnswer.add(indexAnswer);
		privDatas.putIntegerArrayList("answers", tabAnswer);
		
		createDelegate();
		
		layout = R.layout.game_layout_00_4_choices;

	}
	
	
	@Override
	public void createDelegate() {
		
		resourceDelegate = getDrawable();
		String description = activity.getString(R.string.question_place_texas_desc);
        String desc = activity.getString(R.string.question_place_texas_fullDesc);
		
		delegate = new QuestionTypeDelegate(resourceDelegate, description, desc, isLocked());
		
	}
}
