/*
 * Builds a four-choice question asking the birth year of one named actor. The repository
 * constructor draws actors one at a time and keeps only those whose birth year differs from every
 * year already kept, until it has four. It then picks one of them at random as the target and
 * offers the four years as choices. The description becomes a formatted sentence naming the target
 * actor, while the one-argument constructor keeps only the generic description and an empty
 * bundle.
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

public class birthday_year extends GabaritQuestionGen {
    public birthday_year(Activity parent) {
        super(parent);
        this.type = QuestionType.BIRTHDAY_YEAR;
        this.description = parent.getString(R.string.question_birthday_year_desc);
        privDatas = new Bundle();
        createDelegate();
        layout = R.layout.game_layout_00_4_choices;
    }

    public birthday_year(Activity parent, MovieRepository msource, ActorRepository asource, GenreRepository gsource) {
        super(parent);
        this.type = QuestionType.BIRTHDAY_YEAR;
        // description is not set here. It needs the target actor's name, so it is filled in from
        // question_birthday_year_desc2 after the draw.
        privDatas = new Bundle();

        asource.Open();

        //we want to avoid to have 2 actors with the same birthday year, it might be confusing to the player
        List<Actor> actors = new ArrayList<Actor>();
        // Each pass draws one actor and keeps it only if no kept actor has the same year. With
        // kept years 1960 and 1971, a drawn 1960 is discarded and a drawn 1985 is added. If the
        // matching rows span fewer than four distinct years, the loop never ends.
        do {
            List<Actor> actorsTmp = asource.GetRandom(1, "BIRTHDAY != '' AND length(BIRTHDAY) = 10");
            String year = actorsTmp.get(0).getBirthdayYear();
            Boolean isYearOk = true;
            for (int iloop=0; iloop<actors.size(); iloop++) {
                if (actors.get(iloop).getBirthdayYear().equals(year)) {
                    isYearOk = false;
                    break;
                }
            }
            if (isYearOk)
                actors.add(actorsTmp.get(0));
        } while(actors.size() < 4);

        asource.Close();

        // Math.random returns a value in [0,1), so the product lies below 4 and the floor is 0 to
        // 3. For example, 0.73 gives 2.92, which floors to 2.
        int trueAnswer = (int) Math.floor(Math.random()*4);
        privDatas.putString("actor", actors.get(trueAnswer).getName());

        // The choices are birth years in draw order. Because all four are distinct, exactly one
        // choice matches the target actor's year, and that choice is at index trueAnswer.
        for (int current=0; current<4; current++) {
            String keyProp = "prop"+String.valueOf(current);
            privDatas.putString(keyProp, String.valueOf(actors.get(current).getBirthdayYear()));
        }
        // This per-question text replaces the generic description, but createDelegate below still
        // uses the generic strings.
        description = activity.getResources().getString(R.string.question_birthday_year_desc2, actors.get(trueAnswer).getName());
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
        String desc = activity.getString(R.string.question_birthday_year_desc);
        String fullDesc = activity.getString(R.string.question_birthday_year_fullDesc);
        this.delegate = new QuestionTypeDelegate(resourceDelegate, desc, fullDesc, isLocked());
    }
}
