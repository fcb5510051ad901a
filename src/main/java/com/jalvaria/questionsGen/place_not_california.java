/*
 * Builds an inverted four-choice actor question: the correct actor's PLACE lacks California and
 * the three wrong actors' PLACE contains it. The full constructor draws one and three actors from
 * dbActor, closes it, and scatters the names over prop0 to prop3 in privDatas, storing the right
 * slot under answers. The single-argument constructor leaves privDatas empty and sets only type,
 * description, delegate and layout.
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

public class place_not_california  extends GabaritQuestionGen

{
	public place_not_california(Activity act)
	{
		super(act);
		type = QuestionType.PLACE_NOT_CALIFORNIA;
        description = activity.getString(R.string.question_place_not_california_desc);
        privDatas = new Bundle();
		createDelegate();			
		layout = R.layout.game_layout_00_4_choices;
	}
	
	public place_not_california(Activity act, MovieRepository db,ActorRepository dbActor,GenreRepository dbGenre)
	{
		super(act);
		type = QuestionType.PLACE_NOT_CALIFORNIA;
		privDatas = new Bundle();
        description = activity.getString(R.string.question_place_not_california_desc);
		dbActor.Open();
		// Here the NOT LIKE filter picks the answer, and the plain LIKE below picks the three
		// wrong actors, the reverse of the positive questions.
		String where  = "PLACE"+ " != '' AND " +
                "PLACE" + " NOT like '%California%'";
		List<Actor> ResponseListOk = dbActor.GetRandom( 1 ,where);
		
		where  = "PLACE"+ " != '' AND " +
                "PLACE"+ " like '%California%'";
		List<Actor> ResponseListNOk = dbActor.GetRandom(3,where);
		dbActor.Close();
		
		// posok ranges over 0 to 3; for example, 0.3 gives floor(1.2) = 1, so the non-California
		// actor lands in prop1.
		int posok = (int) Math.floor(Math.random()*4);
		
		int currentip = 0;
		// Wrong slots consume ResponseListNOk in order, so with posok 1 the slots prop0, prop2 and
		// prop3 get entries 0, 1 and 2.
		for (int iloop = 0 ; iloop < 4 ; iloop++)
		{
			String keyProp = "prop"+String.valueOf(iloop);
			if ( iloop == posok )
			{
				privDatas.putString(keyProp, ResponseListOk.get(0).getName());
			}
			else
			{
				Actor a = ResponseListNOk.get(currentip);
				privDatas.putString(keyProp, a.getName());
				currentip++;
			}
		}
		// answers stores only the index of the non-California slot.
		final ArrayList<Integer> answers= new ArrayList<>();
		answers.add(posok);
		privDatas.putIntegerArrayList("answers", answers);
		
		createDelegate();			
		layout = R.layout.game_layout_00_4_choices;
	}

	/**
	 * Builds the delegate from getDrawable(), the short and full description strings and
	 * isLocked().
	 */
	public void createDelegate()
	{
		resourceDelegate = getDrawable();
        String desc = activity.getString(R.string.question_place_not_california_desc);
        String fulldesc = activity.getString(R.string.question_place_not_california_fullDesc);
		delegate = new QuestionTypeDelegate(resourceDelegate, desc,fulldesc, isLocked());			
	}

}
