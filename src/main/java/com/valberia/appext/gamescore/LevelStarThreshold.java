/*
 * Holds three integer threshold values that default to zero unless set through the three-argument
 * constructor; the fields are public and mutable, and nothing here checks their order or range.
 */
package com.valberia.appext.gamescore;

public class LevelStarThreshold
{
	// ===========================================================
	// Fields
	// ===========================================================
	public int threshold1 = 0;
	public int threshold2 = 0;
	public int threshold3 = 0;
	
	// ===========================================================
	// Constructors
	// ===========================================================
	public LevelStarThreshold()
	{ 
		
	}
	
	public LevelStarThreshold(int threshold1, int threshold2, int threshold3)
	{ 
		this.threshold1 = threshold1;
		this.threshold2 = threshold2;
		this.threshold3 = threshold3;
	}
}
