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

// Question kind : Which movie is the youngest ?

public class year_youngest extends GabaritQuestionGen {
    public year_youngest(Activity activity) {
        super(activity);

        type = QuestionType.YEAR_YOUNGEST;
        description = activity.getString(R.string.question_year_youngest_desc);

        // Configure private data holder
        privDatas = new Bundle();

        // Ask derived class to create a dedicated delegate class
        createDelegate();

        // Get the resource id of the desired layout
        layout = R.layout.game_layout_00_4_choices;
    }

    /**
     * Full constructor: the slots follow the order GetRandom returns. The youngest movie's
     * position is not shuffled separately.
     */
    public year_youngest(Activity activity, MovieRepository movieRepository, ActorRepository actorRepository, GenreRepository genreRepository) {
        super(activity);

        type = QuestionType.YEAR_YOUNGEST;
        description = activity.getString(R.string.question_year_youngest_desc);

        // Configure private data holder
        privDatas = new Bundle();

        movieRepository.Open();

        // Get 4 different movies
        String fieldYear = movieRepository.GetYearString();
        // The "> 0" filter keeps out movies without a stored year, and four results are required
        // because indices 0 to 3 are read.
        List<Movie> movie_list = movieRepository.GetRandom(4, fieldYear+" > 0");
        movieRepository.Close();

        // Create the class private data for the current instance
        privDatas.putString("prop0", movie_list.get(0).getTitle(ISOConverter.getLanguageKey()));
        // Years are stored with putInt under "yearN", matching the index used in "answers".
        privDatas.putInt("year0", movie_list.get(0).getYear(ISOConverter.getLanguageKey()));
        privDatas.putString("prop1", movie_list.get(1).getTitle(ISOConverter.getLanguageKey()));
        privDatas.putInt("year1", movie_list.get(1).getYear(ISOConverter.getLanguageKey()));
        privDatas.putString("prop2", movie_list.get(2).getTitle(ISOConverter.getLanguageKey()));
        privDatas.putInt("year2", movie_list.get(2).getYear(ISOConverter.getLanguageKey()));
        privDatas.putString("prop3", movie_list.get(3).getTitle(ISOConverter.getLanguageKey()));
        privDatas.putInt("year3", movie_list.get(3).getYear(ISOConverter.getLanguageKey()));

        // Who was actually the youngest ?
        int Young;

        // The youngest is the largest year among the four.
        Young = Math.max(movie_list.get(0).getYear(ISOConverter.getLanguageKey()), movie_list.get(1).getYear(ISOConverter.getLanguageKey()));
        Young = Math.max(Young, movie_list.get(2).getYear(ISOConverter.getLanguageKey()));
        Young = Math.max(Young, movie_list.get(3).getYear(ISOConverter.getLanguageKey()));

        // Store the valid answers
        ArrayList<Integer> answers = new ArrayList<>();
        // Ties are all valid. Years 2001, 1990, 2001, 1985 give answers [0, 2].
        for (int i = 0; i < movie_list.size(); i++) {
            if (Young == movie_list.get(i).getYear(ISOConverter.getLanguageKey()))
                answers.add(i);
        }
        privDatas.putIntegerArrayList("answers", answers);

        // Ask derived class to create a dedicated delegate class
        createDelegate();

        // Get the resource id of the desired layout
        layout = R.layout.game_layout_00_4_choices;
    }

    /**
     * Called last by both constructors to build the selector entry for this question kind.
     */
    public void createDelegate() {
        resourceDelegate = getDrawable();
        String desc     = activity.getString(R.string.question_year_youngest_desc);
        String fullDesc = activity.getString(R.string.question_year_youngest_fullDesc);

        delegate = new QuestionTypeDelegate(resourceDelegate, desc, fullDesc, isLocked());
    }
}
