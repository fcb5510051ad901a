/*
 * Generic data-access contract for entities keyed by int id, covering CRUD, Cursor conversion,
 * clearing and counting.
 */
package com.jalvaria.common;

import android.database.Cursor;

import java.util.List;

public interface IRepository<T> {
	void Save(T entity);
	void Update(T entity);
	void Delete(int id);
	T GetById(int id);
	List <T> GetAll();
	List <T> ConvertCursorToListObject(Cursor cursor);
	T ConvertCursorToObject(Cursor cursor);
	T ConvertCursorToOneObject(Cursor cursor);
	void DeleteAll();
	int GetLength();
}
