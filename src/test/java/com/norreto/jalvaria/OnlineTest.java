/*
 * Robolectric tests of the database update and the shop, both reached from Settings, against the
 * server that `StandInServer` starts and stops around the class. The update tests compare the
 * sorted movie and actor ids before and after an update with the range 1..n. They also compare the
 * downloaded covers byte for byte with the server's image files and read the stored preferences.
 * The shop tests wait for the served prices and expand every group. They then flatten the shown
 * rows into "title|counts|price" strings and tap rows by title. Several static helpers here are
 * shared with `OnlineErrorsTest` and `StartHomeTest`.
 */
package com.norreto.jalvaria;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.norreto.jalvaria.AppRunner.tap;
import static com.norreto.jalvaria.AppRunner.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.jalvaria.common.MySharedPreferences;
import com.jalvaria.moviesDb.Actor;
import com.jalvaria.moviesDb.ActorRepository;
import com.jalvaria.moviesDb.Movie;
import com.jalvaria.moviesDb.MovieRepository;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** Jobs 11 and 12 against the stand-in server: the database update and the shop, from Settings. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2400dp") // tall enough for the shop's twelve rows at once
public class OnlineTest {

	/** The date of the stand-in's data (stubs/server/data/dbupdate.json). */
	static final long SERVER_DATE = 1797292800L;

	/**
	 * A single server is started once for the whole class; every test reaches it through the app's
	 * own requests.
	 */
	@BeforeClass
	public static void startServer() throws Exception {
		StandInServer.start();
	}

	@AfterClass
	public static void stopServer() throws Exception {
		StandInServer.stop();
	}

	@Test
	public void updateFromSettingsBringsTheNewerMoviesActorsAndCoversIntoTheLiveTables() throws Exception {
		A21_DbMgmt db = dbCheck(settings(0).get());
		// The shipped database holds movies 1 to 36. After the update it must hold 1 to 38 and
		// actors 1 to 147, with no gaps or duplicates.
		assertArrayEquals(range(36), movieIds(db));
		press(db, "Update");
		waitFor(() -> shows(db, "Quit"));
		assertTrue(shows(db, "Database up to date"));
		assertArrayEquals(range(38), movieIds(db));
		assertArrayEquals(range(147), actorIds(db));
		MovieRepository movies = new MovieRepository(db);
		movies.Open();
		assertEquals("The Great Pancake Race", movies.GetById(38).getTitle("en"));
		movies.Close();
		ActorRepository actors = new ActorRepository(db);
		actors.Open();
		assertEquals("Jenna Castillo", actors.GetById(145).getName());
		actors.Close();
		// Each new cover must be saved under the app's files directory with exactly the served
		// bytes.
		for (String cover : new String[] {"movies/m37.png", "movies/m38.png", "actors/a145.png", "actors/a146.png", "actors/a147.png"}) {
			assertArrayEquals(cover, Files.readAllBytes(Paths.get("stubs/server/img", cover)),
					Files.readAllBytes(new File(db.getFilesDir(), "img/" + cover).toPath()));
		}
		MySharedPreferences prefs = new MySharedPreferences(db);
		// A successful update stores the server's date as the last update and clears the flag that
		// shows the badge.
		assertEquals(SERVER_DATE, prefs.getLong("lastUpdate", 0));
		assertFalse(prefs.getBoolean("needUpdate", true));
		press(db, "Quit");
		waitFor(db::isFinishing);
		// Quit ends the screen with `RESULT_OK` for the caller.
		assertEquals(Activity.RESULT_OK, shadowOf(db).getResultCode());
	}

	@Test
	public void checkWithTheServersDateStoredSaysUpToDateOffersNoUpdateAndClearsTheBadgeFlag() {
		A2_Settings settings = settings(0).get();
		MySharedPreferences prefs = new MySharedPreferences(settings);
		// A stored date equal to the server's means nothing is newer, so no Update button is
		// offered. The badge flag is still cleared.
		prefs.putLong("lastUpdate", SERVER_DATE);
		prefs.putBoolean("needUpdate", true);
		A21_DbMgmt db = dbCheck(settings);
		waitFor(() -> shows(db, "Quit"));
		assertTrue(shows(db, "The database is up to date"));
		assertFalse(shows(db, "Update"));
		assertFalse(prefs.getBoolean("needUpdate", true));
	}

	@Test
	public void afterReturnsToSettingsTheUpdateLeavesNoBadge() {
		ActivityController<A2_Settings> settings = settings(0);
		new MySharedPreferences(settings.get()).putBoolean("needUpdate", true);
		// Several returns to Settings with the flag set must keep the badge on the check entry.
		for (int i = 0; i < 3; i++) {
			settings.pause().stop().start().resume();
		}
		assertTrue(StartHomeTest.badge(settings.get(), A2_Settings.MENU_ID + 1));
		A21_DbMgmt db = dbCheck(settings.get());
		press(db, "Update");
		waitFor(() -> shows(db, "Quit"));
		settings.pause().stop().start().resume();
		assertFalse(StartHomeTest.badge(settings.get(), A2_Settings.MENU_ID + 1));
	}

	@Test
	public void incrementalAndFullUpdatesAddEachMovieAndActorOnce() {
		ActivityController<A2_Settings> settings = settings(0);
		// 1: an update since a date older than every row, so the server sends the shipped rows
		// again and the merge must skip them; 0: nothing imported yet, a full import.
		for (long stored : new long[] {1, 0}) {
			new MySharedPreferences(settings.get()).putLong("lastUpdate", stored);
			A21_DbMgmt db = dbCheck(settings.get());
			press(db, "Update");
			waitFor(() -> shows(db, "Quit"));
			assertArrayEquals(range(38), movieIds(db));
			assertArrayEquals(range(147), actorIds(db));
			settings.pause().stop().start().resume();
		}
	}

	@Test
	public void shopFromSettingsShowsTheServedPricesInDollarsAndTheCounts() {
		// The qualifier on the class makes the screen tall enough for all twelve rows to be
		// children at once, so `rows` sees every row.
		ExpandableListView list = openAll(shop(settings(0).get()));
		assertEquals(Arrays.asList("Passer en mode Pro||1.99 USD",
				"Acheter des unlockers|Unlockers: 0|", "Acheter un unlocker|0.99 USD", "Débloquer tous les jeux|4.99 USD",
				"Acheter des bombes|Bombs: 2|", "Acheter 2 bombes|0.99 USD", "Acheter 5 bombes|1.99 USD", "Acheter 10 bombes|2.99 USD",
				"Acheter des removers|Removers: 5|", "Acheter 10 remover|0.99 USD", "Acheter 20 remover|1.49 USD", "Acheter 50 remover|2.99 USD"),
				rows(list));
	}

	@Test
	public void shopInFrenchShowsTheEuroPrices() {
		List<String> rows = rows(openAll(shop(settings(1).get())));
		assertEquals("Passer en mode Pro||1.79 EUR", rows.get(0));
		assertEquals("Acheter des unlockers|Unlockers : 0|", rows.get(1));
		assertEquals("Débloquer tous les jeux|4.49 EUR", rows.get(3));
	}

	@Test
	public void paidPurchasesAddWhatTheySellAndUnpaidOnesNothing() {
		A22_BuyingActivity shop = shop(settings(0).get());
		ExpandableListView list = openAll(shop);
		// Without a paying helper the purchase adds nothing, and the count stays at 0.
		tapRow(list, "Acheter un unlocker");
		assertEquals("Acheter des unlockers|Unlockers: 0|", rows(list).get(1));
		// With the paying helper set, each purchase is waited on until its group row shows the new
		// count.
		shop.buyUnlockGames.setMHelper(new PaidHelper(shop));
		String[][] bought = {{"Acheter un unlocker", "Acheter des unlockers|Unlockers: 1|"},
				{"Acheter 5 bombes", "Acheter des bombes|Bombs: 7|"},
				{"Acheter 10 remover", "Acheter des removers|Removers: 15|"},
				{"Débloquer tous les jeux", "Acheter des unlockers|Every question type is unlocked|"},
				{"Passer en mode Pro", "Passer en mode Pro||"}};
		for (String[] b : bought) {
			tapRow(list, b[0]);
			waitFor(() -> rows(list).contains(b[1]));
		}
		// Once every game is unlocked, that row no longer shows a price.
		assertTrue(rows(list).contains("Débloquer tous les jeux|"));
		MySharedPreferences prefs = new MySharedPreferences(shop);
		assertTrue(prefs.getBoolean("purchase_unlocked", false) && prefs.getBoolean("pro_unlocked", false));
	}

	@Test
	public void removerPacksPastTheLimitGetTheCantBuyPopup() {
		A2_Settings settings = settings(0).get();
		// 395 + 10 reaches exactly 405, which is allowed. The next pack of 10 would pass the cap,
		// so it gets the popup and the count stays 405.
		new MySharedPreferences(settings).putInt("removers", 395);
		A22_BuyingActivity shop = shop(settings);
		shop.buyUnlockGames.setMHelper(new PaidHelper(shop));
		ExpandableListView list = openAll(shop);
		tapRow(list, "Acheter 10 remover");
		waitFor(() -> rows(list).contains("Acheter des removers|Removers: 405|"));
		tapRow(list, "Acheter 10 remover");
		assertEquals("Cannot buy", AppRunner.popupTitle());
		assertEquals(405, new MySharedPreferences(shop).getInt("removers", 5));
	}

	@Test
	public void offlinePurchaseGetsTheNoConnectionPopup() {
		A22_BuyingActivity shop = shop(settings(0).get());
		shop.buyUnlockGames.setMHelper(new PaidHelper(shop));
		ExpandableListView list = openAll(shop);
		// Removing the active network makes the purchase stop at the no-connection popup before
		// anything is added.
		shadowOf((ConnectivityManager) shop.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		tapRow(list, "Acheter un unlocker");
		assertEquals("No connection", AppRunner.popupTitle());
		assertEquals(0, new MySharedPreferences(shop).getInt("unlockers", 0));
	}

	/** First launch in this language (0 English, 1 French), then Settings from the home screen. */
	static ActivityController<A2_Settings> settings(int language) {
		// Position 1 of the home menu is Settings.
		A01_HomeScreenActivity home = AppRunner.firstLaunch(language);
		return Robolectric.buildActivity(A2_Settings.class, tap(home, A01_HomeScreenActivity.MENU_ID + 1)).setup();
	}

	/** Settings' "check the database" entry. */
	static A21_DbMgmt dbCheck(A2_Settings settings) {
		return Robolectric.buildActivity(A21_DbMgmt.class, tap(settings, A2_Settings.MENU_ID + 1)).setup().get();
	}

	/** Settings' "buy" entry. */
	static A22_BuyingActivity shop(A2_Settings settings) {
		return Robolectric.buildActivity(A22_BuyingActivity.class, tap(settings, A2_Settings.MENU_ID + 2)).setup().get();
	}

	/** The shown text view with this text, or null. */
	static View find(View view, String text) {
		// Depth-first search that returns the first shown `TextView` whose whole text equals the
		// given text; hidden views never match.
		if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().equals(text)) {
			return view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = find(((ViewGroup) view).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	static boolean shows(Activity activity, String text) {
		return find(activity.findViewById(android.R.id.content), text) != null;
	}

	/** Taps the shown element that bears this text, once it shows. */
	static void press(Activity activity, String text) {
		waitFor(() -> shows(activity, text));
		View view = find(activity.findViewById(android.R.id.content), text);
		// The matching text is often only a label inside a clickable parent, so the search climbs
		// to the nearest ancestor with a click listener.
		while (!view.hasOnClickListeners()) {
			view = (View) view.getParent();
		}
		view.performClick();
	}

	/** Waits for the prices, then opens every group as taps on their headers do. */
	static ExpandableListView openAll(A22_BuyingActivity shop) {
		ExpandableListView list = (ExpandableListView) shop.findViewById(R.id.activity_a22_buying_listView);
		// A group row with an empty price ends with "|", so the wait lasts until the first row
		// shows its price.
		waitFor(() -> list.getChildCount() > 0 && !rows(list).get(0).endsWith("|"));
		// Groups are opened from the last to the first, because opening a group shifts the
		// positions of every group after it. Group 0 is not opened.
		for (int group = 3; group > 0; group--) {
			list.performItemClick(list.getChildAt(group), group, group);
		}
		waitFor(() -> rows(list).size() == 12);
		return list;
	}

	/** Each shown row: a group as title|counts|price, an item as title|price. */
	static List<String> rows(ExpandableListView list) {
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			// A row with a group title view is a group and is read as title|counts|price. Any
			// other row is a child, read as title|price.
			rows.add(row.findViewById(R.id.expendable_list_group_item_title) != null
					? text(row, R.id.expendable_list_group_item_title) + "|" + text(row, R.id.expendable_list_group_item_secondary) + "|"
							+ text(row, R.id.expendable_list_group_item_price)
					: text(row, R.id.expendable_list_child_item_title) + "|" + text(row, R.id.expendable_list_child_item_price_content));
		}
		return rows;
	}

	private static String text(View row, int id) {
		TextView view = (TextView) row.findViewById(id);
		// Hidden views count as empty text, so a hidden price or count leaves an empty field
		// between the bars.
		return view.isShown() ? view.getText().toString() : "";
	}

	/** Taps the row with this title. */
	static void tapRow(ExpandableListView list, String title) {
		int i = 0;
		// The index is among the shown children; a title that is not shown runs past the end and
		// `get` throws.
		while (!rows(list).get(i).startsWith(title + "|")) {
			i++;
		}
		// The list's position is the child index plus the first visible position, and that
		// position is what `performItemClick` and the item id need.
		int position = list.getFirstVisiblePosition() + i;
		list.performItemClick(list.getChildAt(i), position, list.getItemIdAtPosition(position));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static int[] movieIds(Activity activity) {
		MovieRepository movies = new MovieRepository(activity);
		movies.Open();
		List<Movie> all = movies.GetAll();
		movies.Close();
		// Ids are sorted so the comparison with `range` does not depend on the repository's order.
		return all.stream().mapToInt(Movie::getId).sorted().toArray();
	}

	private static int[] actorIds(Activity activity) {
		ActorRepository actors = new ActorRepository(activity);
		actors.Open();
		List<Actor> all = actors.GetAll();
		actors.Close();
		return all.stream().mapToInt(Actor::getId).sorted().toArray();
	}

	private static int[] range(int n) {
		// `rangeClosed` includes n: `range(36)` is 1, 2, … 36.
		return java.util.stream.IntStream.rangeClosed(1, n).toArray();
	}
}
