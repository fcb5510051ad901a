/*
 * Stores Actor rows in SQLite in two tables with identical columns, "Actors" and "Actors_Temp",
 * the second chosen when the fenetre argument equals "temp". Reads funnel into GetOrdered, which
 * can add an inhibition filter, turns a -1 limit into the table's row count, runs the query and
 * converts the cursor into Actor objects. Update and Delete touch only "Actors". Temp rows can
 * replace the main table through cloneFromTemp or be appended to it through mergeFromTemp.
 */
package com.jalvaria.moviesDb;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.jalvaria.common.InhibMovieMgr;
import com.jalvaria.common.Repository;

import java.util.ArrayList;
import java.util.List;

public class ActorRepository extends Repository<Actor> {

	/**
	 * Order matters: ConvertCursorToObject reads columns by index 1 to 6, skipping UID at index 0.
	 */
	public String[] completeString = { "UID", "ID", "BIRTHDAY", "DEATHDAY", "NAME", "PLACE", "PIC" };
	/**
	 * GetOrdered casts this to Activity whenever inhibition is requested, so it must be an
	 * Activity for those calls.
	 */
	Context context;
	
	public ActorRepository(Context context) {
		this.context = context;
		sqLiteOpenHelper = new DbMoviesOpenHelper(context, null);
	}


	@Override
	public List<Actor> GetAll() {return GetAll("");}
	public List<Actor> GetAll(String fenetre) {
		return GetOrdered(-1, "", "", false, fenetre);
	}


	
	public List<Actor> GetAllEnabled() {return GetAllEnabled("");}
	public List<Actor> GetAllEnabled(String fenetre) {
		return GetOrdered(-1, "", "", true, fenetre);
	}

	@Override
	public int GetLength() {return GetLength("");}
	/**
	 * Counts by converting every row into an Actor and taking the list size.
	 */
	public int GetLength(String fenetre) {
		String table = "Actors";
		if (fenetre.equals("temp")) {table = "Actors_Temp";}
		Cursor c = maBDD.query(table, completeString, null, null, null, null, null);
		return ConvertCursorToListObject(c).size();
	}
	
	@Override
	public Actor GetById(int id) {return GetById(id, "");}
	/**
	 * No inhibition filter is applied. ID is not a unique column, so with duplicates the first row
	 * the query returns wins; no match gives null.
	 */
	public Actor GetById(int id, String fenetre) {
		Actor result = null;
		String clause = "ID = " + String.valueOf(id);		
		List<Actor> sol = GetOrdered(-1, clause, "", false, fenetre);
		if (sol.size() > 0) {result = sol.get(0);}
		return result;
	}

	public List<Actor> GetRandom(int nb, String clause) {return GetRandom(nb, clause, "");}
	public List<Actor> GetRandom(int nb, String clause, String fenetre) {
		// Orders by SQLite's RANDOM() and applies the inhibition filter; nb of -1 means every row.
		return GetOrdered(nb, clause, "RANDOM()", true, fenetre);
	}

	
	public List<Actor> GetOrdered(int limit, String clause, String order, Boolean inhibite) {
		return GetOrdered(limit, clause, order, inhibite, "");
	}
	
	/**
	 * Example: clause "ID = 5" with inhibition text X becomes "ID = 5 AND (X)"; the caller's
	 * clause itself is not put in parentheses.
	 */
	public List<Actor> GetOrdered(int limit, String clause, String order, Boolean inhibe, String fenetre) {
		if (inhibe) {
			InhibMovieMgr inhibMovieMgr = new InhibMovieMgr((Activity)context);
			String inhibitionClause = inhibMovieMgr.generateDbInhibitionActors();
			if (clause.equals("")) {clause = inhibitionClause;}
			else if (!inhibitionClause.equals("")) {clause += " AND (" + inhibitionClause + ")";}
		}
		// Empty strings become null so the query has no WHERE or ORDER BY part.
		if (clause.equals("")) {clause = null;}
		if (order.equals("")) {order = null;}
		// -1 means every row of the chosen table; this costs a separate full read, and an empty
		// table gives limit "0".
		if (limit == -1) {limit = GetLength(fenetre);}
		
		String table = "Actors";
		if (fenetre.equals("temp")) {table = "Actors_Temp";}
		
		Cursor c = maBDD.query(table, completeString, clause, null, null, null, order, String.valueOf(limit));
		return ConvertCursorToListObject(c);
	}

	
	
	@Override
	public void Save(Actor actor) {Save(actor, "");}
	public void Save(Actor actor, String fenetre) {Save(actor, fenetre, false);}
	public void Save(Actor actor, String fenetre, Boolean based) {
		// With based true the insert is skipped when GetById finds the ID, and that lookup always
		// searches "Actors", even when fenetre is "temp".
		if (!based || GetById(actor.getId()) == null) {
			ContentValues values = new ContentValues();
			values.put("ID", actor.getId());
			values.put("BIRTHDAY", actor.getBirthday());
			values.put("DEATHDAY", actor.getDeathday());
			values.put("NAME", actor.getName());
			values.put("PLACE", actor.getPlaceOfBirth());
			values.put("PIC", actor.getProfilePath());
			if (fenetre.equals("temp")) {maBDD.insert("Actors_Temp", null, values);}
			else {maBDD.insert("Actors", null, values);}
		}
	}

	
	@Override
	public void Update(Actor actor) {
		int id = actor.getId();
		ContentValues values = new ContentValues();
		values.put("ID", actor.getId());
		values.put("BIRTHDAY", actor.getBirthday());
		values.put("DEATHDAY", actor.getDeathday());
		values.put("NAME", actor.getName());
		values.put("PLACE", actor.getPlaceOfBirth());
		values.put("PIC", actor.getProfilePath());
		// Updates every row in "Actors" whose ID matches, as ID is not unique.
		maBDD.update("Actors", values, "ID=?", new String[]{String.valueOf(id)});
	}

	@Override
	public void Delete(int id) {
		maBDD.delete("Actors", "ID=?", new String[]{String.valueOf(id)});		
	}

	@Override
	public void DeleteAll() {DeleteAll("");}
	/**
	 * Empties a table by dropping and recreating it; dropping also removes its AUTOINCREMENT
	 * counter, so UIDs start again.
	 */
	public void DeleteAll(String fenetre) {
		if (fenetre.equals("temp")) {
			maBDD.execSQL("DROP TABLE Actors_Temp;");
			maBDD.execSQL("CREATE TABLE Actors_Temp (UID INTEGER PRIMARY KEY AUTOINCREMENT, ID INTEGER NOT NULL, BIRTHDAY TEXT NOT NULL, DEATHDAY TEXT NOT NULL, NAME TEXT NOT NULL, PLACE TEXT NOT NULL, PIC TEXT NOT NULL);");
		}
		else {
			maBDD.execSQL("DROP TABLE Actors;");
			maBDD.execSQL("CREATE TABLE Actors (UID INTEGER PRIMARY KEY AUTOINCREMENT, ID INTEGER NOT NULL, BIRTHDAY TEXT NOT NULL, DEATHDAY TEXT NOT NULL, NAME TEXT NOT NULL, PLACE TEXT NOT NULL, PIC TEXT NOT NULL);");
		}
	}
	
	public void cloneFromTemp() {
		this.DeleteAll();
		// SELECT * copies the UID too, so both tables must keep the same column order.
		maBDD.execSQL("INSERT INTO Actors SELECT * FROM Actors_Temp;");
	}
	
	
	public void mergeFromTemp() {
		// Save runs with based false, so each temp row is inserted even if its ID is already in
		// "Actors", under a new UID.
		List<Actor> l = GetAll("temp");
		for (int i = 0; i < l.size(); ++i) {
			Save(l.get(i));
		}	
	}
	

	@Override
	public List<Actor> ConvertCursorToListObject(Cursor c) {
		List<Actor> liste = new ArrayList<Actor>();
		// An empty cursor yields an empty list; the cursor is closed in all cases, so callers must
		// not reuse it.
		if (c.getCount() != 0)
		{
			c.moveToFirst();
			do {
				Actor actor 		= this.ConvertCursorToObject(c);
				liste.add(actor);
			} while (c.moveToNext());
		}
		c.close();
		return liste;
	}

	@Override
	public Actor ConvertCursorToObject(Cursor c) {
		Actor actor = new Actor();
		// The caller must position the cursor on a row; with no rows the result is an Actor with
		// id -1 and null strings.
		if (c.getCount() != 0) {
			int id 				= c.getInt(1);
			String birth		= c.getString(2);
			String dead 		= c.getString(3);
			String name 		= c.getString(4);
			String place 		= c.getString(5);
			String pic 			= c.getString(6);
			actor = new Actor(id, birth, dead, name, place, pic);
		}
		return actor;
	}

	@Override
	public Actor ConvertCursorToOneObject(Cursor c) {
		// Reads only the first row, then closes the cursor.
		c.moveToFirst();
		Actor actor = this.ConvertCursorToObject(c);
		c.close();
		return actor;
	}	

}
