/*
 * Names the app's three tables and their CREATE TABLE statements, which DBHelper runs on a new
 * file, and counts how many of those tables the file holds.
 */
package com.cydetia.mobile.android.framework.model.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cydetia.mobile.android.base.cache.BaseApplication;
import com.cydetia.mobile.android.framework.database.DBHelper;

/**
 * The app's tables: their names and CREATE TABLE statements.
 */
public class Database {

	public static final String TABLE_GLOBAL_SEARCH = "global_search";
	public static final String TABLE_UPLOAD = "upload";
	public static final String TABLE_FEED = "feed";

	/**
	 * Same tables in the same order as CREATE_TABLES; size checks exactly these names.
	 */
	public static final String[] TABLES = { TABLE_GLOBAL_SEARCH, TABLE_UPLOAD, TABLE_FEED };

	public static final String[] CREATE_TABLES = {
			"CREATE TABLE " + TABLE_GLOBAL_SEARCH
					+ "(id INTEGER PRIMARY KEY AUTOINCREMENT, uid TEXT, cID TEXT, sName TEXT)",
			"CREATE TABLE " + TABLE_UPLOAD
					+ "(id INTEGER PRIMARY KEY AUTOINCREMENT, userID TEXT, uploadKey TEXT, messageType TEXT,"
					+ " communityID TEXT, content TEXT, status INTEGER, failType INTEGER, updateTime INTEGER)",
			"CREATE TABLE " + TABLE_FEED
					+ "(feedID TEXT PRIMARY KEY, communityID TEXT, content TEXT, commentCount INTEGER DEFAULT 0)" };

	/**
	 * How many of the app's tables the open database file holds.
	 */
	public static int size() {
		// Getting the connection creates the file and its tables if absent, so on a freshly made
		// file the count is 3.
		SQLiteDatabase db = DBHelper.getWriteConn(BaseApplication.getAppContext());
		int count = 0;
		for (String table : TABLES) {
			// The table name is bound as a parameter; a row comes back only if sqlite_master lists
			// a table with that name.
			Cursor cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table' AND name = ?",
					new String[] { table });
			try {
				if (cursor.moveToFirst()) {
					count++;
				}
			} finally {
				cursor.close();
			}
		}
		return count;
	}
}
