/*
 * Builds a four-choice question asking who directed a given movie. The full constructor draws one
 * movie with a director, then keeps drawing movies by other directors until it has three more
 * distinct directors. It resolves each director through the actor repository. The correct director
 * goes into a random slot and the three wrong ones fill the other slots in draw order, with the
 * movie title under movie and the slot index under answers.
 */
package com.jalvaria.questionsGen;

import android.app.Activity;
import android.os.Bundle;

import com.jalvaria.adapters.QuestionTypeDelegate;
import com.jalvaria.common.ISOConverter;
import com.jalvaria.moviesDb.Actor;
import com.jalvaria.moviesDb.ActorRepository;
import com.jalvaria.moviesDb.GenreRepository;
import com.jalvaria.moviesDb.Movie;
import com.jalvaria.moviesDb.MovieRepository;
import com.norreto.jalvaria.R;

import java.util.ArrayList;
import java.util.List;

public class director_director extends GabaritQuestionGen {
	
	/**
	 * Light constructor: sets only the type, the generic description, an empty Bundle, the
	 * delegate and the layout, and uses no repository.
	 */
	public director_director(Activity iactivity){
		super(iactivity);
		type = QuestionType.DIRECTOR_DIRECTOR;
		description = iactivity.getString(R.string.question_director_director_desc);
        privDatas = new Bundle();
		createDelegate();
		layout=R.layout.game_layout_00_4_choices;
	}
	
	public director_director(Activity iactivity,
							MovieRepository movieRepo,
							ActorRepository actorRepo,
							GenreRepository genreRepo){
		super(iactivity);		
		type = QuestionType.DIRECTOR_DIRECTOR;
		
		privDatas = new Bundle();
		
		movieRepo.Open();				
		
		String phrase = "DIRECTOR != -1";
		
		//Gets first random movie
		List<Movie> movies = movieRepo.GetRandom(1,phrase);
		Movie movieInfo = movies.get(0);
		
		Actor directorOk = movieInfo.getDirector(actorRepo);		
		// Excludes both movies without a director (-1) and movies by the correct director, so no
		// wrong choice can repeat the right name.
		phrase = "DIRECTOR != -1 AND DIRECTOR != "+directorOk.getId();
		
		//Gets 3 movies having another director than the first one, one at a time, each kept only
		//if its director is new, so no two choices name the same director
		movies = new ArrayList<Movie>();
		List<Integer> directors = new ArrayList<Integer>();
		// The loop ends only after three different directors have been seen, so the data must hold
		// at least three directors besides the first.
		do {
			Movie movie = movieRepo.GetRandom(1,phrase).get(0);
			if (!directors.contains(movie.getDirector())) {
				directors.add(movie.getDirector());
				movies.add(movie);
			}
		} while(movies.size() < 3);
		movieRepo.Close();
		
		ArrayList<Actor> directorNOk = new ArrayList<Actor>();		
		
		//we keep all directors for non oK answers
		for(int i = 0;i<movies.size() ; i++){
			directorNOk.add(movies.get(i).getDirector(actorRepo));
		}
		
		//This will enable to put all fake results not everytimes at the same spot
		int indexNotOk = 0;		
		// Titles are read in the language given by ISOConverter.getLanguageKey(), both here and in
		// the description.
		privDatas.putString("movie", movieInfo.getTitle(ISOConverter.getLanguageKey()));
		int indexOk = (int)Math.floor(Math.random()*4);

		// Example: with indexOk 1, prop0 gets wrong director 0, prop1 the correct one, prop2 wrong
		// 1 and prop3 wrong 2; indexNotOk advances only on wrong slots, so each wrong director is
		// used once.
		for(int iloop=0;iloop<4;iloop++){
			if(iloop == indexOk){
				privDatas.putString("prop"+String.valueOf(iloop), directorOk.getName());
			}
			else{
				privDatas.putString("prop"+String.valueOf(iloop), directorNOk.get(indexNotOk).getName());
				indexNotOk++;
			}
		}
		
		description = activity.getResources().getString(R.string.question_director_director_desc2,movieInfo.getTitle(ISOConverter.getLanguageKey()));
		
		ArrayList<Integer> answers = new ArrayList<Integer>();
		answers.add(indexOk);
		privDatas.putIntegerArrayList("answers", answers);
		
		createDelegate();
		
		layout=R.layout.game_layout_00_4_choices;
	}
	
	@Override
	public void createDelegate(){
		// Uses the generic description strings rather than the title-specific description set in
		// the full constructor.
		resourceDelegate = this.getDrawable();
		String desc = activity.getString(R.string.question_director_director_desc);
		String fullDesc = activity.getString(R.string.question_director_director_fullDesc);
		delegate = new QuestionTypeDelegate(resourceDelegate,desc,fullDesc,isLocked());
	}
}
