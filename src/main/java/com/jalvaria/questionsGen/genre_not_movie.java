/*
 * Builds the reverse four-choice question: which movie is not of a given genre. The full
 * constructor retries random genres until a draw of three movies having that genre in any genre
 * column returns all three. It then draws one movie with the genre in none of them. The three
 * matches are the wrong choices and the single non-matching movie is correct; it goes in a random
 * slot recorded in answers, with the genre id under genre.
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

public class genre_not_movie extends GabaritQuestionGen {

	/**
	 * Light constructor: type, generic description, empty Bundle, delegate and layout only.
	 */
	public genre_not_movie(Activity iactivity){
		super(iactivity);
		type = QuestionType.GENRE_NOT_MOVIE;		
		description = iactivity.getString(R.string.question_genre_not_movie_desc);		
        privDatas = new Bundle();        
		createDelegate();		
		layout=R.layout.game_layout_00_4_choices;
	}
	
	public genre_not_movie(Activity iactivity,
						 MovieRepository movieRepo,
						 ActorRepository actorRepo,
						 GenreRepository genreRepo){
		super(iactivity);		
		type = QuestionType.GENRE_NOT_MOVIE;		
		privDatas = new Bundle();
		
		genreRepo.Open();
		movieRepo.Open();
		Boolean genreFound = false;
		MovieGenre genre = null;
		List<Movie> movies = new ArrayList<Movie>();
		//Gets analysed genre
		while(!genreFound){
			// A genre is accepted only when exactly three matching movies come back, which
			// supplies the three wrong choices below; genres with fewer movies are retried.
			MovieGenre tmpgenre = genreRepo.GetRandom(1, "").get(0);
			String phrase = "GENRE_1="+tmpgenre.getId()+" OR GENRE_2="+tmpgenre.getId()+" OR GENRE_3="+tmpgenre.getId();
			movies = movieRepo.GetRandom(3, phrase);
			if(movies.size()==3){
				genreFound = true;
				genre = tmpgenre;				
			}
		}
		genreRepo.Close();
		int genreId = genre.getId();
		
		// The correct movie must lack the genre in every column, so the terms are joined with AND.
		String phrase = "GENRE_1 != "+genreId+" AND GENRE_2 != "+genreId+" AND GENRE_3 != "+genreId;
		List<Movie> moviesOk = movieRepo.GetRandom(1, phrase);
		
		movieRepo.Close();						
		
		//This will enable to put all fake results not everytimes at the same spot
		int indexNotOk = 0;
		
		privDatas.putInt("genre", genre.getId());		
		// Correct slot from 0 to 3, from Math.random() below 1, multiplied by 4 and floored.
		int indexOk = (int)Math.floor(Math.random()*4);
		
		// Wrong slots take the genre matches in draw order; for example indexOk 0 puts the correct
		// title at prop0 and the three matches at prop1 to prop3.
		for(int iloop=0;iloop<4;iloop++){
			if(iloop == indexOk){
			 	privDatas.putString("prop"+String.valueOf(iloop), moviesOk.get(0).getTitle(ISOConverter.getLanguageKey()));
			}
			else{
				Movie notOk = movies.get(indexNotOk);
				privDatas.putString("prop"+String.valueOf(iloop), notOk.getTitle(ISOConverter.getLanguageKey()));
				indexNotOk++;
			}
		}
		
		description = activity.getResources().getString(R.string.question_genre_not_movie_desc2,genre.getName());
		
		ArrayList<Integer> answers = new ArrayList<Integer>();
		answers.add(indexOk);
				
		privDatas.putIntegerArrayList("answers", answers);
		
		createDelegate();
		
		layout=R.layout.game_layout_00_4_choices;
	}
	
	@Override
	public void createDelegate(){
		// Uses the generic description strings rather than the genre-specific one.
		resourceDelegate = this.getDrawable();
		String desc = activity.getString(R.string.question_genre_not_movie_desc);
		String fullDesc = activity.getString(R.string.question_genre_not_movie_fullDesc);
		delegate = new QuestionTypeDelegate(resourceDelegate,desc,fullDesc,isLocked());
	}
}
