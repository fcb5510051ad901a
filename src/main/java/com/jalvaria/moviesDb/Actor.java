/*
 * Holds one actor's identity, birth and death data, built from a JSON object or from stored column
 * values, and derives date parts, French-style date text and Date objects from the "yyyy-MM-dd"
 * birthday and deathday strings. Each part getter splits its string on "-" again and yields empty
 * text unless exactly three parts come out. The formatted getters build on the part getters, and
 * timeOfLife builds on the two Date getters.
 */
package com.jalvaria.moviesDb;

import android.annotation.SuppressLint;

import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class Actor {

	/**
	 * Stays -1 only with the no-argument constructor; the JSON constructor gives 0 when "id" is
	 * missing, because optInt defaults to 0.
	 */
	private int id = -1;
	private String birthday;
	private String deathday;
	private String name;
	private String place_of_birth;
	private String profile_path;

	public Actor() {
		super();
	}
	
	/**
	 * Takes the field's text as ISO-8859-1 bytes and decodes them as UTF-8, so text whose UTF-8
	 * bytes arrived one per character is repaired, e.g. "Ã©" becomes "é". Returns "" when the
	 * field is absent or JSON null, or when a charset is unsupported.
	 */
	public String convertEncoding(JSONObject json, String field) {
		String sol = "";
		if (!json.isNull(field)) {
			try {
				sol = new String(json.optString(field).getBytes("ISO-8859-1"), "UTF-8");
			} catch (UnsupportedEncodingException e) {
			}
		}
		return sol;
	}

	public Actor(JSONObject json) {
		this.id = json.optInt("id");
		// JSON nulls become "" so the date getters can call equals without a null check; values
		// from the six-argument constructor get no such guarantee.
		this.birthday = json.isNull("birthday") ? "" : json.optString("birthday");
		this.deathday = json.isNull("deathday") ? "" : json.optString("deathday");
		this.name = convertEncoding(json, "name");
		this.place_of_birth = convertEncoding(json, "place_of_birth");
		this.profile_path = json.isNull("posterPath") ? "" : json.optString("posterPath");
	}
	
	public Actor(int id, String birthday, String deathday, String name, String place, String pic) {
		this.id = id;
		this.birthday = birthday;
		this.deathday = deathday;
		this.name = name;
		this.place_of_birth = place;
		this.profile_path = pic;
	}
	
	public int getId() {return this.id;}
	public String getBirthday() {return this.birthday;}
	
	/**
	 * Example: "1962-07-03" splits into three parts and gives "1962"; "1962" alone gives one part
	 * and so "". The birthday must not be null.
	 */
	public String getBirthdayYear() {
		String sol = "";
		if (!birthday.equals("")) {
			String[] elt = birthday.split("-");
			if (elt.length == 3) {
				sol = elt[0];
			}
		}
		return sol;
	}
	
	public String getBirthdayMonth() {
		String sol = "";
		if (!birthday.equals("")) {
			String[] elt = birthday.split("-");
			if (elt.length == 3) {
				sol = elt[1];
			}
		}
		return sol;
	}
	
	public String getBirthdayDay() {
		String sol = "";
		if (!birthday.equals("")) {
			String[] elt = birthday.split("-");
			if (elt.length == 3) {
				sol = elt[2];
			}
		}
		return sol;
	}
	
	public String getDeathdayYear() {
		String sol = "";
		if (!deathday.equals("")) {
			String[] elt = deathday.split("-");
			if (elt.length == 3) {
				sol = elt[0];
			}
		}
		return sol;
	}
	
	public String getDeathdayMonth() {
		String sol = "";
		if (!deathday.equals("")) {
			String[] elt = deathday.split("-");
			if (elt.length == 3) {
				sol = elt[1];
			}
		}
		return sol;
	}
	
	public String getDeathdayDay() {
		String sol = "";
		if (!deathday.equals("")) {
			String[] elt = deathday.split("-");
			if (elt.length == 3) {
				sol = elt[2];
			}
		}
		return sol;
	}
	
	public String getBirthdayFormatted() {
		String sol = "";
		if (!birthday.equals("")) {
			String[] monthNames = {"janvier", "février", "mars", "avril", "mai", "juin", "juillet", "août", "septembre", "octobre", "novembre", "décembre"};
			String year = getBirthdayYear();
			String month = getBirthdayMonth();
			String day = getBirthdayDay();
			if (!year.equals("") && !month.equals("") && !day.equals("")) {
				// Example: year "1962", month "07", day "03" gives index 6 and "03 juillet 1962".
				// A month outside 1 to 12 throws ArrayIndexOutOfBoundsException, and a non-numeric
				// one throws NumberFormatException.
				sol = day + " " + monthNames[Integer.parseInt(month) - 1] + " " + year;
			}
		}
		return sol;
	}
	
	/**
	 * Returns null when the text does not parse, "" included; parsing uses the default time zone.
	 */
	@SuppressLint("SimpleDateFormat") public Date getBirthdayDate() {
		Date sol = null;
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		try {
			sol = format.parse(birthday);
		} catch (ParseException e) {
		}
		return sol;
	}
	
	public String getDeathdayFormatted() {
		String sol = "";
		if (!deathday.equals("")) {
			String[] monthNames = {"janvier", "février", "mars", "avril", "mai", "juin", "juillet", "août", "septembre", "octobre", "novembre", "décembre"};
			String year = getDeathdayYear();
			String month = getDeathdayMonth();
			String day = getDeathdayDay();
			if (!year.equals("") && !month.equals("") && !day.equals("")) {
				sol = day + " " + monthNames[Integer.parseInt(month) - 1] + " " + year;
			}
		}
		return sol;
	}
	
	@SuppressLint("SimpleDateFormat") public Date getDeathdayDate() {
		Date sol = null;
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		try {
			sol = format.parse(deathday);
		} catch (ParseException e) {
		}
		return sol;
	}
	
	/**
	 * Milliseconds from birth to death; both strings must parse, since a null Date here throws
	 * NullPointerException.
	 */
	public long timeOfLife() {
		long dead = getDeathdayDate().getTime();
		long born = getBirthdayDate().getTime();
		return dead - born;
	}
	public String getDeathday() {return this.deathday;}
	public String getName() {return this.name;}
	public String getPlaceOfBirth() {return this.place_of_birth;}
	public String getProfilePath() {return this.profile_path;}
	
}
