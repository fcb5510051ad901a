/*
 * Checks first and later launches, the home menu, settings, the reset, help, trophies, the rate
 * prompt and the update badge under Robolectric. Each screen is built from the intent the previous
 * one started. laterLaunch stores firstLaunch as false so A0_InitActivity goes straight to the
 * home; home() builds the home alone, and open builds a screen from an intent and drains the main
 * looper. Tests seed prefs before launching and read it back after, since the activities use the
 * same store. The badge test needs StandInServer answering and stops it in a finally block.
 */
package com.norreto.jalvaria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.norreto.jalvaria.AppRunner.tap;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvaria.common.BuyUnlockGames;
import com.jalvaria.common.MySharedPreferences;
import com.jalvaria.common.QuestionTypeUnlockersMgmt;
import com.jalvaria.moviesDb.GenreRepository;
import com.jalvaria.moviesDb.MovieGenre;
import com.jalvaria.moviesDb.MovieRepository;
import com.jalvaria.questions.Game;
import com.jalvaria.questions.MagnetsMgr;
import com.jalvaria.questions.MagnetsMgr.MagnetType;
import com.jalvaria.questions.MedalsMgr;
import com.jalvaria.questions.ScoreMgr;
import com.jalvaria.questionsGen.GabaritQuestionGen;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** Jobs 1 to 6: first and later launch, home, settings, help, trophies; and their rules. */
@RunWith(RobolectricTestRunner.class)
public class StartHomeTest {

	/**
	 * Built on the application context, so it reads and writes the same preferences the activities
	 * use.
	 */
	private final MySharedPreferences prefs = new MySharedPreferences(RuntimeEnvironment.getApplication());

	@Test
	public void firstLaunchInEnglish() {
		// Language index 0, then the expected Play label and the genre names in the order GetAll
		// returns them.
		firstLaunch(0, "Play", "Drama", "Comedy", "Horror", "War");
	}

	@Test
	public void firstLaunchInFrench() {
		firstLaunch(1, "Jouer", "Drame", "Comédie", "Horreur", "Guerre");
	}

	private void firstLaunch(int language, String play, String... genres) {
		// With no firstLaunch stored, the start screen asks for a language; pickFromPopup picks
		// the row given by language.
		A0_InitActivity init = Robolectric.buildActivity(A0_InitActivity.class).setup().get();
		AppRunner.pickFromPopup(language);
		A01_HomeScreenActivity home = open(AppRunner.nextStarted(init), A01_HomeScreenActivity.class).get();
		assertTrue("the home screen closes the start screen", init.isFinishing());
		assertEquals(play, label(home, A01_HomeScreenActivity.MENU_ID));
		GenreRepository genreRepository = new GenreRepository(home);
		genreRepository.Open();
		List<String> names = new ArrayList<String>();
		for (MovieGenre genre : genreRepository.GetAll()) {
			names.add(genre.getName());
		}
		genreRepository.Close();
		assertEquals(Arrays.asList(genres), names);
		MovieRepository movieRepository = new MovieRepository(home);
		movieRepository.Open();
		// The shipped database holds at least six movies; the copied pictures hold at least six
		// posters and 24 actor photos.
		assertTrue("the shipped movies are read", movieRepository.GetLength() >= 6);
		movieRepository.Close();
		assertTrue(new File(home.getFilesDir(), "img/movies").list().length >= 6);
		assertTrue(new File(home.getFilesDir(), "img/actors").list().length >= 24);
		// A finished first launch stores firstLaunch as false and a positive lastUpdate.
		assertFalse(prefs.getBoolean("firstLaunch", true));
		assertTrue(prefs.getLong("lastUpdate", 0) > 0);
	}

	@Test
	public void laterLaunchGoesStraightHomeInTheStoredLanguage() {
		// A stored "fr" gives French labels and no language popup.
		prefs.putString("language", "fr");
		ActivityController<A01_HomeScreenActivity> home = laterLaunch();
		assertNull("no language popup", ShadowDialog.getLatestDialog());
		assertEquals("Jouer", label(home.get(), A01_HomeScreenActivity.MENU_ID));
	}

	@Test
	public void homeEntriesOpenTheirScreens() {
		ActivityController<A01_HomeScreenActivity> home = laterLaunch();
		String[] labels = {"Play", "Settings", "Movies DB", "Trophies", "Help"};
		Class<?>[] screens = {A1_GamesList.class, A2_Settings.class, A3_MoviesDB.class, A4_Trophies.class, A5_Help.class};
		for (int i = 0; i < screens.length; i++) {
			assertEquals(labels[i], label(home.get(), A01_HomeScreenActivity.MENU_ID + i));
			// The home's entries have consecutive ids from MENU_ID; tap returns the intent the
			// entry started.
			Intent started = tap(home.get(), A01_HomeScreenActivity.MENU_ID + i);
			assertEquals(screens[i].getName(), started.getComponent().getClassName());
			// Cycles the home back to the front, as after returning from the opened screen, before
			// the next entry is tapped.
			home.pause().stop().start().resume();
		}
	}

	@Test
	public void everyEntryOfHomeSettingsAndMoviesDbShowsOnScreen() {
		ActivityController<A01_HomeScreenActivity> home = laterLaunch();
		// Five home entries, six settings entries and four Movies DB entries.
		assertOnScreen(home.get(), A01_HomeScreenActivity.MENU_ID, 5);
		assertOnScreen(open(tap(home.get(), A01_HomeScreenActivity.MENU_ID + 1), A2_Settings.class).get(), A2_Settings.MENU_ID, 6);
		home.pause().stop().start().resume();
		assertOnScreen(open(tap(home.get(), A01_HomeScreenActivity.MENU_ID + 2), A3_MoviesDB.class).get(), A3_MoviesDB.MENU_ID, 4);
	}

	/** Once the menu has appeared, its entries lie whole inside the window, none over another. */
	private static void assertOnScreen(Activity activity, int menuId, int entries) {
		// Three seconds lets the menu finish appearing; rectangles measured earlier could be
		// clipped or misplaced.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		Rect window = new Rect();
		activity.getWindow().getDecorView().getGlobalVisibleRect(window);
		List<Rect> shown = new ArrayList<Rect>();
		for (int id = menuId; id < menuId + entries; id++) {
			View entry = activity.findViewById(id);
			Rect r = new Rect();
			// getGlobalVisibleRect returns false when nothing of the entry shows.
			assertTrue(id + " shows", entry.getGlobalVisibleRect(r) && window.contains(r) && r.height() > 0);
			// A visible height equal to the full height means no part of the entry is clipped.
			assertEquals(id + " whole", entry.getHeight(), r.height());
			for (Rect other : shown) {
				// Each entry is checked against every earlier one: five entries make 10 checks.
				assertFalse(id + " overlaps", Rect.intersects(r, other));
			}
			shown.add(r);
		}
	}

	@Test
	public void bannerTapBuysProOrOnceProRemovesTheAd() {
		A01_HomeScreenActivity home = home().get();
		// A second home built before the purchase, to check that it also drops its ad later.
		A01_HomeScreenActivity other = home().get();
		ViewGroup banner = (ViewGroup) home.findViewById(R.id.home_banner_layout);
		assertEquals("the ad and its close button", 2, banner.getChildCount());
		// Child 1 is the ad's close button; with the default billing helper the ad and button
		// stay.
		banner.getChildAt(1).performClick();
		assertEquals("the stand-in billing answers unpaid", 2, banner.getChildCount());
		// The private buyModePro field is read by reflection so its helper can be swapped for
		// PaidHelper, which reports every purchase as finished.
		BuyUnlockGames buyModePro = ReflectionHelpers.getField(home, "buyModePro");
		buyModePro.setMHelper(new PaidHelper(home));
		banner.getChildAt(1).performClick();
		assertTrue(prefs.getBoolean("pro_unlocked", false));
		assertEquals(0, banner.getChildCount());
		ViewGroup otherBanner = (ViewGroup) other.findViewById(R.id.home_banner_layout);
		// The other home still shows its ad until its own close is tapped; then it sees the stored
		// pro flag and empties the banner.
		otherBanner.getChildAt(1).performClick();
		assertEquals(0, otherBanner.getChildCount());
		// A home built after the purchase starts with no ad.
		assertEquals(0, ((ViewGroup) home().get().findViewById(R.id.home_banner_layout)).getChildCount());
	}

	@Test
	public void settingsOffersItsMenuAndVersion() {
		ActivityController<A2_Settings> settings = open(tap(laterLaunch().get(), A01_HomeScreenActivity.MENU_ID + 1), A2_Settings.class);
		Activity s = settings.get();
		int menu = A2_Settings.MENU_ID;
		assertEquals("SETTINGS", label(s, menu));
		assertEquals("Version 1.0", ((TextView) s.findViewById(R.id.settings_version)).getText().toString());
		// Entry 1 opens database management; pause and resume bring settings back to the front
		// between taps.
		assertEquals(A21_DbMgmt.class.getName(), tap(s, menu + 1).getComponent().getClassName());
		settings.pause().resume();
		assertEquals(A22_BuyingActivity.class.getName(), tap(s, menu + 2).getComponent().getClassName());
		settings.pause().resume();
		// Entry 4 opens the store page, earns RATE_OPEN and sets neverRate.
		assertEquals("market://details?id=com.norreto.jalvaria", tap(s, menu + 4).getDataString());
		assertTrue(new MagnetsMgr(s).gotIt(MagnetType.RATE_OPEN));
		assertTrue(prefs.getBoolean("neverRate", false));
		settings.pause().resume();
		// With checkActivities on, starting an intent no activity resolves fails, so the rate tap
		// meets a device without a store and must not crash.
		shadowOf(s.getApplication()).checkActivities(true); // a device with no app store
		s.findViewById(menu + 4).performClick();
		// Entry 5 finishes settings with RESULT_OK once three seconds have passed.
		s.findViewById(menu + 5).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertTrue(s.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(s).getResultCode());
	}

	@Test
	public void resetAfterConfirmationClearsWhatSettingsMgrNamesAndRestartsFromTheLauncher() {
		prefs.putBoolean("needUpdate", true);
		A2_Settings settings = open(tap(home().get(), A01_HomeScreenActivity.MENU_ID + 1), A2_Settings.class).get();
		GabaritQuestionGen.QuestionType q = GabaritQuestionGen.QuestionType.values()[0];
		Game.GameType g = Game.GameType.TIMER;
		// Keys the reset must remove, including the generated per-type keys for the first question
		// type in TIMER mode.
		List<String> named = Arrays.asList("firstLaunch", "lastUpdate", "needUpdate",
				"movieUrlSmall", "movieUrlMiddle", "movieUrlBig", "actorUrlSmall", "actorUrlMiddle", "actorUrlBig",
				"purchase_unlocked", "pro_unlocked", "bomb", "unlockers", "removers", "prices/en/pro", "inhib/Movie/1",
				new MedalsMgr(settings).generateString(q, g), new ScoreMgr(settings).generateString("best_", q, g),
				new ScoreMgr(settings).generateString("plays_", q, g),
				new QuestionTypeUnlockersMgmt(settings).generateString(q),
				new MagnetsMgr(settings).generateString(MagnetType.HELP_OPEN));
		for (String key : named) {
			// Each key is given a value, so a key the reset leaves behind fails containsKey below.
			prefs.putInt(key, 1);
		}
		// These two keys are not removed; the reset sets them back to 0 and false.
		prefs.putInt("getHomeScreen", 7);
		prefs.putBoolean("neverRate", true);

		// Entry 3 asks for confirmation; only the yes button clears the data and restarts.
		settings.findViewById(A2_Settings.MENU_ID + 3).performClick();
		Dialog popup = ShadowDialog.getLatestDialog();
		assertEquals("Reset everything", AppRunner.popupTitle());
		popup.findViewById(R.id.popup_yes_no_layout_yes).performClick();
		Intent restart = AppRunner.nextStarted(settings);

		for (String key : named) {
			assertFalse(key, prefs.getAll().containsKey(key));
		}
		assertEquals(0, prefs.getInt("getHomeScreen", -1));
		assertFalse(prefs.getBoolean("neverRate", true));
		assertEquals(A0_InitActivity.class.getName(), restart.getComponent().getClassName());
		// CLEAR_TASK drops the whole back stack, so the restart begins afresh.
		assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
		Robolectric.buildActivity(A0_InitActivity.class, restart).setup();
		// With firstLaunch gone, the launcher asks for a language again.
		assertEquals("Choose your language", AppRunner.popupTitle());
	}

	@Test
	public void helpShowsItsTextAndEarnsHelpOpen() {
		A5_Help help = open(tap(laterLaunch().get(), A01_HomeScreenActivity.MENU_ID + 4), A5_Help.class).get();
		assertEquals("Help", ((TextView) help.findViewById(R.id.help_title)).getText().toString());
		assertEquals(help.getString(R.string.help_activity_content), ((TextView) help.findViewById(R.id.help_text)).getText().toString());
		assertTrue(new MagnetsMgr(help).gotIt(MagnetType.HELP_OPEN));
	}

	@Test
	public void trophiesListEveryMagnetWithEarnedOverTotal() {
		A01_HomeScreenActivity home = laterLaunch().get();
		// One earned magnet, so the header reads 1 over the number of magnet types.
		new MagnetsMgr(home).tryToAdd(MagnetType.HELP_OPEN);
		// A night-games count, after which only GAMES_10_NIGHT shows a progress bar.
		prefs.putInt("midnight_games", 3);
		A4_Trophies trophies = open(tap(home, A01_HomeScreenActivity.MENU_ID + 3), A4_Trophies.class).get();
		MagnetType[] magnets = MagnetType.values();
		assertEquals("1/" + magnets.length, ((TextView) trophies.findViewById(R.id.magnets_list_header_total)).getText().toString());
		ListView list = (ListView) trophies.findViewById(R.id.magnets_list_listView);
		assertEquals(magnets.length, list.getAdapter().getCount());
		int blue = trophies.getResources().getColor(R.color.menu_blue);
		Set<String> descriptions = new HashSet<String>();
		for (int i = 0; i < magnets.length; i++) {
			View row = list.getAdapter().getView(i, null, list);
			descriptions.add(((TextView) row.findViewById(R.id.magnet_type_delegate_title)).getText().toString());
			int color = ((ColorDrawable) row.findViewById(R.id.magnet_type_delegate_background).getBackground()).getColor();
			// Only the earned magnet has a blue background.
			assertEquals(magnets[i].name(), magnets[i] == MagnetType.HELP_OPEN, color == blue);
			View bar = row.findViewById(R.id.magnet_type_progress_bar);
			assertEquals(magnets[i].name(), magnets[i] == MagnetType.GAMES_10_NIGHT, bar.getVisibility() == View.VISIBLE);
		}
		assertEquals("each magnet has its own description", magnets.length, descriptions.size());
	}

	@Test
	public void ratePopupComesEveryTenthStartUntilYesOrNever() {
		// With the counter at 8, the first home shows no prompt and the next one does.
		prefs.putInt("getHomeScreen", 8);
		home();
		assertNull(ShadowDialog.getLatestDialog());
		A01_HomeScreenActivity home = home().get();
		Dialog popup = ShadowDialog.getLatestDialog();
		assertEquals("Rate the game", AppRunner.popupTitle());
		popup.findViewById(R.id.popup_yes_no_layout_maybe).performClick();
		assertFalse(popup.isShowing());

		// The counter at 19 brings the next start to a prompt again.
		prefs.putInt("getHomeScreen", 19);
		home = home().get();
		popup = ShadowDialog.getLatestDialog();
		popup.findViewById(R.id.popup_yes_no_layout_yes).performClick();
		assertEquals("market://details?id=com.norreto.jalvaria", AppRunner.nextStarted(home).getDataString());
		assertTrue(new MagnetsMgr(home).gotIt(MagnetType.RATE_OPEN));
		prefs.putInt("getHomeScreen", 29);
		home();
		// The latest dialog is still the old one, so no prompt was shown after Yes.
		assertTrue("Yes stops the prompts", ShadowDialog.getLatestDialog() == popup);

		// Cleared again to test the No button, which must also stop the prompts.
		prefs.putBoolean("neverRate", false);
		prefs.putInt("getHomeScreen", 39);
		home();
		popup = ShadowDialog.getLatestDialog();
		popup.findViewById(R.id.popup_yes_no_layout_no).performClick();
		assertFalse(popup.isShowing());
		prefs.putInt("getHomeScreen", 49);
		home();
		assertTrue("Never stops the prompts", ShadowDialog.getLatestDialog() == popup);
	}

	@Test
	public void updateBadgeFollowsTheServersDate() throws Exception {
		// Started before the launch so the home's check reaches it; the finally block stops it
		// even when an assertion fails.
		StandInServer.start();
		try {
			// No stored lastUpdate: the server's date is newer, the badge shows and is stored.
			ActivityController<A01_HomeScreenActivity> home = laterLaunch();
			// Runs queued work until the settings entry (MENU_ID + 1) shows the badge.
			AppRunner.idleUntil(() -> badge(home.get(), A01_HomeScreenActivity.MENU_ID + 1));
			assertTrue(prefs.getBoolean("needUpdate", false));
			A2_Settings settings = open(tap(home.get(), A01_HomeScreenActivity.MENU_ID + 1), A2_Settings.class).get();
			assertTrue("settings shows the stored badge", badge(settings, A2_Settings.MENU_ID + 1));

			// A stored date as new as the server's: the reply hides the badge.
			prefs.putBoolean("needUpdate", false);
			// No server date can be newer than Long.MAX_VALUE, so the reply must hide the badge.
			prefs.putLong("lastUpdate", Long.MAX_VALUE);
			// Brings the home back to the front; the wait below expects it to query the server
			// again.
			home.pause().stop().start().resume();
			AppRunner.idleUntil(() -> !badge(home.get(), A01_HomeScreenActivity.MENU_ID + 1));
			assertFalse(prefs.getBoolean("needUpdate", true));
		} finally {
			StandInServer.stop();
		}
	}

	/** A later launch from the launcher activity: it opens the home screen. */
	private ActivityController<A01_HomeScreenActivity> laterLaunch() {
		// firstLaunch false makes the start screen skip the language popup and start the home.
		prefs.putBoolean("firstLaunch", false);
		A0_InitActivity init = Robolectric.buildActivity(A0_InitActivity.class).setup().get();
		Intent home = AppRunner.nextStarted(init);
		assertEquals(A01_HomeScreenActivity.class.getName(), home.getComponent().getClassName());
		ActivityController<A01_HomeScreenActivity> controller = open(home, A01_HomeScreenActivity.class);
		assertTrue("the home screen closes the start screen", init.isFinishing());
		return controller;
	}

	/** The home screen alone, as the start screen opens it. */
	private static ActivityController<A01_HomeScreenActivity> home() {
		return Robolectric.buildActivity(A01_HomeScreenActivity.class).setup();
	}

	private static <T extends Activity> ActivityController<T> open(Intent intent, Class<T> screen) {
		ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
		// Runs the main-thread work the screen posted while starting, before the caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
		return controller;
	}

	private static String label(Activity activity, int id) {
		// Each menu entry holds its label in a menu_element_title view.
		return ((TextView) activity.findViewById(id).findViewById(R.id.menu_element_title)).getText().toString();
	}

	/** True when the menu entry shows the update icon. */
	static boolean badge(Activity activity, int id) {
		// The entry must be a ViewGroup; any visible ImageView child counts as the badge.
		ViewGroup entry = (ViewGroup) activity.findViewById(id);
		for (int i = 0; i < entry.getChildCount(); i++) {
			View child = entry.getChildAt(i);
			if (child instanceof ImageView && child.getVisibility() == View.VISIBLE) {
				return true;
			}
		}
		return false;
	}
}
