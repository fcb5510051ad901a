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
 * Builds a question that names one movie and shows four movie posters for the player to pick from.
 * The repository constructor draws four movies and picks a random slot 0 to 3. It writes that
 * movie's title into the description, stores the four poster paths under img1 to img4 with the
 * shared imagePath prefix, and records the slot under answers. The one-argument constructor keeps
 * the generic description and adds no posters. createDelegate runs last in both constructors.
 */
public class poster_poster extends GabaritQuestionGen {
	
	public poster_poster(Activity activity)
	{
		super(activity);

		type = QuestionType.POSTER_POSTER; 
		description = activity.getString(R.string.question_poster_poster_desc);
		privDatas = new Bundle();
		createDelegate();
		layout = R.layout.game_layout_02_4_posters;
	}
	
	public poster_poster(Activity activity, MovieRepository movieRepo, ActorRepository actorRepo, GenreRepository genreRepo)
	{
		super(activity);

		type = QuestionType.POSTER_POSTER; 
		movieRepo.Open();
		List<Movie> listMovies = movieRepo.GetRandom(4, "");
		movieRepo.Close();
		
		int indexAnswer  =(int)Math.floor(Math.random() * 4d);
		// Both the title here and the poster paths below use the key from
		// ISOConverter.getLanguageKey().
		description = activity.getResources().getString(R.string.question_poster_poster_desc2, listMovies.get(indexAnswer).getTitle(ISOConverter.getLanguageKey()));
		
		// Movie posters
		privDatas = new Bundle();
		String url_0 = listMovies.get(0).getPosterPath(ISOConverter.getLanguageKey());
		String url_1 = listMovies.get(1).getPosterPath(ISOConverter.getLanguageKey());
		String url_2 = listMovies.get(2).getPosterPath(ISOConverter.getLanguageKey());
		String url_3  =listMovies.get(3).getPosterPath(ISOConverter.getLanguageKey());

		//Data
		privDatas.putString("imagePath", "/img/movies/");
		// url_0 goes under img1, so answer index n refers to key img(n+1). For example, answer 2
		// is the poster under img3.
		privDatas.putString("img1",url_0);
		privDatas.putString("img2", url_1);
		privDatas.putString("img3", url_2);
		privDatas.putString("img4",url_3);
		
		//Right Answers
		ArrayList<Integer> tabAnswer = new ArrayList<Integer>();
		tabAnswer.add(indexAnswer);
		privDatas.putIntegerArrayList("answers", tabAnswer);

		
		createDelegate();
		layout = R.layout.game_layout_02_4_posters;

	}
	
	@Override
	public void createDelegate() {
		

		// The delegate's texts are the fixed ones for this question type. The formatted
		// description stays only in the description field.
		resourceDelegate = getDrawable();
		String description = activity.getString(R.string.question_poster_poster_desc);
        String desc = activity.getString(R.string.question_poster_poster_fullDesc);
		
		delegate = new QuestionTypeDelegate(resourceDelegate, description, desc, isLocked());
		
	}
	
	
}
