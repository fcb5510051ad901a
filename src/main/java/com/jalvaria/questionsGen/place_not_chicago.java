/*
 * Builds an inverted four-choice actor question: one actor whose PLACE does not contain Chicago is
 * the answer, and three whose PLACE does contain it are the wrong choices. The full constructor
 * queries dbActor between Open and Close and assigns the names to prop0 to prop3 around a random
 * correct slot. That slot is recorded under answers. The short constructor sets the metadata and
 * delegate, and its privDatas stays empty.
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

public class place_not_chicago  extends GabaritQuestionGen

{
	public place_not_chicago(Activity act)
	{
		super(act);
		type = QuestionType.PLACE_NOT_CHICAGO;
        description = activity.getString(R.string.question_place_not_chicago_desc);
        privDatas = new Bundle();
		createDelegate();			
		layout = R.layout.game_layout_00_4_choices;
	}
	
	public place_not_chicago(Activity act, MovieRepository db,ActorRepository dbActor,GenreRepository dbGenre)
	{
		super(act);
		type = QuestionType.PLACE_NOT_CHICAGO;
		privDatas = new Bundle();
        description = activity.getString(R.string.question_place_not_chicago_desc);

		dbActor.Open();
		// Both filters also require PLACE != '', so a NULL or empty place can be neither the
		// answer nor a wrong choice.
		String where  = "PLACE"+ " != '' AND " +
                "PLACE" + " NOT like '%Chicago%'";
		List<Actor> ResponseListOk = dbActor.GetRandom( 1 ,where);
		
		where  = "PLACE"+ " != '' AND " +
                "PLACE"+ " like '%Chicago%'";
		List<Actor> ResponseListNOk = dbActor.GetRandom(3,where);
		dbActor.Close();
		
		// posok is in 0 to 3; for example, 0.55 gives floor(2.2) = 2.
		int posok = (int) Math.floor(Math.random()*4);
		
		int currentip = 0;
		// currentip counts only the wrong slots filled, so it indexes ResponseListNOk from 0 to 2
		// whatever posok is.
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
		// answers is a one-item list with the correct slot.
		final ArrayList<Integer> answers= new ArrayList<>();
		answers.add(posok);
		privDatas.putIntegerArrayList("answers", answers);
		
		createDelegate();			
		layout = R.layout.game_layout_00_4_choices;
	}

	/**
	 * Assembles the delegate from getDrawable(), the two description strings and isLocked().
	 */
	public void createDelegate()
	{
		resourceDelegate = getDrawable();
        String desc = activity.getString(R.string.question_place_not_chicago_desc);
        String fulldesc = activity.getString(R.string.question_place_not_chicago_fullDesc);
		delegate = new QuestionTypeDelegate(resourceDelegate, desc,fulldesc, isLocked());			
	}

}
