/*
 * Builds a question that names one of four randomly drawn movies and shows their four posters, so
 * the player must pick the poster of the named film. The one-argument constructor sets only the
 * generic description, an empty Bundle, the delegate and the four-poster layout. The repository
 * constructor also queries the movies, formats the chosen title into the description and fills
 * privDatas with poster paths and the correct index.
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

public class poster_poster_mosaic extends GabaritQuestionGen {

	public poster_poster_mosaic(Activity ctx)
	{
		super(ctx);
		type = QuestionType.POSTER_POSTER_MOSAIC;
		this.description = ctx.getString(R.string.question_poster_poster_mosaic_desc);
		this.privDatas = new Bundle();
		createDelegate();
    	this.layout = R.layout.game_layout_02_4_posters;
	}
	
	public poster_poster_mosaic(Activity ctx, MovieRepository m, ActorRepository a, GenreRepository g)
	{
		super(ctx);
		type = QuestionType.POSTER_POSTER_MOSAIC;
		m.Open();
		// No filter is passed, so any movie can be drawn; the res.get(3) calls below need at least
		// four results.
		List<Movie> res = m.GetRandom(4, "");   	
    	m.Close();
    	
    	// Gives 0 to 3, because Math.random is below 1: for example 0.73 * 4 = 2.92, which floors
    	// to 2.
    	int goodAnswer = (int) Math.floor(Math.random()*4);
    	
    	this.description = ctx.getResources().getString(R.string.question_poster_poster_mosaic_desc2, res.get(goodAnswer).getTitle(ISOConverter.getLanguageKey()));
    	this.privDatas = new Bundle();

    	String img1 = res.get(0).getPosterPath(ISOConverter.getLanguageKey());
    	String img2 = res.get(1).getPosterPath(ISOConverter.getLanguageKey());
    	String img3 = res.get(2).getPosterPath(ISOConverter.getLanguageKey());
    	String img4 = res.get(3).getPosterPath(ISOConverter.getLanguageKey());
    	    	
    	// The prefix is stored once; img1 to img4 hold only each movie's own poster path in the
    	// current language, in the same order as the answer indexes.
    	this.privDatas.putString("imagePath", "/img/movies/");
    	this.privDatas.putString("img1", img1);
    	this.privDatas.putString("img2", img2);
    	this.privDatas.putString("img3", img3);
    	this.privDatas.putString("img4", img4);  
    	
    	ArrayList<Integer> answers = new ArrayList<Integer>();
    	// This one-element list means exactly one poster, the one whose title is in the
    	// description, counts as correct.
    	answers.add(goodAnswer);
    	this.privDatas.putIntegerArrayList("answers", answers);

		createDelegate();
    	this.layout = R.layout.game_layout_02_4_posters;
	}
	
	public void createDelegate()
	{
    	// The delegate uses the generic desc and fullDesc strings, not the formatted desc2, so
    	// both constructors build the same delegate.
    	this.resourceDelegate = this.getDrawable();       
    	String descDelegate = activity.getString(R.string.question_poster_poster_mosaic_desc);
    	String descRemainingDelegate = activity.getString(R.string.question_poster_poster_mosaic_fullDesc);
    	this.delegate = new QuestionTypeDelegate(this.resourceDelegate, descDelegate, descRemainingDelegate, this.isLocked());    	
	}
}
