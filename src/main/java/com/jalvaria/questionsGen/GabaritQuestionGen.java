/*
 * Defines the quiz question types and turns each one into a generator object that supplies its
 * description, extra data bundle, list delegate and layout. A caller constructs the class with an
 * activity and a type. The constructor asks getDatas for the generator instance matching that
 * type, with or without movie, actor and genre repositories, and copies that instance's
 * description, bundle, delegate and layout into itself; for RANDOM it also reads back which type
 * the layout should follow. isLocked decides whether a type is playable from a purchase flag, a
 * per-type unlock and the medal values of the types declared before it, so the enum's declaration
 * order is the unlock order. createDelegate combines the medal drawable, the description and the
 * lock flag into a QuestionTypeDelegate.
 */
package com.jalvaria.questionsGen;

import android.app.Activity;
import android.os.Bundle;

import com.jalvaria.adapters.QuestionTypeDelegate;
import com.jalvaria.common.MySharedPreferences;
import com.jalvaria.common.QuestionTypeUnlockersMgmt;
import com.jalvaria.moviesDb.ActorRepository;
import com.jalvaria.moviesDb.GenreRepository;
import com.jalvaria.moviesDb.MovieRepository;
import com.jalvaria.questions.MedalsMgr;
import com.norreto.jalvaria.R;

/**
 * Instances come either from the one-argument constructor, which holds only the activity, or from
 * the type-taking constructors, which fill every field except resourceDelegate from the generator
 * that getDatas returns.
 */
public class GabaritQuestionGen {

    /**
     * Declaration order matters to isLocked: each type is checked against the medal values of the
     * constants declared before it, so inserting or moving a constant changes which types unlock.
     * ACTOR_ACTOR, declared first, is always open, and RANDOM, declared last, is checked against
     * all the others. A new constant also needs a case in both getDatas switches, or the bare
     * fallback instance is returned.
     */
    public enum QuestionType {
            ACTOR_ACTOR,
            RUNTIME_LONGEST,
            ACTOR_MOVIE,
            POSTER_MOVIE_MOSAIC,
            YEAR_NOT_MOVIE,
            BIRTHDAY_YOUNGEST_DEAD,
            DIRECTOR_DIRECTOR,
            PLACE_NOT_FRANCE,
            DEATHDAY_DEAD,
            PLACE_CALIFORNIA,
            BIRTHDAY_10S,
            PLACE_NOT_ENGLAND,
            POSTER_PHOTO,
            BIRTHDAY_OLDEST_DEAD,
            PLACE_NEWYORK,
            REVENUE_MOVIE,
            BIRTHDAY_NOT_10S,
            PLACE_TEXAS,
            BIRTHDAY_ACTOR,
            GENRE_NOT_MOVIE,
            YEAR_YOUNGEST,
            RUNTIME_MOVIE,
            PLACE_FRANCE,
            DEATHDAY_ACTOR,
            PLACE_NOT_CHICAGO,
            REVENUE_LESS,
            POSTER_POSTER,
            PLACE_ENGLAND,
            BIRTHDAY_OLDEST_ALIVE,
            YEAR_YEAR,
            GENRE_GENRE,
            POSTER_MOVIE,
            ACTOR_NOT_ACTOR,
            RUNTIME_RUNTIME,
            PLACE_USA,
            REVENUE_REVENUE,
            BIRTHDAY_YOUNGEST_ALIVE,
            PLACE_NOT_NEWYORK,
            DEATHDAY_NOT_DEAD,
            PLACE_CHICAGO,
            RUNTIME_SHORTEST,
            YEAR_MOVIE,
            PLACE_NOT_USA,
            REVENUE_MORE,
            POSTER_POSTER_MOSAIC,
            PLACE_NOT_CALIFORNIA,
            POSTER_ACTOR,
            PLACE_PLACE,
            ACTOR_NOT_MOVIE,
            YEAR_OLDEST,
            GENRE_MOVIE,
            DIRECTOR_MOVIE,
            BIRTHDAY_YEAR,
            DEATHDAY_YEAR,
            PLACE_NOT_TEXAS,
            /**
             * RANDOM is the only type whose typeForLayout is taken from the generated instance
             * instead of being equal to itself.
             */
            RANDOM
    }

    /**
     * Context for the preference, unlock and medal lookups; when null, isLocked reports unlocked
     * and getDrawable returns the black square.
     */
    Activity activity;
    /**
     * The requested type, used as the key for the unlock and medal lookups.
     */
    QuestionType type;
    /**
     * Equals type, except for RANDOM, where the constructors replace it with the generated
     * instance's getTypeforLayout value.
     */
    QuestionType typeForLayout;
    /**
     * Copied from the generator; createDelegate passes it as both text arguments of the delegate.
     */
    String description;
    /**
     * Extra per-question data copied from the generator and exposed by getPriv; null when getDatas
     * fell back to a bare instance.
     */
    Bundle privDatas;
    /**
     * Either copied from the generator by a constructor or rebuilt later by createDelegate,
     * whichever ran last.
     */
    QuestionTypeDelegate delegate;
    /**
     * Layout resource id copied from the generator; 0 when getDatas fell back to a bare instance.
     */
    int layout;
    /**
     * Set only by createDelegate, from getDrawable; 0 until then.
     */
    int resourceDelegate;

    /**
     * Leaves type, typeForLayout and all generated data unset (null or 0); getDatas starts from
     * such an instance as its fallback.
     */
    public GabaritQuestionGen(Activity activit) {
        activity = activit;
    }

    /**
     * The generator is built from the activity alone, since this constructor has no repositories
     * to pass on.
     */
    public GabaritQuestionGen(Activity activit, QuestionType qt) {
        activity = activit;
        type = qt;
        typeForLayout = qt;
        // getDatas runs on this object while it is still being constructed; only the returned
        // instance's getters are used afterwards, so the copied values are whatever that instance
        // holds right after its own construction.
        GabaritQuestionGen g = getDatas(activity, qt);
        description = g.getDesc();
        privDatas = g.getPriv();
        delegate = g.getDelegate();
        layout = g.getLayout();
        // For RANDOM the generated instance reports which concrete type's layout applies; for any
        // other type typeForLayout stays qt.
        if (type == QuestionType.RANDOM)
            typeForLayout = g.getTypeforLayout();
    }

    /**
     * Same as the two-argument constructor, but the three repositories are forwarded to whichever
     * generator constructor getDatas picks.
     */
    public GabaritQuestionGen(Activity activit, QuestionType qt,
            MovieRepository movieRepository, ActorRepository actorRepository,
            GenreRepository genreRepository) {
        activity = activit;
        type = qt;
        typeForLayout = qt;
        GabaritQuestionGen g = getDatas(activity, qt, movieRepository,
                actorRepository, genreRepository);
        description = g.getDesc();
        privDatas = g.getPriv();
        delegate = g.getDelegate();
        layout = g.getLayout();
        if (type == QuestionType.RANDOM)
            typeForLayout = g.getTypeforLayout();
    }

    /**
     * Returns false in this class; the constructors detect RANDOM by comparing type directly, not
     * through this method.
     */
    public Boolean isRandom() {
        return false;
    }

    /**
     * Checks run in a fixed order, and the first one that applies decides: no activity, purchase
     * flag, per-type unlock, first type, then the medal chain over the preceding constants.
     */
    public Boolean isLocked() {
        Boolean ret = false;
        if (activity == null)
            return ret;
        MySharedPreferences s = new MySharedPreferences(activity);
        // The purchase flag defaults to false when it was never stored.
        Boolean globalUnlockDone = s
                .getBoolean("purchase_unlocked", false);
        QuestionTypeUnlockersMgmt qtum = new QuestionTypeUnlockersMgmt(activity);
        // The per-type unlock status is read before the purchase flag is tested, so both lookups
        // run even when the flag alone would decide.
        Boolean oneQuestionUnlock = qtum.getUnlockStatus(type);
        if (globalUnlockDone)
            return false; // All unlocked
        if (oneQuestionUnlock)
            return false; // This one is unlocked
        switch (type) {
        // ACTOR_ACTOR is the first constant and has no predecessors to earn medals on, so it is
        // always open.
        case ACTOR_ACTOR:
            return false;
        }
        // The loop walks only the constants declared before type. A predecessor with any medals is
        // skipped; one with zero medals is tolerated if the constant just before it has at least
        // 2, or the one two before it has at least 3; otherwise type is locked.
        MedalsMgr medalMgr = new MedalsMgr(activity);
        int medalCount = 0;
        // Locked if a preceding question type and its predecessors lack enough medals
        for (int i = 0; i < QuestionType.values().length; i++) {
            if (QuestionType.values()[i] == type) {
                break;
            }
            medalCount = medalMgr.getValue(QuestionType.values()[i]);
            if (medalCount == 0) {
                // A zero at index 0 has nothing before it to offset it, so type is locked at once.
                if (i < 1)
                    return true;
                medalCount = medalMgr.getValue(QuestionType.values()[i - 1]);
                if (medalCount <= 1) {
                    // A zero at index 1 has no index -1 to fall back on, so it locks unless index
                    // 0 has at least 2.
                    if (i < 2)
                        return true;
                    // Example for YEAR_NOT_MOVIE (index 4) with values 3, 0, 0, 0 at indexes 0 to
                    // 3: at i=1, index 0 has 3, more than 1, so it passes; at i=2, index 1 fails
                    // (0 is at most 1) but index 0 has 3, more than 2, so it passes; at i=3, index
                    // 2 fails (0) and index 1 fails (0 is at most 2), so it returns true.
                    medalCount = medalMgr.getValue(QuestionType.values()[i - 2]);
                    if (medalCount <= 2) {
                        return true;
                    }
                }
            }
        }
        // if we arrive here, means this question type is unlock
        ret = false;
        // Reached when every predecessor has medals or each zero was offset by one of the two
        // constants before it.
        return ret;
    }

    /**
     * Maps each constant to the generator class of the same name in lower case, built with the
     * given activity only; the instance's own fields are not used. gen starts as a bare base
     * instance, which is returned for a constant without a case, with null description, bundle and
     * delegate and layout 0. qt must not be null, since switching on a null enum throws
     * NullPointerException.
     */
    public GabaritQuestionGen getDatas(Activity ac, QuestionType qt) {

        GabaritQuestionGen gen = new GabaritQuestionGen(ac);

        switch (qt) {
            case ACTOR_ACTOR :
                gen = new actor_actor(ac);
                break;
            case RUNTIME_LONGEST :
                gen = new runtime_longest(ac);
                break;
            case ACTOR_MOVIE :
                gen = new actor_movie(ac);
                break;
            case POSTER_MOVIE_MOSAIC :
                gen = new poster_movie_mosaic(ac);
                break;
            case YEAR_NOT_MOVIE :
                gen = new year_not_movie(ac);
                break;
            case BIRTHDAY_YOUNGEST_DEAD :
                gen = new birthday_youngest_dead(ac);
                break;
            case DIRECTOR_DIRECTOR :
                gen = new director_director(ac);
                break;
            case PLACE_NOT_FRANCE :
                gen = new place_not_france(ac);
                break;
            case DEATHDAY_DEAD :
                gen = new deathday_dead(ac);
                break;
            case PLACE_CALIFORNIA :
                gen = new place_california(ac);
                break;
            case BIRTHDAY_10S :
                gen = new birthday_10s(ac);
                break;
            case PLACE_NOT_ENGLAND :
                gen = new place_not_england(ac);
                break;
            case POSTER_PHOTO :
                gen = new poster_photo(ac);
                break;
            case BIRTHDAY_OLDEST_DEAD :
                gen = new birthday_oldest_dead(ac);
                break;
            case PLACE_NEWYORK :
                gen = new place_newyork(ac);
                break;
            case REVENUE_MOVIE :
                gen = new revenue_movie(ac);
                break;
            case BIRTHDAY_NOT_10S :
                gen = new birthday_not_10s(ac);
                break;
            case PLACE_TEXAS :
                gen = new place_texas(ac);
                break;
            case BIRTHDAY_ACTOR :
                gen = new birthday_actor(ac);
                break;
            case GENRE_NOT_MOVIE :
                gen = new genre_not_movie(ac);
                break;
            case YEAR_YOUNGEST :
                gen = new year_youngest(ac);
                break;
            case RUNTIME_MOVIE :
                gen = new runtime_movie(ac);
                break;
            case PLACE_FRANCE :
                gen = new place_france(ac);
                break;
            case DEATHDAY_ACTOR :
                gen = new deathday_actor(ac);
                break;
            case PLACE_NOT_CHICAGO :
                gen = new place_not_chicago(ac);
                break;
            case REVENUE_LESS :
                gen = new revenue_less(ac);
                break;
            case POSTER_POSTER :
                gen = new poster_poster(ac);
                break;
            case PLACE_ENGLAND :
                gen = new place_england(ac);
                break;
            case BIRTHDAY_OLDEST_ALIVE :
                gen = new birthday_oldest_alive(ac);
                break;
            case YEAR_YEAR :
                gen = new year_year(ac);
                break;
            case GENRE_GENRE :
                gen = new genre_genre(ac);
                break;
            case POSTER_MOVIE :
                gen = new poster_movie(ac);
                break;
            case ACTOR_NOT_ACTOR :
                gen = new actor_not_actor(ac);
                break;
            case RUNTIME_RUNTIME :
                gen = new runtime_runtime(ac);
                break;
            case PLACE_USA :
                gen = new place_usa(ac);
                break;
            case REVENUE_REVENUE :
                gen = new revenue_revenue(ac);
                break;
            case BIRTHDAY_YOUNGEST_ALIVE :
                gen = new birthday_youngest_alive(ac);
                break;
            case PLACE_NOT_NEWYORK :
                gen = new place_not_newyork(ac);
                break;
            case DEATHDAY_NOT_DEAD :
                gen = new deathday_not_dead(ac);
                break;
            case PLACE_CHICAGO :
                gen = new place_chicago(ac);
                break;
            case RUNTIME_SHORTEST :
                gen = new runtime_shortest(ac);
                break;
            case YEAR_MOVIE :
                gen = new year_movie(ac);
                break;
            case PLACE_NOT_USA :
                gen = new place_not_usa(ac);
                break;
            case REVENUE_MORE :
                gen = new revenue_more(ac);
                break;
            case POSTER_POSTER_MOSAIC :
                gen = new poster_poster_mosaic(ac);
                break;
            case PLACE_NOT_CALIFORNIA :
                gen = new place_not_california(ac);
                break;
            case POSTER_ACTOR :
                gen = new poster_actor(ac);
                break;
            case PLACE_PLACE :
                gen = new place_place(ac);
                break;
            case ACTOR_NOT_MOVIE :
                gen = new actor_not_movie(ac);
                break;
            case YEAR_OLDEST :
                gen = new year_oldest(ac);
                break;
            case GENRE_MOVIE :
                gen = new genre_movie(ac);
                break;
            case DIRECTOR_MOVIE :
                gen = new director_movie(ac);
                break;
            case BIRTHDAY_YEAR :
                gen = new birthday_year(ac);
                break;
            case DEATHDAY_YEAR :
                gen = new deathday_year(ac);
                break;
            case PLACE_NOT_TEXAS :
                gen = new place_not_texas(ac);
                break;
            case RANDOM :
                gen = new random(ac);
                break;
        }
        return gen;
    }

    /**
     * Mirrors the activity-only getDatas case by case, forwarding the movie, actor and genre
     * repositories to every generator constructor; the bare fallback instance does not keep them.
     * The two switches must be kept in step when a type is added.
     */
    public GabaritQuestionGen getDatas(Activity ac, QuestionType qt,
            MovieRepository movieRepository, ActorRepository actorRepository,
            GenreRepository genreRepository) {

        GabaritQuestionGen gen = new GabaritQuestionGen(ac);

        switch (qt) {
            case ACTOR_ACTOR :
                gen = new actor_actor(ac, movieRepository, actorRepository,
                        genreRepository);
                break;
            case RUNTIME_LONGEST :
                gen = new runtime_longest(ac, movieRepository, actorRepository,
                        genreRepository);
                break;
            case ACTOR_MOVIE :
                gen = new actor_movie(ac, movieRepository, actorRepository,
                        genreRepository);
                break;
            case POSTER_MOVIE_MOSAIC :
                gen = new poster_movie_mosaic(ac, movieRepository,
                        actorRepository, genreRepository);
                break;
            case YEAR_NOT_MOVIE :
                gen = new year_not_movie(ac, movieRepository, actorRepository,
                        genreRepository);
                break;
            case BIRTHDAY_YOUNGEST_DEAD :
                gen = new birthday_youngest_dead(ac, movieRepository,
                        actorRepository, genreRepository);
                break;
            case DIRECTOR_DIRECTOR :
                gen = new director_director(ac, movieRepository,
                        actorRepository, genreRepository);
                break;
            case PLACE_NOT_FRANCE :
                gen = new place_not_france(ac, movieRepository, actorRepository,
                        genreRepository);
                break;
            case DEATHDAY_DEAD :
                gen = new deathday_dead(ac, movieRepository, actorRepository,
                        genreRepository);
                break;
            case PLACE_CALIFORNIA :
                gen = new place_california(ac, movieRepository, actorRepository,
                        genreRepository);
                break;
            case BIRTHDAY_10S :
                gen = new birthday_10s(ac, movieRepository, actorRepository,
                        genreRepository);
                break;
            case PLACE_NOT_ENGLAND :
                gen = new place_not_england(ac, movieRepository,
                        actorRepository, genreRepository);
                break;
            case POSTER_PHOTO :
                gen = new poster_photo(ac, movieRepository, actorRepository,
                        genreRepository);
                break;
            case BIRTHDAY_OLDEST_DEAD :
                gen = new birthday_oldest_dead(ac, movieRepository,
                        actorRepository, genreRepository);
                break;
            case PLACE_NEWYORK :
                gen = new place_newyork(ac, movieRepository, actorRepository,
                        genreRepository);
                break;
            case REVENUE_MOVIE :
                gen = new revenue_movie(ac, movieRepository, actorRepository,
                        genreRepository);
                break;
            case BIRTHDAY_NOT_10S :
                gen = new birthday_not_10s(ac, movieRepository, actorRepository,
                        genreRepository);
                break;
            case PLACE_TEXAS :
                gen = new place_texas(ac, movieRepository, actorRepository,
                        genreRepository);
                break;
            case BIRTHDAY_ACTOR :
                gen = new birthday_actor(ac, movieRepository, actorRepository,
                        genreRepository);
                break;
            case GENRE_NOT_MOVIE :
                gen = new genre_not_movie(ac, movieRepository, actorRepository,
                        genreRepository);
                break;
            case YEAR_YOUNGEST :
                gen = new year_youngest(ac, movieRepository, actorRepository,
                        genreRepository);
                break;
            case RUNTIME_MOVIE :
                gen = new runtime_movie(ac, movieRepository, actorRepository,
                        genreRepository);
                break;
            case PLACE_FRANCE :
                gen = new place_france(ac, movieRepository, actorRepository,
                        genreRepository);
                break;
            case DEATHDAY_ACTOR :
                gen = new deathday_actor(ac, movieRepository, actorRepository,
                        genreRepository);
                break;
            case PLACE_NOT_CHICAGO :
                gen = new place_not_chicago(ac, movieRepository,
                        actorRepository, genreRepository);
                break;
            case REVENUE_LESS :
                gen = new revenue_less(ac, movieRepository, actorRepository,
                        genreRepository);
                break;
            case POSTER_POSTER :
                gen = new poster_poster(ac, movieRepository, actorRepository,
                        genreRepository);
                break;
            case PLACE_ENGLAND :
                gen = new place_england(ac, movieRepository, actorRepository,
                        genreRepository);
                break;
            case BIRTHDAY_OLDEST_ALIVE :
                gen = new birthday_oldest_alive(ac, movieRepository,
                        actorRepository, genreRepository);
                break;
            case YEAR_YEAR :
                gen = new year_year(ac, movieRepository, actorRepository,
                        genreRepository);
                break;
            case GENRE_GENRE :
                gen = new genre_genre(ac, movieRepository, actorRepository,
                        genreRepository);
                break;
            case POSTER_MOVIE :
                gen = new poster_movie(ac, movieRepository, actorRepository,
                        genreRepository);
                break;
            case ACTOR_NOT_ACTOR :
                gen = new actor_not_actor(ac, movieRepository, actorRepository,
                        genreRepository);
                break;
            case RUNTIME_RUNTIME :
                gen = new runtime_runtime(ac, movieRepository, actorRepository,
                        genreRepository);
                break;
            case PLACE_USA :
                gen = new place_usa(ac, movieRepository, actorRepository,
                        genreRepository);
                break;
            case REVENUE_REVENUE :
                gen = new revenue_revenue(ac, movieRepository, actorRepository,
                        genreRepository);
                break;
            case BIRTHDAY_YOUNGEST_ALIVE :
                gen = new birthday_youngest_alive(ac, movieRepository,
                        actorRepository, genreRepository);
                break;
            case PLACE_NOT_NEWYORK :
                gen = new place_not_newyork(ac, movieRepository,
                        actorRepository, genreRepository);
                break;
            case DEATHDAY_NOT_DEAD :
                gen = new deathday_not_dead(ac, movieRepository,
                        actorRepository, genreRepository);
                break;
            case PLACE_CHICAGO :
                gen = new place_chicago(ac, movieRepository, actorRepository,
                        genreRepository);
                break;
            case RUNTIME_SHORTEST :
                gen = new runtime_shortest(ac, movieRepository, actorRepository,
                        genreRepository);
                break;
            case YEAR_MOVIE :
                gen = new year_movie(ac, movieRepository, actorRepository,
                        genreRepository);
                break;
            case PLACE_NOT_USA :
                gen = new place_not_usa(ac, movieRepository, actorRepository,
                        genreRepository);
                break;
            case REVENUE_MORE :
                gen = new revenue_more(ac, movieRepository, actorRepository,
                        genreRepository);
                break;
            case POSTER_POSTER_MOSAIC :
                gen = new poster_poster_mosaic(ac, movieRepository,
                        actorRepository, genreRepository);
                break;
            case PLACE_NOT_CALIFORNIA :
                gen = new place_not_california(ac, movieRepository,
                        actorRepository, genreRepository);
                break;
            case POSTER_ACTOR :
                gen = new poster_actor(ac, movieRepository, actorRepository,
                        genreRepository);
                break;
            case PLACE_PLACE :
                gen = new place_place(ac, movieRepository, actorRepository,
                        genreRepository);
                break;
            case ACTOR_NOT_MOVIE :
                gen = new actor_not_movie(ac, movieRepository, actorRepository,
                        genreRepository);
                break;
            case YEAR_OLDEST :
                gen = new year_oldest(ac, movieRepository, actorRepository,
                        genreRepository);
                break;
            case GENRE_MOVIE :
                gen = new genre_movie(ac, movieRepository, actorRepository,
                        genreRepository);
                break;
            case DIRECTOR_MOVIE :
                gen = new director_movie(ac, movieRepository, actorRepository,
                        genreRepository);
                break;
            case BIRTHDAY_YEAR :
                gen = new birthday_year(ac, movieRepository, actorRepository,
                        genreRepository);
                break;
            case DEATHDAY_YEAR :
                gen = new deathday_year(ac, movieRepository, actorRepository,
                        genreRepository);
                break;
            case PLACE_NOT_TEXAS :
                gen = new place_not_texas(ac, movieRepository, actorRepository,
                        genreRepository);
                break;
            case RANDOM :
                gen = new random(ac, movieRepository, actorRepository,
                        genreRepository);
                break;
        }
        return gen;
    }

    public String getDesc() {
        return description;
    }

    /**
     * Returns the stored Bundle reference itself, so changes made by the caller are seen by this
     * instance too.
     */
    public Bundle getPriv() {
        return privDatas;
    }

    public QuestionTypeDelegate getDelegate() {
        return delegate;
    }

    public int getLayout() {
        return layout;
    }

    /**
     * Returns the medal drawable MedalsMgr gives for this type. With no activity, the black square
     * default is returned unchanged, which is what bare instances show.
     */
    public int getDrawable() {

        int value = R.drawable.square_color_black;
        if (activity == null)
            return value;
        MedalsMgr medalsMgr = new MedalsMgr(activity);
        value = medalsMgr.getResourceId(type, true);
        return value;
    }

    /**
     * Builds the list entry of this type; each generator overrides it with its own texts.
     */
    public void createDelegate() {
        // Both this call and isLocked below need the activity; with none, the delegate gets the
        // black square and an unlocked state. Each call builds new preference, unlock and medal
        // helpers and caches nothing, so calling it again after medals or purchases change
        // rebuilds the delegate from current lookups.
        resourceDelegate = getDrawable();
        // The description fills both text slots, and the new delegate replaces any delegate copied
        // from the generator.
        delegate = new QuestionTypeDelegate(resourceDelegate, description, description, isLocked());
    }

    /**
     * May be RANDOM; getTypeforLayout gives the concrete type for layout purposes.
     */
    public QuestionType getType() {
        return type;
    }

    /**
     * For RANDOM, the type the generated instance reported; otherwise the same as getType, and
     * null on instances built with the activity alone.
     */
    public QuestionType getTypeforLayout() {
        return typeForLayout;
    }

}
