/*
 * Builds an inverted four-choice actor question in which the correct actor's PLACE lacks Texas and
 * the three wrong actors' PLACE includes it. The full constructor queries dbActor between Open and
 * Close, places the answer at a random slot among prop0 to prop3 in privDatas, and stores that
 * slot under answers. The short constructor provides only type, description, delegate and layout,
 * with privDatas empty.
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

public class place_not_texas  extends GabaritQuestionGen

{
	public place_not_texas(Activity act)
	{
		super(act);
		type = QuestionType.PLACE_NOT_TEXAS;
        description = activity.getString(R.string.question_place_not_texas_desc);
        privDatas = new Bundle();
		createDelegate();			
		layout = R.layout.game_layout_00_4_choices;
	}
	
	public place_not_texas(Activity act, MovieRepository db,ActorRepository dbActor,GenreRepository dbGenre)
	{
		super(act);
		type = QuestionType.PLACE_NOT_TEXAS;
		privDatas = new Bundle();
        description = activity.getString(R.string.question_place_not_texas_desc);
		dbActor.Open();
		// Texas is matched anywhere in PLACE, and both queries skip a NULL or empty place through
		// the != '' test.
		String where  = "PLACE"+ " != '' AND " +
                "PLACE" + " NOT like '%Texas%'";
		List<Actor> ResponseListOk = dbActor.GetRandom( 1 ,where);
		
		where  = "PLACE"+ " != '' AND " +
                "PLACE"+ " like '%Texas%'";
		List<Actor> ResponseListNOk = dbActor.GetRandom(3,where);
		dbActor.Close();
		
		// posok falls in 0 to 3; for example, 0.7 gives floor(2.8) = 2.
		int posok = (int) Math.floor(Math.random()*4);
		
		int currentip = 0;
		// Wrong actors fill the slots other than posok in list order, so ResponseListNOk is read
		// at indices 0 to 2 only.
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
		// answers keeps the single index of the non-Texas actor's slot.
		final ArrayList<Integer> answers= new ArrayList<>();
		answers.add(posok);
		privDatas.putIntegerArrayList("answers", answers);
		
		createDelegate();			
		layout = R.layout.game_layout_00_4_choices;
	}

	/**
	 * Builds the delegate from getDrawable(), the two description strings and isLocked().
	 */
	public void createDelegate()
	{
		resourceDelegate = getDrawable();
        String desc = activity.getString(R.string.question_place_not_texas_desc);
        String fulldesc = activity.getString(R.string.question_place_not_texas_fullDesc);
		delegate = new QuestionTypeDelegate(resourceDelegate, desc,fulldesc, isLocked());			
	}

}
