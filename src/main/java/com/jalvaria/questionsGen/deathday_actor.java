/*
 * Builds a four-choice question that gives a death date and asks which of four actors died on it.
 * The repository constructor draws four actors with a ten-character death date and picks one at
 * random as the target. The description is formatted with the target's death date, which is also
 * stored under "year", and the four names become the choices. The one-argument constructor only
 * sets the generic description, delegate and layout, with an empty bundle.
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

public class deathday_actor extends GabaritQuestionGen {
    public deathday_actor(Activity parent) {
        super(parent);
        this.type = QuestionType.DEATHDAY_ACTOR;
        this.description = parent.getString(R.string.question_deathday_actor_desc);
        privDatas = new Bundle();
        createDelegate();
        layout = R.layout.game_layout_00_4_choices;
    }

    public deathday_actor(Activity parent, MovieRepository msource, ActorRepository asource, GenreRepository gsource) {
        super(parent);
        this.type = QuestionType.DEATHDAY_ACTOR;
        privDatas = new Bundle();

        asource.Open();
        List<Actor> actors = asource.GetRandom(4, "DEATHDAY != '' AND length(DEATHDAY) = 10");
        asource.Close();

        // Math.random is in [0,1), so the result is 0 to 3. A value of 0.4 gives 1.6, which floors
        // to 1, making the second drawn actor the answer.
        int trueAnswer = (int) Math.floor(Math.random()*4);
        privDatas.putString("year", actors.get(trueAnswer).getDeathdayFormatted());

        for (int current=0; current<4; current++) {
            String keyProp = "prop"+String.valueOf(current);
            privDatas.putString(keyProp, String.valueOf(actors.get(current).getName()));
        }
        // The generic description is replaced here by a sentence built from the target's death
        // date, while createDelegate still uses the generic strings.
        description = activity.getResources().getString(R.string.question_deathday_actor_desc2, actors.get(trueAnswer).getDeathdayFormatted());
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
        String desc = activity.getString(R.string.question_deathday_actor_desc);
        String fullDesc = activity.getString(R.string.question_deathday_actor_fullDesc);
        this.delegate = new QuestionTypeDelegate(resourceDelegate, desc, fullDesc, isLocked());
    }
}
