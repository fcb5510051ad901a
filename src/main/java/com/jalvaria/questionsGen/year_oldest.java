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

// Question kind : Which movie is the oldest ?

public class year_oldest extends GabaritQuestionGen {
    public year_oldest(Activity activity) {
        super(activity);

        type = QuestionType.YEAR_OLDEST;
        description = activity.getString(R.string.question_year_oldest_desc);

        // Configure private data holder
        privDatas = new Bundle();

        // Ask derived class to create a dedicated delegate class
        createDelegate();

        // Get the resource id of the desired layout
        layout = R.layout.game_layout_00_4_choices;
    }

    /**
     * Full constructor: the slots follow the order GetRandom returns. The oldest movie's position
     * is not shuffled separately.
     */
    public year_oldest(Activity activity, MovieRepository movieRepository, ActorRepository actorRepository, GenreRepository genreRepository) {
        super(activity);

        type = QuestionType.YEAR_OLDEST;
        description = activity.getString(R.string.question_year_oldest_desc);

        // Configure private data holder
        privDatas = new Bundle();

        movieRepository.Open();

        // Get 4 different movies with a valid year
        String fieldYear = movieRepository.GetYearString();
        List<Movie> movie_list;
        // The "> 0" filter keeps movies without a stored year out, since a zero would always win
        // the minimum.
        movie_list = movieRepository.GetRandom(4, fieldYear+" > 0");
        movieRepository.Close();

        // Create the class private data for the current instance
        privDatas.putString("prop0", movie_list.get(0).getTitle(ISOConverter.getLanguageKey()));
        // Years are stored here with putInt, while year_movie stores them as strings. Readers of
        // "yearN" must use the matching getter.
        privDatas.putInt("year0", movie_list.get(0).getYear(ISOConverter.getLanguageKey()));
        privDatas.putString("prop1", movie_list.get(1).getTitle(ISOConverter.getLanguageKey()));
        privDatas.putInt("year1", movie_list.get(1).getYear(ISOConverter.getLanguageKey()));
        privDatas.putString("prop2", movie_list.get(2).getTitle(ISOConverter.getLanguageKey()));
        privDatas.putInt("year2", movie_list.get(2).getYear(ISOConverter.getLanguageKey()));
        privDatas.putString("prop3", movie_list.get(3).getTitle(ISOConverter.getLanguageKey()));
        privDatas.putInt("year3", movie_list.get(3).getYear(ISOConverter.getLanguageKey()));

        // Who was actually the oldest ?
        int Old;

        // The oldest is the smallest year among exactly four movies, so at least four results are
        // required.
        Old = Math.min(movie_list.get(0).getYear(ISOConverter.getLanguageKey()), movie_list.get(1).getYear(ISOConverter.getLanguageKey()));
        Old = Math.min(Old, movie_list.get(2).getYear(ISOConverter.getLanguageKey()));
        Old = Math.min(Old, movie_list.get(3).getYear(ISOConverter.getLanguageKey()));

        // Store the valid answers
        ArrayList<Integer> answers = new ArrayList<>();
        // Ties are all valid. Years 1990, 1985, 1985, 2001 give answers [1, 2].
        for (int i = 0; i < movie_list.size(); i++) {
            if (Old == movie_list.get(i).getYear(ISOConverter.getLanguageKey()))
                answers.add(i);
        }
        privDatas.putIntegerArrayList("answers", answers);

        // Ask derived class to create a dedicated delegate class
        createDelegate();

        // Get the resource id of the desired layout
        layout = R.layout.game_layout_00_4_choices;
    }

    public void createDelegate() {
        resourceDelegate = getDrawable();
        String desc     = activity.getString(R.string.question_year_oldest_desc);
        String fullDesc = activity.getString(R.string.question_year_oldest_fullDesc);

        delegate = new QuestionTypeDelegate(resourceDelegate, desc, fullDesc, isLocked());
    }
}
