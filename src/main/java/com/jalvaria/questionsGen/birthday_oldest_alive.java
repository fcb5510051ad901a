/*
 * Builds a four-choice question asking which of four living actors is the oldest. The one-argument
 * constructor only sets the type, description, delegate and layout, and leaves privDatas as an
 * empty bundle. The repository constructor also draws four random actors whose death date is empty
 * and picks the one with the earliest birth date. It stores their names as the choices and that
 * actor's index as the answer.
 */
package com.jalvaria.questionsGen;

import android.app.Activity;
import android.os.Bundle;

import com.jalvaria.adapters.QuestionTypeDelegate;
import com.jalvaria.moviesDb.Actor;
import com.jalvaria.moviesDb.ActorRepository;
import com.jalvaria.moviesDb.GenreRepository;
import com.jalvaria.moviesDb.MovieRepository;
import com.norreto.jalvaria.R;

import java.util.ArrayList;
import java.util.List;

public class birthday_oldest_alive extends GabaritQuestionGen {
    public birthday_oldest_alive(Activity parent) {
        super(parent);
        this.type = QuestionType.BIRTHDAY_OLDEST_ALIVE;
        this.description = parent.getString(R.string.question_oldest_alive_desc);
        privDatas = new Bundle();
        createDelegate();
        layout = R.layout.game_layout_00_4_choices;
    }

    public birthday_oldest_alive(Activity parent, MovieRepository msource, ActorRepository asource, GenreRepository gsource) {
        super(parent);
        this.type = QuestionType.BIRTHDAY_OLDEST_ALIVE;
        this.description = parent.getString(R.string.question_oldest_alive_desc);
        privDatas = new Bundle();

        // The actor source is opened only for the random draw and closed right after it, because
        // the comparison loop below reads only the returned Actor objects.
        asource.Open();
        //we only consider actors with a full date of birth
        List<Actor> actors = asource.GetRandom(4, "BIRTHDAY != '' AND length(BIRTHDAY) = 10 AND DEATHDAY = '' ");
        asource.Close();

        // An earliest birth time means the oldest actor. With births in 1950, 1962, 1945 and 1970,
        // min ends on the 1945 date and idx becomes 2. The strict comparison keeps the first index
        // on a tie. Indexes 0 to 3 are read, so the query must return four actors.
        int idx = 0;
        long min = actors.get(0).getBirthdayDate().getTime();
        for (int iloop=1; iloop<4; iloop++) {
            if (actors.get(iloop).getBirthdayDate().getTime()<min) {
                idx = iloop;
                min = actors.get(iloop).getBirthdayDate().getTime();
            }
        }

        privDatas.putString("year", actors.get(idx).getBirthdayFormatted());

        // Choices are stored as prop0 to prop3 in draw order, so a choice's key number equals its
        // position in actors, and the single entry in answers refers to that same position.
        for (int current=0; current<4; current++) {
            String keyProp = "prop"+String.valueOf(current);
            privDatas.putString(keyProp, String.valueOf(actors.get(current).getName()));
        }
        ArrayList<Integer> answers = new ArrayList<Integer>();
        answers.add(idx);
        privDatas.putIntegerArrayList("answers", answers);
        createDelegate();
        layout = R.layout.game_layout_00_4_choices;
    }

    /**
     * Builds the list delegate from the drawable, the short and full description strings and the
     * current lock state. Both constructors call it, and the per-question data does not affect it.
     */
    public void createDelegate() {
        resourceDelegate = getDrawable();
        String desc = activity.getString(R.string.question_oldest_alive_desc);
        String fullDesc = activity.getString(R.string.question_oldest_alive_fullDesc);
        this.delegate = new QuestionTypeDelegate(resourceDelegate, desc, fullDesc, isLocked());
    }
}
