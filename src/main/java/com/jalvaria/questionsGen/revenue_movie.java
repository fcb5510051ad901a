/*
 * Shows a revenue figure and asks which of four random movies with non-zero revenue earned it. The
 * repository constructor picks the correct index at random, stores its revenue and the four titles
 * as prop0 to prop3, and formats that revenue into the description. It records a one-element
 * answer list. The plain constructor sets only the fixed description, an empty Bundle, the
 * delegate and the layout.
 */
package com.jalvaria.questionsGen;

import android.app.Activity;
import android.os.Bundle;

import com.jalvaria.adapters.QuestionTypeDelegate;
import com.jalvaria.common.ISOConverter;
import com.jalvaria.moviesDb.ActorRepository;
import com.jalvaria.moviesDb.GenreRepository;
import com.jalvaria.moviesDb.Movie;
import com.jalvaria.moviesDb.MovieRepository;
import com.norreto.jalvaria.R;

import java.util.ArrayList;
import java.util.List;

public class revenue_movie extends GabaritQuestionGen {

	public revenue_movie(Activity ctx)
	{
		super(ctx);		
		type = QuestionType.REVENUE_MOVIE;
		this.description = ctx.getString(R.string.question_revenue_movie_desc);
		this.privDatas = new Bundle();
		createDelegate();
    	this.layout = R.layout.game_layout_00_4_choices;		
	}
	
	public revenue_movie(Activity ctx, MovieRepository m, ActorRepository a, GenreRepository g)
	{
		super(ctx);		
		type = QuestionType.REVENUE_MOVIE;		
		this.privDatas = new Bundle();
		
    	m.Open();
    	// The condition keeps movies with revenue 0 out of the draw; res.get(3) below needs four
    	// rows back.
    	List<Movie> res = m.GetRandom(4, "REVENUE != 0");
    	m.Close();
    	
    	// Gives 0 to 3; for example 0.4 * 4 = 1.6 floors to 1, so res.get(1) supplies the revenue
    	// shown.
    	int goodAnswer = (int) Math.floor(Math.random()*4);
    	
    	this.privDatas.putLong("revenue", res.get(goodAnswer).getRevenue());
    	    	
    	this.privDatas.putString("prop0", res.get(0).getTitle(ISOConverter.getLanguageKey()));
    	this.privDatas.putString("prop1", res.get(1).getTitle(ISOConverter.getLanguageKey()));
    	this.privDatas.putString("prop2", res.get(2).getTitle(ISOConverter.getLanguageKey()));
    	this.privDatas.putString("prop3", res.get(3).getTitle(ISOConverter.getLanguageKey()));
    	
    	// The description is set here, after goodAnswer is known, because desc2 takes the revenue
    	// as its argument.
    	this.description = ctx.getResources().getString(R.string.question_revenue_movie_desc2, res.get(goodAnswer).getRevenue());

    	ArrayList<Integer> answers = new ArrayList<Integer>();
    	// Only goodAnswer is listed as correct, even if another choice has the same revenue.
    	answers.add(goodAnswer);
    	this.privDatas.putIntegerArrayList("answers", answers);
		createDelegate();
    	this.layout = R.layout.game_layout_00_4_choices;
	}
	
	public void createDelegate()
	{
    	this.resourceDelegate = this.getDrawable();  
    	String descDelegate = activity.getString(R.string.question_revenue_movie_desc);
    	String descRemainingDelegate = activity.getString(R.string.question_revenue_movie_fullDesc);
    	this.delegate = new QuestionTypeDelegate(this.resourceDelegate, descDelegate, descRemainingDelegate, this.isLocked());    	
	}
}
