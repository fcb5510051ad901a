/*
 * Builds a four-choice question asking which actor is not in a given movie. It fetches one movie
 * whose first three cast columns are set, then draws random actors until isActorInMovie reports
 * one outside that movie. That outsider is the right answer. The movie's first three cast members,
 * read through getActor, fill the other slots. The actor repository stays open until after the
 * choice loop because getActor reads from it.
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

public class actor_not_actor extends GabaritQuestionGen {

	public actor_not_actor(Activity context)
	{
		super(context);
		type = QuestionType.ACTOR_NOT_ACTOR;
		description = context.getString(R.string.question_actor_not_actor_desc);
		privDatas = new Bundle();
		createDelegate();
		layout = R.layout.game_layout_00_4_choices;
	}
	
	public actor_not_actor(Activity context, MovieRepository mR, ActorRepository aR, GenreRepository gR){
		super(context);
		
		type = QuestionType.ACTOR_NOT_ACTOR;
		privDatas = new Bundle();
		
		mR.Open();
		List<Movie> movies;
		
		// Requiring CAST_1..CAST_3 to be set guarantees the three cast indexes 0, 1 and 2 read in
		// the choice loop exist.
		String phrase = "CAST_1 != -1 AND CAST_2 != -1 AND CAST_3 != -1";
		movies = mR.GetRandom(1, phrase);
		mR.Close();
		
		Movie movie = movies.get(0);
		aR.Open();
		
		List<Actor> actors;
		Actor actor;
		
		Boolean actorSearchOk = false;
		Actor actorOk=null;
		phrase = "";
		
		// Each pass draws one unfiltered actor and keeps it only if its ID is not in the movie's
		// cast.
		while( !actorSearchOk ){
			actors = aR.GetRandom(1, phrase );
			actor = actors.get(0);
			
			if(!movie.isActorInMovie(actor.getId())){
				actorOk = actor;
				actorSearchOk = true;
			}
		}

		int current = 0;
		privDatas.putString( "movie", movie.getTitle(ISOConverter.getLanguageKey()) );
		
		int trueAnswer = (int)Math.floor(Math.random()*4);
		// current runs 0..2 over the non-answer slots. For example, trueAnswer 1 gives prop0 =
		// cast 0, prop1 = outsider, prop2 = cast 1, prop3 = cast 2.
		for(int iloop=0; iloop < 4; iloop++){

			String keyProp = "prop" + String.valueOf(iloop);
			
			if(iloop == trueAnswer){
				privDatas.putString( keyProp , actorOk.getName() );
			}else{				
				Actor ac = movie.getActor(current, aR);
				privDatas.putString( keyProp , ac.getName() );
				current++;
			}
		}
		
		// Closed only here because movie.getActor above still needs the open actor repository.
		aR.Close();
		
		description = context.getResources().getString(R.string.question_actor_not_actor_desc2, movie.getTitle(ISOConverter.getLanguageKey()) );
		
		ArrayList<Integer> answers = new ArrayList<Integer>();
		answers.add(trueAnswer);
		privDatas.putIntegerArrayList("answers", answers);
		
		createDelegate();
		layout = R.layout.game_layout_00_4_choices;
	}
	
	public void createDelegate(){
		
		resourceDelegate = getDrawable();
		String desc 		= activity.getString(R.string.question_actor_not_actor_desc);
		String fullDesc 	= activity.getString(R.string.question_actor_not_actor_fullDesc);
		delegate = new QuestionTypeDelegate(resourceDelegate, desc, fullDesc, this.isLocked());
	}
}
