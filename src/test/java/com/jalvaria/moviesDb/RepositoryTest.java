/*
 * Saves movies, actors and genres through their repositories on a Robolectric activity and reads
 * them back. Movies and genres go into the temp table and are copied over with cloneFromTemp. The
 * copy leaves the temp row in place. A movie built from JSON with a revenue above the int range
 * checks that the long keeps its value through the database.
 */
package com.jalvaria.moviesDb;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RepositoryTest {

	private final Activity activity = Robolectric.buildActivity(Activity.class).get();

	@Test
	public void moviesGoThroughTheTempTableIntoMovies() throws Exception {
		MovieRepository movies = new MovieRepository(activity);
		movies.Open();
		String[] titles = {"Heat", "Heat FR", "Heat ES", "Heat DE"};
		String[] posters = {"m9.png", "m9.png", "m9.png", "m9.png"};
		String[] dates = {"1995-12-15", "1996-02-21", "1995-12-15", "1996-02-29"};
		// The second entry of titles and dates is the one read back for "fr", as getTitle and
		// getYear show below.
		movies.Save(new Movie(9, titles, "Heat", posters, 187436818, 170, 31,
				dates, new ArrayList<>(Arrays.asList(80, -1, -1)), new ArrayList<>(Arrays.asList(1, 2, 3, 4, 5))), "temp");
		// Saving to temp leaves the main table empty.
		assertEquals(0, movies.GetLength());
		movies.cloneFromTemp();

		Movie read = movies.GetById(9);
		assertEquals("Heat FR", read.getTitle("fr"));
		assertEquals(1996, read.getYear("fr"));
		assertEquals(170, read.getRuntime());
		assertEquals(31, read.getDirector());
		assertEquals(Arrays.asList(1, 2, 3, 4, 5), read.getCast());
		// cloneFromTemp copies without emptying temp, so one row is still there.
		assertEquals(1, movies.GetLength("temp"));

		// a revenue past the int range, as the server sends it, reads back whole
		Movie big = new Movie(new JSONObject("{\"id\": 19995, \"title_en\": \"Avalon\", \"revenue\": 2923706026,"
				+ " \"runtime\": 162, \"releases_en\": \"2009-12-18\", \"genres\": [], \"cast\": []}"));
		// 2923706026 is above Integer.MAX_VALUE (2147483647), so it only reads back whole as a
		// long.
		assertEquals(2923706026L, big.getRevenue());
		// Save with no table name writes to the main table, which GetById reads.
		movies.Save(big);
		assertEquals(2923706026L, movies.GetById(19995).getRevenue());
		movies.Close();
	}

	@Test
	public void actorsAndGenresReadBackWhatWasSaved() {
		ActorRepository actors = new ActorRepository(activity);
		actors.Open();
		actors.Save(new Actor(7, "1940-04-25", "", "Al", "New York City, New York, USA", "a7.png"));
		Actor al = actors.GetById(7);
		assertEquals("Al", al.getName());
		// The year is returned as a string, taken from the birthday field.
		assertEquals("1940", al.getBirthdayYear());
		assertEquals("New York City, New York, USA", al.getPlaceOfBirth());
		actors.Close();

		GenreRepository genres = new GenreRepository(activity);
		genres.Open();
		genres.Save(new MovieGenre(80, "Crime"), "temp");
		genres.cloneFromTemp();
		assertEquals("Crime", genres.GetById(80).getName());
		// GetLength with no table name counts the main table, which now holds the one genre copied
		// from temp.
		assertEquals(1, genres.GetLength());
		genres.Close();
	}
}
