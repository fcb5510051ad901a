package com.norreto.jalvaria;

import static com.norreto.jalvaria.PlayTest.BUTTONS;
import static com.norreto.jalvaria.PlayTest.IMAGES;
import static com.norreto.jalvaria.PlayTest.question;
import static com.norreto.jalvaria.PlayTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jalvaria.common.InhibMovieMgr;
import com.jalvaria.common.MySharedPreferences;
import com.jalvaria.moviesDb.Actor;
import com.jalvaria.moviesDb.ActorRepository;
import com.jalvaria.moviesDb.GenreRepository;
import com.jalvaria.moviesDb.Movie;
import com.jalvaria.moviesDb.MovieRepository;
import com.jalvaria.questions.Game.GameType;
import com.jalvaria.questions.GameLayouts;
import com.jalvaria.questions.Question;
import com.jalvaria.questions.Question.PicEffect;
import com.jalvaria.questionsGen.GabaritQuestionGen.QuestionType;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Every question type, on the shipped database, generates questions that fill their layout. */
@RunWith(RobolectricTestRunner.class)
public class QuestionTypesTest {

	/**
	 * The five movies whose loss hurts most: in five of the shipped database's six blocks of six
	 * movies, the one of the year three share that also holds the actor who plays in three. With
	 * them out, only the sixth block still has a year and an actor with three movies.
	 */
	static final String[] HARDEST_FIVE = {"The Quiet Harbor", "The Lighthouse Ledger", "Ashes over Kettle Hill",
			"The Ferryman's Silence", "The Weaver of Linden Row"};

	/**
	 * Takes these movies out as the All movies checkbox does, with the new user's five removers, and
	 * returns their titles in every language.
	 */
	private static Set<String> takeOut(Activity activity, String... titles) {
		MovieRepository movies = new MovieRepository(activity);
		movies.Open();
		List<Movie> all = movies.GetAll();
		movies.Close();
		MySharedPreferences settings = new MySharedPreferences(activity);
		InhibMovieMgr inhib = new InhibMovieMgr(activity);
		Set<String> out = new HashSet<String>();
		for (String title : titles) {
			Movie m = all.stream().filter(x -> x.getTitle("en").equals(title)).findFirst().orElse(null);
			assertNotNull(title, m);
			assertTrue(settings.getInt("removers", 5) > 0);
			settings.putInt("removers", settings.getInt("removers", 5) - 1);
			inhib.setMovieState(m.getId(), false, msg -> false);
			AppRunner.idleUntil(() -> !inhib.getIsWorking());
			for (String language : new String[] {"en", "fr", "es", "de"})
				out.add(m.getTitle(language));
		}
		return out;
	}

	/**
	 * Takes the hardest five movies out, then plays a few questions of each type, as the game shows
	 * them, checking each is filled and none offers a movie taken out.
	 */
	private static void playEachType(int language, int questions) {
		A01_HomeScreenActivity home = AppRunner.firstLaunch(language);
		Set<String> out = takeOut(home, HARDEST_FIVE);
		for (QuestionType t : QuestionType.values()) {
			Intent i = new Intent(home, A111_GameActivity.class).putExtra("questionType", t.ordinal())
					.putExtra("gameType", GameType.REGULAR.ordinal());
			A111_GameActivity game = Robolectric.buildActivity(A111_GameActivity.class, i).setup().get();
			for (int k = 0; k < questions; k++) {
				Question q = question(game);
				assertFilled(game, q);
				for (int b = 0; b < 4; b++)
					assertFalse(t + " offers a movie taken out", out.contains(q.getPriv().getString("prop" + b)));
				PlayTest.choice(game, true).performClick();
			}
			PlayTest.quit(game);
		}
	}

	private static void assertFilled(A111_GameActivity game, Question q) {
		String type = q.getType().name();
		Bundle priv = q.getPriv();
		assertFalse(type, q.getDescription().isEmpty());
		assertEquals(type, q.getDescription(), text(game, R.id.question_description));
		assertFalse(type, priv.getIntegerArrayList("answers").isEmpty());
		if (game.findViewById(R.id.question_button_1) != null) {
			for (int b = 0; b < 4; b++) {
				assertFalse(type, priv.getString("prop" + b).isEmpty());
				assertEquals(type, priv.getString("prop" + b), text(game, BUTTONS[b]));
			}
		}
		// a RANDOM question shows the effect of the type it drew
		QuestionType drawn = q.getTypeForLayout();
		boolean blur = drawn == QuestionType.POSTER_MOVIE || drawn == QuestionType.POSTER_POSTER;
		int[] images = game.findViewById(R.id.question_image) != null ? new int[] {R.id.question_image}
				: game.findViewById(R.id.question_image_1) != null ? IMAGES : new int[0];
		for (int id : images) {
			ImageView img = game.findViewById(id);
			assertNotNull(type, img.getDrawable());
			// the blur draws a new bitmap, where the others show the one read from the file
			String bitmap = shadowOf(((BitmapDrawable) img.getDrawable()).getBitmap()).getDescription();
			assertEquals(type + " " + bitmap, blur, bitmap.startsWith("Bitmap ("));
			// a mosaic lays 5 squares over the one poster, 3 over each of four
			int squares = drawn == QuestionType.POSTER_MOVIE_MOSAIC ? 5 : drawn == QuestionType.POSTER_POSTER_MOSAIC ? 3 : 0;
			assertEquals(type, 1 + squares, ((ViewGroup) img.getParent()).getChildCount());
		}
		// the layout shows the pictures the question holds
		assertEquals(type, priv.containsKey("image") ? 1 : priv.containsKey("img1") ? 4 : 0, images.length);
	}

	@Test
	public void eachTypeFillsItsLayoutInEnglish() {
		playEachType(0, 3);
	}

	@Test
	public void eachTypeFillsItsLayoutInFrench() {
		playEachType(1, 1);
	}

	/**
	 * Actors born in towns holding the letters uk, twenty sharing a birthplace and twenty movies
	 * sharing a runtime, as a database update may bring them: the England answers stay in the UK
	 * and no question offers two choices that are both right.
	 */
	@Test
	public void eachPlaceAndRuntimeQuestionHasOneRightChoice() {
		A01_HomeScreenActivity home = AppRunner.firstLaunch(0);
		MovieRepository m = new MovieRepository(home);
		ActorRepository a = new ActorRepository(home);
		GenreRepository g = new GenreRepository(home);
		String[] towns = {"Milwaukee, Wisconsin, USA", "Fukuoka, Japan", "Waukegan, Illinois, USA"};
		String[] none = {"", "", "", ""};
		a.Open();
		m.Open();
		for (int k = 0; k < 23; k++) {
			a.Save(new Actor(9000 + k, "1960-01-01", "", "Extra " + k, k < 3 ? towns[k] : "Springfield, Illinois, USA", "a.png"));
			String[] titles = {"Extra " + k, "Extra " + k, "Extra " + k, "Extra " + k};
			m.Save(new Movie(9000 + k, titles, "Extra " + k, none, 0, 100, -1, none, new ArrayList<>(), new ArrayList<>()));
		}
		Map<String, String> placeOf = new HashMap<>();
		a.GetAll().forEach(x -> placeOf.put(x.getName(), x.getPlaceOfBirth()));
		Map<String, Integer> runtimeOf = new HashMap<>();
		m.GetAll().forEach(x -> runtimeOf.put(x.getTitle("en"), x.getRuntime()));
		a.Close();
		m.Close();
		for (int i = 0; i < 200; i++) {
			for (QuestionType t : new QuestionType[] {QuestionType.PLACE_ENGLAND, QuestionType.PLACE_NOT_ENGLAND}) {
				Bundle p = new Question(home, t, m, a, g).getPriv();
				for (int b = 0; b < 4; b++) {
					boolean right = p.getIntegerArrayList("answers").contains(b);
					String place = placeOf.get(p.getString("prop" + b));
					assertEquals(t + " " + place, right == (t == QuestionType.PLACE_ENGLAND), place.endsWith(", UK"));
				}
			}
			for (QuestionType t : new QuestionType[] {QuestionType.PLACE_PLACE, QuestionType.RUNTIME_MOVIE, QuestionType.RUNTIME_RUNTIME}) {
				Bundle p = new Question(home, t, m, a, g).getPriv();
				Set<Object> choices = new HashSet<>();
				for (int b = 0; b < 4; b++)
					choices.add(t == QuestionType.RUNTIME_RUNTIME ? runtimeOf.get(p.getString("prop" + b)) : p.getString("prop" + b));
				assertEquals(t + " " + choices, 4, choices.size());
			}
		}
	}

	/**
	 * Pictures gone from the device: the picture types show the placeholder, blurred or under its
	 * mosaic. While they are there, showing them leaves no file open.
	 */
	@Test
	public void aMissingPictureShowsThePlaceholderWithItsEffect() {
		A01_HomeScreenActivity home = AppRunner.firstLaunch(0);
		File posters = new File(home.getFilesDir(), "img/movies");
		int open = new File("/proc/self/fd").list().length;
		GameLayouts layouts = new GameLayouts(home);
		for (int k = 0; k < 100; k++)
			layouts.loadPic(posters.list()[0], new ImageView(home), "/img/movies/");
		assertTrue(new File("/proc/self/fd").list().length < open + 10);

		for (File dir : new File[] {posters, new File(home.getFilesDir(), "img/actors")})
			for (File f : dir.listFiles())
				assertTrue(f.delete());
		for (QuestionType t : new QuestionType[] {QuestionType.POSTER_MOVIE, QuestionType.POSTER_MOVIE_MOSAIC,
				QuestionType.POSTER_POSTER_MOSAIC, QuestionType.POSTER_PHOTO}) {
			Intent i = new Intent(home, A111_GameActivity.class).putExtra("questionType", t.ordinal())
					.putExtra("gameType", GameType.REGULAR.ordinal());
			A111_GameActivity game = Robolectric.buildActivity(A111_GameActivity.class, i).setup().get();
			Question q = question(game);
			assertFilled(game, q);
			if (t != QuestionType.POSTER_MOVIE)
				for (int id : t == QuestionType.POSTER_MOVIE_MOSAIC ? new int[] {R.id.question_image} : IMAGES)
					assertEquals(t.name(), R.drawable.placeholder, shadowOf(((ImageView) game.findViewById(id)).getDrawable()).getCreatedFromResId());
			PlayTest.quit(game);
		}
	}

	@Test
	public void aRandomQuestionIsNeverOfTheRandomTypeAndTakesTheEffectOfTheTypeItDrew() {
		A01_HomeScreenActivity home = AppRunner.firstLaunch(0);
		MovieRepository m = new MovieRepository(home);
		ActorRepository a = new ActorRepository(home);
		GenreRepository g = new GenreRepository(home);
		List<QuestionType> effects = Arrays.asList(QuestionType.POSTER_MOVIE, QuestionType.POSTER_POSTER,
				QuestionType.POSTER_MOVIE_MOSAIC, QuestionType.POSTER_POSTER_MOSAIC);
		int withEffect = 0;
		// one type in 56 is RANDOM itself: 400 draws meet it with odds above 999 in 1000, and
		// a poster type with an effect far more often
		for (int i = 0; i < 400; i++) {
			Question q = new Question(home, QuestionType.RANDOM, m, a, g);
			assertNotEquals(QuestionType.RANDOM, q.getTypeForLayout());
			assertTrue(q.getPriv().getIntegerArrayList("answers").size() > 0);
			if (effects.contains(q.getTypeForLayout())) {
				withEffect++;
				assertNotEquals(PicEffect.NONE, q.getEffect());
				assertEquals(new Question(home, q.getTypeForLayout(), m, a, g).getEffect(), q.getEffect());
			}
		}
		assertTrue(withEffect > 0);
	}
}
