/*
 * Builds a four-choice actor question in which the right actor's PLACE contains France and the
 * other three do not. Names are written to privDatas under prop0 to prop3, with the correct slot
 * index under answers. The short constructor yields only the metadata and delegate over an empty
 * bundle. The full one reads dbActor between Open and Close and then places the names at random.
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

public class place_france  extends GabaritQuestionGen

{
	public place_france(Activity act)
	{
		super(act);
		type = QuestionType.PLACE_FRANCE;
        description = activity.getString(R.string.question_place_france_desc);
        privDatas = new Bundle();
		createDelegate();			
		layout = R.layout.game_layout_00_4_choices;
	}
	
	public place_france(Activity act, MovieRepository db,ActorRepository dbActor,GenreRepository dbGenre)
	{
		super(act);
		type = QuestionType.PLACE_FRANCE;
		privDatas = new Bundle();
        description = activity.getString(R.string.question_place_france_desc);

		dbActor.Open();
		// A NULL PLACE makes != '' unknown in SQL, so both queries skip actors with no place as
		// well as those with an empty one.
		String where  = "PLACE"+ " != '' AND " +
                "PLACE" + " like '%France%'";
		List<Actor> ResponseListOk = dbActor.GetRandom( 1 ,where);
		
		where  = "PLACE"+ " != '' AND " +
                "PLACE"+ " NOT like '%France%'";
		List<Actor> ResponseListNOk = dbActor.GetRandom(3,where);
		dbActor.Close();
		
		// posok is 0 to 3; for example, 0.1 gives floor(0.4) = 0, which puts the France actor in
		// prop0.
		int posok = (int) Math.floor(Math.random()*4);
		
		int currentip = 0;
		// Wrong actors fill the other slots in list order, so ResponseListOk must hold one entry
		// and ResponseListNOk three before this loop.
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
		// answers holds the single correct slot index, matching the propN key written above.
		final ArrayList<Integer> answers= new ArrayList<>();
		answers.add(posok);
		privDatas.putIntegerArrayList("answers", answers);
		
		createDelegate();			
		layout = R.layout.game_layout_00_4_choices;
	}

	/**
	 * Combines getDrawable(), the short and full description strings and isLocked() into the
	 * delegate.
	 */
	public void createDelegate()
	{
		resourceDelegate = getDrawable();
        String desc = activity.getString(R.string.question_place_france_desc);
        String fulldesc = activity.getString(R.string.question_place_france_fullDesc);
		delegate = new QuestionTypeDelegate(resourceDelegate, desc,fulldesc, isLocked());			
	}

}
