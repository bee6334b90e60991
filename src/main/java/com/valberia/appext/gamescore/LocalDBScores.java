/*
 * Stores one row of scores per level in an on-device SQLite table, reached through an inner
 * SQLiteOpenHelper. Every other method uses mDb, so open() must come first; close() returns the
 * object to the unopened state. Writes go through an insert or an update keyed by level, and reads
 * return cursors already moved to their first row or single aggregate numbers. Raising the schema
 * version wipes all stored scores.
 */
package com.valberia.appext.gamescore;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class LocalDBScores
{
	// ===========================================================
	// Constants
	// ===========================================================
	private static final String TAG = "LocalDBScores";

	private static final String DATABASE_NAME = "Ezjoy-JewelsLink-Data";
	private static final String DATABASE_TABLE = "scores";
	/**
	 * A stored version lower than this makes the helper call onUpgrade, which drops and recreates
	 * the table.
	 */
	private static final int DATABASE_VERSION = 2;

	// ===========================================================
	// Fields
	// ===========================================================
	// table fields define
	public static final String KEY_ROWID = "_id";
	public static final String KEY_LEVEL = "level";
	public static final String KEY_LASTSCORE = "lastscore";
	public static final String KEY_BESTSCORE = "bestscore";
	public static final String KEY_STARS = "stars";
	
	/**
	 * Null until open() and again after close(); isOpen() reports exactly this.
	 */
	private SQLiteDatabase mDb = null;
	private DatabaseHelper mDbHelper = null;
	private final Context mCtx;

	/**
	 * Level is not unique, so inserting a level that already exists adds a second row, and a later
	 * update then changes every row with that level.
	 */
	private static final String DATABASE_CREATE = "create table scores (_id integer primary key autoincrement, "
			                                    +"level integer not null, "
			                                    + "lastscore integer not null, "
			                                    + "bestscore integer not null, "
			                                    + "stars integer not null);";

	// ===========================================================
	// Constructors
	// ===========================================================
	public LocalDBScores(Context ctx)
	{
		this.mCtx = ctx;
	}

	// ===========================================================
	// Methods
	// ===========================================================
	public LocalDBScores open() throws SQLException
	{
		// Each call builds a fresh helper; the first writable open creates the file and runs
		// onCreate.
		mDbHelper = new DatabaseHelper(mCtx);
		mDb = mDbHelper.getWritableDatabase();
		return this;
	}

	public void close()
	{
		// Requires an earlier open(), because mDbHelper is only assigned there.
		mDbHelper.close();
		mDb = null;
	}
	
	public boolean isOpen()
	{
		return mDb != null;
	}

	
	// Insert new scores into the data base
	public long createRecord(int level, int lastscore, int bestscore, int stars)
	{
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_LEVEL, level);
		initialValues.put(KEY_LASTSCORE, lastscore);
		initialValues.put(KEY_BESTSCORE, bestscore);
		initialValues.put(KEY_STARS, stars);
		// Returns the new row's _id, or -1 if SQLite rejects the insert.
		return mDb.insert(DATABASE_TABLE, null, initialValues);
	}

	
	// Update a level's scores in the data base
	public boolean updateRecord(int level, int lastscore, int bestscore, int stars)
	{
		ContentValues args = new ContentValues();
		args.put(KEY_LASTSCORE, lastscore);
		args.put(KEY_BESTSCORE, bestscore);
		args.put(KEY_STARS, stars);
		// The level is an int, so the concatenated where clause can only hold a number. The result
		// is true when at least one row matched; for a level with no row, update returns 0 and
		// this gives false, so the caller must insert instead.
		return mDb.update(DATABASE_TABLE, args, KEY_LEVEL + "=" + level, null) > 0;
	}

	
	// return a cursor of all the levels in db
	public Cursor fetchScores() throws SQLException
	{
		// Ordered by level ascending; because _id is unique in every row, the distinct flag
		// removes nothing. The caller must close the cursor.
		Cursor cur = mDb.query(true, DATABASE_TABLE, new String[] 
		              { KEY_ROWID, KEY_LEVEL, KEY_LASTSCORE, KEY_BESTSCORE, KEY_STARS },
		               null, null, null, null, KEY_LEVEL, null);
		if (cur != null)
		{
			cur.moveToFirst();
		}
		return cur;
	}

	
	// return a cursor of the given level's scores
	public Cursor fetchLevelScore(int level) throws SQLException
	{
		// The level column is not selected, so callers supply it themselves; with no ORDER BY,
		// which duplicate row comes first is not set.
		Cursor cur = mDb.query(true, DATABASE_TABLE, new String[] 
		              { KEY_ROWID, KEY_LASTSCORE, KEY_BESTSCORE, KEY_STARS },
		               KEY_LEVEL + "=" + level, null, null, null, null, null);
		if (cur != null)
		{
			cur.moveToFirst();
		}
		return cur;
	}
    
    
    public int fetchStarCount() throws SQLException
    {
    	int starcount = 0;
    	
		// SUM runs over every row and yields one result row; on an empty table SQL SUM gives NULL
		// rather than a number.
		Cursor cur = mDb.query(true, DATABASE_TABLE, new String[] 
     		              { "sum(stars) as StarCount" },
     		               null, null, null, null, null, null);
		if (cur != null)
		{
			cur.moveToFirst();     	
	        starcount = cur.getInt(cur.getColumnIndex("StarCount"));
	        cur.close();
		}
        return starcount;
    }
    

    public int fetchLevelCount() throws SQLException
    {
    	int levelcount = 0;
    	
		// Counts rows, so duplicate rows for one level each count.
		Cursor cur = mDb.query(true, DATABASE_TABLE, new String[] 
     		              { "count(*) as LevelCount" },
     		               null, null, null, null, null, null);
		if (cur != null)
		{
			cur.moveToFirst();     	
	        levelcount = cur.getInt(cur.getColumnIndex("LevelCount"));
	        cur.close();
		}
        return levelcount;
    }

    
    public int fetchMaxPassedLevel() throws SQLException
    {
    	// The -1 start value survives only if query returns no cursor; an aggregate over an empty
    	// table still yields one row, with a NULL maximum.
    	int maxLevel = -1;
    	
		Cursor cur = mDb.query(true, DATABASE_TABLE, new String[] 
     		              { "max(level) as LevelMax" },
     		               null, null, null, null, null, null);
		if (cur != null)
		{
			cur.moveToFirst();     	
	        maxLevel = cur.getInt(cur.getColumnIndex("LevelMax"));
	        cur.close();
		}
        return maxLevel;
    }
	
	// ===========================================================
	// Inner and Anonymous Classes
	// ===========================================================
	private static class DatabaseHelper extends SQLiteOpenHelper
	{

		DatabaseHelper(Context context)
		{
			// No cursor factory is passed, so the default cursors are used.
			super(context, DATABASE_NAME, null, DATABASE_VERSION );
		}

		@Override
		public void onCreate(SQLiteDatabase db)
		{
			db.execSQL(DATABASE_CREATE);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
		{
			Log.w(TAG, "Upgrading database from version " + oldVersion + " to " + newVersion
					+ ", which will destroy all old data");

			// No migration: every stored score is lost on a version change.
			db.execSQL("DROP TABLE IF EXISTS scores");
			onCreate(db);
		}
	}
}
