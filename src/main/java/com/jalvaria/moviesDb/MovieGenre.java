package com.jalvaria.moviesDb;

import org.json.JSONObject;

/**
 * A genre: its id and its name in one language, as in the Genres table and the settings JSON.
 */
public class MovieGenre {
	private int id;
	private String name;

	public MovieGenre() {
		this(0, "");
	}

	public MovieGenre(int id, String name) {
		this.id = id;
		this.name = name;
	}

	public MovieGenre(JSONObject genre) {
		this(genre.optInt("id"), genre.optString("name"));
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
