/*
 * Asks which of four random movies with a non-zero runtime is the longest. The repository
 * constructor stores each title and runtime under matching keys (prop0 with duration0, and so on),
 * then finds the largest runtime and records every index holding it as a correct answer. The plain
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

public class runtime_longest extends GabaritQuestionGen {

	public runtime_longest(Activity ctx)
	{
		super(ctx);
		type = QuestionType.RUNTIME_LONGEST;
		// The description is the fixed string; nothing is formatted into it, since the choices
		// alone carry the data.
		this.description = ctx.getString(R.string.question_runtime_longest_desc);
		this.privDatas = new Bundle();
		createDelegate();
    	this.layout = R.layout.game_layout_00_4_choices;
	}
	
	public runtime_longest(Activity ctx, MovieRepository m, ActorRepository a, GenreRepository g)
	{
		super(ctx);		
		type = QuestionType.RUNTIME_LONGEST;
		this.description = ctx.getString(R.string.question_runtime_longest_desc);
		this.privDatas = new Bundle();
		
    	m.Open();
    	// The condition drops movies with runtime 0; res.get(3) below needs at least four rows
    	// back.
    	List<Movie> res = m.GetRandom(4, "RUNTIME != 0");
    	m.Close();
    	
    	this.privDatas.putString("prop0", res.get(0).getTitle(ISOConverter.getLanguageKey()));
    	this.privDatas.putInt("duration0", res.get(0).getRuntime());
    	    	
    	this.privDatas.putString("prop1", res.get(1).getTitle(ISOConverter.getLanguageKey()));
    	this.privDatas.putInt("duration1", res.get(1).getRuntime());
    	    	
    	this.privDatas.putString("prop2", res.get(2).getTitle(ISOConverter.getLanguageKey()));
    	this.privDatas.putInt("duration2", res.get(2).getRuntime());
    	
    	this.privDatas.putString("prop3", res.get(3).getTitle(ISOConverter.getLanguageKey()));
    	this.privDatas.putInt("duration3", res.get(3).getRuntime());
    	    	
    	// Three chained Math.max calls give the longest of the four; for example runtimes 95, 142,
    	// 120, 142 give 142.
    	int maxRuntime = Math.max(res.get(0).getRuntime(), res.get(1).getRuntime());
    	maxRuntime = Math.max(maxRuntime, res.get(2).getRuntime());
    	maxRuntime = Math.max(maxRuntime, res.get(3).getRuntime());

    	ArrayList<Integer> answers = new ArrayList<Integer>();
    	// Every tie is accepted: with 95, 142, 120, 142 the list is [1, 3]. It is never empty,
    	// because the maximum is one of the four values.
    	for (int i=0; i<res.size(); i++)
    	{
    		if (maxRuntime == res.get(i).getRuntime())
    			answers.add(i);
    	}
    	this.privDatas.putIntegerArrayList("answers", answers);
    	
		createDelegate();
    	this.layout = R.layout.game_layout_00_4_choices;
	}	
	
	public void createDelegate()
	{
    	this.resourceDelegate = this.getDrawable();       
    	String descDelegate = activity.getString(R.string.question_runtime_longest_desc);
    	String descRemainingDelegate = activity.getString(R.string.question_runtime_longest_fullDesc);
    	this.delegate = new QuestionTypeDelegate(this.resourceDelegate, descDelegate, descRemainingDelegate, this.isLocked());    	
	}
}
