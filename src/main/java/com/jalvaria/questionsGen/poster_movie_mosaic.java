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

/**
 * Builds a movie question with the same data as the single-poster question: four titles as prop0
 * to prop3, and one poster path under image with its directory prefix under imagePath. Only its
 * type and string resources differ, since it uses the same layout. A random slot from 0 to 3 picks
 * which movie's poster is shown, and that slot is the only entry in answers. The one-argument
 * constructor leaves the bundle empty and sets only the type, description, delegate and layout.
 */
public class poster_movie_mosaic extends GabaritQuestionGen {

	
	public poster_movie_mosaic(Activity activity)
	{
		super(activity);

		type = QuestionType.POSTER_MOVIE_MOSAIC; 
		description = activity.getString(R.string.question_poster_movie_mosaic_desc);
		privDatas = new Bundle();
		createDelegate();
		layout = R.layout.game_layout_01_1_poster_4_choices;
	}
	
	public poster_movie_mosaic(Activity activity, MovieRepository movieRepo, ActorRepository actorRepo, GenreRepository genreRepo)
	{
		super(activity);
		
		type = QuestionType.POSTER_MOVIE_MOSAIC; 
		description = activity.getString(R.string.question_poster_movie_mosaic_desc);		
        privDatas = new Bundle();

		movieRepo.Open();
		// Four movies are read by index below, so this call must return at least four.
		List<Movie> listMovies = movieRepo.GetRandom(4, "");
		movieRepo.Close();
		
		//Movies 
		privDatas.putString("prop0", listMovies.get(0).getTitle(ISOConverter.getLanguageKey()));
		privDatas.putString("prop1", listMovies.get(1).getTitle(ISOConverter.getLanguageKey()));
		privDatas.putString("prop2", listMovies.get(2).getTitle(ISOConverter.getLanguageKey()));
		privDatas.putString("prop3", listMovies.get(3).getTitle(ISOConverter.getLanguageKey()));
		
		// The slot ranges from 0 to 3. For example, random 0.5 gives floor(2.0) = 2, so the shown
		// poster belongs to prop2's movie.
		int indexAnswer  = (int)Math.floor(Math.random() * 4d);
		privDatas.putString("imagePath", "/img/movies/");
		privDatas.putString("image",listMovies.get(indexAnswer).getPosterPath(ISOConverter.getLanguageKey()));

		//Right Answers
		ArrayList<Integer> tabAnswer = new ArrayList<Integer>();
		tabAnswer.add(indexAnswer);
		privDatas.putIntegerArrayList("answers", tabAnswer);
		createDelegate();
		layout = R.layout.game_layout_01_1_poster_4_choices;
	
	}
	
	
	@Override
	public void createDelegate() {
		
		// Both description texts come from this question type's own resources. The local variable
		// hides the field of the same name, so the field is left unchanged.
		resourceDelegate = getDrawable();
		String description = activity.getString(R.string.question_poster_movie_mosaic_desc);
        String desc = activity.getString(R.string.question_poster_movie_mosaic_fullDesc);
		
		delegate = new QuestionTypeDelegate(resourceDelegate, description, desc, isLocked());
		
	}
}
