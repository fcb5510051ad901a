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
 * Builds a question that names one actor and shows four actor pictures for the player to pick
 * from. The repository constructor draws four actors that have a picture and picks a random slot.
 * It puts the chosen actor's name into the description, stores the four profile paths under img1
 * to img4 with a shared imagePath prefix, and records the slot under answers. The one-argument
 * constructor uses the generic description and no pictures.
 */
public class poster_photo extends GabaritQuestionGen {
	
	public poster_photo(Activity activity)
	{
		super(activity);

		type = QuestionType.POSTER_PHOTO; 
		description = activity.getString(R.string.question_poster_photo_desc);
		privDatas = new Bundle();
		createDelegate();
		layout = R.layout.game_layout_02_4_posters;
	}
	
	public poster_photo(Activity activity, MovieRepository movieRepo, ActorRepository actorRepo, GenreRepository genreRepo)
	{
		super(activity);

		type = QuestionType.POSTER_PHOTO; 

		// Actors with a profile picture
		actorRepo.Open();
		// Each drawn actor needs a non-empty PIC because all four pictures are shown.
		String criteria = "PIC != ''";
		List<Actor> actors = actorRepo.GetRandom(4, criteria);
		actorRepo.Close();
		
		int indexAnswer  =(int)Math.floor(Math.random() * 4d);
		// The description names the actor at the answer slot, replacing the generic text set by
		// the short constructor.
		description = activity.getResources().getString(R.string.question_poster_photo_desc2, actors.get(indexAnswer).getName());
		
		// Actors Pic
		privDatas = new Bundle();
		String pic_0 = actors.get(0).getProfilePath();
		String pic_1 = actors.get(1).getProfilePath();
		String pic_2 = actors.get(2).getProfilePath();
		String pic_3  = actors.get(3).getProfilePath();

		//Data
		privDatas.putString("imagePath", "/img/actors/");
		// The image keys start at 1, but answers is 0-based: answer 0 is img1, and answer 3 is
		// img4.
		privDatas.putString("img1",pic_0);
		privDatas.putString("img2",pic_1);
		privDatas.putString("img3",pic_2);
		privDatas.putString("img4",pic_3);
		
		//Right Answers
		ArrayList<Integer> tabAnswer = new ArrayList<Integer>();
		tabAnswer.add(indexAnswer);
		privDatas.putIntegerArrayList("answers", tabAnswer);

		createDelegate();
		layout = R.layout.game_layout_02_4_posters;

	}
	
	@Override
	public void createDelegate() {
		

		resourceDelegate = getDrawable();
		String description = activity.getString(R.string.question_poster_photo_desc);
        String desc = activity.getString(R.string.question_poster_photo_fullDesc);
		
		delegate = new QuestionTypeDelegate(resourceDelegate, description, desc, isLocked());
		
	}
	
	
}
