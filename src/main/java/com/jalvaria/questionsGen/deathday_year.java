/*
 * Builds a four-choice question asking in which year a named actor died. The full constructor
 * keeps drawing random actors with a ten-character death date until it holds four different death
 * years. It then picks one of them at random as the subject and stores the subject name, the four
 * years as prop0 to prop3 and the correct slot under answers in privDatas. createDelegate wraps
 * the drawable, the short and full descriptions and the lock state into a QuestionTypeDelegate.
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

public class deathday_year extends GabaritQuestionGen {

	/**
	 * Light constructor: sets the type, the generic description, an empty Bundle and the delegate
	 * without opening any repository.
	 */
	public deathday_year(Activity iactivity){
		super(iactivity);
		type = QuestionType.DEATHDAY_YEAR;
		description = iactivity.getString(R.string.question_deathday_year_desc);
        privDatas = new Bundle();
		createDelegate();
		layout=R.layout.game_layout_00_4_choices;
	}
	
	public deathday_year(Activity iactivity,
					   MovieRepository movieRepo,
					   ActorRepository actorRepo,
					   GenreRepository genreRepo){
		super(iactivity);
		type = QuestionType.DEATHDAY_YEAR;
		
		privDatas = new Bundle();
		
		actorRepo.Open();
		
		//We want 4 actors with different death dates (only years used here)
        String phrase = "";
        List<Actor> actors = new ArrayList<Actor>();
        // Each pass keeps the drawn actor only if its year is new, so the loop ends only once the
        // table has yielded four different death years.
        while(actors.size()<4){

            //Gets a new actor
            phrase = "DEATHDAY != '' AND length(DEATHDAY) = 10";
            // The filter admits only non-empty DEATHDAY values exactly ten characters long, and
            // get(0) needs at least one such row.
            List<Actor> actorsTmp = actorRepo.GetRandom(1, phrase);
            String year = actorsTmp.get(0).getDeathdayYear();

            //Just checks that no other actor has been found with the same year
            Boolean isYearOk = true;
            for(int i = 0; i<actors.size();i++){
                if(actors.get(i).getDeathdayYear().equals(year)){
                    isYearOk = false;
                    break;
                }
            }

            //If all ok stores the actor to be returned
            if(isYearOk)
                actors.add(actorsTmp.get(0));
        }

		actorRepo.Close();

        // Math.random() is in [0,1), so multiplying by 4 and flooring gives a slot from 0 to 3;
        // for example 0.62 becomes 2.48 and then 2.
        int indexOk = (int)Math.floor(Math.random()*4);
		
		// The years are stored in list order, so the subject's own year sits at prop indexOk, and
		// that index is the recorded answer.
		privDatas.putString("actor", actors.get(indexOk).getName());
		privDatas.putString("prop0",String.valueOf(actors.get(0).getDeathdayYear()));
		privDatas.putString("prop1",String.valueOf(actors.get(1).getDeathdayYear()));
		privDatas.putString("prop2",String.valueOf(actors.get(2).getDeathdayYear()));
		privDatas.putString("prop3",String.valueOf(actors.get(3).getDeathdayYear()));


		description = activity.getResources().getString(R.string.question_deathday_year_desc2,actors.get(indexOk).getName());
		
		ArrayList<Integer> answers = new ArrayList<Integer>();
		answers.add(indexOk);

		privDatas.putIntegerArrayList("answers", answers);

		createDelegate();

		layout=R.layout.game_layout_00_4_choices;
	}
	
	@Override
	public void createDelegate(){
		// Reads the generic description strings, not the per-question description built by the
		// full constructor.
		resourceDelegate = this.getDrawable();
		String desc = activity.getString(R.string.question_deathday_year_desc);
		String fullDesc = activity.getString(R.string.question_deathday_year_fullDesc);
		delegate = new QuestionTypeDelegate(resourceDelegate,desc,fullDesc,isLocked());
	}
}
