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

// Question kind : Which movie has the shortest runtime ?

public class runtime_shortest extends GabaritQuestionGen {
    /**
     * Light constructor: sets only type, description, delegate and layout. It touches no
     * repository and stores no choices or answers.
     */
    public runtime_shortest(Activity activity) {
        super(activity);

        type = QuestionType.RUNTIME_SHORTEST;
        description = activity.getString(R.string.question_runtime_shortest_desc);

        // Configure private data holder
        privDatas = new Bundle();

        // Ask derived class to create a dedicated delegate class
        createDelegate();

        // Get the resource id of the desired layout
        layout = R.layout.game_layout_00_4_choices;
    }

    /**
     * Full constructor: builds one playable question. Only movieRepository is used; the actor and
     * genre repositories are taken but not read here.
     */
    public runtime_shortest(Activity activity, MovieRepository movieRepository, ActorRepository actorRepository, GenreRepository genreRepository) {
        super(activity);

        type = QuestionType.RUNTIME_SHORTEST;
        description = activity.getString(R.string.question_runtime_shortest_desc);

        // Configure private data holder
        privDatas = new Bundle();

        // The repository is closed right after the single query, before any Bundle is filled.
        movieRepository.Open();
        List<Movie> movie_list;

        // Get 4 different movies, filter out the ones with empty runtime
        movie_list = movieRepository.GetRandom(4, "RUNTIME != 0");
        movieRepository.Close();

        // Create the class private data for the current instance
        privDatas.putString("prop0", movie_list.get(0).getTitle(ISOConverter.getLanguageKey()));
        // Keys propN and durationN share the index N, and that same index is what goes into
        // "answers".
        privDatas.putInt("duration0", movie_list.get(0).getRuntime());
        privDatas.putString("prop1", movie_list.get(1).getTitle(ISOConverter.getLanguageKey()));
        privDatas.putInt("duration1", movie_list.get(1).getRuntime());
        privDatas.putString("prop2", movie_list.get(2).getTitle(ISOConverter.getLanguageKey()));
        privDatas.putInt("duration2", movie_list.get(2).getRuntime());
        privDatas.putString("prop3", movie_list.get(3).getTitle(ISOConverter.getLanguageKey()));
        privDatas.putInt("duration3", movie_list.get(3).getRuntime());

        // Who was actually the shortest ?
        int Min;

        // The minimum is taken over exactly four runtimes, so the code needs GetRandom to return
        // at least four movies. get(3) throws on a shorter list.
        Min = Math.min(movie_list.get(0).getRuntime(), movie_list.get(1).getRuntime());
        Min = Math.min(Min, movie_list.get(2).getRuntime());
        Min = Math.min(Min, movie_list.get(3).getRuntime());

        // Store the valid answers
        ArrayList<Integer> answers = new ArrayList<>();
        // Ties count as correct. Runtimes 95, 88, 88, 120 give Min 88 and answers [1, 2], so the
        // list holds one to four indices.
        for (int i = 0; i < movie_list.size(); i++) {
            if (Min == movie_list.get(i).getRuntime())
                answers.add(i);
        }
        privDatas.putIntegerArrayList("answers", answers);

        // Ask derived class to create a dedicated delegate class
        createDelegate();

        // Get the resource id of the desired layout
        layout = R.layout.game_layout_00_4_choices;
    }

    /**
     * Called last by both constructors. It builds the selector entry from the drawable, the short
     * and full texts and the lock state.
     */
    public void createDelegate() {
        resourceDelegate = getDrawable();
        String desc     = activity.getString(R.string.question_runtime_shortest_desc);
        String fullDesc = activity.getString(R.string.question_runtime_shortest_fullDesc);

        delegate = new QuestionTypeDelegate(resourceDelegate, desc, fullDesc, isLocked());
    }
}
