/*
 * Builds a four-choice question asking which movie a given actor did not appear in. It draws
 * random actors until one is listed in CAST_1..CAST_5 of exactly three movies returned by the
 * query. Those three become the wrong choices. One movie without the actor in any of the five
 * slots becomes the right answer. Both repositories are open during the search; the actor
 * repository closes after it and the movie repository after the right-answer query. Localized
 * titles go to prop0..prop3, the actor ID to "actor", and the right index to "answers".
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

public class actor_not_movie extends GabaritQuestionGen {

	
	public actor_not_movie(Activity context)
	{
		super(context);
		type = QuestionType.ACTOR_NOT_MOVIE;
		description = context.getString(R.string.question_actor_not_movie_desc);
		privDatas = new Bundle();
		createDelegate();
		layout = R.layout.game_layout_00_4_choices;
	}
	
	public actor_not_movie(Activity context, MovieRepository mR, ActorRepository aR, GenreRepository gR){
		super(context);
		
		type = QuestionType.ACTOR_NOT_MOVIE;
		privDatas = new Bundle();
		
		aR.Open();
		mR.Open();
		
		List<Movie> moviesNOk = new ArrayList<Movie>();
		Actor actor;
		Boolean actorSearchOk = false;
		Actor actorOk=null;
		String phrase;
		List<Actor> actors;
		
		// The loop exits only when the query returns three movies, so an actor found in fewer
		// movies is redrawn.
		while( !actorSearchOk ){
			phrase = "";
			actors = aR.GetRandom(1, phrase );
			actor = actors.get(0);
			
			// For ID 42 this reads "CAST_1=42 OR ... OR CAST_5=42"; any matching movie is one the
			// actor was in, so it serves as a wrong choice.
			phrase = "CAST_1=" + actor.getId() + " OR CAST_2=" + actor.getId() + " OR CAST_3=" + actor.getId() + " OR CAST_4=" + actor.getId() + " OR CAST_5=" + actor.getId();
			moviesNOk = mR.GetRandom(3, phrase);
			
			if(moviesNOk.size() == 3 ){
				actorOk = actor;
				actorSearchOk = true;
			}
			
		}
		
		aR.Close();
		
		// prepare right answer
		int actorId = actorOk.getId(); 
		// The AND of negations selects a movie with the actor in no cast slot, which is the one
		// correct answer.
		phrase = "CAST_1 != " + actorId + " AND CAST_2 != " + actorId + " AND CAST_3 != " + actorId + " AND CAST_4 != " + actorId + " AND CAST_5 != " + actorId;
		List<Movie> moviesOk = mR.GetRandom(1, phrase);
		
		mR.Close();

		int current = 0;
		privDatas.putInt( "actor", actorOk.getId() );
		int trueAnswer = (int)Math.floor(Math.random()*4);
		
		
		// current runs 0..2 over moviesNOk, so the three movies containing the actor fill every
		// slot except trueAnswer.
		for(int iloop=0; iloop < 4; iloop++){

			String keyProp = "prop" + String.valueOf(iloop);
			
			if(iloop == trueAnswer){
				privDatas.putString( keyProp , moviesOk.get(0).getTitle(ISOConverter.getLanguageKey()) );		
			}else{
				Movie m = moviesNOk.get(current);
				privDatas.putString( keyProp , m.getTitle( ISOConverter.getLanguageKey() ) );
				current++;
			}
		}
		
		// The question text names the actor through the desc2 format.
		description = context.getResources().getString(R.string.question_actor_not_movie_desc2, actorOk.getName() );
		
		ArrayList<Integer> answers = new ArrayList<Integer>();
		answers.add(trueAnswer);
		privDatas.putIntegerArrayList("answers", answers);
		
		createDelegate();
		layout = R.layout.game_layout_00_4_choices;
		
	}
	
	public void createDelegate(){
		
		resourceDelegate = getDrawable();
		String desc 		= activity.getString(R.string.question_actor_not_movie_desc);
		String fullDesc 	= activity.getString(R.string.question_actor_not_movie_fullDesc);
		delegate = new QuestionTypeDelegate(resourceDelegate, desc, fullDesc, this.isLocked());
	}
}
