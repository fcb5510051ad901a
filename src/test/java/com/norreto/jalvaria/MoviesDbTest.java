/*
 * Robolectric tests for the Movies DB section, reached from a first launch through the home
 * screen's Movies DB entry. Each test opens the screens by tapping, as a user would, and the
 * tapped entry's Intent is passed to the next activity build. The tests check the sorted movie and
 * actor lists, the search, and the navigation between films and casts. They also check the
 * removers: taking a movie out spends one, putting it back refunds one, and the movie's actors are
 * recomputed. Because that recomputation is asynchronous, `toggle` drives the main looper until
 * `InhibMovieMgr` reports it is done and the spinner is hidden.
 */
package com.norreto.jalvaria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.norreto.jalvaria.AppRunner.tap;
import static com.norreto.jalvaria.AppRunner.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvaria.common.InhibMovieMgr;
import com.jalvaria.common.MySharedPreferences;
import com.jalvaria.moviesDb.ActorRepository;
import com.jalvaria.moviesDb.GenreRepository;
import com.jalvaria.moviesDb.MovieRepository;
import com.jalvaria.questionsGen.GabaritQuestionGen;
import com.jalvaria.questionsGen.GabaritQuestionGen.QuestionType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MoviesDbTest {

	/** First launch in this language, then the home's Movies DB entry. */
	private static ActivityController<A3_MoviesDB> moviesDb(int language) {
		// Position 2 of the home menu is the Movies DB entry; the Intent that the tap starts is
		// used to build the activity.
		Intent i = tap(AppRunner.firstLaunch(language), A01_HomeScreenActivity.MENU_ID + 2);
		return Robolectric.buildActivity(A3_MoviesDB.class, i).setup();
	}

	/** Taps this entry of the Movies DB menu (1 movies, 2 actors, 3 quit). */
	private static Intent tapMenu(Activity menu, int pos) {
		// Entries 1 and 2 start an activity, so `tap` can return the Intent they start. Quit
		// starts none, so it is clicked directly once shown and null is returned.
		if (pos != 3)
			return tap(menu, A3_MoviesDB.MENU_ID + pos);
		waitFor(() -> menu.findViewById(A3_MoviesDB.MENU_ID + pos).isShown());
		menu.findViewById(A3_MoviesDB.MENU_ID + pos).performClick();
		return null;
	}

	private static <T extends Activity> T open(Class<T> c, Intent i) {
		return Robolectric.buildActivity(c, i).setup().get();
	}

	private static ListView list(Activity a, int id) {
		ListView list = (ListView) a.findViewById(id);
		// Running the main looper lets the adapter fill the list and lay out its rows before the
		// caller reads them.
		shadowOf(Looper.getMainLooper()).idle();
		return list;
	}

	/** The row at this position, scrolled to as a swipe would. */
	private static View row(ListView list, int pos) {
		// Only the visible rows exist as children, so a row off screen is first scrolled into
		// view. `getChildAt` counts from the first visible row: with the first visible row at 30,
		// position 35 is child 5.
		if (pos < list.getFirstVisiblePosition() || pos > list.getLastVisiblePosition())
			list.setSelection(pos);
		shadowOf(Looper.getMainLooper()).idle();
		return list.getChildAt(pos - list.getFirstVisiblePosition());
	}

	/** What the rows of this list show, the first view with text in each. */
	private static List<String> titles(ListView list) {
		List<String> t = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Building each row through the adapter covers every row, not only the visible ones.
			// Movie rows and actor rows use different title ids, so a missing movie title falls
			// back to the actor title.
			View row = list.getAdapter().getView(i, null, list);
			TextView title = (TextView) row.findViewById(R.id.movies_list_delegate_title);
			t.add((title != null ? title : (TextView) row.findViewById(R.id.actors_list_delegate_title)).getText().toString());
		}
		return t;
	}

	private static String removers(Activity movies) {
		return ((TextView) movies.findViewById(R.id.display_movies_removers)).getText().toString();
	}

	/** Taps the checkbox of this row and waits for the movie's actors to be recomputed. */
	private static void toggle(A31_DisplayAllMovies movies, int pos) {
		ListView list = list(movies, R.id.display_movies_list);
		row(list, pos).findViewById(R.id.movies_list_delegate_checkbox).performClick();
		// Taking a movie out starts an asynchronous recomputation of its actors; the test reads
		// nothing until that work ends and the spinner is hidden again.
		AppRunner.idleUntil(() -> !movies.inhibMovieMgr.getIsWorking()
				&& movies.findViewById(R.id.display_movies_spinner).getVisibility() == View.INVISIBLE);
	}

	private static void search(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
		// Idling the looper lets the text watcher apply the filter to the list.
		shadowOf(Looper.getMainLooper()).idle();
	}

	// ---------------------------------------------------------------- jobs

	@Test
	public void menuOpensMoviesAndActorsAndQuits() {
		ActivityController<A3_MoviesDB> c = moviesDb(0);
		A3_MoviesDB menu = c.get();
		assertEquals(A31_DisplayAllMovies.class.getName(), tapMenu(menu, 1).getComponent().getClassName());
		// Pausing and resuming brings the menu back to the foreground, as after returning from the
		// started screen, so its next entry can be tapped.
		c.pause().stop().start().resume();
		assertEquals(A32_DisplayAllActors.class.getName(), tapMenu(menu, 2).getComponent().getClassName());
		c.pause().stop().start().resume();
		tapMenu(menu, 3);
		waitFor(menu::isFinishing);
	}

	@Test
	public void allMoviesSortedWithPostersAndTakingOneOut() {
		A3_MoviesDB menu = moviesDb(0).get();
		A31_DisplayAllMovies movies = open(A31_DisplayAllMovies.class, tapMenu(menu, 1));
		ListView list = list(movies, R.id.display_movies_list);
		List<String> all = titles(list);
		List<String> sorted = new ArrayList<String>(all);
		// The list must already be in case-insensitive order; the search hint reports 36 movies,
		// so index 35 is the last.
		sorted.sort(String.CASE_INSENSITIVE_ORDER);
		assertEquals(sorted, all);
		assertEquals(Arrays.asList("A Harvest of Stones", "A Lantern for Mireille"), all.subList(0, 2));
		assertEquals("Winter Letters", all.get(35));
		assertEquals("Search (36)", ((EditText) movies.findViewById(R.id.display_movies_search)).getHint().toString());
		assertTrue(((ImageView) row(list, 0).findViewById(R.id.movies_list_delegate_icon)).getDrawable() != null); // the poster file
		// A first launch starts with 5 removers, and taking one movie out leaves 4. An unchecked
		// box marks a movie as taken out.
		assertEquals("5", removers(movies));

		int quiet = all.indexOf("The Quiet Harbor");
		toggle(movies, quiet);
		assertEquals("4", removers(movies));
		assertFalse(((CheckBox) row(list, quiet).findViewById(R.id.movies_list_delegate_checkbox)).isChecked());

		row(list, quiet).findViewById(R.id.movies_list_globalLayout).performClick();
		// Tapping the row body, not its checkbox, opens that movie with its id passed as the
		// "MovieId" extra.
		assertEquals(1, AppRunner.nextStarted(movies).getIntExtra("MovieId", -1));
	}

	@Test
	public void allActorsOpenFilmsThenCastAndBackClosesOneOrAll() {
		A3_MoviesDB menu = moviesDb(0).get();
		A32_DisplayAllActors actors = open(A32_DisplayAllActors.class, tapMenu(menu, 2));
		ListView list = list(actors, R.id.display_actors_list);
		List<String> names = titles(list);
		assertEquals(144, names.size());
		assertEquals("Anders Lindqvist", names.get(0));
		assertEquals("Arthur Pemberton", names.get(1));
		// The actor search filters by name as the text is typed, here down to a single row.
		search(actors, R.id.display_actors_search, "walt");
		assertEquals(Arrays.asList("Walter Brennick"), titles(list));

		shadowOf(list).performItemClick(0);
		A31_DisplayAllMovies films = open(A31_DisplayAllMovies.class, AppRunner.nextStarted(actors));
		ListView filmList = list(films, R.id.display_movies_list);
		List<String> films4 = titles(filmList);
		// The film list of an actor starts with the film the comment names as directed by him and
		// the latest, and the rest are compared as a set because their order is not checked.
		assertEquals("Uncle Benny's Bakery", films4.get(0)); // he directed it, and it is the latest
		assertEquals(new HashSet<String>(Arrays.asList("Uncle Benny's Bakery", "The Quiet Harbor", "Winter Letters",
				"The Last Orchard")), new HashSet<String>(films4));

		row(filmList, 0).findViewById(R.id.movies_list_globalLayout).performClick();
		A32_DisplayAllActors cast = open(A32_DisplayAllActors.class, AppRunner.nextStarted(films));
		assertEquals(Arrays.asList("Anders Lindqvist", "Kelsey Brandt", "Oliver Ashcombe", "Priya Raman",
				"Mateo Reyes", "Walter Brennick"), titles(list(cast, R.id.display_actors_list)));

		// Back on the cast closes only the cast. The films' own back button closes both the films
		// and the actor list that opened them, but the Movies DB menu stays open.
		cast.onBackPressed();
		assertTrue(cast.isFinishing());
		assertFalse(films.isFinishing());
		films.findViewById(R.id.display_movies_back).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(films.isFinishing());
		assertTrue(actors.isFinishing());
		assertFalse(menu.isFinishing());
	}

	// ---------------------------------------------------------------- rules

	@Test
	public void removersAreSpentRefundedAndOfferedWhenNoneLeft() {
		A31_DisplayAllMovies movies = open(A31_DisplayAllMovies.class, tapMenu(moviesDb(0).get(), 1));
		// Taking out the first five movies spends all five removers, and the manager counts five
		// taken out.
		for (int i = 0; i < 5; i++)
			toggle(movies, i);
		assertEquals("0", removers(movies));
		assertEquals(5, movies.inhibMovieMgr.getMoviesInhibers());

		// With none left, the tap is refused: the box stays checked, movie 11 stays in, and the
		// buy popup opens. Picking its first choice here buys nothing.
		toggle(movies, 5);
		assertTrue(((CheckBox) row(list(movies, R.id.display_movies_list), 5).findViewById(R.id.movies_list_delegate_checkbox)).isChecked());
		assertTrue(movies.inhibMovieMgr.getMovieState(11)); // Dentists on Holiday
		assertEquals("Buy movie removers", AppRunner.popupTitle());
		AppRunner.pickFromPopup(0);
		assertEquals("0", removers(movies));

		// Putting a movie back refunds its remover, 0 to 1.
		toggle(movies, 0);
		assertEquals("1", removers(movies));
		assertTrue(movies.inhibMovieMgr.getMovieState(20)); // A Harvest of Stones

		// The cap counts removers held plus movies taken out: 400 + 4 + a pack of 10 is 414, above
		// the 405 that is allowed, so the purchase is refused.
		new MySharedPreferences(movies).putInt("removers", 400); // 400 + 4 taken out + 10 > 405
		movies.findViewById(R.id.display_movies_removers).performClick();
		AppRunner.pickFromPopup(0);
		assertEquals("Cannot buy", AppRunner.popupTitle());
	}

	@Test
	public void searchMatchesTitleOrOriginalTitle() {
		// Language 1 shows the French titles. The checkbox is tapped without waiting, so the
		// search is typed while the taken-out movie's actors are still being recomputed.
		A31_DisplayAllMovies movies = open(A31_DisplayAllMovies.class, tapMenu(moviesDb(1).get(), 1));
		ListView list = list(movies, R.id.display_movies_list);
		assertEquals("Bateaux de papier en août", titles(list).get(0));
		// typed while the taken-out movie's actors are still being recomputed
		row(list, titles(list).indexOf("Le Port silencieux")).findViewById(R.id.movies_list_delegate_checkbox).performClick();
		search(movies, R.id.display_movies_search, "verger");
		AppRunner.idleUntil(() -> movies.findViewById(R.id.display_movies_spinner).getVisibility() == View.INVISIBLE);
		assertEquals(Arrays.asList("Le Dernier Verger"), titles(list));
		assertTrue(((CheckBox) row(list, 0).findViewById(R.id.movies_list_delegate_checkbox)).isChecked());
		// An English word finds the French row, because the search also matches the original
		// title. That row stays unchecked, since it is taken out.
		search(movies, R.id.display_movies_search, "Quiet");
		assertEquals(Arrays.asList("Le Port silencieux"), titles(list));
		assertFalse(((CheckBox) row(list, 0).findViewById(R.id.movies_list_delegate_checkbox)).isChecked());
	}

	@Test
	public void takenOutMovieLeavesQuestionsAndTakesItsOwnActors() {
		A31_DisplayAllMovies movies = open(A31_DisplayAllMovies.class, tapMenu(moviesDb(0).get(), 1));
		InhibMovieMgr inhib = movies.inhibMovieMgr;
		List<String> all = titles(list(movies, R.id.display_movies_list));
		int quiet = all.indexOf("The Quiet Harbor"), mars = all.indexOf("Roommates from Mars");
		toggle(movies, quiet); // The Quiet Harbor: 1 to 5 (1 and 2 play elsewhere), directed by 17 (plays in 4)
		toggle(movies, mars); // Roommates from Mars: 24, 2, 6, 10, 14, directed by 19
		// Actors 3, 4 and 5, and 24 and 2, play only in the two movies taken out, so they are
		// disabled. Actors who also play elsewhere, and the directors, stay enabled: 144 minus 5
		// leaves 139.
		for (int id : new int[] { 3, 4, 5, 24, 2 })
			assertFalse(inhib.getActorState(id));
		for (int id : new int[] { 1, 6, 10, 14, 17, 19 })
			assertTrue(inhib.getActorState(id));
		ActorRepository actors = new ActorRepository(movies);
		actors.Open();
		assertEquals(139, actors.GetAllEnabled().size());
		actors.Close();

		// the questions read only the movies left: twenty of them never offer the two taken out
		HashSet<String> props = new HashSet<String>();
		// Twenty generated questions give more than four distinct proposals, so the check is not
		// limited to one fixed set. None of them may name a movie that was taken out.
		for (int k = 0; k < 20; k++) {
			GabaritQuestionGen q = new GabaritQuestionGen(movies, QuestionType.RUNTIME_LONGEST,
					new MovieRepository(movies), actors, new GenreRepository(movies));
			for (int i = 0; i < 4; i++)
				props.add(q.getPriv().getString("prop" + i));
		}
		assertTrue(props.size() > 4);
		assertFalse(props.contains("The Quiet Harbor") || props.contains("Roommates from Mars"));

		row(list(movies, R.id.display_movies_list), quiet).findViewById(R.id.movies_list_globalLayout).performClick();
		A32_DisplayAllActors cast = open(A32_DisplayAllActors.class, AppRunner.nextStarted(movies));
		ListView castList = list(cast, R.id.display_actors_list);
		boolean[] shown = new boolean[6];
		for (int i = 0; i < 6; i++)
			shown[i] = ((CheckBox) castList.getAdapter().getView(i, null, castList).findViewById(R.id.actors_list_delegate_checkbox)).isChecked();
		// In the cast of the taken-out movie, actor 1 is still checked because he plays elsewhere.
		// Actor 2 is unchecked because his other movie is also out, and the director, 17, is
		// checked.
		assertTrue(Arrays.equals(new boolean[] { true, false, false, false, false, true }, shown)); // 1 to 5, then 17

		// Putting the second movie back re-enables its own actors 24 and 2, while 3 stays off with
		// the first movie.
		toggle(movies, mars);
		assertTrue(inhib.getActorState(24));
		assertTrue(inhib.getActorState(2));
		assertFalse(inhib.getActorState(3));
	}
}
