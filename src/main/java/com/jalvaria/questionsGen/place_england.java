/*
 * Builds a four-choice actor question from the actor table: one actor whose PLACE passes the
 * England/UK test and three whose PLACE fails it. Their names go into privDatas as prop0 to prop3,
 * and the index of the right slot goes under answers. The short constructor sets only type,
 * description, delegate and layout, and leaves privDatas empty. The full constructor also opens
 * dbActor, runs two GetRandom queries, closes it, and then fills the slots.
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

/**
 * One of four actors has a place naming England, United Kingdom or ending in UK; the three others
 * have none.
 */
public class place_england  extends GabaritQuestionGen

{
	public place_england(Activity act)
	{
		super(act);
		type = QuestionType.PLACE_ENGLAND;
        description = activity.getString(R.string.question_place_england_desc);
        privDatas = new Bundle();
		createDelegate();
		layout = R.layout.game_layout_00_4_choices;
	}

	public place_england(Activity act, MovieRepository db,ActorRepository dbActor,GenreRepository dbGenre)
	{
		super(act);
		type = QuestionType.PLACE_ENGLAND;
		privDatas = new Bundle();
        description = activity.getString(R.string.question_place_england_desc);

		dbActor.Open();
		// UK counts only as the country part closing the place (', UK'), so a town merely holding
		// the letters, such as Milwaukee, does not; Ukraine stays excluded. NULL or empty PLACE
		// never passes.
		String where  = "PLACE"+ " != '' AND " +
                "PLACE" + " NOT like '%Ukraine%' AND ("+
                "PLACE" + " like '%England%' OR " +
                    "PLACE" + " like '%, UK' OR " +
                    "PLACE" + " like '%United Kingdom%')";
		// The wrong-answer filter below negates the three England/UK matches, so none of the three
		// wrong actors can pass the test that picked this one.
		List<Actor> ResponseListOk = dbActor.GetRandom( 1 ,where);
		
		where  = "PLACE"+ " != '' AND ("+
                "PLACE"+ " NOT like '%England%' AND " +
                "PLACE"+ " NOT like '%, UK' AND " +
                "PLACE"+ " NOT like '%United Kingdom%')";
		List<Actor> ResponseListNOk = dbActor.GetRandom(3,where);
		dbActor.Close();
		
		// Math.random() lies in [0, 1), so posok is 0 to 3; for example, 0.62 gives floor(2.48) =
		// 2.
		int posok = (int) Math.floor(Math.random()*4);
		
		int currentip = 0;
		// currentip advances only on wrong slots, so with posok 2, prop0, prop1 and prop3 get
		// wrong actors 0, 1 and 2; the loop therefore needs one match and three non-matches.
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
		final ArrayList<Integer> answers= new ArrayList<>();
		answers.add(posok);
		privDatas.putIntegerArrayList("answers", answers);


		
		createDelegate();			
		layout = R.layout.game_layout_00_4_choices;
	}

	/**
	 * Builds the delegate from getDrawable(), the short and full description strings and
	 * isLocked(); both constructors call it after type is set.
	 */
	public void createDelegate()
	{
		resourceDelegate = getDrawable();
        String desc = activity.getString(R.string.question_place_england_desc);
        String fulldesc = activity.getString(R.string.question_place_england_fullDesc);
		delegate = new QuestionTypeDelegate(resourceDelegate, desc, fulldesc, isLocked());			
	}

}
