/*
 * Stands for a question of an unspecified type. The plain constructor only builds its own
 * delegate. The repository constructor draws a QuestionType other than RANDOM, builds that
 * question through GabaritQuestionGen and takes over its description, private data and layout. The
 * delegate still uses the random strings.
 */
package com.jalvaria.questionsGen;

import android.app.Activity;

import com.jalvaria.adapters.QuestionTypeDelegate;
import com.jalvaria.moviesDb.ActorRepository;
import com.jalvaria.moviesDb.GenreRepository;
import com.jalvaria.moviesDb.MovieRepository;
import com.norreto.jalvaria.R;

public class random extends GabaritQuestionGen {

	public random(Activity ctx)
	{		
		super(ctx);
		type = QuestionType.RANDOM;
		this.createDelegate();
	}
	
	@Override
	public Boolean isRandom() {return true;}
	
	public random(Activity ctx, MovieRepository m, ActorRepository a, GenreRepository g)
	{
		super(ctx);
		type = QuestionType.RANDOM;
    	
    	Boolean ok = false;
    	// count covers every QuestionType, RANDOM included; drawing RANDOM only repeats the loop.
    	int count = QuestionType.values().length;
    	GabaritQuestionGen temp = null;
    	
    	// Draw question types until one that is not itself random
    	while (!ok)
    	{
    		int rand = (int) Math.floor(Math.random()*count);
    		this.typeForLayout = QuestionType.values()[rand];
    		temp = new GabaritQuestionGen(ctx, this.typeForLayout, m, a, g);
    		if (this.typeForLayout != QuestionType.RANDOM)
    			ok = true;    			
    	}

    	// These values come from the delegated question, so the player sees its wording and data
    	// while type stays RANDOM.
    	this.description = temp.getDesc();
    	this.privDatas = temp.getPriv();
    	
    	this.createDelegate();    	
       	this.layout = temp.getLayout();
	}
	
	public void createDelegate()
	{
    	this.resourceDelegate = this.getDrawable();       
    	String descDelegate = activity.getString(R.string.question_random_desc);
    	String descRemainingDelegate = activity.getString(R.string.question_random_fullDesc);
    	this.delegate = new QuestionTypeDelegate(this.resourceDelegate, descDelegate, descRemainingDelegate, this.isLocked());    	
	}
}
