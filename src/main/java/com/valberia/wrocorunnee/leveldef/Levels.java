/*
 * Reads the level list from an XML asset through AndEngine's LevelLoader, building one Level per
 * level element in document order, and keeps player progress alongside it. loadFromAsset replaces
 * the list on each call. updateLevelsFromDatabase fills in the max passed id and best score from
 * the local score store, which it reaches through GameApp. Last score and rank are plain fields
 * set by callers, and rank starts at RANK_NONE.
 */
package com.valberia.wrocorunnee.leveldef;

import android.content.Context;

import com.valberia.appext.gamescore.LocalScoreHelper;
import com.valberia.appext.gamescore.ScoreValue;
import com.valberia.wrocorunnee.GameApp;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.anddev.andengine.level.LevelLoader;
import org.anddev.andengine.util.Debug;
import org.xml.sax.Attributes;

public class Levels {

    // ===========================================================
    // Constants
    // ===========================================================

    private static final int    LEVEL_CAPACITY_DEFAULT  = 50;
    private static final String TAG_SCENE               = "scene";
    private static final String TAG_LEVEL               = "level";
    private static final String TAG_LEVEL_OPID          = "opid";
    private static final String TAG_LEVEL_SEGMENTS      = "segments";
    private static final String TAG_LEVEL_SEG_SELECT_COUNT = "segSelectCount";
    private static final String TAG_LEVEL_SCENE_INDEX   = "sceneIndex";

    /**
     * Rank value meaning no rank has been set; it is the initial value of mRank.
     */
    public static final int     RANK_NONE               = -1;

    // ===========================================================
    // Fields
    // ===========================================================

    private final List<Level>   mLevels                 = new ArrayList<Level>(LEVEL_CAPACITY_DEFAULT); // level index -> level
    private String              mOpid;
    /**
     * Stays -1 until updateLevelsFromDatabase runs.
     */
    private int                 mMaxPassedLevelID       = -1;                                           // level id
    private int                 mBestScore;
    private int                 mLastScore;
    private int                 mRank                   = RANK_NONE;

    // ===========================================================
    // Getter and Setter
    // ===========================================================

    public final int getLevelCount() {
        return mLevels.size();
    }

    public final Level getLevel(final int levelIndex) {
        return mLevels.get(levelIndex);
    }

    public final String getOPID() {
        return mOpid;
    }

    public final int getMaxLevelID() {
        return mMaxPassedLevelID;
    }

    public final int getBestScore() {
        return mBestScore;
    }

    public final void setBestScore(int score) {
        mBestScore = score;
    }

    public final int getLastScore() {
        return mLastScore;
    }

    public final void setLastScore(int score) {
        mLastScore = score;
    }

    public final void setRank(final int rank) {
        mRank = rank;
    }

    public final int getRank() {
        return mRank;
    }

    // ===========================================================
    // Methods
    // ===========================================================

    public void loadFromAsset(final Context pContext, final String path) {
        // Clearing first means a reload replaces the list rather than appending to it.
        mLevels.clear();

        final LevelLoader levelLoader = new LevelLoader();

        levelLoader.registerEntityLoader(TAG_SCENE, new LevelLoader.IEntityLoader() {
            @Override
            public void onLoadEntity(final String pEntityName, final Attributes pAttributes) {
                // Each scene element overwrites the opid, so the last one in the file wins; a
                // missing attribute yields null.
                mOpid = pAttributes.getValue("", TAG_LEVEL_OPID);
            }
        });
        levelLoader.registerEntityLoader(TAG_LEVEL, new LevelLoader.IEntityLoader() {
            @Override
            public void onLoadEntity(final String pEntityName, final Attributes pAttributes) {
                final String levelSegments = pAttributes.getValue("", TAG_LEVEL_SEGMENTS);
                // A missing or non-numeric segSelectCount or sceneIndex attribute throws
                // NumberFormatException out of the parse.
                final int segSelectCount = Integer.parseInt(pAttributes.getValue("", TAG_LEVEL_SEG_SELECT_COUNT));
                final int sceneIndex = Integer.parseInt(pAttributes.getValue("", TAG_LEVEL_SCENE_INDEX));
                final Level level = new Level(levelSegments, segSelectCount, sceneIndex);
                // Levels are appended in document order, so the nth level element becomes index
                // n-1 for getLevel.
                mLevels.add(level);
            }
        });

        try {
            levelLoader.loadLevelFromAsset(pContext, path);
        } catch (final IOException e) {
            // A read failure is only logged, and levels parsed before the failure stay in the
            // list.
            Debug.e(e);
        }
    }

    public void updateLevelsFromDatabase() {
        // Always sets the max passed id to 1 and looks up the score stored under that id.
        mMaxPassedLevelID = 1;
        LocalScoreHelper localScoreHelper = GameApp.instance.getLocalScoreHelper();
        if (null != localScoreHelper) {
            final ScoreValue scoreValue = localScoreHelper.getLevelScore(mMaxPassedLevelID);
            // When the helper or the stored score is absent, the best score keeps whatever value
            // it had.
            if (null != scoreValue) {
                setBestScore(scoreValue.bestscore);
            }
        }
    }
}
