/*
 * Reads, inserts and deletes search history rows in the local table. find and delete share one
 * where builder: each non-null field of the model adds an equality condition and a bound argument.
 * A model with all fields null therefore matches every row. All access goes through DBHelper's
 * writable connection.
 */
package com.cydetia.view.app.provider.impl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cydetia.mobile.android.framework.database.DBHelper;
import com.cydetia.mobile.android.framework.model.database.Database;
import com.cydetia.view.app.model.GlobalSearch;

import java.util.ArrayList;
import java.util.List;

/**
 * [简要描述]:全局搜索历史记录的数据库读写
 */
public class GlobalSearchDBProviderImpl {

	private Context mContext;

	public GlobalSearchDBProviderImpl(Context context) {
		// The application context is kept so the provider holds no reference to the activity that
		// created it.
		mContext = context.getApplicationContext();
	}

	/**
	 * The rows matching every field of the model that is set, in insertion order.
	 */
	public List<GlobalSearch> find(GlobalSearch model) {
		List<GlobalSearch> list = new ArrayList<GlobalSearch>();
		List<String> args = new ArrayList<String>();
		String where = where(model, args);
		// A null column list selects all columns; the args array lines up one to one with the ?
		// marks in where.
		Cursor cursor = getDB().query(Database.TABLE_GLOBAL_SEARCH, null, where,
				args.toArray(new String[args.size()]), null, null, "id");
		try {
			while (cursor.moveToNext()) {
				GlobalSearch globalSearch = new GlobalSearch();
				globalSearch.setId(cursor.getInt(cursor.getColumnIndex("id")));
				globalSearch.setUid(cursor.getString(cursor.getColumnIndex("uid")));
				globalSearch.setcID(cursor.getString(cursor.getColumnIndex("cID")));
				globalSearch.setsName(cursor.getString(cursor.getColumnIndex("sName")));
				list.add(globalSearch);
			}
		} finally {
			cursor.close();
		}
		return list;
	}

	public void save(GlobalSearch model) {
		ContentValues values = new ContentValues();
		// id is not put, so the database assigns it; no existing row is checked first, so saving
		// the same search twice adds two rows.
		values.put("uid", model.getUid());
		values.put("cID", model.getcID());
		values.put("sName", model.getsName());
		getDB().insert(Database.TABLE_GLOBAL_SEARCH, null, values);
	}

	/**
	 * Deletes the rows matching every field of the model that is set.
	 */
	public void delete(GlobalSearch model) {
		List<String> args = new ArrayList<String>();
		String where = where(model, args);
		getDB().delete(Database.TABLE_GLOBAL_SEARCH, where, args.toArray(new String[args.size()]));
	}

	private String where(GlobalSearch model, List<String> args) {
		// Starting with 1 = 1 lets every condition be appended with AND. Example: uid "u1" and
		// sName "tea" set, others null, gives 1 = 1 AND uid = ? AND sName = ? with args [u1, tea].
		StringBuilder where = new StringBuilder("1 = 1");
		if (model.getId() != null) {
			where.append(" AND id = ?");
			args.add(String.valueOf(model.getId()));
		}
		if (model.getUid() != null) {
			where.append(" AND uid = ?");
			args.add(model.getUid());
		}
		if (model.getcID() != null) {
			where.append(" AND cID = ?");
			args.add(model.getcID());
		}
		if (model.getsName() != null) {
			where.append(" AND sName = ?");
			args.add(model.getsName());
		}
		return where.toString();
	}

	private SQLiteDatabase getDB() {
		return DBHelper.getWriteConn(mContext);
	}
}
