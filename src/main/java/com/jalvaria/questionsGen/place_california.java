/*
 * Builds a four-choice question asking which actor's place contains California. The full
 * constructor draws one actor whose non-empty PLACE matches '%California%' and three whose
 * non-empty PLACE does not. It puts the correct name in a random slot among prop0 to prop3 and
 * records that slot under answers. Unlike the genre and director generators, it keeps the generic
 * description and stores no subject value in privDatas.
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

public class place_california extends GabaritQuestionGen {

	/**
	 * Light constructor: sets type, generic description, empty Bundle, delegate and layout with no
	 * query.
	 */
	public place_california(Activity iactivity){
		
		super(iactivity);
		
		type = QuestionType.PLACE_CALIFORNIA;
		
		description = iactivity.getString(R.string.question_place_california_desc);
		
        privDatas = new Bundle();
		
		createDelegate();
		
		layout=R.layout.game_layout_00_4_choices;
	}
	
	public place_california(Activity iactivity,
						  MovieRepository movieRepo,
						  ActorRepository actorRepo,
						  GenreRepository genreRepo){
		
		super(iactivity);
		
		type = QuestionType.PLACE_CALIFORNIA;
		
		privDatas = new Bundle();
		
		description = iactivity.getString(R.string.question_place_california_desc);
		
		actorRepo.Open();
		
		// The % wildcards make this a substring match, so any place text containing California
		// qualifies wherever it appears.
		String phrase = "PLACE != '' AND PLACE like '%California%'";
		
		// Retrieves one Actor random whom place is in California
		List<Actor> actorsOk = actorRepo.GetRandom(1, phrase);
		
		// Empty places are excluded from both draws, so actors without a known place never appear
		// as choices.
		phrase = "PLACE != '' AND PLACE NOT like '%California%'";
		
		// Retrieves three Actor random whom place is NOT in California
		List<Actor> actorsNOk = actorRepo.GetRandom(3, phrase);
		
		actorRepo.Close();
		
		//Finds the correct answer
		int indexOk = (int)Math.floor(Math.random()*4);
		
		// indexOk above is 0 to 3; indexNotOk counts only wrong slots, so each of the three wrong
		// actors is used exactly once.
		int indexNotOk = 0;
		
		for(int iloop=0;iloop<4;iloop++){
			if(iloop == indexOk){
				// actorsOk.get(0) requires at least one actor to match the California filter.
				privDatas.putString("prop"+String.valueOf(iloop), actorsOk.get(0).getName());
			}
			else{
				Actor notOk = actorsNOk.get(indexNotOk);
				privDatas.putString("prop"+String.valueOf(iloop),notOk.getName());
				indexNotOk++;
			}
		}
		
		// No subject key is stored; the answer list alone marks the correct slot.
		ArrayList<Integer> answers = new ArrayList<Integer>();
		answers.add(indexOk);
		privDatas.putIntegerArrayList("answers", answers);
		
		createDelegate();
		
		layout=R.layout.game_layout_00_4_choices;
	}
	
	@Override
	public void createDelegate(){
		// Reads the same generic description strings that both constructors use.
		resourceDelegate = this.getDrawable();
		String desc = activity.getString(R.string.question_place_california_desc);
		String fullDesc = activity.getString(R.string.question_place_california_fullDesc);
		delegate = new QuestionTypeDelegate(resourceDelegate,desc,fullDesc,isLocked());
	}
}
