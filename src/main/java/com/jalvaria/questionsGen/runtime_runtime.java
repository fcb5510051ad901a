/*
 * Shows a runtime and asks which of four random movies has it. The repository constructor draws
 * movies one by one until it holds four with distinct non-zero runtimes, then picks the correct
 * index at random. It stores that runtime under "duration", the four titles as prop0 to prop3, and
 * the index as the only answer, and formats the runtime into the description. The plain
 * constructor sets only the fixed description, an empty Bundle, the delegate and the layout.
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

public class runtime_runtime extends GabaritQuestionGen {

	public runtime_runtime(Activity ctx)
	{
		super(ctx);
		type = QuestionType.RUNTIME_RUNTIME;
		this.description = ctx.getString(R.string.question_runtime_runtime_desc);
		this.privDatas = new Bundle();
		createDelegate();
    	this.layout = R.layout.game_layout_00_4_choices;
	}
	
	public runtime_runtime(Activity ctx, MovieRepository m, ActorRepository a, GenreRepository g)
	{
		super(ctx);
		type = QuestionType.RUNTIME_RUNTIME;		
		this.privDatas = new Bundle();
    	
    	// The repository stays open through the whole loop, which may run many queries before it
    	// holds four runtimes.
    	m.Open();
    	// One movie at a time, kept only if its runtime is new, so no two choices share a runtime;
    	// the loop ends only if at least four distinct runtimes exist.
    	List<Movie> res = new ArrayList<Movie>();
    	// contains on an Integer list compares values with equals, so a boxed runtime from a later
    	// draw still matches one already stored.
    	List<Integer> runtimes = new ArrayList<Integer>();
    	do {
    		// Each pass asks for one row; a movie drawn a second time is also rejected, because
    		// its runtime is already listed.
    		Movie movie = m.GetRandom(1, "RUNTIME != 0").get(0);
    		if (!runtimes.contains(movie.getRuntime())) {
    			runtimes.add(movie.getRuntime());
    			res.add(movie);
    		}
    	} while(res.size() < 4);
    	m.Close();
    	
    	// Gives 0 to 3; for example 0.1 * 4 = 0.4 floors to 0, so the first movie's runtime is the
    	// one shown.
    	int goodAnswer = (int) Math.floor(Math.random()*4);

    	this.privDatas.putInt("duration", res.get(goodAnswer).getRuntime());    	
    	
    	this.privDatas.putString("prop0", res.get(0).getTitle(ISOConverter.getLanguageKey()));
    	this.privDatas.putString("prop1", res.get(1).getTitle(ISOConverter.getLanguageKey()));
    	this.privDatas.putString("prop2", res.get(2).getTitle(ISOConverter.getLanguageKey()));
    	this.privDatas.putString("prop3", res.get(3).getTitle(ISOConverter.getLanguageKey()));
    	
    	// desc2 takes the runtime of the chosen movie as its argument, which is why the
    	// description is built only after goodAnswer is drawn.
    	this.description = ctx.getResources().getString(R.string.question_runtime_runtime_desc2, res.get(goodAnswer).getRuntime());

    	ArrayList<Integer> answers = new ArrayList<Integer>();
    	// The distinct runtimes enforced above mean no other title matches the shown runtime, so a
    	// single index is enough.
    	answers.add(goodAnswer);
    	this.privDatas.putIntegerArrayList("answers", answers);
		createDelegate();
    	this.layout = R.layout.game_layout_00_4_choices;
	}
	
	public void createDelegate()
	{
    	this.resourceDelegate = this.getDrawable();       
    	String descDelegate = activity.getString(R.string.question_runtime_runtime_desc);
    	String descRemainingDelegate = activity.getString(R.string.question_runtime_runtime_fullDesc);
    	this.delegate = new QuestionTypeDelegate(this.resourceDelegate, descDelegate, descRemainingDelegate, this.isLocked());    	
	}
}
