/*
 * Builds an inverted four-choice actor question in which the answer's PLACE lacks France and the
 * three wrong actors' PLACE contains it. The full constructor opens dbActor, draws one and three
 * actors with GetRandom, closes it, and writes the names to prop0 to prop3 in privDatas. The
 * chosen slot is stored under answers. The short constructor sets only the metadata and delegate
 * and leaves privDatas empty.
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

public class place_not_france  extends GabaritQuestionGen

{
	public place_not_france(Activity act)
	{
		super(act);
		type = QuestionType.PLACE_NOT_FRANCE;
        description = activity.getString(R.string.question_place_not_france_desc);
        privDatas = new Bundle();
		createDelegate();			
		layout = R.layout.game_layout_00_4_choices;
	}
	
	public place_not_france(Activity act, MovieRepository db,ActorRepository dbActor,GenreRepository dbGenre)
	{
		super(act);
		type = QuestionType.PLACE_NOT_FRANCE;
		privDatas = new Bundle();
        description = activity.getString(R.string.question_place_not_france_desc);

		dbActor.Open();
		// NOT LIKE chooses the answer and LIKE chooses the wrong three, and both require a PLACE
		// that is not empty.
		String where  = "PLACE"+ " != '' AND " +
                "PLACE" + " NOT like '%France%'";
		List<Actor> ResponseListOk = dbActor.GetRandom( 1 ,where);
		
		where  = "PLACE"+ " != '' AND " +
                "PLACE"+ " like '%France%'";
		List<Actor> ResponseListNOk = dbActor.GetRandom(3,where);
		dbActor.Close();
		
		// posok is 0 to 3; for example, 0.49 gives floor(1.96) = 1, so prop1 holds the answer.
		int posok = (int) Math.floor(Math.random()*4);
		
		int currentip = 0;
		// With posok 1, prop0 takes wrong actor 0 and prop2 and prop3 take 1 and 2; the lists need
		// one and three entries.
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
		// answers lists just the index of the actor placed outside France.
		final ArrayList<Integer> answers= new ArrayList<>();
		answers.add(posok);
		privDatas.putIntegerArrayList("answers", answers);
		
		createDelegate();			
		layout = R.layout.game_layout_00_4_choices;
	}

	/**
	 * Builds the delegate from getDrawable(), both description strings and isLocked().
	 */
	public void createDelegate()
	{
		resourceDelegate = getDrawable();
        String desc = activity.getString(R.string.question_place_not_france_desc);
        String fulldesc = activity.getString(R.string.question_place_not_france_fullDesc);
		delegate = new QuestionTypeDelegate(resourceDelegate, desc,fulldesc, isLocked());			
	}

}
