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

/**
 * Names one actor and offers four birth places. The places come from four random actors, and one
 * of them is that actor's own.
 */
public class place_place extends GabaritQuestionGen {

	/**
	 * This constructor sets only the type, text, layout and delegate. privDatas stays empty and no
	 * answer is drawn.
	 */
	public place_place(Activity activity)
	{
		super(activity);

		type = QuestionType.PLACE_PLACE; 
		description = activity.getString(R.string.question_place_place_desc);
		privDatas = new Bundle();
		createDelegate();
		
		layout = R.layout.game_layout_00_4_choices;
	}
	
	public place_place(Activity activity, MovieRepository movieRepo, ActorRepository actorRepo, GenreRepository genreRepo)
	{
		super(activity);
		
		type = QuestionType.PLACE_PLACE; 
        privDatas = new Bundle();
		
		//Actors with a known place of birth
		actorRepo.Open();
		// NULL places fail this test too, so every drawn actor has a place to show. Draws one
		// actor at a time and keeps it only if its place is new, so no two choices are the same;
		// the loop ends only if at least four distinct places exist.
		String criteria = "PLACE != ''";
		List<Actor> actors = new ArrayList<Actor>();
		List<String> places = new ArrayList<String>();
		do {
			Actor actor = actorRepo.GetRandom(1, criteria).get(0);
			if (!places.contains(actor.getPlaceOfBirth())) {
				places.add(actor.getPlaceOfBirth());
				actors.add(actor);
			}
		} while(actors.size() < 4);
		actorRepo.Close();	
		
		// Index 0 to 3. It picks both the named actor and the propN that holds that actor's place.
		int indexAnswer  =(int)Math.floor(Math.random() * 4d);
		
		//fill the data
		privDatas.putString("actor", actors.get(indexAnswer).getName());
		privDatas.putString("prop0", String.valueOf(actors.get(0).getPlaceOfBirth()));
		privDatas.putString("prop1", String.valueOf(actors.get(1).getPlaceOfBirth()));
		privDatas.putString("prop2", String.valueOf(actors.get(2).getPlaceOfBirth()));
		privDatas.putString("prop3", String.valueOf(actors.get(3).getPlaceOfBirth()));
		
		// Replaces the generic text with one that names the chosen actor.
		description = activity.getResources().getString(R.string.question_place_place_desc2,actors.get(indexAnswer).getName());
		
		//Right Answers
		ArrayList<Integer> tabAnswer = new ArrayList<Integer>();
		tabAnswer.add(indexAnswer);
		privDatas.putIntegerArrayList("answers", tabAnswer);
		
		createDelegate();
		
		layout = R.layout.game_layout_00_4_choices;

	}
	
	
	/**
	 * The local description shadows the field, so the actor-specific text above is kept while the
	 * delegate gets the generic text.
	 */
	@Override
	public void createDelegate() {
		

		resourceDelegate = getDrawable();
		String description = activity.getString(R.string.question_place_place_desc);
        String desc = activity.getString(R.string.question_place_place_fullDesc);
		
		delegate = new QuestionTypeDelegate(resourceDelegate, description, desc, isLocked());
		
	}
}
