/*
 * Builds a four-choice question in which the player picks the one actor born in the USA. The
 * repository constructor runs two complementary queries: one actor whose place holds a US spelling
 * and three whose place holds none. It spreads them over prop0 to prop3, with the US-born actor in
 * a random slot, and stores that slot as the only entry of answers. The one-argument constructor
 * builds the same question type without drawn choices.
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

public class place_usa extends GabaritQuestionGen {

	public place_usa(Activity activity)
	{
		super(activity);

		type = QuestionType.PLACE_USA; 
		description = activity.getString(R.string.question_place_usa_desc);
		privDatas = new Bundle();
		createDelegate();
		
		layout = R.layout.game_layout_00_4_choices;
	}
	
	public place_usa(Activity activity, MovieRepository movieRepo, ActorRepository actorRepo, GenreRepository genreRepo)
	{
		super(activity);
		
		type = QuestionType.PLACE_USA; 
        privDatas = new Bundle();

		description = activity.getString(R.string.question_place_usa_desc);

		//Actors with place of birth in the USA
		actorRepo.Open();
		// Any one of the three spellings is enough to count as US-born. Empty and NULL places fail
		// the first test, so they fall into neither group.
		String criteria = "PLACE != '' AND (PLACE like '%U.S.%' OR PLACE like '%USA%' OR PLACE like '%United States%')";
					
		List<Actor> actorsOk = actorRepo.GetRandom(1, criteria);
		//Actors with place of birth not in the USA
		criteria = "PLACE != '' AND (PLACE NOT like '%U.S.%' AND PLACE NOT like '%USA%' AND PLACE NOT like '%United States%')";
		          
		List<Actor> actorsNOk = actorRepo.GetRandom(3, criteria);
		actorRepo.Close();	
		
		// For example, random 0.1 gives floor(0.4) = 0, so prop0 holds the answer and prop1 to
		// prop3 hold distractors 0 to 2.
		int indexAnswer  =(int)Math.floor(Math.random() * 4d);
		int nbFails = 0;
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
		

		// The delegate always shows the generic description and full description strings, not any
		// drawn data.
		resourceDelegate = getDrawable();
		String description = activity.getString(R.string.question_place_usa_desc);
        String desc = activity.getString(R.string.question_place_usa_fullDesc);
		
		delegate = new QuestionTypeDelegate(resourceDelegate, description, desc, isLocked());
		
	}
}
