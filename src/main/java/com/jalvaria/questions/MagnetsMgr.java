package com.jalvaria.questions;

import android.app.Activity;

import com.jalvaria.common.MySharedPreferences;
import com.jalvaria.questionsGen.GabaritQuestionGen;
import com.norreto.jalvaria.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Each magnet is stored as the int 1 under "magnet_" plus its ordinal in MySharedPreferences. A
 * missing key means not earned. Medal, trophy and game counts from MedalsMgr and ScoreMgr drive
 * most of the thresholds.
 */
public class MagnetsMgr {
	MySharedPreferences settings;
	Activity activity;
	MedalsMgr medalsMgr;
	ScoreMgr scoreMgr;

	/**
	 * Each instance builds its own preferences, medals and score managers from the given activity.
	 */
	public MagnetsMgr(Activity activity) {
		this.activity = activity;
		settings = new MySharedPreferences(activity);
		medalsMgr = new MedalsMgr(activity);
		scoreMgr = new ScoreMgr(activity);
	}

	/**
	 * FIRST_MEDAL, ordinal 0, gives "magnet_0". FIRST_20_POINTS, ordinal 3, gives "magnet_3".
	 */
	public String generateString(MagnetType mType) {
		return "magnet_" + mType.ordinal();
	}

	/**
	 * A key that was never written or has been removed reads as 0, that is, not earned.
	 */
	public int getValue(MagnetType mType) {
		String key = generateString(mType);
		return settings.getInt(key, 0);
	}

	public void setValue(MagnetType mType, int value) {
		String key = generateString(mType);
		settings.putInt(key, value);
	}

	/**
	 * The three values are read separately, so they reflect storage at the moment of each read.
	 */
	public MagnetData getData(MagnetType mType) {
		boolean got = gotIt(mType);
		String description = getDescription(mType);
		int progress = getProgress(mType);
		return new MagnetData(got, description, progress);
	}

	public boolean gotIt(MagnetType mType) {
		// Only a stored 1 counts. Any other value written through setValue reads as not earned.
		return getValue(mType) == 1;
	}

	/**
	 * The result ranges from 0 to the number of MagnetType constants.
	 */
	public int getNOfMagnet() {
		int sol = 0;
		for (int i = 0; i < MagnetType.values().length; i++) {
			if (gotIt(MagnetType.values()[i])) {
				sol++;
			}
		}
		return sol;
	}

	/**
	 * Returns true only when this call stores the magnet, so a magnet already held is never
	 * reported twice. A value other than 1 is overwritten with 1.
	 */
	public boolean tryToAdd(MagnetType mType) {
		boolean added = true;
		if (getValue(mType) == 1) {
			added = false;
		} else {
			setValue(mType, 1);
		}
		return added;
	}

	/**
	 * Checks one finished game against every rule and returns only the magnets first earned by
	 * this call, in the order they are checked here rather than enum order. The list is empty when
	 * nothing new is earned. One call can return several magnets: a TIMER game scoring 25 gives
	 * FIRST_10_POINTS, FIRST_20_POINTS and TIMER_20_POINTS if none were held. Every call also adds
	 * to the night and lunch counters below, so each call counts as one more game.
	 */
	public List<MagnetType> analyzeGame(int bombUsed, Game.GameType gType, long score,
			long bestTime, long bestRestTime) {
		List<MagnetType> sol = new ArrayList<MagnetsMgr.MagnetType>();
		// The ALL_*_MEDAL rules need one medal per question type and game type pair. With 5
		// question types and 4 game types that is 20 medals.
		int qTypes = GabaritQuestionGen.QuestionType.values().length;
		int gTypes = Game.GameType.values().length;

		// 1 = bronze, 2 = silver, 3 = gold
		int bronzeMedal = medalsMgr.getNOfMedal(1);
		int silverMedal = medalsMgr.getNOfMedal(2);
		int goldMedal = medalsMgr.getNOfMedal(3);

		// Each rule puts its threshold before tryToAdd so the && short-circuit stops tryToAdd from
		// running, and from storing the magnet, when the threshold is not met. Swapping the
		// operands would store every magnet as earned on the first call.
		if ((goldMedal >= qTypes * gTypes)
				&& tryToAdd(MagnetType.ALL_GOLD_MEDAL)) {
			sol.add(MagnetType.ALL_GOLD_MEDAL);
		}
		if ((goldMedal >= 1) && tryToAdd(MagnetType.FIRST_GOLD_MEDAL)) {
			sol.add(MagnetType.FIRST_GOLD_MEDAL);
		}
		if ((goldMedal >= 5) && tryToAdd(MagnetType.FIVE_GOLD_MEDAL)) {
			sol.add(MagnetType.FIVE_GOLD_MEDAL);
		}
		if ((goldMedal >= 10) && tryToAdd(MagnetType.TEN_GOLD_MEDAL)) {
			sol.add(MagnetType.TEN_GOLD_MEDAL);
		}
		if ((goldMedal >= 20) && tryToAdd(MagnetType.TWENTY_GOLD_MEDAL)) {
			sol.add(MagnetType.TWENTY_GOLD_MEDAL);
		}
		if ((goldMedal >= 50) && tryToAdd(MagnetType.FIVTY_GOLD_MEDAL)) {
			sol.add(MagnetType.FIVTY_GOLD_MEDAL);
		}
		if ((goldMedal >= 100) && tryToAdd(MagnetType.HUNDRED_GOLD_MEDAL)) {
			sol.add(MagnetType.HUNDRED_GOLD_MEDAL);
		}
		if ((goldMedal >= 150)
				&& tryToAdd(MagnetType.HUNDRED_FIVTY_GOLD_MEDAL)) {
			sol.add(MagnetType.HUNDRED_FIVTY_GOLD_MEDAL);
		}
		if ((silverMedal >= qTypes * gTypes)
				&& tryToAdd(MagnetType.ALL_SILVER_MEDAL)) {
			sol.add(MagnetType.ALL_SILVER_MEDAL);
		}
		if ((silverMedal >= 1) && tryToAdd(MagnetType.FIRST_SILVER_MEDAL)) {
			sol.add(MagnetType.FIRST_SILVER_MEDAL);
		}
		if ((silverMedal >= 5) && tryToAdd(MagnetType.FIVE_SILVER_MEDAL)) {
			sol.add(MagnetType.FIVE_SILVER_MEDAL);
		}
		if ((silverMedal >= 10) && tryToAdd(MagnetType.TEN_SILVER_MEDAL)) {
			sol.add(MagnetType.TEN_SILVER_MEDAL);
		}
		if ((silverMedal >= 20) && tryToAdd(MagnetType.TWENTY_SILVER_MEDAL)) {
			sol.add(MagnetType.TWENTY_SILVER_MEDAL);
		}
		if ((silverMedal >= 50) && tryToAdd(MagnetType.FIVTY_SILVER_MEDAL)) {
			sol.add(MagnetType.FIVTY_SILVER_MEDAL);
		}
		if ((silverMedal >= 100) && tryToAdd(MagnetType.HUNDRED_SILVER_MEDAL)) {
			sol.add(MagnetType.HUNDRED_SILVER_MEDAL);
		}
		if ((silverMedal >= 150)
				&& tryToAdd(MagnetType.HUNDRED_FIVTY_SILVER_MEDAL)) {
			sol.add(MagnetType.HUNDRED_FIVTY_SILVER_MEDAL);
		}
		if ((bronzeMedal >= qTypes * gTypes)
				&& tryToAdd(MagnetType.ALL_BRONZE_MEDAL)) {
			sol.add(MagnetType.ALL_BRONZE_MEDAL);
		}
		if ((bronzeMedal >= 1) && tryToAdd(MagnetType.FIRST_MEDAL)) {
			sol.add(MagnetType.FIRST_MEDAL);
		}
		if ((bronzeMedal >= 5) && tryToAdd(MagnetType.FIVE_MEDAL)) {
			sol.add(MagnetType.FIVE_MEDAL);
		}
		if ((bronzeMedal >= 10) && tryToAdd(MagnetType.TEN_MEDAL)) {
			sol.add(MagnetType.TEN_MEDAL);
		}
		if ((bronzeMedal >= 20) && tryToAdd(MagnetType.TWENTY_MEDAL)) {
			sol.add(MagnetType.TWENTY_MEDAL);
		}
		if ((bronzeMedal >= 50) && tryToAdd(MagnetType.FIVTY_MEDAL)) {
			sol.add(MagnetType.FIVTY_MEDAL);
		}
		if ((bronzeMedal >= 100) && tryToAdd(MagnetType.HUNDRED_MEDAL)) {
			sol.add(MagnetType.HUNDRED_MEDAL);
		}
		if ((bronzeMedal >= 150)
				&& tryToAdd(MagnetType.HUNDRED_FIVTY_MEDAL)) {
			sol.add(MagnetType.HUNDRED_FIVTY_MEDAL);
		}

		// Trophies use the same level numbers as medals. The ALL_*_TROPHY rules need one trophy
		// per question type, not per pair.
		int bronzeTrophy = medalsMgr.getNOfTrophy(1);
		int silverTrophy = medalsMgr.getNOfTrophy(2);
		int goldTrophy = medalsMgr.getNOfTrophy(3);

		if ((goldTrophy >= qTypes) && tryToAdd(MagnetType.ALL_GOLD_TROPHY)) {
			sol.add(MagnetType.ALL_GOLD_TROPHY);
		}
		if ((goldTrophy >= 1) && tryToAdd(MagnetType.FIRST_GOLD_TROPHY)) {
			sol.add(MagnetType.FIRST_GOLD_TROPHY);
		}
		if ((goldTrophy >= 5) && tryToAdd(MagnetType.FIVE_GOLD_TROPHY)) {
			sol.add(MagnetType.FIVE_GOLD_TROPHY);
		}
		if ((goldTrophy >= 10) && tryToAdd(MagnetType.TEN_GOLD_TROPHY)) {
			sol.add(MagnetType.TEN_GOLD_TROPHY);
		}
		if ((goldTrophy >= 20) && tryToAdd(MagnetType.TWENTY_GOLD_TROPHY)) {
			sol.add(MagnetType.TWENTY_GOLD_TROPHY);
		}
		if ((goldTrophy >= 40) && tryToAdd(MagnetType.FOURTY_GOLD_TROPHY)) {
			sol.add(MagnetType.FOURTY_GOLD_TROPHY);
		}
		if ((silverTrophy >= qTypes) && tryToAdd(MagnetType.ALL_SILVER_TROPHY)) {
			sol.add(MagnetType.ALL_SILVER_TROPHY);
		}
		if ((silverTrophy >= 1) && tryToAdd(MagnetType.FIRST_SILVER_TROPHY)) {
			sol.add(MagnetType.FIRST_SILVER_TROPHY);
		}
		if ((silverTrophy >= 5) && tryToAdd(MagnetType.FIVE_SILVER_TROPHY)) {
			sol.add(MagnetType.FIVE_SILVER_TROPHY);
		}
		if ((silverTrophy >= 10) && tryToAdd(MagnetType.TEN_SILVER_TROPHY)) {
			sol.add(MagnetType.TEN_SILVER_TROPHY);
		}
		if ((silverTrophy >= 20)
				&& tryToAdd(MagnetType.TWENTY_SILVER_TROPHY)) {
			sol.add(MagnetType.TWENTY_SILVER_TROPHY);
		}
		if ((silverTrophy >= 40)
				&& tryToAdd(MagnetType.FOURTY_SILVER_TROPHY)) {
			sol.add(MagnetType.FOURTY_SILVER_TROPHY);
		}
		if ((bronzeTrophy >= qTypes)
				&& tryToAdd(MagnetType.ALL_BRONZE_TROPHY)) {
			sol.add(MagnetType.ALL_BRONZE_TROPHY);
		}
		if ((bronzeTrophy >= 1) && tryToAdd(MagnetType.FIRST_TROPHY)) {
			sol.add(MagnetType.FIRST_TROPHY);
		}
		if ((bronzeTrophy >= 5) && tryToAdd(MagnetType.FIVE_TROPHY)) {
			sol.add(MagnetType.FIVE_TROPHY);
		}
		if ((bronzeTrophy >= 10) && tryToAdd(MagnetType.TEN_TROPHY)) {
			sol.add(MagnetType.TEN_TROPHY);
		}
		if ((bronzeTrophy >= 20) && tryToAdd(MagnetType.TWENTY_TROPHY)) {
			sol.add(MagnetType.TWENTY_TROPHY);
		}
		if ((bronzeTrophy >= 40) && tryToAdd(MagnetType.FOURTY_TROPHY)) {
			sol.add(MagnetType.FOURTY_TROPHY);
		}

		if (scoreMgr.eachQuestionTypePlayed() && tryToAdd(MagnetType.ALL_QUESTION_TYPE)) {
			sol.add(MagnetType.ALL_QUESTION_TYPE);
		}

		if (scoreMgr.eachGameTypePlayed() && tryToAdd(MagnetType.ALL_GAME_TYPE)) {
			sol.add(MagnetType.ALL_GAME_TYPE);
		}

		// The game thresholds are cumulative. After resetAll, a player with 120 games gets
		// TEN_GAMES, FIVTY_GAMES and HUNDRED_GAMES from a single call.
		int n_of_games = scoreMgr.getNOfGames();
		if ((n_of_games >= 10) && tryToAdd(MagnetType.TEN_GAMES)) {
			sol.add(MagnetType.TEN_GAMES);
		}
		if ((n_of_games >= 50) && tryToAdd(MagnetType.FIVTY_GAMES)) {
			sol.add(MagnetType.FIVTY_GAMES);
		}
		if ((n_of_games >= 100) && tryToAdd(MagnetType.HUNDRED_GAMES)) {
			sol.add(MagnetType.HUNDRED_GAMES);
		}
		if ((n_of_games >= 200) && tryToAdd(MagnetType.TWO_HUNDRED_GAMES)) {
			sol.add(MagnetType.TWO_HUNDRED_GAMES);
		}
		if ((n_of_games >= 500) && tryToAdd(MagnetType.FIVE_HUNDRED_GAMES)) {
			sol.add(MagnetType.FIVE_HUNDRED_GAMES);
		}
		if ((n_of_games >= 1000) && tryToAdd(MagnetType.THOUSAND_GAMES)) {
			sol.add(MagnetType.THOUSAND_GAMES);
		}

		// Zero bombs grants NO_BOMB. Any other count, including a negative one, takes the
		// FIRST_BOMB branch.
		if (bombUsed == 0) {
			if (tryToAdd(MagnetType.NO_BOMB)){
			sol.add(MagnetType.NO_BOMB);
			}
		} else {
			if (tryToAdd(MagnetType.FIRST_BOMB)) {
				sol.add(MagnetType.FIRST_BOMB);
			}
		}
		// This rule is checked apart from the branch above, so using 3 bombs in one game can grant
		// FIRST_BOMB and THREE_BOMB together.
		if ((bombUsed >= 3) && tryToAdd(MagnetType.THREE_BOMB)) {
			sol.add(MagnetType.THREE_BOMB);
		}
		
		// These rules apply only to SUDDEN_DEATH games. A score of 35 grants the 12, 20 and 30
		// levels in one call.
		if (gType == Game.GameType.SUDDEN_DEATH) {
			if (score >= 12 && tryToAdd(MagnetType.SUDDEN_DEATH_12)) {
				sol.add(MagnetType.SUDDEN_DEATH_12);
			}
			if (score >= 20 && tryToAdd(MagnetType.SUDDEN_DEATH_20)) {
				sol.add(MagnetType.SUDDEN_DEATH_20);
			}
			if (score >= 30 && tryToAdd(MagnetType.SUDDEN_DEATH_30)) {
				sol.add(MagnetType.SUDDEN_DEATH_30);
			}
			if (score >= 50 && tryToAdd(MagnetType.SUDDEN_DEATH_50)) {
				sol.add(MagnetType.SUDDEN_DEATH_50);
			}
		}

		// These two rules apply to every game type, so a qualifying game also earns them next to
		// any mode-specific magnet.
		if (score >= 10 && tryToAdd(MagnetType.FIRST_10_POINTS)) {
			sol.add(MagnetType.FIRST_10_POINTS);
		}
		if (score >= 20 && tryToAdd(MagnetType.FIRST_20_POINTS)) {
			sol.add(MagnetType.FIRST_20_POINTS);
		}
		
		if ((gType == Game.GameType.TIMER) && score >= 20 && tryToAdd(MagnetType.TIMER_20_POINTS)) {
			sol.add(MagnetType.TIMER_20_POINTS);
		}
		
		if ((gType == Game.GameType.TIMER) && score >= 30 && tryToAdd(MagnetType.TIMER_30_POINTS)) {
			sol.add(MagnetType.TIMER_30_POINTS);
		}
		
		if ((gType == Game.GameType.REGULAR) && score >= 20 && tryToAdd(MagnetType.NORMAL_20_POINTS)) {
			sol.add(MagnetType.NORMAL_20_POINTS);
		}
		
		if ((gType == Game.GameType.AGAINST_WATCH) && score >= 20 && tryToAdd(MagnetType.WATCH_20_POINTS)) {
			sol.add(MagnetType.WATCH_20_POINTS);
		}
		if ((gType == Game.GameType.AGAINST_WATCH) && score >= 30 && tryToAdd(MagnetType.WATCH_30_POINTS)) {
			sol.add(MagnetType.WATCH_30_POINTS);
		}
		if ((gType == Game.GameType.AGAINST_WATCH) && score >= 50 && tryToAdd(MagnetType.WATCH_50_POINTS)) {
			sol.add(MagnetType.WATCH_50_POINTS);
		}
		
		
		
		// bestRestTime is in milliseconds, so 20000 is 20 seconds. A value of -1 skips these
		// rules.
		if (bestRestTime > -1){
			if ((gType == Game.GameType.AGAINST_WATCH) && bestRestTime >= 20000 && tryToAdd(MagnetType.WATCH_20_SECONDS)) {
				sol.add(MagnetType.WATCH_20_SECONDS);
			}
			if ((gType == Game.GameType.AGAINST_WATCH) && bestRestTime >= 30000 && tryToAdd(MagnetType.WATCH_30_SECONDS)) {
				sol.add(MagnetType.WATCH_30_SECONDS);
			}
			if ((gType == Game.GameType.AGAINST_WATCH) && bestRestTime >= 60000 && tryToAdd(MagnetType.WATCH_60_SECONDS)) {
				sol.add(MagnetType.WATCH_60_SECONDS);
			}			
		}
		
		// The -1 guard matters here: without it a best time of -1 would pass the < 1000 test and
		// grant GOOD_1_SECOND. A best time of 0 still counts. A best time of 400 ms grants both
		// GOOD_1_SECOND and GOOD_500_MILLISECOND in the same call.
		if (bestTime >-1){
			if (bestTime < 1000 && tryToAdd(MagnetType.GOOD_1_SECOND)) {
				sol.add(MagnetType.GOOD_1_SECOND);
			}
			if (bestTime < 500 && tryToAdd(MagnetType.GOOD_500_MILLISECOND)) {
				sol.add(MagnetType.GOOD_500_MILLISECOND);
			}
		}
		
		//GAMES_10_NIGHT, GAMES_10_LUNCH,
		Calendar c = Calendar.getInstance(); 
		boolean is_midnight = false;
		boolean is_lunch = false;
		// HOUR_OF_DAY uses the device's default time zone, so a game counts as night from 3:00 to
		// 3:59 local time.
		if (c.get(Calendar.HOUR_OF_DAY) == 3 ){
			is_midnight = true;
		}
		// Minute > 30 and minute < 30 leave out 12:30 and 13:30 exactly, so lunch runs from 12:31
		// to 13:29.
		if (c.get(Calendar.HOUR_OF_DAY) == 12 && c.get(Calendar.MINUTE) > 30) {
			is_lunch = true;
		}
		if (c.get(Calendar.HOUR_OF_DAY) == 13 && c.get(Calendar.MINUTE) < 30) {
			is_lunch = true;
		}
		
		// These counters are kept apart from the magnet keys and grow on every call made inside
		// the windows. They are never decreased here.
		int mGames = settings.getInt("midnight_games", 0);
		int lGames = settings.getInt("lunch_games", 0);

		if (is_midnight) {
			settings.putInt("midnight_games", mGames+1);
		}
		if (is_lunch) {
			settings.putInt("lunch_games", lGames+1);
		}
		
		// The counters are read back after the increment so this game counts: nine earlier night
		// games plus this one reaches 10 and awards GAMES_10_NIGHT now.
		mGames = settings.getInt("midnight_games", 0);
		lGames = settings.getInt("lunch_games", 0);
		
		if (mGames >= 10 && tryToAdd(MagnetType.GAMES_10_NIGHT)) {
			sol.add(MagnetType.GAMES_10_NIGHT);
		}
		if (lGames >= 10 && tryToAdd(MagnetType.GAMES_10_LUNCH)) {
			sol.add(MagnetType.GAMES_10_LUNCH);
		}
		return sol;

	}

	/**
	 * Only the magnet_<ordinal> keys are removed. The midnight_games and lunch_games counters and
	 * the medal and score data are left as they are, so the next analyzeGame call can grant many
	 * magnets at once again.
	 */
	public void resetAll() {
		for (MagnetType mType : MagnetType.values()) {
			reset(mType);
		}
	}

	/**
	 * After removal, getValue falls back to 0, so the magnet can be earned and reported again.
	 */
	public void reset(MagnetType mType) {
		String key = generateString(mType);
		settings.remove(key);
	}

	public String getDescription(MagnetType mType) {
		int resId;
		switch (mType) {
		case FIRST_MEDAL:
			resId = R.string.magnet_firstMedal;
			break;
		case FIRST_10_POINTS:
			resId = R.string.magnet_tenPoints;
			break;
		case FIRST_SILVER_MEDAL:
			resId = R.string.magnet_firstSilverMedal;
			break;
		case FIRST_20_POINTS:
			resId = R.string.magnet_twentyPoints;
			break;
		case FIRST_GOLD_MEDAL:
			resId = R.string.magnet_firstGoldMedal;
			break;
		case ALL_GAME_TYPE:
			resId = R.string.magnet_allGameType;
			break;
		case GOOD_1_SECOND:
			resId = R.string.magnet_oneSecondAnswer;
			break;
		case NO_BOMB:
			resId = R.string.magnet_noBomb;
			break;
		case FIRST_BOMB:
			resId = R.string.magnet_firstBomb;
			break;
		case SUDDEN_DEATH_12:
			resId = R.string.magnet_suddenDeath_twelve;
			break;
		case FIRST_TROPHY:
			resId = R.string.magnet_firstTrophy;
			break;
		case FIRST_SILVER_TROPHY:
			resId = R.string.magnet_firstSilverTrophy;
			break;
		case NORMAL_20_POINTS:
			resId = R.string.magnet_twentyRegularPoints;
			break;
		case TIMER_20_POINTS:
			resId = R.string.magnet_twentyTimerPoints;
			break;
		case SUDDEN_DEATH_20:
			resId = R.string.magnet_suddenDeath_twenty;
			break;
		case WATCH_20_POINTS:
			resId = R.string.magnet_twentyAgainstClockPoints;
			break;
		case FIRST_GOLD_TROPHY:
			resId = R.string.magnet_firstGoldTrophy;
			break;
		case THREE_BOMB:
			resId = R.string.magnet_threeBomb;
			break;
		case TEN_GAMES:
			resId = R.string.magnet_tenGames;
			break;
		case FIVE_MEDAL:
			resId = R.string.magnet_fiveMedal;
			break;
		case FIVE_SILVER_MEDAL:
			resId = R.string.magnet_fiveSilverMedal;
			break;
		case FIVE_GOLD_MEDAL:
			resId = R.string.magnet_fiveGoldMedal;
			break;
		case WATCH_20_SECONDS:
			resId = R.string.magnet_twentySecAgainstClockPoints;
			break;
		case FIVE_TROPHY:
			resId = R.string.magnet_fiveTrophy;
			break;
		case FIVE_SILVER_TROPHY:
			resId = R.string.magnet_fiveSilverTrophy;
			break;
		case FIVE_GOLD_TROPHY:
			resId = R.string.magnet_fiveGoldTrophy;
			break;
		case HELP_OPEN:
			resId = R.string.magnet_helpOpen;
			break;
		case GOOD_500_MILLISECOND:
			resId = R.string.magnet_halfSecondAnswer;
			break;
		case SUDDEN_DEATH_30:
			resId = R.string.magnet_suddenDeath_thirty;
			break;
		case FIVTY_GAMES:
			resId = R.string.magnet_fivtyGames;
			break;
		case TEN_MEDAL:
			resId = R.string.magnet_tenMedal;
			break;
		case TEN_SILVER_MEDAL:
			resId = R.string.magnet_tenSilverMedal;
			break;
		case TEN_GOLD_MEDAL:
			resId = R.string.magnet_tenGoldMedal;
			break;
		case TEN_TROPHY:
			resId = R.string.magnet_tenTrophy;
			break;
		case TEN_SILVER_TROPHY:
			resId = R.string.magnet_tenSilverTrophy;
			break;
		case TEN_GOLD_TROPHY:
			resId = R.string.magnet_tenGoldTrophy;
			break;
		case TIMER_30_POINTS:
			resId = R.string.magnet_thirtyTimerPoints;
			break;
		case WATCH_30_POINTS:
			resId = R.string.magnet_thirtyAgainstClockPoints;
			break;
		case WATCH_50_POINTS:
			resId = R.string.magnet_fivtyAgainstClockPoints;
			break;
		case WATCH_30_SECONDS:
			resId = R.string.magnet_thirtySecAgainstClockPoints;
			break;
		case SUDDEN_DEATH_50:
			resId = R.string.magnet_suddenDeath_fivty;
			break;
		case HUNDRED_GAMES:
			resId = R.string.magnet_hundredGames;
			break;
		case TWENTY_MEDAL:
			resId = R.string.magnet_twentyMedal;
			break;
		case TWENTY_SILVER_MEDAL:
			resId = R.string.magnet_twentySilverMedal;
			break;
		case TWENTY_GOLD_MEDAL:
			resId = R.string.magnet_twentyGoldMedal;
			break;
		case TWENTY_TROPHY:
			resId = R.string.magnet_twentyTrophy;
			break;
		case TWENTY_SILVER_TROPHY:
			resId = R.string.magnet_twentySilverTrophy;
			break;
		case TWENTY_GOLD_TROPHY:
			resId = R.string.magnet_twentyGoldTrophy;
			break;
		case WATCH_60_SECONDS:
			resId = R.string.magnet_sixtySecAgainstClockPoints;
			break;
		case GAMES_10_NIGHT:
			resId = R.string.magnet_tenGamesNight;
			break;
		case TWO_HUNDRED_GAMES:
			resId = R.string.magnet_twoHundredGames;
			break;
		case GAMES_10_LUNCH:
			resId = R.string.magnet_tenGamesLunch;
			break;
		case FIVTY_MEDAL:
			resId = R.string.magnet_fivtyMedal;
			break;
		case FIVTY_SILVER_MEDAL:
			resId = R.string.magnet_fivtySilverMedal;
			break;
		case FIVTY_GOLD_MEDAL:
			resId = R.string.magnet_fivtyGoldMedal;
			break;
		case FOURTY_TROPHY:
			resId = R.string.magnet_fortyTrophy;
			break;
		case FOURTY_SILVER_TROPHY:
			resId = R.string.magnet_fortySilverTrophy;
			break;
		case FOURTY_GOLD_TROPHY:
			resId = R.string.magnet_fortyGoldTrophy;
			break;
		case HUNDRED_MEDAL:
			resId = R.string.magnet_hundredMedal;
			break;
		case HUNDRED_SILVER_MEDAL:
			resId = R.string.magnet_hundredSilverMedal;
			break;
		case HUNDRED_GOLD_MEDAL:
			resId = R.string.magnet_hundredGoldMedal;
			break;
		case FIVE_HUNDRED_GAMES:
			resId = R.string.magnet_fiveHundredGames;
			break;
		case HUNDRED_FIVTY_MEDAL:
			resId = R.string.magnet_hundredFivtyMedal;
			break;
		case HUNDRED_FIVTY_SILVER_MEDAL:
			resId = R.string.magnet_hundredFivtySilverMedal;
			break;
		case HUNDRED_FIVTY_GOLD_MEDAL:
			resId = R.string.magnet_hundredFivtyGoldMedal;
			break;
		case RATE_OPEN:
			resId = R.string.magnet_rateOpen;
			break;
		case THOUSAND_GAMES:
			resId = R.string.magnet_thousandGames;
			break;
		case ALL_BRONZE_MEDAL:
			resId = R.string.magnet_allBronzeMedal;
			break;
		case ALL_SILVER_MEDAL:
			resId = R.string.magnet_allSilverMedal;
			break;
		case ALL_GOLD_MEDAL:
			resId = R.string.magnet_allGoldMedal;
			break;
		case ALL_BRONZE_TROPHY:
			resId = R.string.magnet_allBronzeTrophy;
			break;
		case ALL_SILVER_TROPHY:
			resId = R.string.magnet_allSilverTrophy;
			break;
		case ALL_GOLD_TROPHY:
			resId = R.string.magnet_allGoldTrophy;
			break;
		case ALL_QUESTION_TYPE:
			resId = R.string.magnet_allQuestionType;
			break;
		// A type with no case here shows the error_internal text rather than throwing.
		default:
			resId = R.string.error_internal;
			break;
		}
		return activity.getResources().getString(resId);
	}

	// Percentage of completion, 100 when obtained, -1 when not measurable
	public int getProgress(MagnetType mType) {
		// Integer division rounds down, and nothing caps the result while the magnet is not yet
		// stored. With 7 games TEN_GAMES shows 70, with 3 bronze medals HUNDRED_FIVTY_MEDAL shows
		// 3 * 100 / 150 = 2, and with 12 games before TEN_GAMES is stored it shows 120.
		int progress = 0;
		if (gotIt(mType)) {
			progress = 100;
		} else {
			switch (mType) {
			case FIRST_MEDAL:
			case FIRST_10_POINTS:
			case FIRST_SILVER_MEDAL:
			case FIRST_20_POINTS:
			case FIRST_GOLD_MEDAL:
			case GOOD_1_SECOND:
			case NO_BOMB:
			case FIRST_BOMB:
			case SUDDEN_DEATH_12:
			case FIRST_TROPHY:
			case FIRST_SILVER_TROPHY:
			case NORMAL_20_POINTS:
			case TIMER_20_POINTS:
			case SUDDEN_DEATH_20:
			case WATCH_20_POINTS:
			case FIRST_GOLD_TROPHY:
			case THREE_BOMB:
			case WATCH_20_SECONDS:
			case HELP_OPEN:
			case GOOD_500_MILLISECOND:
			case SUDDEN_DEATH_30:
			case TIMER_30_POINTS:
			case WATCH_30_POINTS:
			case WATCH_50_POINTS:
			case WATCH_30_SECONDS:
			case SUDDEN_DEATH_50:
			case WATCH_60_SECONDS:
			case RATE_OPEN:
				progress = -1;
				break;
			case ALL_GAME_TYPE:
				// With four game types and three of them played this gives 3 * 100 / 4 = 75.
				progress = scoreMgr.nOfGameTypePlayed() * 100 / Game.GameType.values().length;
				break;
			case TEN_GAMES:
				progress = scoreMgr.getNOfGames() * 100 / 10;
				break;
			case FIVE_MEDAL:
				progress = medalsMgr.getNOfMedal(1) * 100 / 5;
				break;
			case FIVE_SILVER_MEDAL:
				progress = medalsMgr.getNOfMedal(2) * 100 / 5;
				break;
			case FIVE_GOLD_MEDAL:
				progress = medalsMgr.getNOfMedal(3) * 100 / 5;
				break;
			case FIVE_TROPHY:
				progress = medalsMgr.getNOfTrophy(1) * 100 / 5;
				break;
			case FIVE_SILVER_TROPHY:
				progress = medalsMgr.getNOfTrophy(2) * 100 / 5;
				break;
			case FIVE_GOLD_TROPHY:
				progress = medalsMgr.getNOfTrophy(3) * 100 / 5;
				break;
			case FIVTY_GAMES:
				progress = scoreMgr.getNOfGames() * 100 / 50;
				break;
			case TEN_MEDAL:
				progress = medalsMgr.getNOfMedal(1) * 100 / 10;
				break;
			case TEN_SILVER_MEDAL:
				progress = medalsMgr.getNOfMedal(2) * 100 / 10;
				break;
			case TEN_GOLD_MEDAL:
				progress = medalsMgr.getNOfMedal(3) * 100 / 10;
				break;
			case TEN_TROPHY:
				progress = medalsMgr.getNOfTrophy(1) * 100 / 10;
				break;
			case TEN_SILVER_TROPHY:
				progress = medalsMgr.getNOfTrophy(2) * 100 / 10;
				break;
			case TEN_GOLD_TROPHY:
				progress = medalsMgr.getNOfTrophy(3) * 100 / 10;
				break;
			case HUNDRED_GAMES:
				progress = scoreMgr.getNOfGames() * 100 / 100;
				break;
			case TWENTY_MEDAL:
				progress = medalsMgr.getNOfMedal(1) * 100 / 20;
				break;
			case TWENTY_SILVER_MEDAL:
				progress = medalsMgr.getNOfMedal(2) * 100 / 20;
				break;
			case TWENTY_GOLD_MEDAL:
				progress = medalsMgr.getNOfMedal(3) * 100 / 20;
				break;
			case TWENTY_TROPHY:
				progress = medalsMgr.getNOfTrophy(1) * 100 / 20;
				break;
			case TWENTY_SILVER_TROPHY:
				progress = medalsMgr.getNOfTrophy(2) * 100 / 20;
				break;
			case TWENTY_GOLD_TROPHY:
				progress = medalsMgr.getNOfTrophy(3) * 100 / 20;
				break;
			case GAMES_10_NIGHT:
				progress = settings.getInt("midnight_games", 0) * 100 / 10;
				break;
			case TWO_HUNDRED_GAMES:
				progress = scoreMgr.getNOfGames() * 100 / 200;
				break;
			case GAMES_10_LUNCH:
				progress = settings.getInt("lunch_games", 0) * 100 / 10;
				break;
			case FIVTY_MEDAL:
				progress = medalsMgr.getNOfMedal(1) * 100 / 50;
				break;
			case FIVTY_SILVER_MEDAL:
				progress = medalsMgr.getNOfMedal(2) * 100 / 50;
				break;
			case FIVTY_GOLD_MEDAL:
				progress = medalsMgr.getNOfMedal(3) * 100 / 50;
				break;
			case FOURTY_TROPHY:
				progress = medalsMgr.getNOfTrophy(1) * 100 / 40;
				break;
			case FOURTY_SILVER_TROPHY:
				progress = medalsMgr.getNOfTrophy(2) * 100 / 40;
				break;
			case FOURTY_GOLD_TROPHY:
				progress = medalsMgr.getNOfTrophy(3) * 100 / 40;
				break;
			case HUNDRED_MEDAL:
				progress = medalsMgr.getNOfMedal(1) * 100 / 100;
				break;
			case HUNDRED_SILVER_MEDAL:
				progress = medalsMgr.getNOfMedal(2) * 100 / 100;
				break;
			case HUNDRED_GOLD_MEDAL:
				progress = medalsMgr.getNOfMedal(3) * 100 / 100;
				break;
			case FIVE_HUNDRED_GAMES:
				progress = scoreMgr.getNOfGames() * 100 / 500;
				break;
			case HUNDRED_FIVTY_MEDAL:
				progress = medalsMgr.getNOfMedal(1) * 100 / 150;
				break;
			case HUNDRED_FIVTY_SILVER_MEDAL:
				progress = medalsMgr.getNOfMedal(2) * 100 / 150;
				break;
			case HUNDRED_FIVTY_GOLD_MEDAL:
				progress = medalsMgr.getNOfMedal(3) * 100 / 150;
				break;
			case THOUSAND_GAMES:
				progress = scoreMgr.getNOfGames() * 100 / 1000;
				break;
			case ALL_BRONZE_MEDAL:
				// The target is one medal per question type and game type pair: with 5 question
				// types and 4 game types, 10 bronze medals give 10 * 100 / 20 = 50.
				progress = medalsMgr.getNOfMedal(1) * 100
						/ (GabaritQuestionGen.QuestionType.values().length * Game.GameType.values().length);
				break;
			case ALL_SILVER_MEDAL:
				progress = medalsMgr.getNOfMedal(2) * 100
						/ (GabaritQuestionGen.QuestionType.values().length * Game.GameType.values().length);
				break;
			case ALL_GOLD_MEDAL:
				progress = medalsMgr.getNOfMedal(3) * 100
						/ (GabaritQuestionGen.QuestionType.values().length * Game.GameType.values().length);
				break;
			case ALL_BRONZE_TROPHY:
				progress = medalsMgr.getNOfTrophy(1) * 100 / GabaritQuestionGen.QuestionType.values().length;
				break;
			case ALL_SILVER_TROPHY:
				progress = medalsMgr.getNOfTrophy(2) * 100 / GabaritQuestionGen.QuestionType.values().length;
				break;
			case ALL_GOLD_TROPHY:
				progress = medalsMgr.getNOfTrophy(3) * 100 / GabaritQuestionGen.QuestionType.values().length;
				break;
			case ALL_QUESTION_TYPE:
				progress = scoreMgr.nOfQuestionTypePlayed() * 100 / GabaritQuestionGen.QuestionType.values().length;
				break;
			// A type with no case here keeps 0 instead of -1.
			default:
				break;
			}
		}
		return progress;
	}

	// The ordinal is used as the storage key, so the order must not change
	public enum MagnetType {
		/**
		 * New types must go after ALL_QUESTION_TYPE. Inserting or removing one earlier shifts the
		 * ordinals of all later types, so their stored flags would be read as different magnets.
		 */
		FIRST_MEDAL, // le joueur a une médaille en bronze au moins
		FIRST_10_POINTS, // le joueur termine une partie avec 10 points au
							// moins
		FIRST_SILVER_MEDAL, // le joueur a une médaille en argent au moins
		FIRST_20_POINTS, // le joueur termine une partie avec 20 points au
							// moins
		FIRST_GOLD_MEDAL, // le joueur a une médaille en or au moins
		ALL_GAME_TYPE, // le joueur a joué chaque type de partie
		GOOD_1_SECOND, // le joueur a répondu à une question en moins d'une
						// seconde
		NO_BOMB, // le joueur a terminé une partie sans utiliser la bombe
		FIRST_BOMB, // le joueur a utilisé sa première option bombe
		SUDDEN_DEATH_12, // le joueur a 12 points en une partie mort subite
		FIRST_TROPHY, // le joueur a un trophée en bronze au moins
		FIRST_SILVER_TROPHY, // le joueur a un trophée en argent au moins
		NORMAL_20_POINTS, // le joueur termine une partie regular avec 20 points
							// au moins
		TIMER_20_POINTS, // le joueur termine une partie chrono avec 20 points
							// au moins
		SUDDEN_DEATH_20, // le joueur a 20 points en une partie mort subite
		WATCH_20_POINTS, // le joueur a terminé une partie watch avec 20 points
							// au moins
		FIRST_GOLD_TROPHY, // le joueur a un trophée en or au moins
		THREE_BOMB, // le joueur a utilisé trois fois l'option bombe en une
					// partie
		TEN_GAMES, // le joueur a 10 parties
		FIVE_MEDAL, // le joueur a au moins 5 médailles en bronze
		FIVE_SILVER_MEDAL, // le joueur a au moins 5 médailles en argent
		FIVE_GOLD_MEDAL, // le joueur a au moins 5 médailles en or
		WATCH_20_SECONDS, // le joueur a terminé une partie watch et il restait
							// 20s au moins
		FIVE_TROPHY, // le joueur a au moins 5 trophées en bronze
		FIVE_SILVER_TROPHY, // le joueur a au moins 5 trophées en argent
		FIVE_GOLD_TROPHY, // le joueur a au moins 5 trophées en or
		HELP_OPEN, // le joueur a ouvert l'aide
		GOOD_500_MILLISECOND, // le joueur a répondu à une question en moins de
								// 500 millisecondes
		SUDDEN_DEATH_30, // le joueur a 30 points en une partie mort subite
		FIVTY_GAMES, // le joueur a 50 parties
		TEN_MEDAL, // nb bronze médaille >= 10
		TEN_SILVER_MEDAL, // nb argent médaille >= 10
		TEN_GOLD_MEDAL, // nb or médaille >= 10
		TEN_TROPHY, // nb bronze trophée >= 10
		TEN_SILVER_TROPHY, // nb argent trophée >= 10
		TEN_GOLD_TROPHY, // nb or trophée >= 10
		TIMER_30_POINTS, // le joueur termine une partie chrono avec 30 points
							// au moins
		WATCH_30_POINTS, // le joueur a terminé une partie watch avec 30 points
							// au moins
		WATCH_50_POINTS, // le joueur a terminé une partie watch avec 50 points
							// au moins
		WATCH_30_SECONDS, // le joueur a terminé une partie watch et il restait
							// 30s au moins
		SUDDEN_DEATH_50, // le joueur a 50 points en une partie mort subite
		HUNDRED_GAMES, // le joueur a 100 parties
		TWENTY_MEDAL, // nb bronze médaille >= 20
		TWENTY_SILVER_MEDAL, // nb argent médaille >= 20
		TWENTY_GOLD_MEDAL, // nb or médaille >= 20
		TWENTY_TROPHY, // nb bronze trophée >= 20
		TWENTY_SILVER_TROPHY, // nb argent trophée >= 20
		TWENTY_GOLD_TROPHY, // nb or trophée >= 20
		WATCH_60_SECONDS, // le joueur a terminé une partie watch et il restait
							// 60s au moins
		GAMES_10_NIGHT, // joue 10 parties entre 3h et 4h du mat
		TWO_HUNDRED_GAMES, // le joueur a 200 parties
		GAMES_10_LUNCH, // joue 10 parties entre 12h30 et 13h30
		FIVTY_MEDAL, // nb bronze médaille >= 50
		FIVTY_SILVER_MEDAL, // nb argent médaille >= 50
		FIVTY_GOLD_MEDAL, // nb or médaille >= 50
		FOURTY_TROPHY, // nb bronze trophée >= 40
		FOURTY_SILVER_TROPHY, // nb argent trophée >= 40
		FOURTY_GOLD_TROPHY, // nb or trophée >= 40
		HUNDRED_MEDAL, // nb bronze médaille >= 100
		HUNDRED_SILVER_MEDAL, // nb argent médaille >= 100
		HUNDRED_GOLD_MEDAL, // nb or médaille >= 100
		FIVE_HUNDRED_GAMES, // le joueur a 500 parties
		HUNDRED_FIVTY_MEDAL, // nb bronze médaille >= 150
		HUNDRED_FIVTY_SILVER_MEDAL, // nb argent médaille >= 150
		HUNDRED_FIVTY_GOLD_MEDAL, // nb or médaille >= 150
		RATE_OPEN, // le joueur a ouvert la page pour noter l'application
		THOUSAND_GAMES, // le joueur a 1000 parties
		ALL_BRONZE_MEDAL, // le joueur a au moins autant de médailles de bronze
							// que de couples type de question / type de partie
		ALL_SILVER_MEDAL, // le joueur a au moins autant de médailles d'argent
							// que de couples type de question / type de partie
		ALL_GOLD_MEDAL, // le joueur a au moins autant de médailles d'or
						// que de couples type de question / type de partie
		ALL_BRONZE_TROPHY, // le joueur a au moins autant de trophées de bronze
							// que de types de question
		ALL_SILVER_TROPHY, // le joueur a au moins autant de trophées d'argent
							// que de types de question
		ALL_GOLD_TROPHY, // le joueur a au moins autant de trophées d'or
							// que de types de question
		ALL_QUESTION_TYPE // le joueur a joué chaque type de question
	}

}
