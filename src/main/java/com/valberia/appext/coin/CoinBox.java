/*
 * Holds a coin balance and three boolean flags, and saves them as one row through LocalDBCoins
 * after each change. Balance changes are also submitted to a leaderboard. Saved rows carry an
 * MD5-derived check value over coins and flags, and load keeps a row only when that value still
 * matches; otherwise it resets to defaults. The constructor opens the database and closeDatabase
 * closes it.
 */
package com.valberia.appext.coin;

import android.content.Context;
import android.database.Cursor;

import com.valberia.appext.util.AppHelper;
import com.openfeint.api.resource.Leaderboard;
import com.openfeint.api.resource.Score;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Random;

public class CoinBox {
	/**
	 * Bit positions inside the packed flags int; the remaining 29 bits are random filler from
	 * generateFlags.
	 */
	private static final int FLAG_POS_ISSHOWAD = 19;
	private static final int FLAG_POS_ISSHARED = 23;
	private static final int FLAG_POS_ISRATED = 9;
	
	private final String mLeaderboardID;
	
	private int mCoinCount = 0;
	private boolean mIsShowAD = true;
	private boolean mIsShared = false;
	private boolean mIsRated = false;
	
	private LocalDBCoins mDatabase = null;
	private Random mRandom = new Random();
	
	public CoinBox(Context context, String leaderboardID) {
		mDatabase = new LocalDBCoins(context);
		mLeaderboardID = leaderboardID;
		
		mDatabase.open();
	}
	
	public final int getCoinCount() {
		return mCoinCount;
	}
	
	public final void addCoin(int coin) {
		mCoinCount += coin;
		
		saveToDatabase();
		
		updateLeaderboard();
	}
	
	/**
	 * A cost above the balance returns false and changes nothing; a cost equal to the balance
	 * leaves zero.
	 */
	public final boolean spendCoin(int coin) {
		if (coin > mCoinCount) {
			return false;
		}
		
		mCoinCount -= coin;
		
		saveToDatabase();

		updateLeaderboard();
		
		return true;
	}
	
	public final void removeAd() {		
		mIsShowAD = false;
		
		saveToDatabase();
	}
	
	public final boolean isShowAD() {
		return mIsShowAD;
	}
	
	public final void setShared() {
		mIsShared = true;
		
		saveToDatabase();
	}
	
	public final boolean isShared() {
		return mIsShared;
	}
	
	public final void setRated() {
		mIsRated = true;
		
		saveToDatabase();
	}
	
	public final boolean isRated() {
		return mIsRated;
	}
	
	public final String getOpid() {
		return mLeaderboardID;
	}
	
	public void closeDatabase() {
		mDatabase.close();
	}
	
	public final void load() {
		Cursor locCursor = mDatabase.fetchRecord();
		if (locCursor != null) {
			int tempCoin = locCursor.getInt(locCursor.getColumnIndex(LocalDBCoins.KEY_COINS));
			int tempFlags = locCursor.getInt(locCursor.getColumnIndex(LocalDBCoins.KEY_FLAGS));
			int tempValid = locCursor.getInt(locCursor.getColumnIndex(LocalDBCoins.KEY_VALID));
			
			locCursor.close();
			
			// The row is accepted only if the check value recomputed from its coins and flags
			// equals the stored one; a missing row or a mismatch falls through to reset.
			int encodeCode = EncoderByMd5(getEncodeString(tempCoin, tempFlags));
			if (tempValid == encodeCode) {
				mCoinCount = tempCoin;
				
				mIsShowAD = getFlagValue(tempFlags, FLAG_POS_ISSHOWAD);
				mIsShared = getFlagValue(tempFlags, FLAG_POS_ISSHARED);
				mIsRated = getFlagValue(tempFlags, FLAG_POS_ISRATED);
				
				return;
			}
		}
		
		reset();
	}
	
	private void saveToDatabase() {
		final int locFlags = generateFlags(mIsShowAD, mIsShared, mIsRated);
		final int locValid = EncoderByMd5(getEncodeString(mCoinCount, locFlags));

		mDatabase.save(mCoinCount, locFlags, locValid);
	}
	
	private boolean getFlagValue(int flags, int pos) {
		// Isolates bit pos and shifts it down, e.g. flags 0x00080000 with pos 19 gives 1.
		return (((1<<pos) & flags) >> pos) == 1;
	}
	
	private int generateFlags(boolean isAD, boolean isShared, boolean isRated) {
		// Starts from a random int so the unused bits vary between saves, then clears and sets
		// each of the three flag bits.
		int randomVal = mRandom.nextInt();
		randomVal &= ~(1<<FLAG_POS_ISSHOWAD);
		randomVal |= (isAD ? (1 << FLAG_POS_ISSHOWAD) : 0);
		randomVal &= ~(1<<FLAG_POS_ISSHARED);
		randomVal |= (isShared ? (1 << FLAG_POS_ISSHARED) : 0);
		randomVal &= ~(1<<FLAG_POS_ISRATED);
		randomVal |= (isRated ? (1 << FLAG_POS_ISRATED) : 0);
		return randomVal;
	}
	
	private String getEncodeString(int coin, int flags) {
		return String.format("sample-%d-%d_studio", coin, flags);
	}
	
	private int EncoderByMd5(String str) {
		int ret = 0;
		
		try {
			MessageDigest md5 = MessageDigest.getInstance("MD5");

			byte[] md5ret = md5.digest(str.getBytes());
			for (int i = 0; i < md5ret.length; i++) {
				// Each digest byte is sign-extended, shifted by 0, 8, 16 or 24 bits according to
				// its index mod 4, and summed with int wraparound, folding the 16 bytes into one
				// int.
				ret += ((md5ret[i])<<((i%4)*8));
			}
		} catch (NoSuchAlgorithmException e) {
			return ret;
		}
		
		return ret;
	}
	
	private void reset() {
		mCoinCount = 0;
		
		mIsShowAD = true;
		mIsShared = false;
		mIsRated = false;
	}
	
	private void updateLeaderboard() {
		// A null leaderboard ID turns submission off; the score label comes from
		// AppHelper.translateScoreText.
		if (mLeaderboardID != null) {
			Score sc = new Score(mCoinCount, AppHelper.translateScoreText(mCoinCount));
			Leaderboard leaderboard = new Leaderboard(mLeaderboardID);
			sc.submitTo(leaderboard, null, false);			
		}
	}
}
