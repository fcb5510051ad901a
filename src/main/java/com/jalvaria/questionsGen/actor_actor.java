/*
 * Builds a four-choice question asking which actor appears in a given movie. The data constructor
 * picks a random cast slot from 1 to 5 and fetches one movie whose column for that slot is not -1.
 * The actor in that slot is the right answer, and three actors who match none of the movie's cast
 * IDs are the wrong ones. Choices go into privDatas under prop0..prop3, with the right index in
 * "answers". The one-argument constructor fills only the type, generic description, delegate and
 * layout.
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

public class actor_actor extends GabaritQuestionGen {

	public actor_actor(Activity context)
	{
		super(context);
		type = QuestionType.ACTOR_ACTOR;
		description = context.getString(R.string.question_actor_actor_desc);
		privDatas = new Bundle();
		createDelegate();
		layout = R.layout.game_layout_00_4_choices;
	}
	
	public actor_actor(Activity context, MovieRepository mR, ActorRepository aR, GenreRepository gR){
		super(context);
		
		type = QuestionType.ACTOR_ACTOR;
		privDatas = new Bundle();
		
		mR.Open();
		
		// floor(random*5) gives 0..4, so after the increment pick_cast is 1..5, matching a CAST_n
		// column; getActor below takes a zero-based index, hence pick_cast-1.
		int pick_cast 	= (int)Math.floor(Math.random() * 5);
		pick_cast++;
		String key_role = "CAST_" + pick_cast;
		List<Movie> movies = mR.GetRandom(1, key_role + " != -1" );
		mR.Close();
		Movie m = movies.get(0);
		
		
		Actor actorOk 						= m.getActor(pick_cast-1, aR);
		ArrayList<Integer> moviesCast 		= m.getCastFull();
		
		// prepare wrong cast
		String phrase = "";
		int actorId = 0 ; 
		// Joins "ID != x" terms with AND only between them, so cast [7, 12] gives "ID != 7 AND ID
		// != 12" and no wrong choice belongs to the movie's cast.
		for(int i=0; i<moviesCast.size(); i++)
		{
			actorId = moviesCast.get(i);
			phrase = phrase + "ID != " + actorId;
			if( i < moviesCast.size() -1 )
				phrase = phrase + " AND ";
		}
		
		aR.Open();
		List<Actor> actorsNOk	= aR.GetRandom(3, phrase);
		aR.Close();

		int current = 0;
		privDatas.putString( "movie", m.getTitle( ISOConverter.getLanguageKey() ) );
		// trueAnswer (0..3) is the slot for the right name; current walks actorsNOk separately so
		// each of the three wrong actors fills one other slot, in order.
		int trueAnswer = (int)Math.floor(Math.random()*4);
		
		for(int iloop=0; iloop < 4; iloop++){

			String keyProp = "prop" + String.valueOf(iloop);
			
			if(iloop == trueAnswer){
				privDatas.putString( keyProp , actorOk.getName() );
			}else{
				privDatas.putString( keyProp , actorsNOk.get(current).getName() );
				current++;
			}
		}
		
		// Replaces the generic text with the desc2 format, filled with the movie title in the
		// current language.
		description = context.getResources().getString(R.string.question_actor_actor_desc2, m.getTitle( ISOConverter.getLanguageKey() ) );
		
		
		ArrayList<Integer> answers = new ArrayList<Integer>();
		answers.add(trueAnswer);
		privDatas.putIntegerArrayList("answers", answers);
		
		createDelegate();
		layout = R.layout.game_layout_00_4_choices;
	}
	
	public void createDelegate(){
		
		resourceDelegate = getDrawable();
		String desc 		= activity.getString(R.string.question_actor_actor_desc);
		String fullDesc 	= activity.getString(R.string.question_actor_actor_fullDesc);
		delegate = new QuestionTypeDelegate(resourceDelegate, desc, fullDesc, this.isLocked());
	}
}
