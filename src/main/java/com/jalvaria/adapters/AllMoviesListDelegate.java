/*
 * Holds one movie row's display values: the title and poster file name for the language key from
 * ISOConverter, plus whether its checkbox is ticked.
 */
package com.jalvaria.adapters;

import com.jalvaria.common.ISOConverter;
import com.jalvaria.moviesDb.Movie;

public class AllMoviesListDelegate {
	public String title;
	public String iconUrl;
	public Boolean activated;
	public AllMoviesListDelegate() {}
	public AllMoviesListDelegate(Movie movie, Boolean activated) {
		title = movie.getTitle(ISOConverter.getLanguageKey());
		iconUrl = movie.getPosterPath(ISOConverter.getLanguageKey());
		this.activated = activated;
	}
}
