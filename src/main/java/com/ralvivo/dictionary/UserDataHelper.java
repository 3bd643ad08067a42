/*
 * Keeps the user's lookup history in a local SQLite database named by databaseName, recording each
 * viewed WordEntry by id and a type flag, 1 for trung_viet and 0 for viet_trung. Every history
 * call goes through a shared static handle obtained from the singleton, so getInstance must run
 * before any of them.
 */
package com.ralvivo.dictionary;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

public class UserDataHelper extends SQLiteOpenHelper {
	private static UserDataHelper instance;
	private static SQLiteDatabase database;
	private Context mContext;

	public static String historyTable = "tbl_history";
	public static String starTable = "tbl_star";
	public static String databaseName = "my_db";

        public UserDataHelper(Context context) {
		super(context, databaseName, null, 1);
		mContext = context;
	}
	
	public static UserDataHelper getInstance(Context context) {
		if (instance == null) {
			instance = new UserDataHelper(context);
		}
		return instance;
	}

	/**
	 * Uses the static instance, not this, so it throws NullPointerException if getInstance was
	 * never called.
	 */
	private static SQLiteDatabase getDatabase() {
		if (database == null || !database.isOpen()) {
			database = instance.getWritableDatabase();
		}
		return database;
	}

        @Override
	public void onCreate(SQLiteDatabase database) {
		String stringCreateCommand = "CREATE TABLE IF NOT EXISTS " + historyTable
				+ " (_id integer primary key autoincrement, word_id integer, type integer)";
		database.execSQL(stringCreateCommand);
	}
	
        @Override
	public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
		
	}

	public void addHistory(WordEntry entry) {
		// Deleting any earlier row for the same word first means re-adding it gets a new, higher
		// _id and moves it to the top of the recent list.
		removeHistory(entry);

		ContentValues values = new ContentValues();
		values.put("word_id", entry.id);
		if (entry.isTrungViet) {
			values.put("type", 1);
		} else {
			values.put("type", 0);
		}
		getDatabase().insert(historyTable, null, values);
	}
	
	public void removeHistory(WordEntry entry) {
		if (entry.isTrungViet) {
			getDatabase().delete(historyTable,
					"word_id = " + entry.id + " and type = 1", null);
		} else {
			getDatabase().delete(historyTable,
					"word_id = " + entry.id + " and type = 0", null);
		}
	}

	public ArrayList<HistoryItem> getRecentHistory(int number) {
		ArrayList<HistoryItem> historyItems = new ArrayList<HistoryItem>();
		// Newest first: with rows _id 1 to 5 and number 3, rows 5, 4, 3 come back; columns 1 and 2
		// are word_id and type, in the order onCreate defines.
		String query = "select * from " + historyTable + " order by _id DESC limit " + number;
		Cursor cursor = getDatabase().rawQuery(query, null);
		if (cursor != null && cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				historyItems.add(new HistoryItem(cursor.getInt(1),cursor.getInt(2)));
			}
		}
		cursor.close();
		return historyItems;
	}
}
