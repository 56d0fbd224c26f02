/*
 * Opens the app's SQLite file through one helper made on first use. onCreate runs each statement
 * of Database.CREATE_TABLES when the file is new. deleteDatabase closes and forgets the helper
 * before removing the file, so the next getWriteConn builds a new one and the tables are created
 * again.
 */
package com.cydetia.mobile.android.framework.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.cydetia.mobile.android.framework.model.database.Database;

public class DBHelper extends SQLiteOpenHelper {

	private static final String DB_NAME = "robam.db";
	private static final int DB_VERSION = 1;

	private static DBHelper mHelper;

	private DBHelper(Context context) {
		// The application context keeps the static helper from holding on to an activity.
		super(context.getApplicationContext(), DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		for (String sql : Database.CREATE_TABLES) {
			db.execSQL(sql);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public static synchronized SQLiteDatabase getWriteConn(Context context) {
		if (mHelper == null) {
			mHelper = new DBHelper(context);
		}
		return mHelper.getWritableDatabase();
	}

	public static synchronized void deleteDatabase(Context context) {
		if (mHelper != null) {
			mHelper.close();
			mHelper = null;
		}
		context.getApplicationContext().deleteDatabase(DB_NAME);
	}
}
