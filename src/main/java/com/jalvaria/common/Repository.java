package com.jalvaria.common;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Base of the repositories: the subclass sets sqLiteOpenHelper, Open() gives maBDD and Close()
 * releases it.
 */
public abstract class Repository<T> implements IRepository<T> {

	protected SQLiteOpenHelper sqLiteOpenHelper;
	protected SQLiteDatabase maBDD;

	public void Open() {
		maBDD = sqLiteOpenHelper.getWritableDatabase();
	}

	public void Close() {
		maBDD.close();
	}
}
