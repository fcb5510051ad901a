/*
 * Builds a four-choice question asking which of four dead actors had the shortest life. The
 * one-argument constructor sets only the type, description, delegate and layout, with an empty
 * bundle. The repository constructor draws four actors with ten-character birth and death dates
 * and keeps the smallest timeOfLife value. It stores the names as choices, that actor's index as
 * the answer, and the lifetime under "timeOfLife".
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

public class birthday_youngest_dead extends GabaritQuestionGen {
    public birthday_youngest_dead(Activity parent) {
        super(parent);
        this.type = QuestionType.BIRTHDAY_YOUNGEST_DEAD;
        this.description = parent.getString(R.string.question_youngest_dead_desc);
        privDatas = new Bundle();
        createDelegate();
        layout = R.layout.game_layout_00_4_choices;
    }

    public birthday_youngest_dead(Activity parent, MovieRepository msource, ActorRepository asource, GenreRepository gsource) {
        super(parent);
        this.type = QuestionType.BIRTHDAY_YOUNGEST_DEAD;
        this.description = parent.getString(R.string.question_youngest_dead_desc);
        privDatas = new Bundle();

        // The source is opened only for the random query and closed before any comparison.
        asource.Open();
        //we only consider actors with a full date of birth and death
        List<Actor> actors = asource.GetRandom(4, "BIRTHDAY != '' AND length(BIRTHDAY) = 10 AND DEATHDAY != '' AND length(DEATHDAY) = 10");
        asource.Close();
        // For example, lifetimes of 70, 85, 62 and 80 years leave min at 62 and idx at 2. The
        // strict comparison keeps the first index on a tie, and indexes 0 to 3 require four
        // returned actors.
        int idx = 0;
        long min = actors.get(0).timeOfLife();
        for (int iloop=1; iloop<4; iloop++) {
            if (actors.get(iloop).timeOfLife()<min) {
                idx = iloop;
                min = actors.get(iloop).timeOfLife();
            }
        }

        privDatas.putLong("timeOfLife", actors.get(idx).timeOfLife());

        // Names are stored in draw order, so prop keys and the answer index share one numbering.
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
     * Builds the list delegate from the drawable, the generic short and full description strings
     * and the current lock state.
     */
    public void createDelegate() {
        resourceDelegate = getDrawable();
        String desc = activity.getString(R.string.question_youngest_dead_desc);
        String fullDesc = activity.getString(R.string.question_youngest_dead_fullDesc);
        this.delegate = new QuestionTypeDelegate(resourceDelegate, desc, fullDesc, isLocked());
    }
}
