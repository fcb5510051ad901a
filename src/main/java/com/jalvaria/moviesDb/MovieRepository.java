/*
 * Reads and writes Movie rows in two SQLite tables with the same columns, Movies and Movies_Temp.
 * A kind of "temp" selects Movies_Temp and any other value selects Movies. Most reads go through
 * GetOrdered, which may add an inhibition clause, queries with the completeString projection and
 * passes the cursor to ConvertCursorToListObject, which builds one Movie per row and closes the
 * cursor. Save and Update write the same column order, so completeString, the table definition in
 * DeleteAll and the index-based reader in ConvertCursorToObject must stay aligned. cloneFromTemp
 * replaces Movies with the temp rows, and mergeFromTemp appends them.
 */
package com.jalvaria.moviesDb;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.jalvaria.common.ISOConverter;
import com.jalvaria.common.InhibMovieMgr;
import com.jalvaria.common.Repository;

import java.util.ArrayList;
import java.util.List;

/**
 * maBDD, the database handle used by every query here, comes from the Repository base class.
 */
public class MovieRepository extends Repository<Movie> 
{
	/**
	 * Keeps the context for GetOrdered, which casts it to Activity whenever inhibition is on, so
	 * enabled-only and random reads need an Activity here.
	 */
	public MovieRepository(Context _context)
	{
		super();
		
		context = _context; 
		
		sqLiteOpenHelper = new DbMoviesOpenHelper(_context, null);		
	}
	
	public List<Movie> GetAll()
	{
		return GetAll("");
	}
	
	/**
	 * A limit of -1 means every row, and inhibition is off, so inhibited movies are included.
	 */
	public List<Movie> GetAll(String kind)
	{
		return GetOrdered(-1, "", "", false, kind);
	}
	
	public List<Movie> GetAllEnabled()
	{
		return GetAllEnabled("");
	}
	
	/**
	 * Same full read as GetAll, but with the inhibition clause applied.
	 */
	public List<Movie> GetAllEnabled(String kind)
	{
		return GetOrdered(-1, "", "", true, kind);
	}
	
	public int GetLength()
	{
		return GetLength("");
	}
	
	/**
	 * Counts rows by fetching every column of every row and building the full list, so the cost
	 * grows with the table; no inhibition is applied.
	 */
	public int GetLength(String kind)
	{			
		String theTable = "Movies";
		if (kind.equals("temp")) theTable = "Movies_Temp";
	    Cursor c = maBDD.query(theTable, completeString, null, null, null, null, null);
		return ConvertCursorToListObject(c).size();
	}
	
	public Movie GetById(int idToGet)
	{
		return GetById(idToGet, "");
	}
	
	/**
	 * Returns a column name, not a year: "es" gives YEAR_ES, and any unlisted key falls back to
	 * YEAR_EN.
	 */
	public String GetYearString()
	{
		String year = "YEAR_EN";
		
		String languageKey = ISOConverter.getLanguageKey();
		
		if (languageKey.equals("fr"))
			year = "YEAR_FR";
		else if (languageKey.equals("en"))
			year = "YEAR_EN";
		else if (languageKey.equals("es"))
			year = "YEAR_ES";
		else if (languageKey.equals("de"))
			year = "YEAR_DE";
		
		return year;
	}
	
	/**
	 * UID is the primary key, not ID, so several rows may share an ID; the first row returned
	 * wins. Inhibition is off, so inhibited movies are still found.
	 */
	public Movie GetById(int idToGet, String kind)
	{
		// condition de recuperation de l'objet
		String condition = "ID = " + String.valueOf(idToGet);
		
		// execution de la requete et peuplement dans une liste
		List<Movie> listItems = GetOrdered(-1, condition, "", false, kind);

		// si on a des éléments, on retourne le premier trouvé
		if (listItems.size() > 0)
			return listItems.get(0);
		
		return null;
	}
	
	public List<Movie> GetRandom(int limitNumber, String condition)
	{	
		return GetRandom(limitNumber, condition, "");	
	}
	
	/**
	 * Orders by SQLite RANDOM() after inhibition, then keeps limitNumber rows; for example, 5 on a
	 * table of 40 enabled rows gives 5 random ones.
	 */
	public List<Movie> GetRandom(int limitNumber, String condition, String kind)
	{	
		return GetOrdered(limitNumber, condition, "RANDOM()", true, kind);	
	}
	
	public List<Movie> GetOrdered(int limitNumber, String condition, String orderBy, Boolean inhibitionMode)
	{
		return GetOrdered(limitNumber, condition, orderBy, inhibitionMode, "");
	}
	
	/**
	 * condition and orderBy are raw SQL fragments placed unchanged into WHERE and ORDER BY, so
	 * callers must pass valid SQL.
	 */
	public List<Movie> GetOrdered(int limitNumber, String condition, String orderBy, Boolean inhibitionMode, String kind)
	{
		// s'il y a une inhibition à effectuer
		if (inhibitionMode)
		{		
			// creation d'une classe d'inhibition
			InhibMovieMgr inhibMgr = new InhibMovieMgr((Activity)context);		

			// generation de la condition d'inhibition
			String inhibitionCondition = inhibMgr.generateDbInhibitionMovies();

			// mise à jour de la condition de recherche
			if (condition.equals(""))
			{
				// With no caller condition the inhibition clause stands alone; if the inhibition
				// clause is empty, the caller's condition is kept as is.
				condition = inhibitionCondition;
			}
			else if (!inhibitionCondition.equals(""))
			{
				// The caller's condition and the inhibition clause are each wrapped in parentheses.
				// AND binds tighter than OR, so an OR in the caller's condition ("CAST_1=7 OR
				// CAST_2=7") would otherwise leave the inhibition on its last term only.
				condition = "(" + condition + ") AND (" + inhibitionCondition + ")";
			}
		}

		// conditionneur de la requete
		if (condition.equals("")) condition = null;
	
		// recuperation des items selon conditions
		if (orderBy.equals("")) orderBy = null;
		
		// -1 becomes the table's full row count, so LIMIT cuts nothing: 120 rows gives LIMIT 120,
		// and an empty table gives LIMIT 0 and an empty list. This costs an extra full read.
		if (limitNumber == -1) limitNumber = GetLength(kind);
		
	    // elements a afficher
	    String theTable = "Movies";
	    if (kind.equals("temp")) theTable = "Movies_Temp";
	    
	    // Columns come back in completeString order, which ConvertCursorToObject depends on when
	    // it reads by index.
	    Cursor c = maBDD.query(theTable, completeString, condition, null, null, null, orderBy, String.valueOf(limitNumber));

		// conversion du résultat
		return ConvertCursorToListObject(c);
	}
	

	public void Save(Movie entity)
	{		
		Save(entity, "");
	}
	
	public void Save(Movie entity, String kind)
	{
		Save(entity, kind, false);
	}
	
	/**
	 * With checkIfAlreadyExists, GetById looks in Movies whatever kind is given, and the insert is
	 * skipped on a match; without it, a repeated ID gets another row.
	 */
	public void Save(Movie entity, String kind, Boolean checkIfAlreadyExists)
	{		
		Boolean save = true;		
		if (checkIfAlreadyExists)
		{
			Movie m = GetById(entity.getId());
			if (m != null) save = false;	
		}
		
		if (save)
		{	
			// on constitue un tableau de valeurs
			ContentValues values = new ContentValues();
			// Index 0 (UID) is not written, so SQLite assigns it through AUTOINCREMENT; indices 1
			// to 29 follow completeString.
			values.put(completeString[1], entity.getId());
			values.put(completeString[2], entity.getOriginalTitle());
			values.put(completeString[3], entity.getRevenue());
			values.put(completeString[4], entity.getRuntime());
			values.put(completeString[5], entity.getDirector());

			values.put(completeString[6], entity.getTitle("en"));
			values.put(completeString[7], entity.getTitle("fr"));
			values.put(completeString[8], entity.getTitle("es"));
			values.put(completeString[9], entity.getTitle("de"));

			values.put(completeString[10], entity.getPosterPath("en"));
			values.put(completeString[11], entity.getPosterPath("fr"));
			values.put(completeString[12], entity.getPosterPath("es"));
			values.put(completeString[13], entity.getPosterPath("de"));

			values.put(completeString[14], entity.getReleaseDate("en"));
			values.put(completeString[15], entity.getReleaseDate("fr"));
			values.put(completeString[16], entity.getReleaseDate("es"));
			values.put(completeString[17], entity.getReleaseDate("de"));

			// getGenresFull needs at least three entries and getCastFull at least five, or get
			// throws IndexOutOfBoundsException; entries beyond those are not stored.
			ArrayList<Integer> genres = entity.getGenresFull();
			values.put(completeString[18], genres.get(0));
			values.put(completeString[19], genres.get(1));
			values.put(completeString[20], genres.get(2));

			ArrayList<Integer> cast = entity.getCastFull();
			values.put(completeString[21], cast.get(0));
			values.put(completeString[22], cast.get(1));
			values.put(completeString[23], cast.get(2));
			values.put(completeString[24], cast.get(3));
			values.put(completeString[25], cast.get(4));
			
			values.put(completeString[26], entity.getYear("en"));
			values.put(completeString[27], entity.getYear("fr"));
			values.put(completeString[28], entity.getYear("es"));
			values.put(completeString[29], entity.getYear("de"));
			
			// insersion de l'objet dans la bdd
			if (kind.equals("temp"))
				maBDD.insert("Movies_Temp", null, values);				
			else
				maBDD.insert("Movies", null, values);
		}
	}
	
	/**
	 * Rewrites every column except UID and ID in all Movies rows with a matching ID; Movies_Temp
	 * is not touched, and an unknown ID changes nothing.
	 */
	public void Update(Movie entity)
	{
		String id = String.valueOf(entity.getId());
		ContentValues values = new ContentValues();

		values.put(completeString[2], entity.getOriginalTitle());
		values.put(completeString[3], entity.getRevenue());
		values.put(completeString[4], entity.getRuntime());
		values.put(completeString[5], entity.getDirector());

		values.put(completeString[6], entity.getTitle("en"));
		values.put(completeString[7], entity.getTitle("fr"));
		values.put(completeString[8], entity.getTitle("es"));
		values.put(completeString[9], entity.getTitle("de"));
		
		values.put(completeString[10], entity.getPosterPath("en"));
		values.put(completeString[11], entity.getPosterPath("fr"));
		values.put(completeString[12], entity.getPosterPath("es"));
		values.put(completeString[13], entity.getPosterPath("de"));

		values.put(completeString[14], entity.getReleaseDate("en"));
		values.put(completeString[15], entity.getReleaseDate("fr"));
		values.put(completeString[16], entity.getReleaseDate("es"));
		values.put(completeString[17], entity.getReleaseDate("de"));

		ArrayList<Integer> genres = entity.getGenresFull();
		values.put(completeString[18], genres.get(0));
		values.put(completeString[19], genres.get(1));
		values.put(completeString[20], genres.get(2));

		ArrayList<Integer> cast = entity.getCastFull();
		values.put(completeString[21], cast.get(0));
		values.put(completeString[22], cast.get(1));
		values.put(completeString[23], cast.get(2));
		values.put(completeString[24], cast.get(3));
		values.put(completeString[25], cast.get(4));
		
		values.put(completeString[26], entity.getYear("en"));
		values.put(completeString[27], entity.getYear("fr"));
		values.put(completeString[28], entity.getYear("es"));
		values.put(completeString[29], entity.getYear("de"));
		
		// maj de l'objet dans la bdd
	    maBDD.update("Movies", values, "ID=?", new String[] { id });	
	}	

	/**
	 * Copies rows column by column, UID included, so both tables must keep the same column order;
	 * DeleteAll builds either table from one definition.
	 */
	public void cloneFromTemp()
	{
		// suppression préalable
		DeleteAll();

		// clonage d'éléments
		maBDD.execSQL("INSERT INTO Movies SELECT * FROM Movies_Temp;");
	}
	
	/**
	 * Each item goes through Save with no existence check, so an ID already in Movies gets a
	 * second row with a new UID.
	 */
	public void mergeFromTemp()
	{
		// récupération des données de la tables temporaire
		List<Movie> items = GetAll("temp");
		
		// enregistrement en base de données de chaque élément
		for (int i=0; i<items.size(); i++)
		{
			Save(items.get(i));
		}
	}
	
	/**
	 * Removes every Movies row with that ID; Movies_Temp is untouched.
	 */
	public void Delete(int idToRemove)
	{
		// suppression de l'objet de la bdd
	    maBDD.delete("Movies","ID=?", new String[]{String.valueOf(idToRemove)});
	}
	
	public void DeleteAll()
	{
		DeleteAll("");
	}
	
	/**
	 * Empties a table by dropping and recreating it; the column list must match completeString,
	 * since readers index columns by position.
	 */
	public void DeleteAll(String kind)
	{
		String createTokens = "UID INTEGER PRIMARY KEY AUTOINCREMENT, ID INTEGER NOT NULL, ORIGINAL_TITLE TEXT NOT NULL, REVENUE INTEGER NOT NULL, RUNTIME INTEGER NOT NULL, DIRECTOR INTEGER NOT NULL, TITLE_EN TEXT NOT NULL, TITLE_FR TEXT NOT NULL, TITLE_ES TEXT NOT NULL, TITLE_DE TEXT NOT NULL, POSTER_EN TEXT NOT NULL, POSTER_FR TEXT NOT NULL, POSTER_ES TEXT NOT NULL, POSTER_DE TEXT NOT NULL, RELEASE_DATE_EN TEXT NOT NULL, RELEASE_DATE_FR TEXT NOT NULL, RELEASE_DATE_ES TEXT NOT NULL, RELEASE_DATE_DE TEXT NOT NULL, GENRE_1 INTEGER NOT NULL, GENRE_2 INTEGER NOT NULL, GENRE_3 INTEGER NOT NULL, CAST_1 INTEGER NOT NULL, CAST_2 INTEGER NOT NULL, CAST_3 INTEGER NOT NULL, CAST_4 INTEGER NOT NULL, CAST_5 INTEGER NOT NULL, YEAR_EN INTEGER NOT NULL, YEAR_FR INTEGER NOT NULL, YEAR_ES INTEGER NOT NULL, YEAR_DE INTEGER NOT NULL";
		if (kind.equals("temp"))
		{		
			// suppression de tous les éléments
			maBDD.execSQL("DROP TABLE Movies_Temp;");
			maBDD.execSQL("CREATE TABLE Movies_Temp (" + createTokens + ");");
		}
		else
		{
			// suppression de tous les éléments
			maBDD.execSQL("DROP TABLE Movies;");
			maBDD.execSQL("CREATE TABLE Movies (" + createTokens + ");");
		}
	}

	public List<Movie> ConvertCursorToListObject(Cursor c)
	{
		// creation de la liste de sortie
		List<Movie> liste = new ArrayList<Movie>();
		
		// An empty cursor gives an empty list, never null, and the cursor is closed on both paths,
		// so callers must not use it afterwards.
		if (c.getCount() == 0)
		{ 
			c.close();
			return liste;
		}
		else
		{
			// positionnement sur le premier element
			c.moveToFirst();
			
			// parcours de l'ensemble des elements
			do
			{				
				Movie curItem = ConvertCursorToObject(c);
				liste.add(curItem);
			} while (c.moveToNext());
			
			// fermeture du curseur
			c.close();		
		}

		// nous retournons la liste peuplée
		return liste;
	}
	
	/**
	 * Reads the row at the cursor's current position, which the caller sets. i starts at 1 to skip
	 * UID. Java evaluates array initializers left to right, so Titles takes columns 6 to 9 in en,
	 * fr, es, de order, PosterPaths 10 to 13 and ReleaseDates 14 to 17. An empty cursor yields a
	 * Movie from the no-argument constructor.
	 */
	public Movie ConvertCursorToObject(Cursor c)
	{
		// création de l'objet de sortie
		Movie ent = new Movie();
		
		// recuperation des informations
		if (c.getCount() != 0)
		{
			// recuperation des elements
			int i = 1;
			int id = c.getInt(i++);
			String OriginalTitle = c.getString(i++);
			long Revenue = c.getLong(i++);
			int Runtime = c.getInt(i++);
			int Director = c.getInt(i++);
			String[] Titles = {c.getString(i++), c.getString(i++), c.getString(i++), c.getString(i++)};
			
			String[] PosterPaths = {c.getString(i++), c.getString(i++), c.getString(i++), c.getString(i++)};

			String[] ReleaseDates = {c.getString(i++), c.getString(i++), c.getString(i++), c.getString(i++)};

			// Genres come from columns 18 to 20 and cast from 21 to 25, in the order Save writes
			// them.
			int genre1 = c.getInt(i++);
			int genre2 = c.getInt(i++);
			int genre3 = c.getInt(i++);
			ArrayList<Integer> Genres = new ArrayList<Integer>();
			Genres.add(genre1);
			Genres.add(genre2);
			Genres.add(genre3);
			
			int cast1 = c.getInt(i++);
			int cast2 = c.getInt(i++);
			int cast3 = c.getInt(i++);
			int cast4 = c.getInt(i++);
			int cast5 = c.getInt(i++);
			int[] Years = {c.getInt(i++), c.getInt(i++), c.getInt(i++), c.getInt(i++)};
			ArrayList<Integer> Cast = new ArrayList<Integer>();
			Cast.add(cast1);
			Cast.add(cast2);
			Cast.add(cast3);
			Cast.add(cast4);
			Cast.add(cast5);

			ent = new Movie(id, Titles, OriginalTitle, PosterPaths, Revenue, Runtime, Director, ReleaseDates, Genres, Cast);
		} 
		// nous retournons l'objet
		return ent;
	}
	
	/**
	 * Reads only the first row and closes the cursor; on an empty cursor it returns a default
	 * Movie rather than null, unlike GetById.
	 */
	public Movie ConvertCursorToOneObject(Cursor c)
	{
		c.moveToFirst();
		Movie curItem = ConvertCursorToObject(c);
		c.close();
		return curItem;
	}
	
	/**
	 * Set once in the constructor and read only by GetOrdered.
	 */
	Context context;
	
	/**
	 * Shared column list for queries, Save, Update and, by position, ConvertCursorToObject;
	 * reordering it shifts the column that every index points to.
	 */
	public String[] completeString = {"UID", "ID", "ORIGINAL_TITLE", "REVENUE", "RUNTIME", "DIRECTOR", "TITLE_EN", "TITLE_FR", "TITLE_ES", "TITLE_DE", "POSTER_EN", "POSTER_FR", "POSTER_ES", "POSTER_DE", "RELEASE_DATE_EN", "RELEASE_DATE_FR", "RELEASE_DATE_ES", "RELEASE_DATE_DE", "GENRE_1", "GENRE_2", "GENRE_3", "CAST_1", "CAST_2", "CAST_3", "CAST_4", "CAST_5", "YEAR_EN", "YEAR_FR", "YEAR_ES", "YEAR_DE"};
}
