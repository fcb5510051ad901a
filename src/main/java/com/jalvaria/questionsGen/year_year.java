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
import java.util.Random;

// Question kind : What is the produced year of movie A

public class year_year extends GabaritQuestionGen {
    public year_year(Activity activity) {
        super(activity);

        type = QuestionType.YEAR_YEAR;
        description = activity.getString(R.string.question_year_year_desc);

        // Configure private data holder
        privDatas = new Bundle();

        // Ask derived class to create a dedicated delegate class
        createDelegate();

        // Get the resource id of the desired layout
        layout = R.layout.game_layout_00_4_choices;
    }

    /**
     * Full constructor: the four choices are years, with the true year in a random slot and three
     * distinct decoys near it.
     */
    public year_year(Activity activity, MovieRepository movieRepository, ActorRepository actorRepository, GenreRepository genreRepository) {
        super(activity);

        type = QuestionType.YEAR_YEAR;

        // Configure private data holder
        privDatas = new Bundle();

        // Get 1 different movie
        movieRepository.Open();

        // Step 1 pick one movie
        String fieldYear = movieRepository.GetYearString();
        List<Movie> rightAnswer = movieRepository.GetRandom(1, fieldYear + " > 0");

        // Close connection
        movieRepository.Close();

        // Build answers
        privDatas.putString("movie", rightAnswer.get(0).getTitle(ISOConverter.getLanguageKey()));
        int year = rightAnswer.get(0).getYear(ISOConverter.getLanguageKey());

        // Save it in a random place
        int iCorrect = (int)Math.floor(Math.random() * 4);
        // Slots other than iCorrect stay 0 until filled. Only earlier slots are compared below,
        // and the equality test against year covers a later iCorrect.
        int[] answers = new int[4];
        answers[iCorrect] = year;

        for (int iloop = 0; iloop < 4; iloop++) {
            if (iloop !=iCorrect) { // Fill all the other properties

                // Find a valid random value
                Random generator = new Random();
                Boolean Found = false;
                int iRandom = 0;
                while (!Found) {
                    boolean Duplicate = false;
                    // nextInt(20) returns 0 to 19, so the candidate lies between year - 10 and
                    // year + 9. A year of 1995 gives 1985 to 2004.
                    iRandom = generator.nextInt(20);
                    int candidate = (year - 10 + iRandom);
                    // the right year must not be proposed twice
                    if (candidate == year)
                        Duplicate = true;
                    // if candidate is already present give up !
                    for (int jloop = 0; jloop < iloop; jloop++) {
                        // Any match with an already filled slot rejects the candidate, and the
                        // loop draws again.
                        if (candidate == answers[jloop]) {
                            Duplicate = true;
                            Found = false;
                            break;
                        }
                    }
                    // A surviving candidate is also rejected if it lies after the current year, so
                    // no decoy is a future year.
                    if (!Found && !Duplicate) {
                        // if candidate is beyond the current year give up !
                        Calendar now = Calendar.getInstance();
                        int Xmax = now.get(Calendar.YEAR);
                        if (candidate > Xmax)
                            Found = false;
                        else
                            Found = true;
                    }
                }
                // This is the same value as the accepted candidate.
                answers[iloop] = year - 10 + iRandom;
            }
        }

        for (int iloop = 0; iloop < 4; iloop++) {
            String keyProp  = "prop" + String.valueOf(iloop);
            // Only propN keys are written here, with the years as strings. This question stores no
            // yearN keys.
            privDatas.putString(keyProp, String.valueOf(answers[iloop]));
        }

        // Add movie name in description
        description = activity.getResources().getString(R.string.question_year_year_desc2, rightAnswer.get(0).getTitle(ISOConverter.getLanguageKey()));

        // Add the valid answer
        ArrayList<Integer> allAnswers = new ArrayList<>();
        // Exactly one valid index, because the decoys never equal the true year.
        allAnswers.add(iCorrect);
        privDatas.putIntegerArrayList("answers", allAnswers);

        // Ask derived class to create a dedicated delegate class
        createDelegate();

        // Get the resource id of the desired layout
        layout = R.layout.game_layout_00_4_choices;
    }

    public void createDelegate() {
        resourceDelegate = getDrawable();
        String desc     = activity.getString(R.string.question_year_year_desc);
        String fullDesc = activity.getString(R.string.question_year_year_fullDesc);

        delegate = new QuestionTypeDelegate(resourceDelegate, desc, fullDesc, isLocked());
    }

}
