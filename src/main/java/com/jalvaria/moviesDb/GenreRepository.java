/*
 * Stores MovieGenre rows in the SQLite Genres table, or in the Genres_temp staging table of the
 * same layout, through the inherited maBDD handle. Reads pass a cursor to the Convert methods,
 * which map rows by column position and close the cursor. Staged rows reach Genres through
 * cloneFromTemp.
 */
package com.jalvaria.moviesDb;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.jalvaria.common.Repository;

import java.util.ArrayList;
import java.util.List;

public class GenreRepository extends Repository<MovieGenre>
{
	/**
	 * ConvertCursorToObject reads ID at index 1 and NAME at index 2, so this column order must
	 * hold.
	 */
	public String[] completeString = {"UID", "ID", "NAME"};
	
	public GenreRepository(Context pContext)
	{
		super();
		sqLiteOpenHelper = new DbMoviesOpenHelper(pContext, null);
	}
	
	// Outil CRUD
	
	@Override
	public List<MovieGenre> GetAll()
	{
		Cursor c = maBDD.query("Genres", completeString, null, null, null, null, null);
		return ConvertCursorToListObject(c);
	}	

	@Override
	public int GetLength()
	{
		// Counts by loading and converting every row.
		return GetAll().size();
	}
	
	@Override
	public MovieGenre GetById(int pId)
	{
		Cursor c = maBDD.query("Genres", completeString, "ID=?", new String[]{String.valueOf(pId)}, null, null, null);
		return ConvertCursorToOneObject(c);
	}

	public List<MovieGenre> GetRandom(int pLimit, String pWhere)
	{
		return GetOrdered(pLimit, pWhere, "RANDOM()");
	}
	
	public List<MovieGenre> GetOrdered(int pLimit, String pWhere, String pOrderBy)
	{
		// Empty strings become null, which means no WHERE or ORDER BY clause. pWhere is raw SQL
		// with no bound arguments.
		String where = pWhere.equals("")? null : pWhere;
		String orderBy = pOrderBy.equals("")? null : pOrderBy;
		// A limit of -1 means every row, taken from a full count of the table.
		int limit = (pLimit==-1)? GetLength() : pLimit;
		
		Cursor c = maBDD.query("Genres", completeString, where, null, null, null, orderBy, String.valueOf(limit));
		return ConvertCursorToListObject(c);
	}
	
	@Override
	public void Save(MovieGenre pGenre) 
	{
		Save(pGenre, "");
	}
	
	public void Save(MovieGenre pGenre, String pBaseTable)
	{
		ContentValues values = new ContentValues();
		values.put("ID", pGenre.getId());
		values.put("NAME", pGenre.getName());
		
		// Only the exact value "temp" selects the staging table. UID is left out so the table
		// assigns it.
		if (pBaseTable.equals("temp"))
			maBDD.insert("Genres_temp", null, values);
		else
			maBDD.insert("Genres", null, values);
	}
	
	@Override
	public void Update(MovieGenre pGenre) 
	{
		int lId = pGenre.getId();
		ContentValues values = new ContentValues();
		values.put("ID", pGenre.getId());
		values.put("NAME", pGenre.getName());

		// Matches by ID, not UID, so every row with that ID gets the new name.
		maBDD.update("Genres", values, "ID=?", new String[]{String.valueOf(lId)});
	}
	
	@Override
	public void Delete(int pId) 
	{
		maBDD.delete("Genres", "ID=?", new String[]{String.valueOf(pId)});
	}

	
	@Override
	public void DeleteAll()
	{
		DeleteAll("");
	}
	
	public void DeleteAll(String pBaseTable)
	{
		// Clears a table by dropping and recreating it. The schema keeps the column order UID, ID,
		// NAME, which completeString and cloneFromTemp rely on.
		if (pBaseTable.equals("temp"))
		{
			maBDD.execSQL("DROP TABLE Genres_temp;");
			maBDD.execSQL("CREATE TABLE Genres_temp (UID INTEGER PRIMARY KEY AUTOINCREMENT, ID INTEGER NOT NULL, NAME TEXT NOT NULL);");
		}
		else
		{
			maBDD.execSQL("DROP TABLE Genres;");
			maBDD.execSQL("CREATE TABLE Genres (UID INTEGER PRIMARY KEY AUTOINCREMENT, ID INTEGER NOT NULL, NAME TEXT NOT NULL);");
		}
	}
	
	public void cloneFromTemp()
	{
		DeleteAll();
		// SELECT * copies columns by position, UIDs included, so both tables need the same column
		// order.
		maBDD.execSQL("INSERT INTO Genres SELECT * FROM Genres_temp;");
	}
	
	
	@Override
	public List<MovieGenre> ConvertCursorToListObject(Cursor pCursor)
	{
		List<MovieGenre> liste = new ArrayList<MovieGenre>();
		
		if (pCursor.getCount() != 0)
		{
			pCursor.moveToFirst();
		    do
		    {
		    	MovieGenre genre = ConvertCursorToObject(pCursor);
		        liste.add(genre);
		    }
		    while (pCursor.moveToNext());
		}
		pCursor.close();
		
	    return liste;
	}
	
	@Override
	public MovieGenre ConvertCursorToObject(Cursor pCursor)
	{
		MovieGenre genre = new MovieGenre();
		
		// Reads the cursor's current row without moving the cursor. An empty cursor gives a
		// default MovieGenre.
		if (pCursor.getCount() != 0)
		{
			int lGid = pCursor.getInt(1);
			String lName = pCursor.getString(2);
			
			genre = new MovieGenre(lGid, lName);
		}
		
		return genre;
	}
	
	@Override
	public MovieGenre ConvertCursorToOneObject(Cursor pCursor)
	{  
		// Only the first row is used. When nothing matches, the default genre comes back rather
		// than null.
		pCursor.moveToFirst();
		MovieGenre genre = ConvertCursorToObject(pCursor);
		pCursor.close();
		return genre;
	}
}
