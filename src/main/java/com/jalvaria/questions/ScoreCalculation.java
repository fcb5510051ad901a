/*
 * Counts correct answers for the current game as a running long total that reset sets back to
 * zero.
 */
package com.jalvaria.questions;

import com.jalvaria.questions.Game.GameType;

public class ScoreCalculation {
	private long currentScore;

	public ScoreCalculation() {
		currentScore = 0;
	}

	public void reset() {
		currentScore = 0;
	}

	/**
	 * Each listed game type adds one for a correct answer and nothing for a wrong one, so three
	 * right and one wrong return 3.
	 */
	public long updateScore(boolean isGood, GameType currentGame) {
		switch (currentGame) {
		case REGULAR:
			if (isGood) {
				currentScore++;
			}
			break;
		case TIMER:
			if (isGood) {
				currentScore++;
			}
			break;
		case SUDDEN_DEATH:
			if (isGood) {
				currentScore++;
			}
			break;
		case AGAINST_WATCH:
			if (isGood) {
				currentScore++;
			}
			break;
		default:
			break;
		}
		return currentScore;
	}

	public long getScore() {
		return currentScore;
	}
}
