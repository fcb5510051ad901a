/*
 * Builds a four-choice actor question from dbActor, opened and closed in the full constructor. One
 * actor passes the not-England filter, three pass the England/UK filter, and their names fill
 * prop0 to prop3 in privDatas around a random correct slot, which is stored under answers. The
 * short constructor sets type, description, delegate and layout and leaves the bundle empty.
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
 * Inverted: the answer's place names neither England nor United Kingdom and does not end in UK;
 * the three wrong ones do.
 */
public class place_not_england  extends GabaritQuestionGen

{
	public place_not_england(Activity act)
	{
		super(act);
		type = QuestionType.PLACE_NOT_ENGLAND;
        description = activity.getString(R.string.question_place_not_england_desc);
        privDatas = new Bundle();
		createDelegate();			
		layout = R.layout.game_layout_00_4_choices;
	}
	
	public place_not_england(Activity act, MovieRepository db,ActorRepository dbActor,GenreRepository dbGenre)
	{
		super(act);
		type = QuestionType.PLACE_NOT_ENGLAND;
		privDatas = new Bundle();
        description = activity.getString(R.string.question_place_not_england_desc);
		dbActor.Open();
		String where  = "PLACE"+ " != '' AND (" +
                "PLACE" + " NOT like '%England%' AND "+
                    "PLACE" + " NOT like '%, UK' AND " +
                    "PLACE" + " NOT like '%United Kingdom%')";
		// The answer filter needs all three NOT LIKE tests to hold, so a place such as "London,
		// UK" or "Leeds, England" cannot be chosen here.
		List<Actor> ResponseListOk = dbActor.GetRandom( 1 ,where);
		
		where  = "PLACE"+ " != '' AND "+
                "PLACE"+  " NOT like '%Ukraine%'" +
                " AND ("+
                "PLACE" + " like '%England%' OR "+
                "PLACE" + " like '%, UK' OR "+
                "PLACE" + " like '%United Kingdom%')";
		// The wrong-answer filter needs only one of the three matches, and it also rejects any
		// place containing Ukraine.
		List<Actor> ResponseListNOk = dbActor.GetRandom(3,where);
		dbActor.Close();
		
		// posok is 0 to 3; for example, 0.8 gives floor(3.2) = 3, which puts the answer in the
		// last slot.
		int posok = (int) Math.floor(Math.random()*4);
		
		int currentip = 0;
		// The non-England actor goes to slot posok, and the three UK-placed actors take the other
		// slots in list order.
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
		// answers carries the one correct slot index for the stored props.
		final ArrayList<Integer> answers= new ArrayList<>();
		answers.add(posok);
		privDatas.putIntegerArrayList("answers", answers);
		
		createDelegate();			
		layout = R.layout.game_layout_00_4_choices;
	}

	/**
	 * Derives the delegate from getDrawable(), the short and full description strings and
	 * isLocked().
	 */
	public void createDelegate()
	{
		resourceDelegate = getDrawable();
        String desc = activity.getString(R.string.question_place_not_england_desc);
        String fulldesc = activity.getString(R.string.question_place_not_england_fullDesc);
		delegate = new QuestionTypeDelegate(resourceDelegate, desc,fulldesc, isLocked());			
	}

}
