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

// Question kind : Which movie was produced in year X ?

public class year_movie extends GabaritQuestionGen {
    public year_movie(Activity activity) {
        super(activity);

        type = QuestionType.YEAR_MOVIE;
        description = activity.getString(R.string.question_year_movie_desc);

        // Configure private data holder
        privDatas = new Bundle();

        // Ask derived class to create a dedicated delegate class
        createDelegate();

        // Get the resource id of the desired layout
        layout = R.layout.game_layout_00_4_choices;
    }

    /**
     * Full constructor: the right movie's slot is random. The description is set only once the
     * right movie's year is known.
     */
    public year_movie(Activity activity, MovieRepository movieRepository, ActorRepository actorRepository, GenreRepository genreRepository) {
        super(activity);

        type = QuestionType.YEAR_MOVIE;

        // Configure private data holder
        privDatas = new Bundle();

        // Get 4 different movies
        movieRepository.Open();

        // The year column name comes from the repository, and the filters are built from it as
        // text conditions.
        String fieldYear = movieRepository.GetYearString();

        // Step 1 pick one movie in the list
        List<Movie> rightAnswer = movieRepository.GetRandom(1, fieldYear+" > 0");

        // Step 2 query for other wrong answers
        String query = fieldYear + " != " + String.valueOf(rightAnswer.get(0).getYear(ISOConverter.getLanguageKey()));
        // Wrong answers exclude the right movie's year, so only one choice matches the year shown.
        // Three results are needed, since get(current) reaches index 2.
        List<Movie> wrongAnswers = movieRepository.GetRandom(3, query);

        movieRepository.Close();

        // Fill the 4 properties
        int current = 0;

        // Randomly pick one of the 4 properties for the right answer
        int iCorrect = (int)Math.floor(Math.random() * 4);

        // Math.random() is below 1, so iCorrect is 0 to 3 and exactly one pass takes the right
        // branch.
        for (int iloop = 0; iloop < 4; iloop++) {
            String keyProp  = "prop" + String.valueOf(iloop);
            String keyYear  = "year" + String.valueOf(iloop);

            if (iloop == iCorrect) {
                privDatas.putString(keyProp, rightAnswer.get(0).getTitle(ISOConverter.getLanguageKey()));
                privDatas.putString(keyYear, String.valueOf(rightAnswer.get(0).getYear(ISOConverter.getLanguageKey())));
            }
            else {
                // current advances only on wrong slots, consuming wrongAnswers 0, 1, 2 in order.
                // With iCorrect = 1, slots 0, 2 and 3 get wrong answers 0, 1 and 2.
                Movie w = wrongAnswers.get(current);
                privDatas.putString(keyProp, w.getTitle(ISOConverter.getLanguageKey()));
                privDatas.putString(keyYear, String.valueOf(w.getYear(ISOConverter.getLanguageKey())));
                current++;
            }
        }

        // Add movie year in description
        description = activity.getResources().getString(R.string.question_year_movie_desc2, String.valueOf(rightAnswer.get(0).getYear(ISOConverter.getLanguageKey())));

        // Add the valid answer
        ArrayList<Integer> answers = new ArrayList<>();
        // Exactly one valid index, unlike the min and max questions.
        answers.add(iCorrect);
        privDatas.putIntegerArrayList("answers", answers);

        // Ask derived class to create a dedicated delegate class
        createDelegate();

        // Get the resource id of the desired layout
        layout = R.layout.game_layout_00_4_choices;
    }

    public void createDelegate() {
        resourceDelegate = getDrawable();
        String desc     = activity.getString(R.string.question_year_movie_desc);
        String fullDesc = activity.getString(R.string.question_year_movie_fullDesc);

        delegate = new QuestionTypeDelegate(resourceDelegate, desc, fullDesc, isLocked());
    }

}
