/*
 * Plays games end to end with Robolectric, using the helpers of PlayTest and AppRunner. The tests
 * start from the app's first launch or from PlayTest's game and list helpers, drive the screens
 * through taps and popups, and then check the screen text, the preferences and the medal and
 * magnet managers. Timed checks read the game's timer from its text view while real time passes,
 * so their bounds leave room for late ticks. With the screens' own billing helper purchases stay
 * unpaid; swapping in PaidHelper makes them paid.
 */
package com.norreto.jalvaria;

import static com.norreto.jalvaria.PlayTest.answer;
import static com.norreto.jalvaria.PlayTest.game;
import static com.norreto.jalvaria.PlayTest.gamesList;
import static com.norreto.jalvaria.PlayTest.icon;
import static com.norreto.jalvaria.PlayTest.question;
import static com.norreto.jalvaria.PlayTest.summary;
import static com.norreto.jalvaria.PlayTest.tapPopup;
import static com.norreto.jalvaria.PlayTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.jalvaria.common.MySharedPreferences;
import com.jalvaria.common.QuestionTypeUnlockersMgmt;
import com.jalvaria.questions.Game.GameType;
import com.jalvaria.questions.MagnetsMgr;
import com.jalvaria.questions.MagnetsMgr.MagnetType;
import com.jalvaria.questions.MedalsMgr;
import com.jalvaria.questionsGen.GabaritQuestionGen.QuestionType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The rules a game rests on: the modes' ends, bombs, locks and unlocks, scores, medals, magnets. */
@RunWith(RobolectricTestRunner.class)
public class GameRulesTest {

	/** The game's timer in milliseconds, as its top bar shows it (mm:ss:hundredths). */
	static long timer(A111_GameActivity game) {
		String[] t = text(game, R.id.Game_timer).split(":");
		// The last field is hundredths, hence times 10: 01:02:35 gives 60000 + 2000 + 350 = 62350
		// ms.
		return Long.parseLong(t[0]) * 60000 + Long.parseLong(t[1]) * 1000 + Long.parseLong(t[2]) * 10;
	}

	/** Lets the real-time timers tick for a while. */
	static void tick(long ms) {
		long end = System.currentTimeMillis() + ms;
		// waitFor moves the looper clock on in 50 ms steps while real time runs, so this returns
		// after at least ms of wall time.
		AppRunner.waitFor(() -> System.currentTimeMillis() >= end);
	}

	/** The timer once paused: what it shows after the ticks already sent, and 200 ms later. */
	static long assertPaused(A111_GameActivity game) {
		// The first 50 ms lets ticks already sent land. Any change during the next 200 ms means
		// the timer is still running.
		tick(50);
		long paused = timer(game);
		tick(200);
		assertEquals(paused, timer(game));
		return paused;
	}

	/** First launch, then a Normal game of random types, as a controller that stops and starts it. */
	static ActivityController<A111_GameActivity> regularGame() {
		AppRunner.firstLaunch(0);
		// firstLaunch(0) picks English and waits for the import. The controller it returns lets a
		// test pause, stop and restart the game.
		return Robolectric.buildActivity(A111_GameActivity.class, new Intent().putExtra("gameType", GameType.REGULAR.ordinal())).setup();
	}

	static boolean locked(A1_GamesList list, int row) {
		// Reads the locked flag from the list's data array, not from the row's view.
		return list.questionType_data[row].locked;
	}

	/**
	 * A negative row taps the header's unlockers control instead of a list row; either way the
	 * popup that opens gets the choice tapped.
	 */
	static void pickInList(A1_GamesList list, int row, int choice) {
		if (row < 0)
			list.findViewById(R.id.games_list_header_unlockers).performClick();
		else
			shadowOf((ListView) list.findViewById(R.id.games_list_listView)).performItemClick(row);
		AppRunner.pickFromPopup(choice);
	}

	@Test
	public void suddenDeathEndsOnTheFirstWrongAnswer() {
		A111_GameActivity game = game(0, GameType.SUDDEN_DEATH);
		for (int i = 0; i < 25; i++)
			answer(game, true);
		question(game);
		answer(game, false);
		assertEquals(25, summary(game).score);
	}

	@Test
	public void theWatchGainsThreeSecondsLosesTwoAndEndsAtZero() {
		A111_GameActivity game = game(0, GameType.AGAINST_WATCH);
		question(game);
		tick(100);
		long before = timer(game);
		// The watch starts at 10 s; after a 100 ms tick it must read above 8 s and at most 10 s.
		assertTrue(before > 8000 && before <= 10000);
		// Back at once pauses the watch; the next question, shown meanwhile, leaves it paused
		PlayTest.choice(game, true).performClick();
		game.onBackPressed();
		assertPaused(game);
		tapPopup(R.id.popup_yes_no_layout_no);
		tick(100);
		// A right answer adds 3 s, minus the time that ran since before was read, so the gain must
		// be above 1 s and at most 3 s.
		long gain = timer(game) - before;
		assertTrue("gained " + gain, gain > 1000 && gain <= 3000);
		View wrong = PlayTest.choice(game, false);
		before = timer(game);
		wrong.performClick();
		tick(50);
		long loss = before - timer(game);
		// A wrong answer takes 2 s; the 3.5 s bound leaves room for the 50 ms tick and for ticks
		// that land late.
		assertTrue("lost " + loss, loss >= 2000 && loss < 3500);
		long left = timer(game), t0 = System.currentTimeMillis();
		// The summary cannot come before the time left has run out; 200 ms of slack is allowed.
		A1111_BilanGame bilan = summary(game);
		assertTrue(System.currentTimeMillis() - t0 >= left - 200);
		// Only the one right answer scores.
		assertEquals(1, bilan.score);
	}

	@Test
	public void theTimerModeLastsSixtySecondsOfRandomTypes() {
		A01_HomeScreenActivity home = AppRunner.firstLaunch(0);
		// RANDOM question types with the TIMER game type.
		Intent i = new Intent(home, A111_GameActivity.class).putExtra("questionType", QuestionType.RANDOM.ordinal())
				.putExtra("gameType", GameType.TIMER.ordinal());
		A111_GameActivity game = Robolectric.buildActivity(A111_GameActivity.class, i).setup().get();
		question(game);
		long t0 = System.currentTimeMillis();
		tick(100);
		// After a 100 ms tick the timer reads above 55 s and at most 60 s.
		assertTrue(timer(game) > 55000 && timer(game) <= 60000);
		int n = 0;
		// Answers right whenever a question waits, until the game starts another screen or 90 s of
		// real time pass.
		while (shadowOf(game).peekNextStartedActivity() == null && System.currentTimeMillis() - t0 < 90000) {
			if (!game.clickedOnAnswer && timer(game) > 0) { // none once the time is up
				PlayTest.choice(game, true).performClick();
				n++;
			}
			tick(10);
		}
		// The game cannot end before about 60 s of real time, with 1 s of slack.
		assertTrue(System.currentTimeMillis() - t0 >= 59000);
		// Every tap counted was a right answer, so the score equals n.
		assertEquals(n, summary(game).score);
	}

	@Test
	public void aBombAnswersRightAndNoneLeftPausesAndOffersPacks() {
		A111_GameActivity game = game(0, GameType.REGULAR);
		View bomb = game.findViewById(R.id.Game_bomb_icon);
		// A fresh game starts with two bombs.
		assertEquals(R.drawable.icon_bomb_2, icon(bomb));
		// Each bomb scores the question as right, so the score rises by one and the icon drops by
		// one.
		for (int used = 1; used <= 2; used++) {
			question(game);
			bomb.performClick();
			assertEquals(String.valueOf(used), text(game, R.id.Game_score));
			assertEquals(used == 1 ? R.drawable.icon_bomb_1 : R.drawable.icon_bomb_0, icon(bomb));
		}
		// none left: the timers stop and the packs are offered; unpaid, the cancel resumes them
		question(game);
		bomb.performClick();
		// A third tap with no bombs left opens the packs popup.
		assertEquals("No bombs left", AppRunner.popupTitle());
		long paused = assertPaused(game);
		// Item 1 goes through the default helper, so the purchase stays unpaid.
		AppRunner.pickFromPopup(1);
		tick(200);
		assertTrue(timer(game) > paused);
		// The unpaid pack leaves the stored bomb count at 0.
		assertEquals(0, new MySharedPreferences(game).getInt("bomb", -1));
		// a paid pack adds its bombs and the timers run on
		game.buyBombs.setMHelper(new PaidHelper(game));
		bomb.performClick();
		// Paying for item 1 sets the icon to five bombs.
		AppRunner.pickFromPopup(1);
		assertEquals(R.drawable.icon_bomb_5, icon(bomb));
		paused = timer(game);
		tick(200);
		assertTrue(timer(game) > paused);
		bomb.performClick();
		// Using a bomb from the pack leaves four.
		assertEquals(R.drawable.icon_bomb_4, icon(bomb));
		// Three questions were answered with bombs, so 17 wrong answers complete a 20-question
		// game.
		for (int i = 3; i < 20; i++)
			answer(game, false);
		MagnetsMgr magnets = new MagnetsMgr(game);
		summary(game);
		// Bombs used earn FIRST_BOMB and THREE_BOMB. With 3 right of 20, FIRST_MEDAL is not earned
		// and neither is NO_BOMB.
		assertTrue(magnets.gotIt(MagnetType.FIRST_BOMB) && magnets.gotIt(MagnetType.THREE_BOMB));
		assertFalse(magnets.gotIt(MagnetType.NO_BOMB) || magnets.gotIt(MagnetType.FIRST_MEDAL));
	}

	@Test
	public void leavingAfterAnUnpaidBombPackShowsThePausePopup() {
		ActivityController<A111_GameActivity> c = regularGame();
		A111_GameActivity game = c.get();
		// No bombs, so the tap opens the packs popup.
		new MySharedPreferences(game).putInt("bomb", 0);
		question(game);
		game.findViewById(R.id.Game_bomb_icon).performClick();
		// Item 0 goes through the default helper and stays unpaid.
		AppRunner.pickFromPopup(0);
		// Leaving after that still shows the Paused popup, and the timer stays still.
		c.pause().stop();
		assertEquals("Paused", AppRunner.popupTitle());
		assertPaused(game);
	}

	@Test
	public void backAsksToQuitAndLeavingPauses() {
		ActivityController<A111_GameActivity> c = regularGame();
		A111_GameActivity game = c.get();
		question(game);
		tick(100);
		// Back opens the quit popup and stops the timer.
		game.onBackPressed();
		assertEquals("Quit the game", AppRunner.popupTitle());
		long paused = assertPaused(game);
		// No closes the popup, and the timer runs again.
		tapPopup(R.id.popup_yes_no_layout_no);
		tick(200);
		assertTrue(timer(game) > paused);
		// Stopping the activity shows the Paused popup and stops the timer.
		c.pause().stop();
		assertEquals("Paused", AppRunner.popupTitle());
		paused = assertPaused(game);
		// After the restart, yes on the Paused popup resumes the timer.
		c.start().resume();
		tapPopup(R.id.popup_yes_no_layout_yes);
		tick(200);
		assertTrue(timer(game) > paused);
		game.onBackPressed();
		// Yes on the quit popup finishes the activity.
		tapPopup(R.id.popup_yes_no_layout_yes);
		assertTrue(game.isFinishing());
		// the bottom bar's quit control
		PlayTest.quit(Robolectric.buildActivity(A111_GameActivity.class).setup().get());
	}

	@Test
	public void bestScoreAndMedalChangeOnlyUpwards() {
		A111_GameActivity game = game(0, GameType.REGULAR);
		// Three 20-question games with 12, 10, then 15 right answers.
		int[] rights = {12, 10, 15};
		// For each game: the best-score text, the medal line and the second line. 12 earns bronze
		// and sets the best, 10 changes neither, and 15 earns silver and sets a new best.
		String[][] seen = {{"Meilleur : 12", "Bronze medal!", "A new medal for this mode!"},
				{"Meilleur : 12", "No medal this time.", "Your best score still stands."},
				{"Meilleur : 15", "Silver medal!", "A new medal for this mode!"}};
		int[] medal = {R.drawable.medal_bronze2, R.drawable.medals_none, R.drawable.medal_silver2};
		for (int g = 0; g < 3; g++) {
			for (int i = 0; i < 20; i++)
				answer(game, i < rights[g]);
			A1111_BilanGame bilan = summary(game);
			assertEquals(seen[g][0], text(bilan, R.id.bilan_best_score));
			assertEquals(seen[g][1], text(bilan, R.id.bilan_sentence_1));
			assertEquals(seen[g][2], text(bilan, R.id.bilan_sentence_2));
			assertEquals(medal[g], icon(bilan.findViewById(R.id.bilan_image_trophy)));
			// Retry starts the next game from the intent the summary screen launched.
			bilan.findViewById(R.id.bilan_button_retry).performClick();
			game = Robolectric.buildActivity(A111_GameActivity.class, shadowOf(bilan).getNextStartedActivity()).setup().get();
		}
		PlayTest.quit(game);
		// The stored medal for ACTOR_ACTOR in REGULAR is 2, the silver from the last game.
		assertEquals(2, new MedalsMgr(game).getValue(QuestionType.ACTOR_ACTOR, GameType.REGULAR));
		ListView modes = Robolectric.buildActivity(A11_TypesList.class).setup().get().findViewById(R.id.types_list_listView);
		// Row 0 of the modes list shows the silver icon.
		assertEquals(R.drawable.medal_silver2, icon(modes.getAdapter().getView(0, null, modes).findViewById(R.id.game_type_delegate_icon)));
	}

	@Test
	public void medalsOpenTheNextTypes() {
		A1_GamesList list = gamesList();
		// At the start only the first type is open.
		assertFalse(locked(list, 0));
		assertTrue(locked(list, 1));
		MedalsMgr medals = new MedalsMgr(list);
		// silver on every mode of the first type opens the two next ones
		for (GameType g : GameType.values())
			medals.setLocal(QuestionType.ACTOR_ACTOR, g, 2);
		// A new list activity reads the medals again.
		list = Robolectric.buildActivity(A1_GamesList.class).setup().get();
		assertFalse(locked(list, 1) || locked(list, 2));
		assertTrue(locked(list, 3));
		// Medal value 3 on every mode of the first type also opens the fourth type, but not the
		// fifth.
		for (GameType g : GameType.values())
			medals.setLocal(QuestionType.ACTOR_ACTOR, g, 3);
		list = Robolectric.buildActivity(A1_GamesList.class).setup().get();
		assertFalse(locked(list, 3));
		assertTrue(locked(list, 4));
	}

	@Test
	public void unpaidPurchasesAddNothingPaidOnesUnlock() {
		A1_GamesList list = gamesList();
		MySharedPreferences settings = new MySharedPreferences(list);
		pickInList(list, 5, 0); // buy one and unlock
		pickInList(list, -1, 0); // buy one
		pickInList(list, -1, 1); // buy all
		// With the default helper none of the three purchases is paid. Type 5 stays locked, no
		// unlocker is stored and purchase_unlocked stays false.
		assertTrue(locked(list, 5));
		assertEquals(0, settings.getInt("unlockers", 0));
		assertFalse(settings.getBoolean("purchase_unlocked", false));
		list.buyUnlockGames.setMHelper(new PaidHelper(list));
		// Now paid, buying one stores a single unlocker.
		pickInList(list, -1, 0);
		assertEquals("Unlockers: 1", text(list, R.id.games_list_header_unlockers));
		// a stored unlocker unlocks the tapped type and is spent
		pickInList(list, 5, 0);
		assertFalse(locked(list, 5));
		assertTrue(new QuestionTypeUnlockersMgmt(list).getUnlockStatus(QuestionType.values()[5]));
		assertEquals("Unlockers: 0", text(list, R.id.games_list_header_unlockers));
		// Type 6 with no unlocker left: choice 0 buys and unlocks it at once, so the stored count
		// stays 0.
		pickInList(list, 6, 0);
		assertFalse(locked(list, 6));
		assertEquals(0, settings.getInt("unlockers", 0));
		// Choice 1 buys all: every one of the 56 rows opens, and the unlockers header is hidden.
		pickInList(list, 7, 1);
		for (int row = 0; row < 56; row++)
			assertFalse(locked(list, row));
		assertEquals(View.INVISIBLE, list.findViewById(R.id.games_list_header_unlockers).getVisibility());
	}
}
