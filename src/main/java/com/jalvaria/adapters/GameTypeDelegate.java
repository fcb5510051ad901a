/*
 * Holds the data of one row in the game-type list: an icon resource id, a title and a description,
 * all public fields.
 */
package com.jalvaria.adapters;

public class GameTypeDelegate {
	public int icon;
	public String title;
	public String desc;

	public GameTypeDelegate() {}

	public GameTypeDelegate(int icon, String title, String desc) {
		this.icon = icon;
		this.title = title;
		this.desc = desc;
	}

	public String getTitle() {
		return title;
	}
}
