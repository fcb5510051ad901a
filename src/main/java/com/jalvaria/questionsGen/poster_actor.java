/*
 * Builds a question that shows one actor's profile picture with four actor names as choices. The
 * repository constructor draws four actors that have a picture, stores their names as prop0 to
 * prop3, and picks a random slot. It stores that actor's profile path under image, a directory
 * prefix under imagePath, and the slot under answers. The one-argument constructor only sets the
 * type, texts, delegate and layout.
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

public class poster_actor extends GabaritQuestionGen {

	
	public poster_actor(Activity activity)
	{
		super(activity);

		type = QuestionType.POSTER_ACTOR; 
		description = activity.getString(R.string.question_poster_actor_desc);
		privDatas = new Bundle();
		createDelegate();
		
		layout = R.layout.game_layout_01_1_poster_4_choices;
	}
	
	public poster_actor(Activity activity, MovieRepository movieRepo, ActorRepository actorRepo, GenreRepository genreRepo)
	{
		super(activity);
		
		type = QuestionType.POSTER_ACTOR; 
		description = activity.getString(R.string.question_poster_actor_desc);
		
        privDatas = new Bundle();
        

		actorRepo.Open();
		// Requiring a non-empty PIC means whichever actor becomes the answer has a picture to
		// show.
		String criteria = "PIC != ''";
		List<Actor> actors = actorRepo.GetRandom(4, criteria);
		actorRepo.Close();
		
		//Actors 
		privDatas.putString("prop0", actors.get(0).getName());
		privDatas.putString("prop1", actors.get(1).getName());
		privDatas.putString("prop2", actors.get(2).getName());
		privDatas.putString("prop3", actors.get(3).getName());
		
		// The answer slot is drawn after all four names are stored, so the picture comes from the
		// actor at that same slot. For example, slot 3 shows actors.get(3)'s picture, which
		// matches prop3.
		int indexAnswer  =(int)Math.floor(Math.random() * 4d);
		// The directory prefix is stored apart from the per-actor path under image.
		privDatas.putString("imagePath", "/img/actors/");
		privDatas.putString("image",actors.get(indexAnswer).getProfilePath());

		
		//Right Answers
		ArrayList<Integer> tabAnswer = new ArrayList<Integer>();
		tabAnswer.add(indexAnswer);
		privDatas.putIntegerArrayList("answers", tabAnswer);
		createDelegate();
		layout = R.layout.game_layout_01_1_poster_4_choices;
	
	}
	
	
	@Override
	public void createDelegate() {
		

		resourceDelegate = getDrawable();
		String description = activity.getString(R.string.question_poster_actor_desc);
        String desc = activity.getString(R.string.question_poster_actor_fullDesc);
		
		delegate = new QuestionTypeDelegate(resourceDelegate, description, desc, isLocked());
		
	}
}
