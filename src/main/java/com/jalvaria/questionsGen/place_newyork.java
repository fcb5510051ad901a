/*
 * Builds a four-choice actor question whose one correct actor has New York in PLACE and whose
 * three decoys have a PLACE without it. Both lists come from dbActor, opened and closed inside the
 * full constructor. The names are then stored as prop0 to prop3 in privDatas, with the winning
 * slot under answers. The one-argument constructor sets type, description, delegate and layout
 * only, and its bundle stays empty.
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

public class place_newyork  extends GabaritQuestionGen

{
	public place_newyork(Activity act)
	{
		super(act);
		type = QuestionType.PLACE_NEWYORK;
        description = activity.getString(R.string.question_place_newyork_desc);
        privDatas = new Bundle();
		createDelegate();			
		layout = R.layout.game_layout_00_4_choices;
	}
	
	public place_newyork(Activity act, MovieRepository db,ActorRepository dbActor,GenreRepository dbGenre)
	{
		super(act);
		type = QuestionType.PLACE_NEWYORK;
		privDatas = new Bundle();
        description = activity.getString(R.string.question_place_newyork_desc);

		dbActor.Open();
		// The two filters are exact opposites on New York, and both require a PLACE that is not
		// empty.
		String where  = "PLACE"+ " != '' AND " +
                "PLACE" + " like '%New York%'";
		List<Actor> ResponseListOk = dbActor.GetRandom( 1 ,where);
		
		where  = "PLACE"+ " != '' AND " +
                "PLACE"+ " NOT like '%New York%'";
		List<Actor> ResponseListNOk = dbActor.GetRandom(3,where);
		dbActor.Close();
		
		// floor of a value in [0, 4) gives 0 to 3; for example, 0.9 gives floor(3.6) = 3, which
		// makes prop3 the answer.
		int posok = (int) Math.floor(Math.random()*4);
		
		int currentip = 0;
		// With posok 3, prop0 to prop2 take decoys 0 to 2 and currentip ends at 3, so exactly
		// three decoys are read.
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
		// The answer list has one element: the slot index chosen above.
		final ArrayList<Integer> answers= new ArrayList<>();
		answers.add(posok);
		privDatas.putIntegerArrayList("answers", answers);
		
		createDelegate();			
		layout = R.layout.game_layout_00_4_choices;
	}

	/**
	 * Recreates the delegate from getDrawable(), both description strings and isLocked().
	 */
	public void createDelegate()
	{
		resourceDelegate = getDrawable();
        String desc = activity.getString(R.string.question_place_newyork_desc);
        String fulldesc = activity.getString(R.string.question_place_newyork_fullDesc);
		delegate = new QuestionTypeDelegate(resourceDelegate, desc,fulldesc, isLocked());			
	}

}
