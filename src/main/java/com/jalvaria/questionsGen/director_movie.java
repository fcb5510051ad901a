/*
 * Builds a four-choice question asking which movie a given director made. The full constructor
 * draws one movie with a director and then three movies whose DIRECTOR value differs from that
 * director's id. It spreads the correct title and the three wrong titles over prop0 to prop3 and
 * stores the correct slot in answers. The director id is stored as an int under director, while
 * the description shows the director's name.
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

public class director_movie extends GabaritQuestionGen {

	/**
	 * Light constructor: type, generic description, empty Bundle, delegate and layout only.
	 */
	public director_movie(Activity iactivity){
		super(iactivity);
		type = QuestionType.DIRECTOR_MOVIE;
		description = iactivity.getString(R.string.question_director_movie_desc);
        privDatas = new Bundle();
		createDelegate();
		layout=R.layout.game_layout_00_4_choices;
	}
	
	public director_movie(Activity iactivity,
			   			  MovieRepository movieRepo,
			   			  ActorRepository actorRepo,
			   			  GenreRepository genreRepo){
		super(iactivity);
		type = QuestionType.DIRECTOR_MOVIE;
		
		privDatas = new Bundle();
		
		movieRepo.Open();
		
		String phrase = "DIRECTOR != -1";
		
		List<Movie> movies = movieRepo.GetRandom(1, phrase);
		Movie movie = movies.get(0);
		Actor director = movie.getDirector(actorRepo);
		
		//Gets 3 movies having a not OK director
		phrase = "DIRECTOR != "+director.getId();	
		// The slot loop reads indices 0 to 2 of this list, so the draw must return three movies.
		List<Movie> moviesNOk = movieRepo.GetRandom(3, phrase);
		movieRepo.Close();
		
		//This will enable to put all fake results not everytimes at the same spot
		int indexNotOk = 0;
		
		privDatas.putInt("director", director.getId());
		// A slot from 0 to 3, since Math.random() stays below 1 before it is multiplied by 4 and
		// floored.
		int indexOk = (int)Math.floor(Math.random()*4);

		
		// indexNotOk counts only the wrong slots, so the three drawn movies each land once, in
		// order, around indexOk.
		for(int iloop=0;iloop<4;iloop++){
			if(iloop == indexOk){
			 	privDatas.putString("prop"+String.valueOf(iloop), movie.getTitle(ISOConverter.getLanguageKey()));
			}
			else{
				Movie notOk = moviesNOk.get(indexNotOk);
				privDatas.putString("prop"+String.valueOf(iloop), notOk.getTitle(ISOConverter.getLanguageKey()));
				indexNotOk++;
			}
		}
		
		description = activity.getResources().getString(R.string.question_director_movie_desc2,director.getName());		
		ArrayList<Integer> answers = new ArrayList<Integer>();
		answers.add(indexOk);
		privDatas.putIntegerArrayList("answers", answers);
		
		createDelegate();
		
		layout=R.layout.game_layout_00_4_choices;
		
	}
	
	@Override
	public void createDelegate(){
		// Built from the generic description strings, not the per-director description.
		resourceDelegate = this.getDrawable();
		String desc = activity.getString(R.string.question_director_movie_desc);
		String fullDesc = activity.getString(R.string.question_director_movie_fullDesc);
		delegate = new QuestionTypeDelegate(resourceDelegate,desc,fullDesc,isLocked());
	}
}
