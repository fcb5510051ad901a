/*
 * Asks which of four random movies with non-zero revenue earned the most. The repository
 * constructor stores each title and revenue under matching keys (prop0 with revenue0, and so on),
 * then finds the largest revenue and records every index holding it as a correct answer. The plain
 * constructor keeps only the fixed description, an empty Bundle, the delegate and the four-choice
 * layout.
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

public class revenue_more extends GabaritQuestionGen {

	public revenue_more(Activity ctx)
	{
		super(ctx);
		type = QuestionType.REVENUE_MORE;
		// The description is the fixed string; nothing is formatted into it, since the choices
		// alone carry the data.
		this.description = ctx.getString(R.string.question_revenue_more_desc);
		this.privDatas = new Bundle();
		createDelegate();
    	this.layout = R.layout.game_layout_00_4_choices;		
	}
	
	public revenue_more(Activity ctx, MovieRepository m, ActorRepository a, GenreRepository g)
	{
		super(ctx);		
		type = QuestionType.REVENUE_MORE;
		this.description = ctx.getString(R.string.question_revenue_more_desc);
		this.privDatas = new Bundle();
		
    	m.Open();
    	// The condition drops movies with revenue 0; res.get(3) below needs at least four rows
    	// back.
    	List<Movie> res = m.GetRandom(4, "REVENUE != 0");
    	m.Close();
    	
    	this.privDatas.putString("prop0", res.get(0).getTitle(ISOConverter.getLanguageKey()));
    	this.privDatas.putLong("revenue0", res.get(0).getRevenue());
    	    	
    	this.privDatas.putString("prop1", res.get(1).getTitle(ISOConverter.getLanguageKey()));
    	this.privDatas.putLong("revenue1", res.get(1).getRevenue());
    	    	
    	this.privDatas.putString("prop2", res.get(2).getTitle(ISOConverter.getLanguageKey()));
    	this.privDatas.putLong("revenue2", res.get(2).getRevenue());
    	
    	this.privDatas.putString("prop3", res.get(3).getTitle(ISOConverter.getLanguageKey()));
    	this.privDatas.putLong("revenue3", res.get(3).getRevenue());
    	    	
    	// Three chained Math.max calls give the largest of the four; for example revenues 50, 90,
    	// 20, 90 give 90.
    	long maxRevenue = Math.max(res.get(0).getRevenue(), res.get(1).getRevenue());
    	maxRevenue = Math.max(maxRevenue, res.get(2).getRevenue());
    	maxRevenue = Math.max(maxRevenue, res.get(3).getRevenue());

    	ArrayList<Integer> answers = new ArrayList<Integer>();
    	// Every tie is accepted: with 50, 90, 20, 90 the list is [1, 3]. It is never empty,
    	// because the maximum is one of the four values.
    	for (int i=0; i<res.size(); i++)
    	{
    		if (maxRevenue == res.get(i).getRevenue())
    			answers.add(i);
    	}
    	this.privDatas.putIntegerArrayList("answers", answers);
    	
		createDelegate();
    	this.layout = R.layout.game_layout_00_4_choices;
	}
	
	public void createDelegate()
	{
    	this.resourceDelegate = this.getDrawable();       
    	String descDelegate = activity.getString(R.string.question_revenue_more_desc);
    	String descRemainingDelegate = activity.getString(R.string.question_revenue_more_fullDesc);
    	this.delegate = new QuestionTypeDelegate(this.resourceDelegate, descDelegate, descRemainingDelegate, this.isLocked());    	
	}
}
