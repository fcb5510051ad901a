/*
 * Names one of four random movies with non-zero revenue and offers four revenue amounts, asking
 * which one the named film earned. The repository constructor picks the correct index at random,
 * stores that title under "movie" and the amounts as prop0 to prop3, and records that index as the
 * only answer. The plain constructor sets only the fixed description, an empty Bundle, the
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

public class revenue_revenue extends GabaritQuestionGen {

	public revenue_revenue(Activity ctx)
	{
		super(ctx);
		type = QuestionType.REVENUE_REVENUE;
		this.description = ctx.getString(R.string.question_revenue_revenue_desc);
		this.privDatas = new Bundle();
		createDelegate();
    	this.layout = R.layout.game_layout_00_4_choices;
	}
	
	public revenue_revenue(Activity ctx, MovieRepository m, ActorRepository a, GenreRepository g)
	{
		super(ctx);
		type = QuestionType.REVENUE_REVENUE;		
		this.privDatas = new Bundle();
    	
    	m.Open();
    	List<Movie> res = m.GetRandom(4, "REVENUE != 0");
    	m.Close();
    	
    	// Gives 0 to 3; for example 0.9 * 4 = 3.6 floors to 3, so the fourth movie is the one
    	// named.
    	int goodAnswer = (int) Math.floor(Math.random()*4);

    	this.privDatas.putString("movie", res.get(goodAnswer).getTitle(ISOConverter.getLanguageKey()));    	
    	
    	// Each amount becomes text with a " $" suffix, with no grouping or scaling; for example
    	// 1500000 becomes "1500000 $".
    	this.privDatas.putString("prop0", res.get(0).getRevenue()+" $");
    	this.privDatas.putString("prop1", res.get(1).getRevenue()+" $");
    	this.privDatas.putString("prop2", res.get(2).getRevenue()+" $");
    	this.privDatas.putString("prop3", res.get(3).getRevenue()+" $");
    	
    	// desc2 takes the title of the chosen movie, which is why the description is built only
    	// after goodAnswer is drawn.
    	this.description = ctx.getResources().getString(R.string.question_revenue_revenue_desc2, res.get(goodAnswer).getTitle(ISOConverter.getLanguageKey()));

    	ArrayList<Integer> answers = new ArrayList<Integer>();
    	answers.add(goodAnswer);
    	this.privDatas.putIntegerArrayList("answers", answers);
		createDelegate();
    	this.layout = R.layout.game_layout_00_4_choices;
	}
	
	public void createDelegate()
	{
    	this.resourceDelegate = this.getDrawable();       
    	String descDelegate = activity.getString(R.string.question_revenue_revenue_desc);
    	String descRemainingDelegate = activity.getString(R.string.question_revenue_revenue_fullDesc);
    	this.delegate = new QuestionTypeDelegate(this.resourceDelegate, descDelegate, descRemainingDelegate, this.isLocked());    	
	}
}
