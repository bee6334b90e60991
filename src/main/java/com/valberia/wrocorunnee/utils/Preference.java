/*
 * Holds three running totals for the player (time, fruit count and distance) in static fields.
 * initPreferences loads them once from a private SharedPreferences file. The add methods change
 * only the in-memory values, and the save methods write them back with commit(), so nothing
 * reaches storage until a save method is called.
 */
package com.valberia.wrocorunnee.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the player's running statistics
 */
public class Preference {
	private static final String PREFERENCE_TOTAL_RUNNING_TIME = "TotalRunningTime";
	private static final String PREFERENCE_FRUIT_EATEN_NUM = "FruitsEatenNum";
	private static final String PREFERENCE_TOTAL_RUNNING_DISTANCE = "TotalRunningDistance";

	private static int mTotalRunningTime = 0;
	private static int mFruitsEatenNum = 0;
	private static int mTotalRunningDistance = 0;

	private static SharedPreferences mPreferences = null;

	public static void initPreferences(final Context pBase,
			final String prefKey) {
		// Until this runs, mPreferences is null and every save method throws.
		mPreferences = pBase.getSharedPreferences(prefKey, Context.MODE_PRIVATE);
		if (mPreferences != null) {
			mTotalRunningTime = mPreferences.getInt(
					PREFERENCE_TOTAL_RUNNING_TIME, 0);
			mFruitsEatenNum = mPreferences.getInt(PREFERENCE_FRUIT_EATEN_NUM, 0);
			mTotalRunningDistance = mPreferences.getInt(
					PREFERENCE_TOTAL_RUNNING_DISTANCE, 0);
		}
	}
	
	/**
	 * Returns the value loaded in initPreferences; saveTotalRunningTime never updates this field.
	 */
	public static int getTotalRunningTime() {
		return mTotalRunningTime;
	}
	
	public static int getFruitsEatenNum() {
		return mFruitsEatenNum;
	}

	/**
	 * Changes only memory; saveFruitsEatenNum is needed to write it.
	 */
	public static void addFruitsEatenNum(int num) {
		mFruitsEatenNum += num;
	}
	
	public static int getTotalRunningDistance() {
		return mTotalRunningDistance;
	}
	
	public static void addTotalRunningDistance(int distance) {
		mTotalRunningDistance += distance;
	}

	/**
	 * Converts to whole seconds, truncating, and writes loaded total plus that count. E.g. 2.7e9
	 * ns gives 2.7 s, so 2 is added. Zero or negative input writes nothing.
	 */
	public static void saveTotalRunningTime(final long nanosecondsElapsed) {
		if (nanosecondsElapsed > 0) {
			float secondsElapsed = nanosecondsElapsed / 1000000000.0f;

			SharedPreferences.Editor editor = mPreferences.edit();
			// The float cast drops the fraction, so runs under one second add 0.
			int diff = (int) secondsElapsed;
			editor.putInt(PREFERENCE_TOTAL_RUNNING_TIME, mTotalRunningTime
					+ diff);
			editor.commit();
		}
	}

	/**
	 * Writes the in-memory total, including everything added by addFruitsEatenNum since the last
	 * load.
	 */
	public static void saveFruitsEatenNum() {
		SharedPreferences.Editor editor = mPreferences.edit();
		editor.putInt(PREFERENCE_FRUIT_EATEN_NUM, mFruitsEatenNum);
		editor.commit();
	}

	public static void saveTotalRunningDistance() {
		SharedPreferences.Editor editor = mPreferences.edit();
		editor.putInt(PREFERENCE_TOTAL_RUNNING_DISTANCE, mTotalRunningDistance);
		editor.commit();
	}
}
