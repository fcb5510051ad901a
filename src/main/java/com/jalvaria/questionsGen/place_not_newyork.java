/*
 * Builds an inverted four-choice actor question: the right actor's PLACE has no New York in it,
 * and the three wrong actors' PLACE does. The full constructor reads both lists from dbActor
 * between Open and Close, then spreads the names over prop0 to prop3 in privDatas around a random
 * slot, which it records under answers. The one-argument constructor sets type, description,
 * delegate and layout and keeps the bundle empty.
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

public class place_not_newyork  extends GabaritQuestionGen

{
	public place_not_newyork(Activity act)
	{
		super(act);
		type = QuestionType.PLACE_NOT_NEWYORK;
        description = activity.getString(R.string.question_place_not_newyork_desc);
        privDatas = new Bundle();
		createDelegate();			
		layout = R.layout.game_layout_00_4_choices;
	}
	
	public place_not_newyork(Activity act, MovieRepository db,ActorRepository dbActor,GenreRepository dbGenre)
	{
		super(act);
		type = QuestionType.PLACE_NOT_NEWYORK;
		privDatas = new Bundle();
        description = activity.getString(R.string.question_place_not_newyork_desc);

		dbActor.Open();
		// The answer filter uses NOT LIKE and the wrong-answer filter uses LIKE on the same
		// pattern, so the two groups cannot overlap.
		String where  = "PLACE"+ " != '' AND " +
                "PLACE" + " NOT like '%New York%'";
		List<Actor> ResponseListOk = dbActor.GetRandom( 1 ,where);
		
		where  = "PLACE"+ " != '' AND " +
                "PLACE"+ " like '%New York%'";
		List<Actor> ResponseListNOk = dbActor.GetRandom(3,where);
		dbActor.Close();
		
		// posok is 0 to 3; for example, 0.2 gives floor(0.8) = 0, which puts the answer first.
		int posok = (int) Math.floor(Math.random()*4);
		
		int currentip = 0;
		// With posok 0, prop1 to prop3 take wrong actors 0 to 2; currentip never passes 2 when it
		// is read.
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
		// answers records the one slot whose actor is placed outside New York.
		final ArrayList<Integer> answers= new ArrayList<>();
		answers.add(posok);
		privDatas.putIntegerArrayList("answers", answers);
		
		createDelegate();			
		layout = R.layout.game_layout_00_4_choices;
	}

	/**
	 * Rebuilds the delegate from getDrawable(), the short and full description strings and
	 * isLocked().
	 */
	public void createDelegate()
	{
		resourceDelegate = getDrawable();
        String desc = activity.getString(R.string.question_place_not_newyork_desc);
        String fulldesc = activity.getString(R.string.question_place_not_newyork_fullDesc);
		delegate = new QuestionTypeDelegate(resourceDelegate, desc,fulldesc, isLocked());			
	}

}
