/*
 * Builds a four-choice question asking the genre of a given movie. The full constructor draws a
 * movie that has a first genre and takes the first id from getGenres() as the correct answer. It
 * then draws three genres whose ids are absent from the movie's getGenresFull() list, so no wrong
 * choice is a genre the movie also has. The movie title goes under movie, the genre names under
 * prop0 to prop3, and the correct slot under answers.
 */
package com.jalvaria.questionsGen;

import android.app.Activity;
import android.os.Bundle;

import com.jalvaria.adapters.QuestionTypeDelegate;
import com.jalvaria.common.ISOConverter;
import com.jalvaria.moviesDb.ActorRepository;
import com.jalvaria.moviesDb.GenreRepository;
import com.jalvaria.moviesDb.Movie;
import com.jalvaria.moviesDb.MovieGenre;
import com.jalvaria.moviesDb.MovieRepository;
import com.norreto.jalvaria.R;

import java.util.ArrayList;
import java.util.List;

public class genre_genre extends GabaritQuestionGen {
	
	/**
	 * Light constructor: no repository access, only type, generic description, empty Bundle,
	 * delegate and layout.
	 */
	public genre_genre(Activity iactivity){
		super(iactivity);
		type = QuestionType.GENRE_GENRE;		
		description = iactivity.getString(R.string.question_genre_genre_desc);		
        privDatas = new Bundle();        
		createDelegate();		
		layout=R.layout.game_layout_00_4_choices;		
	}
	
	public genre_genre(Activity iactivity,
						 MovieRepository movieRepo,
						 ActorRepository actorRepo,
						 GenreRepository genreRepo){
		super(iactivity);		
		type = QuestionType.GENRE_GENRE;		
		privDatas = new Bundle();
		
		//Gets a random movie
		movieRepo.Open();
		String phrase = "GENRE_1 != -1";
		List<Movie> movies = movieRepo.GetRandom(1, phrase);
		// The movie repository is closed right after the single draw; only the genre repository is
		// used from here on.
		movieRepo.Close();
		
		Movie movie = movies.get(0);
		// Only the first listed genre counts as the expected answer, even when the movie has
		// several.
		int genreId = movie.getGenres().get(0);	
		
		//We get the first genre of the movie
		genreRepo.Open();		
		MovieGenre genre = genreRepo.GetById(genreId);
		
		//We get 3 wrong genres, not included in movie genres list
		ArrayList<Integer> mgenres = movie.getGenresFull();
		phrase = "";
		// Joins one exclusion per genre id with AND, adding the AND only before a following term;
		// for example ids [3, 7] give "ID != 3 AND ID != 7".
		for(int i = 0 ; i < mgenres.size() ; i++){
			phrase += "ID != "+mgenres.get(i);			
			if(i<mgenres.size()-1){
				phrase += " AND ";
			}
		}		
		// The slot loop reads indices 0 to 2, so three genres must remain after the exclusions.
		List<MovieGenre> genres = genreRepo.GetRandom(3, phrase);
		genreRepo.Close();
		
		//This will enable to put all fake results not everytimes at the same spot
		int indexNotOk = 0;
		
		privDatas.putString("movie", movie.getTitle(ISOConverter.getLanguageKey()));		
		// Yields 0 to 3; for example 0.3 × 4 = 1.2 floors to slot 1.
		int indexOk = (int)Math.floor(Math.random()*4);
		
		for(int iloop=0;iloop<4;iloop++){
			if(iloop == indexOk){
			 	privDatas.putString("prop"+String.valueOf(iloop), genre.getName());
			}
			else{
				MovieGenre notOk = genres.get(indexNotOk);
				privDatas.putString("prop"+String.valueOf(iloop), notOk.getName());
				indexNotOk++;
			}
		}
		
		description = activity.getResources().getString(R.string.question_genre_genre_desc2,movie.getTitle(ISOConverter.getLanguageKey()));
		
		ArrayList<Integer> answers = new ArrayList<Integer>();
		answers.add(indexOk);
				
		privDatas.putIntegerArrayList("answers", answers);
		
		createDelegate();
		
		layout=R.layout.game_layout_00_4_choices;
		
	}
	
	@Override
	public void createDelegate(){
		// Uses the generic description strings rather than the movie-specific one.
		resourceDelegate = this.getDrawable();
		String desc = activity.getString(R.string.question_genre_genre_desc);
		String fullDesc = activity.getString(R.string.question_genre_genre_fullDesc);
		delegate = new QuestionTypeDelegate(resourceDelegate,desc,fullDesc,isLocked());
	}
}
