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
import java.util.Calendar;
import java.util.List;

// Question kind : Which movie was not produced in year X ?

public class year_not_movie extends GabaritQuestionGen {
    public year_not_movie(Activity activity) {
        super(activity);

        type = QuestionType.YEAR_NOT_MOVIE;
        description = activity.getString(R.string.question_year_not_movie_desc);

        // Configure private data holder
        privDatas = new Bundle();

        // Ask derived class to create a dedicated delegate class
        createDelegate();

        // Get the resource id of the desired layout
        layout = R.layout.game_layout_00_4_choices;
    }

    /**
     * Full constructor: the three wrong choices share one year, and the right choice is any movie
     * from another year.
     */
    public year_not_movie(Activity activity, MovieRepository movieRepository, ActorRepository actorRepository, GenreRepository genreRepository) {
        super(activity);

        type = QuestionType.YEAR_NOT_MOVIE;

        // Configure private data holder
        privDatas = new Bundle();

        // Get 4 different movies
        movieRepository.Open();

        // Find a year having at least 3 movies
        String fieldYear = movieRepository.GetYearString();
        Boolean Found = false;
        int year = 0;
        List<Movie> wrongAnswers = null;
        // The loop retries random years until the query returns three movies for that year. It has
        // no attempt limit.
        while (!Found) {
            Calendar now = Calendar.getInstance();
            int Xmax = now.get(Calendar.YEAR);
            int Xmin = 1978;
            // floor(Math.random() * (Xmax - 1978)) runs from 0 to Xmax - 1979, so year lies
            // between 1978 and the year before the current one.
            year = (int)Math.floor(Math.random() * (Xmax - Xmin)) + Xmin;
            wrongAnswers = movieRepository.GetRandom(3, fieldYear + " = " + year);
            if (wrongAnswers.size() == 3)
                Found = true;

        }
        // The right answer only needs a different year. Its own year is stored under its yearN key
        // but never shown in the question.
        List<Movie> rightAnswer = movieRepository.GetRandom(1, fieldYear + " != " + year);

        movieRepository.Close();

        // Fill the 4 properties
        int current = 0;

        // Randomly pick one of the 4 properties for the right answer
        int iCorrect = (int)Math.floor(Math.random() * 4);

        for (int iloop = 0; iloop < 4; iloop++) {
            String keyProp  = "prop" + String.valueOf(iloop);
            String keyYear  = "year" + String.valueOf(iloop);

            if (iloop == iCorrect) {
                privDatas.putString(keyProp, rightAnswer.get(0).getTitle(ISOConverter.getLanguageKey()));
                privDatas.putString(keyYear, String.valueOf(rightAnswer.get(0).getYear(ISOConverter.getLanguageKey())));
            }
            else {
                // current advances only on wrong slots, so wrongAnswers 0 to 2 fill the three
                // non-correct slots in order.
                Movie w = wrongAnswers.get(current);
                privDatas.putString(keyProp, w.getTitle(ISOConverter.getLanguageKey()));
                privDatas.putString(keyYear, String.valueOf(w.getYear(ISOConverter.getLanguageKey())));
                current++;
            }
        }

        // Add year name in description
        description = activity.getResources().getString(R.string.question_year_not_movie_desc2, String.valueOf(year));

        // Add the valid answer
        ArrayList<Integer> answers = new ArrayList<>();
        // Exactly one valid index: the single movie outside the searched year.
        answers.add(iCorrect);
        privDatas.putIntegerArrayList("answers", answers);

        // Ask derived class to create a dedicated delegate class
        createDelegate();

        // Get the resource id of the desired layout
        layout = R.layout.game_layout_00_4_choices;
    }

    public void createDelegate() {
        resourceDelegate = getDrawable();
        String desc     = activity.getString(R.string.question_year_not_movie_desc);
        String fullDesc = activity.getString(R.string.question_year_not_movie_fullDesc);

        delegate = new QuestionTypeDelegate(resourceDelegate, desc, fullDesc, isLocked());
    }
}
