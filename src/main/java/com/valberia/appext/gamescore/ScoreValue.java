/*
 * Carries one stored score row as public mutable fields; rowid holds the table's _id, and for
 * single-level lookups the level comes from the caller.
 */
package com.valberia.appext.gamescore;

public class ScoreValue
{
	// ===========================================================
	// Fields
	// ===========================================================
	public int level = 0;
	public int lastscore = 0;
	public int bestscore = 0;
	public int stars = 0;
	public int rowid = 0;

	// ===========================================================
	// Constructors
	// ===========================================================
	public ScoreValue(int rowid, int level, int lastscore, int bestscore,
			int stars)
	{
		// Parameters come rowid first, unlike the field order; all are int, so swapped arguments
		// still compile.
		this.rowid = rowid;
		this.level = level;
		this.lastscore = lastscore;
		this.bestscore = bestscore;
		this.stars = stars;
	}
}
