/*
 * Drives the play path under Robolectric, from first launch through the question-type list and the
 * mode list into a game, then on to its summary. Each step builds the next activity from the
 * intent the previous screen started, so the helpers chain: gamesList feeds tapRow, tapRow feeds
 * game, and question, choice, answer, quit and summary act on the running game. The choice helper
 * finds a right or wrong control by reading the question's "answers" list. The tests play the
 * types list, the mode list, a twenty-question game and its summary through these helpers.
 */
package com.norreto.jalvaria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvaria.questions.Game.GameType;
import com.jalvaria.questions.MagnetsMgr;
import com.jalvaria.questions.MagnetsMgr.MagnetType;
import com.jalvaria.questions.Question;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 7 to 10: from the home's Play entry through the lists, a game and its summary. */
@RunWith(RobolectricTestRunner.class)
public class PlayTest {

	/**
	 * Indexed by choice position 0 to 3, the same indices the question's "answers" list holds; a
	 * layout shows either these buttons or these images, so choice tries a button first and falls
	 * back to the image.
	 */
	static final int[] BUTTONS = {R.id.question_button_1, R.id.question_button_2, R.id.question_button_3, R.id.question_button_4};
	static final int[] IMAGES = {R.id.question_image_1, R.id.question_image_2, R.id.question_image_3, R.id.question_image_4};

	/** First launch, then the home's Play entry: the question types list. */
	static A1_GamesList gamesList() {
		// The tests below assert English labels for language index 0.
		A01_HomeScreenActivity home = AppRunner.firstLaunch(0);
		// The intent the home started for its first menu entry is built with setup, so the list
		// has run through create, start and resume before it is returned.
		return Robolectric.buildActivity(A1_GamesList.class, AppRunner.tap(home, A01_HomeScreenActivity.MENU_ID)).setup().get();
	}

	/**
	 * Clicks the row, then builds whatever activity the list started, typed as next; the caller
	 * must pass the class that intent names.
	 */
	static <T extends Activity> T tapRow(Activity list, int listId, int row, Class<T> next) {
		shadowOf((ListView) list.findViewById(listId)).performItemClick(row);
		return Robolectric.buildActivity(next, AppRunner.nextStarted(list)).setup().get();
	}

	/** Home, Play, the type of this row, then this mode. */
	static A111_GameActivity game(int typeRow, GameType mode) {
		A11_TypesList modes = tapRow(gamesList(), R.id.games_list_listView, typeRow, A11_TypesList.class);
		// The mode row is taken from the GameType ordinal, so the mode list's rows follow the enum
		// order.
		return tapRow(modes, R.id.types_list_listView, mode.ordinal(), A111_GameActivity.class);
	}

	/** Waits until the question on screen takes answers. */
	static Question question(A111_GameActivity game) {
		// clickedOnAnswer stays true between an answer and the next question; waiting for false
		// ensures getCurrentQuestion returns the question on screen, not the one just answered.
		AppRunner.waitFor(() -> !game.clickedOnAnswer);
		return game.gameLayoutsMgmt.getCurrentQuestion();
	}

	/** The button or image of a right (or a wrong) choice of the question on screen. */
	static View choice(A111_GameActivity game, boolean right) {
		Question q = question(game);
		// The indices of the right choices; anything from 0 to 3 that is absent is a wrong choice.
		List<Integer> answers = q.getPriv().getIntegerArrayList("answers");
		int i = 0;
		while (answers.contains(i) != right) i++;
		View v = game.findViewById(BUTTONS[i]);
		// findViewById returns null for a button the current layout lacks, which marks a picture
		// layout.
		return v != null ? v : game.findViewById(IMAGES[i]);
	}

	static void answer(A111_GameActivity game, boolean right) {
		choice(game, right).performClick();
	}

	/** Once the question is shown, the quit control of the game's bottom bar: it stops the timers. */
	static void quit(A111_GameActivity game) {
		// Waits for a question first, so the tap does not land between questions.
		question(game);
		((ViewGroup) game.findViewById(R.id.game_bottomLayout)).getChildAt(0).performClick();
		assertTrue(game.isFinishing());
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	static int icon(View v) {
		// Gives the drawable resource the image was set from, so tests compare it directly with
		// R.drawable constants.
		return shadowOf(((ImageView) v).getDrawable()).getCreatedFromResId();
	}

	static int toastIcon() {
		return icon(ShadowToast.getLatestToast().getView().findViewById(R.id.toast_custom_icon));
	}

	static void tapPopup(int id) {
		ShadowDialog.getLatestDialog().findViewById(id).performClick();
		// Runs the main-looper work the tap posted, such as closing the dialog, before the caller
		// checks the result.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static A1111_BilanGame summary(A111_GameActivity game) {
		// A one-element array, because the lambda below may only capture an effectively final
		// local yet must hand the intent out.
		Intent[] end = new Intent[1];
		// Polls until the game starts an activity; getNextStartedActivity consumes the intent, so
		// it is kept in end[0] at once.
		AppRunner.waitFor(() -> (end[0] = shadowOf(game).getNextStartedActivity()) != null);
		assertEquals(A1111_BilanGame.class.getName(), end[0].getComponent().getClassName());
		return Robolectric.buildActivity(A1111_BilanGame.class, end[0]).setup().get();
	}

	@Test
	public void playOpensTheQuestionTypes() {
		A1_GamesList list = gamesList();
		ListView rows = list.findViewById(R.id.games_list_listView);
		// One row per question type, 56 in all.
		assertEquals(56, rows.getAdapter().getCount());
		assertEquals("Unlockers: 0", text(list, R.id.games_list_header_unlockers));
		// ACTOR_ACTOR is open; the next types wait for medals, grey
		View first = rows.getAdapter().getView(0, null, rows);
		View second = rows.getAdapter().getView(1, null, rows);
		assertEquals("Who plays in this movie?", text(first, R.id.question_type_delegate_title));
		// Green marks an open type and grey a locked one.
		assertEquals(list.getColor(R.color.menu_green), ((ColorDrawable) first.getBackground()).getColor());
		assertEquals(list.getColor(R.color.menu_grey), ((ColorDrawable) second.getBackground()).getColor());
		assertEquals(R.drawable.trophy_none, icon(first.findViewById(R.id.question_type_delegate_icon)));
		// a locked type offers the purchases; an open one leads to its modes
		shadowOf(rows).performItemClick(1);
		Dialog popup = ShadowDialog.getLatestDialog();
		assertEquals("Unlock a game", AppRunner.popupTitle());
		assertEquals(2, ((ListView) popup.findViewById(R.id.popup_yes_no_listView)).getAdapter().getCount());
		// The maybe button closes the offer without buying, so the list starts nothing.
		tapPopup(R.id.popup_yes_no_layout_maybe);
		assertNull(shadowOf(list).getNextStartedActivity());
		shadowOf(rows).performItemClick(0);
		// Row 0 starts the mode list with questionType 0, the row's index.
		assertEquals(0, AppRunner.nextStarted(list).getIntExtra("questionType", -1));
	}

	@Test
	public void aModeStartsTheGameWhichClosesBothLists() {
		A1_GamesList list = gamesList();
		A11_TypesList modes = tapRow(list, R.id.games_list_listView, 0, A11_TypesList.class);
		assertEquals("Type : Who plays in this movie?", text(modes, R.id.types_list_header_notif));
		ListView rows = modes.findViewById(R.id.types_list_listView);
		// Four modes, none with a medal yet on a first launch.
		assertEquals(4, rows.getAdapter().getCount());
		for (int i = 0; i < 4; i++)
			assertEquals(R.drawable.medals_none, icon(rows.getAdapter().getView(i, null, rows).findViewById(R.id.game_type_delegate_icon)));
		A111_GameActivity game = tapRow(modes, R.id.types_list_listView, GameType.SUDDEN_DEATH.ordinal(), A111_GameActivity.class);
		assertEquals(GameType.SUDDEN_DEATH, game.qGame);
		// Starting the game finishes both lists, so back leads out of the play path.
		assertTrue(list.isFinishing() && modes.isFinishing());
		quit(game);
	}

	@Test
	public void aNormalGameOfTwentyQuestions() {
		A111_GameActivity game = game(0, GameType.REGULAR);
		assertEquals("Normal", text(game, R.id.Game_game_type));
		// Score starts at 0; a right answer adds one and a wrong one adds nothing.
		assertEquals("0", text(game, R.id.Game_score));
		Question q = question(game);
		assertEquals(q.getDescription(), text(game, R.id.question_description));
		answer(game, true);
		assertEquals("1", text(game, R.id.Game_score));
		assertEquals(R.drawable.good_answer, toastIcon());
		answer(game, false);
		assertEquals("1", text(game, R.id.Game_score));
		assertEquals(R.drawable.bad_answer, toastIcon());
		// Seventeen more right answers: 1 + 17 = 18 points after 19 questions, and no summary may
		// start yet.
		for (int i = 2; i < 19; i++)
			answer(game, true);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertNull(shadowOf(game).getNextStartedActivity());
		// The twentieth question, answered right, ends the game with 1 + 17 + 1 = 19 points over
		// 20 questions.
		answer(game, true);
		A1111_BilanGame bilan = summary(game);
		assertEquals(20, bilan.questionsHistory.size());
		assertEquals(19, bilan.score);
	}

	@Test
	public void theSummaryShowsScoreMedalAndNewMagnets() {
		A111_GameActivity game = game(0, GameType.REGULAR);
		// The first 12 answers are right and the last 8 wrong, for a score of 12.
		for (int i = 0; i < 20; i++)
			answer(game, i < 12);
		MagnetsMgr magnets = new MagnetsMgr(game);
		A1111_BilanGame bilan = summary(game);
		assertTrue(game.isFinishing());
		assertEquals("Score : 12", text(bilan, R.id.bilan_score));
		// The first game of this mode, so the best score equals this one.
		assertEquals("Meilleur : 12", text(bilan, R.id.bilan_best_score));
		assertEquals(R.drawable.medal_bronze2, icon(bilan.findViewById(R.id.bilan_image_trophy)));
		assertEquals("Bronze medal!", text(bilan, R.id.bilan_sentence_1));
		assertEquals("A new medal for this mode!", text(bilan, R.id.bilan_sentence_2));
		// a first medal, ten points, no bomb...: the toast counts the new magnets
		assertTrue(magnets.gotIt(MagnetType.FIRST_MEDAL) && magnets.gotIt(MagnetType.FIRST_10_POINTS) && magnets.gotIt(MagnetType.NO_BOMB));
		assertEquals("New magnets: " + magnets.getNOfMagnet(), text(ShadowToast.getLatestToast().getView(), R.id.toast_layout_text_view));
		// home closes the summary; retry plays the same type and mode again
		bilan.findViewById(R.id.bilan_button).performClick();
		assertTrue(bilan.isFinishing());
		bilan.findViewById(R.id.bilan_button_retry).performClick();
		Intent retry = shadowOf(bilan).getNextStartedActivity();
		assertEquals(A111_GameActivity.class.getName(), retry.getComponent().getClassName());
		assertEquals(GameType.REGULAR.ordinal(), retry.getIntExtra("gameType", -1));
		assertEquals(0, retry.getIntExtra("questionType", -1));
	}
}
