/*
 * Wraps a SQLite database that holds a single-row coins table with integer coins, flags and valid
 * columns. Call open before save or fetchRecord, since both use the handle it creates. save
 * inserts when no row exists and updates otherwise. fetchRecord returns a cursor already on the
 * first row, or null when the table is empty.
 */
package com.valberia.appext.coin;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class LocalDBCoins {
	public static final String KEY_ROWID = "_id";
	public static final String KEY_COINS = "coins";
	public static final String KEY_FLAGS = "flags";
	public static final String KEY_VALID = "valid";
	
	private static final String DATABASE_CREATE =
		"create table coins (_id integer primary key autoincrement, "
	    + "coins integer not null, "
	    + "flags integer not null, "
	    + "valid integer not null);";
	
	private static final String DATABASE_NAME = "Sample-JewelsLink-Coin";
	private static final String DATABASE_TABLE = "coins";
	private static final int DATABASE_VERSION = 2;
	
	private final Context mCtx;
	private SQLiteDatabase mDb = null;
	private DatabaseHelper mDbHelper;
	
	private static class DatabaseHelper extends SQLiteOpenHelper {
		DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL(DATABASE_CREATE);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// An upgrade drops the table and recreates it empty, so the saved row is lost and
			// CoinBox.load falls back to its defaults.
			db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE);
			onCreate(db);
		}
	}
	
	public LocalDBCoins(Context ctx) {
		this.mCtx = ctx;
	}
	
	public LocalDBCoins open() throws SQLException	{
		mDbHelper = new DatabaseHelper(mCtx);
		mDb = mDbHelper.getWritableDatabase();
		
		return this;
	}
	
	public void close() {
		mDbHelper.close();
		// Clearing the handle makes isOpen report false after close.
		mDb = null;
	}
	
	public boolean isOpen() {
		return mDb != null;
	}
	
	public final void save(int coins, int flags, int valid) {
		// Fetching first decides between insert and update; the cursor is closed before updating.
		Cursor locCursor = fetchRecord();
		if (locCursor == null) {
			createRecord(coins, flags, valid);
		} else {
			locCursor.close();	
			updateRecord(coins, flags, valid);
		}
	}
	
	//Create new record.
	private long createRecord(int coins, int flags, int valid) {
		ContentValues initialValues = new ContentValues();
		
		initialValues.put(KEY_COINS, coins);
		initialValues.put(KEY_FLAGS, flags);
		initialValues.put(KEY_VALID, valid);
		return mDb.insert(DATABASE_TABLE, null, initialValues);
	}
	
	//Update an existing record.
	private boolean updateRecord(int coins, int flags, int valid)
	{
		ContentValues args = new ContentValues();
		
		args.put(KEY_COINS, coins);
		args.put(KEY_FLAGS, flags);
		args.put(KEY_VALID, valid);
		// There is no where clause, so every row is overwritten; because save inserts only into an
		// empty table, that is one row.
		return mDb.update(DATABASE_TABLE, args, null, null) > 0;
	}
	
	public final Cursor fetchRecord()
	throws SQLException	{
		// Distinct query over all rows with no filter or ordering; CoinBox reads only the first
		// row.
		Cursor cursor =
			mDb.query(true, DATABASE_TABLE, new String[] {
					KEY_ROWID,
					KEY_COINS,
					KEY_FLAGS,
					KEY_VALID
			}, null, null, null,
			null, null, null);
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			return cursor;
		} else {
			if (cursor != null) {
				cursor.close();
			}
			return null;
		}
	}
}
