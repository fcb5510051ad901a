/*
 * Builds a four-choice question asking which of four actors is still alive. This mirrors the
 * dead-actor question with the roles swapped. One actor with an empty death date is the answer,
 * and three actors with a ten-character death date are decoys. The correct actor goes into a
 * random slot and the decoys fill the other slots in draw order. The one-argument constructor sets
 * only the description, delegate and layout, with an empty bundle.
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

public class deathday_not_dead extends GabaritQuestionGen {
    public deathday_not_dead(Activity parent) {
        super(parent);
        this.type = QuestionType.DEATHDAY_NOT_DEAD;
        this.description = parent.getString(R.string.question_deathday_not_dead_desc);
        privDatas = new Bundle();
        createDelegate();
        layout = R.layout.game_layout_00_4_choices;
    }

    public deathday_not_dead(Activity parent, MovieRepository msource, ActorRepository asource, GenreRepository gsource) {
        super(parent);
        this.type = QuestionType.DEATHDAY_NOT_DEAD;
        this.description = parent.getString(R.string.question_deathday_not_dead_desc);
        privDatas = new Bundle();

        asource.Open();
        // Both queries require a non-empty birthday. The answer must have an empty death date, and
        // each decoy must have a ten-character one, so exactly one choice is living.
        List<Actor> actorsOk = asource.GetRandom(1, "BIRTHDAY != '' AND DEATHDAY = ''");
        List<Actor> actorsNOk = asource.GetRandom(3, "BIRTHDAY != '' AND DEATHDAY != '' AND length(DEATHDAY) = 10");
        asource.Close();

        // The living actor goes in random slot trueAnswer. current advances only on the other
        // slots, so the decoys fill them in order using indexes 0 to 2.
        int current = 0;
        // For example, with trueAnswer 0, prop0 takes the living actor and prop1 to prop3 take
        // decoys 0 to 2.
        int trueAnswer = (int) Math.floor(Math.random()*4);
        for (int iloop=0; iloop<4; iloop++) {
            String keyProp = "prop"+String.valueOf(iloop);
            if (iloop == trueAnswer) {
                privDatas.putString(keyProp, actorsOk.get(0).getName());
            } else {
                Actor actor = actorsNOk.get(current);
                privDatas.putString(keyProp, actor.getName());
                current++;
            }
        }

        ArrayList<Integer> answers = new ArrayList<Integer>();
        answers.add(trueAnswer);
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
        String desc = activity.getString(R.string.question_deathday_not_dead_desc);
        String fullDesc = activity.getString(R.string.question_deathday_not_dead_fullDesc);
        this.delegate = new QuestionTypeDelegate(resourceDelegate, desc, fullDesc, isLocked());
    }
}
