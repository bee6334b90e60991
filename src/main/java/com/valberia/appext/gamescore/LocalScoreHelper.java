/*
 * Wraps a LocalDBScores that is opened when this object is built and stays open until
 * closeDatabase(). It turns database cursors into ScoreValue objects and passes writes straight
 * through. Callers decide between inserting and updating, for example by checking whether
 * getLevelScore returns null first.
 */
package com.valberia.appext.gamescore;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

public class LocalScoreHelper
{
	private LocalDBScores mDatabase = null;

	// ===========================================================
	// Constructors
	// ===========================================================
	public LocalScoreHelper(Context context)
	{
		mDatabase = new LocalDBScores(context);
		// Opening here lets every method use the database at once; nothing reopens it after
		// closeDatabase(), so the object cannot be reused afterwards.
		mDatabase.open();
	}

	// ===========================================================
	// Methods
	// ===========================================================
	public void closeDatabase()
	{
		mDatabase.close();
	}

	public long passedLevel(int level, int lastscore, int bestscore, int stars)
	{
		// Returns the new row id, or -1 on failure.
		return mDatabase.createRecord(level, lastscore, bestscore, stars);
	}

	public boolean updateLevel(int level, int lastscore, int bestscore, int stars)
	{
		return mDatabase.updateRecord(level, lastscore, bestscore, stars);
	}

	public List<ScoreValue> loadLocalScores()
	{
		List<ScoreValue> scores = new ArrayList<ScoreValue>();
		Cursor cursor = mDatabase.fetchScores();
		if (cursor != null)
		{
			// Repositions to the first row again. The list comes out sorted by level, and an empty
			// table gives an empty list.
			cursor.moveToFirst();
			int level = 0, lastscore = 0, bestscore = 0, stars = 0, rowid = 0;

			while (!cursor.isAfterLast())
			{
				rowid = cursor.getInt(cursor.getColumnIndex(LocalDBScores.KEY_ROWID));
				level = cursor.getInt(cursor.getColumnIndex(LocalDBScores.KEY_LEVEL));
				lastscore = cursor.getInt(cursor.getColumnIndex(LocalDBScores.KEY_LASTSCORE));
				bestscore = cursor.getInt(cursor.getColumnIndex(LocalDBScores.KEY_BESTSCORE));
				stars = cursor.getInt(cursor.getColumnIndex(LocalDBScores.KEY_STARS));
				scores.add(new ScoreValue(rowid, level, lastscore, bestscore, stars));
				cursor.moveToNext();
			}
			// Closed here because the cursor does not escape this method.
			cursor.close();
		}
		return scores;
	}

	public int getPassedLevelCount()
	{
		// Gives the highest stored level number rather than a row count: with rows for levels 1, 2
		// and 5 it returns 5, while a count would be 3.
		return mDatabase.fetchMaxPassedLevel();
	}

	public ScoreValue getLevelScore(int level)
	{
		ScoreValue result = null;
		int lastscore = 0, bestscore = 0, stars = 0, rowid = 0;

		Cursor cursor = mDatabase.fetchLevelScore(level);
		if (cursor != null)
		{
			// An empty cursor means the level has no stored row and the result stays null;
			// otherwise the cursor already sits on its first row, so only that row is read.
			if (cursor.getCount() > 0)
			{
				rowid = cursor.getInt(cursor.getColumnIndex(LocalDBScores.KEY_ROWID));
				lastscore = cursor.getInt(cursor.getColumnIndex(LocalDBScores.KEY_LASTSCORE));
				bestscore = cursor.getInt(cursor.getColumnIndex(LocalDBScores.KEY_BESTSCORE));
				stars = cursor.getInt(cursor.getColumnIndex(LocalDBScores.KEY_STARS));
				result = new ScoreValue(rowid, level, lastscore, bestscore, stars);
			}
			cursor.close();
		}
		return result;
	}

	public int getStarCount()
	{
		// Total of the stars column over all rows.
		return mDatabase.fetchStarCount();
	}

}
