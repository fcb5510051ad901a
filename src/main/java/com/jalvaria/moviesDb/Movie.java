/*
 * Holds one movie with its title, poster path, release date and derived year in English, French,
 * Spanish and German, plus revenue, runtime, a director id and lists of genre and actor ids. It is
 * built either from per-language arrays or from a JSON object, whose text fields are re-decoded by
 * convertEncoding. Getters take a language code and fall back to English. The Full getters return
 * fixed-length id lists padded with -1, and getActor and getDirector resolve ids through an
 * ActorRepository.
 */
package com.jalvaria.moviesDb;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Movie
{
	/**
	 * These set the lengths of the lists that getGenresFull and getCastFull return.
	 */
	public int maxGenres = 3;
	public int maxCast = 5;
	
	private int id;
	private String title_en;
	private String title_fr;
	private String title_es;
	private String title_de;
	private String original_title;
	private String poster_en;
	private String poster_fr;
	private String poster_es;
	private String poster_de;
	private long revenue;
	private int runtime;
	private int director;
	private String release_date_en;
	private String release_date_fr;
	private String release_date_es;
	private String release_date_de;
	private int year_fr;
	private int year_en;
	private int year_es;
	private int year_de;
	
	private ArrayList<Integer> genres;
	private ArrayList<Integer> cast;

	public Movie()
	{
		// -1 marks a movie with no id. Every other field stays null or zero, genres and cast
		// included.
		id = -1;
	}

	
	public Movie(int pId, String[] pTitles, String pOriginalTitle, String[] pPosterPath, long pRevenue, int pRuntime, int pDirector, String[] pReleaseDate, ArrayList<Integer> pGenres, ArrayList<Integer> pCast)
	{
		id = pId;
		// Each array is read in the order English, French, Spanish, German, so each one needs at
		// least four entries.
		title_en = pTitles[0];
		title_fr = pTitles[1];
		title_es = pTitles[2];
		title_de = pTitles[3];
		original_title = pOriginalTitle;
		poster_en = pPosterPath[0];
		poster_fr = pPosterPath[1];
		poster_es = pPosterPath[2];
		poster_de = pPosterPath[3];
		revenue = pRevenue;
		runtime = pRuntime;
		director = pDirector;
		release_date_en = pReleaseDate[0];
		release_date_fr = pReleaseDate[1];
		release_date_es = pReleaseDate[2];
		release_date_de = pReleaseDate[3];
		// The year is the first four characters of the date, so "1999-03-31" gives 1999 and an
		// empty date gives -1. A non-empty date shorter than four characters, or one that does not
		// start with four digits, throws.
		year_fr = (release_date_fr.equals(""))? -1 : Integer.parseInt(release_date_fr.substring(0, 4));
		year_en = (release_date_en.equals(""))? -1 : Integer.parseInt(release_date_en.substring(0, 4));
		year_es = (release_date_es.equals(""))? -1 : Integer.parseInt(release_date_es.substring(0, 4));
		year_de = (release_date_de.equals(""))? -1 : Integer.parseInt(release_date_de.substring(0, 4));
		
		genres = pGenres;
		cast = pCast;
	}

	/**
	 * JSON null posters and dates become "". Missing numbers read as 0 through optInt, or optLong
	 * for the revenue, which can pass the int range. The "genres" and "cast" arrays must be present.
	 */
	public Movie(JSONObject pMovie)
	{
		id = pMovie.optInt("id");
		title_fr = convertEncoding(pMovie, "title_fr");
		title_en = convertEncoding(pMovie, "title_en");
		title_es = convertEncoding(pMovie, "title_es");
		title_de = convertEncoding(pMovie, "title_de");
		original_title = convertEncoding(pMovie, "original_title");
		poster_fr = (pMovie.isNull("posterPath_fr"))? "" : pMovie.optString("posterPath_fr");
		poster_en = (pMovie.isNull("posterPath_en"))? "" : pMovie.optString("posterPath_en");
		poster_es = (pMovie.isNull("posterPath_es"))? "" : pMovie.optString("posterPath_es");
		poster_de = (pMovie.isNull("posterPath_de"))? "" : pMovie.optString("posterPath_de");
		release_date_fr = (pMovie.isNull("releases_fr"))? "" : pMovie.optString("releases_fr");
		release_date_en = (pMovie.isNull("releases_en"))? "" : pMovie.optString("releases_en");
		release_date_es = (pMovie.isNull("releases_es"))? "" : pMovie.optString("releases_es");
		release_date_de = (pMovie.isNull("releases_de"))? "" : pMovie.optString("releases_de");
		revenue = pMovie.optLong("revenue");
		runtime = pMovie.optInt("runtime");
		director = pMovie.optInt("director");
		year_fr = (release_date_fr.equals(""))? -1 : Integer.parseInt(release_date_fr.substring(0, 4));
		year_en = (release_date_en.equals(""))? -1 : Integer.parseInt(release_date_en.substring(0, 4));
		year_es = (release_date_es.equals(""))? -1 : Integer.parseInt(release_date_es.substring(0, 4));
		year_de = (release_date_de.equals(""))? -1 : Integer.parseInt(release_date_de.substring(0, 4));
		
		JSONArray liste = pMovie.optJSONArray("genres");
		genres = new ArrayList<Integer>();
		for (int i=0; i<liste.length(); i++)
			genres.add(liste.optInt(i));
		
		liste = pMovie.optJSONArray("cast");
		cast = new ArrayList<Integer>();
		for (int i=0; i<liste.length(); i++)
			cast.add(liste.optInt(i));
	}

	public String convertEncoding(JSONObject pJson, String pRecord)
	{
		String sol = "";
		
		if (!pJson.isNull(pRecord))
		{
			try
			{
				// Encodes the string's characters as ISO-8859-1 bytes and decodes those bytes as
				// UTF-8, which turns UTF-8 text that was read as Latin-1 back into its real
				// characters, for example "Ã©" into "é". Both charsets must exist on every Java
				// platform, so the empty catch is not reached. A null or missing field gives "".
				sol = new String(pJson.optString(pRecord).getBytes("ISO-8859-1"), "UTF-8");
			}
			catch (UnsupportedEncodingException e)
			{}
		}
		
		return sol;
	}

	
	public int getId()
	{
		return id;
	}

	public String getTitle(String pLng)
	{
		// Any code other than fr, en, es or de, such as "it", falls back to English. The poster,
		// date and year getters follow the same rule.
		return (pLng.equals("fr"))? title_fr : 
				(pLng.equals("en"))? title_en :
				(pLng.equals("es"))? title_es :
				(pLng.equals("de"))? title_de : title_en;
	}
	
	public String getOriginalTitle()
	{
		return original_title;
	}

	public String getPosterPath(String pLng)
	{
		return (pLng.equals("fr"))? poster_fr : 
				(pLng.equals("en"))? poster_en :
				(pLng.equals("es"))? poster_es :
				(pLng.equals("de"))? poster_de : poster_en;
	}

	public String getReleaseDate(String pLng)
	{
		return (pLng.equals("fr"))? release_date_fr : 
				(pLng.equals("en"))? release_date_en : 
				(pLng.equals("es"))? release_date_es : 
				(pLng.equals("de"))? release_date_de : release_date_en;
	}
	
	public int getYear(String pLng)
	{
		// -1 means there is no release date for that language.
		return (pLng.equals("fr"))? year_fr : 
				(pLng.equals("en"))? year_en : 
				(pLng.equals("es"))? year_es :
				(pLng.equals("de"))? year_de : year_en;
	}
	
	public long getRevenue()
	{
		return revenue;
	}

	public int getRuntime()
	{
		return runtime;
	}

	public int getDirector()
	{
		return director;
	}

	public ArrayList<Integer> getGenres()
	{
		// Returns the stored list itself, so changing it changes the movie.
		return genres;
	}

	public ArrayList<Integer> getCast()
	{
		return cast;
	}
	
	public ArrayList<Integer> getGenresFull()
	{
		ArrayList<Integer> sol = new ArrayList<Integer>();

		if (genres != null)
		{
			// Keeps at most maxGenres ids and pads with -1, so genres [28, 12] give [28, 12, -1]
			// and a null list gives three -1 values.
			for (int i=0; i<genres.size() && i < maxGenres; i++)
				sol.add(genres.get(i));
		}

		while (sol.size() < maxGenres)
			sol.add(-1);

		return sol;
	}

	public Boolean isThisGenre(int genreId)
	{
		Boolean sol = false;
		
		// Needs a non-null genres list, which the default constructor does not set.
		for (int i=0; i<genres.size(); i++)
		{
			if (genres.get(i) == genreId)
			{
				sol = true;
				break;
			}
		}
		
		return sol;
	}

	public Boolean isActorInMovie(int actorId)
	{
		Boolean sol = false;
		
		// Needs a non-null cast list, which the default constructor does not set.
		for (int i=0; i<cast.size(); i++)
		{
			if (cast.get(i) == actorId)
			{
				sol = true;
				break;
			}
		}
		
		return sol;
	}
	
	public ArrayList<Integer> getCastFull()
	{
		ArrayList<Integer> sol = new ArrayList<Integer>();

		if (cast != null)
		{
			// With maxCast at 5, a cast of seven ids keeps the first five, and a cast of two ids
			// is padded with three -1 values.
			for (int i=0; i<cast.size() && i < maxCast; i++)
				sol.add(cast.get(i));
		}

		while (sol.size() < maxCast)
			sol.add(-1);

		return sol;
	}

	public Actor getActor(int pPosition, ActorRepository pActorRepository)
	{
		// pPosition indexes the stored cast list, not the padded one. An index past its end
		// throws.
		int actorId = cast.get(pPosition);
		
		// The repository is opened and closed around the single lookup, so each call stands alone.
		pActorRepository.Open();
		Actor actor = pActorRepository.GetById(actorId);
		pActorRepository.Close();
		
		return actor;
	}
	
	public Actor getDirector(ActorRepository pActorRepository)
	{
		pActorRepository.Open();
		// The director id is looked up in the same actor repository as the cast.
		Actor actor = pActorRepository.GetById(director);
		pActorRepository.Close();
		
		return actor;
	}
}
