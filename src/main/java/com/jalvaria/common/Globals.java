package com.jalvaria.common;

/* 
 * This class is just here to avoid any mistakes concerning these global variables.
 */

public class Globals {
	/**
	 * Package-wide constants, kept in one place so callers share the same values.
	 */
	public static final String MARKET_URL = "market://details?id=com.norreto.jalvaria";
	public static final Boolean DEBUG_MOVIE_QUIZZ = false;
}
