/*
 * Runs one playable run of the game by stitching tile-map segments into a single wide level map
 * and handing it to the game board, which plays it and reports failure back here. onLoadScene
 * builds the scene, pause button, board and three dialogs, loads the level list and preloads every
 * segment into a cache keyed by segment ID. Later, either loadLevel overload fills the ordered
 * segment list, and loadLevelMap concatenates those segments column by column into one map for the
 * board. When the board signals failure, the score is saved locally, coins and achievements are
 * updated, and the result dialog is shown. Key and touch input go first to whichever dialog is
 * attached, then to the board.
 */
package com.valberia.wrocorunnee.gamescene;

import android.content.Context;
import android.util.SparseArray;
import android.view.KeyEvent;

import com.valberia.appext.coin.CoinBox;
import com.valberia.appext.gamescore.LocalScoreHelper;
import com.valberia.appext.gamescore.ScoreValue;
import com.valberia.appext.scene.BaseGameScene;
import com.valberia.appext.scene.IGameScene;
import com.valberia.appext.update.AppCase;
import com.valberia.appext.update.GameItem;
import com.valberia.wrocorunnee.GameApp;
import com.valberia.wrocorunnee.board.GameBoard;
import com.valberia.wrocorunnee.control.JewelButton;
import com.valberia.wrocorunnee.dialog.LevelResultDialog;
import com.valberia.wrocorunnee.dialog.PauseGameDialog;
import com.valberia.wrocorunnee.dialog.ShopDialog;
import com.valberia.wrocorunnee.leveldef.Level;
import com.valberia.wrocorunnee.leveldef.Levels;
import com.valberia.wrocorunnee.leveldef.Segment;
import com.valberia.wrocorunnee.map.LevelLoader;
import com.valberia.wrocorunnee.map.LevelMap;
import com.valberia.wrocorunnee.utils.Preference;
import com.valberia.wrocorunnee.utils.ResConst;
import com.valberia.wrocorunnee.utils.ResLib;
import com.valberia.wrocorunnee.utils.TexLib;
import com.mobclick.android.MobclickAgent;
import com.openfeint.api.resource.Achievement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.entity.layer.tiled.tmx.util.exception.TMXLoadException;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.buffer.BufferObjectManager;
import org.anddev.andengine.util.Debug;

public class GameLevelScene extends BaseGameScene implements
		Scene.IOnSceneTouchListener, ResConst {
	/**
	 * Points at the most recently constructed scene; the constructor overwrites it each time.
	 */
	public static GameLevelScene instance = null;
	
	private Scene mMainScene;	
		
	private GameBoard mGameBoard;	
	
	private JewelButton mBtPause;	
	
	private PauseGameDialog mPauseGameDialog;
	private ShopDialog mShopDialog;
	private LevelResultDialog mLevelResultDialog;
	

	public GameLevelScene(IGameScene parentGameScene, Context context,
			Engine engine) {
		super(parentGameScene, context, engine);
		// Published here so other code can reach the running scene through the static field.
		instance = this;
	}
	
	public final int getLevelID() {
		return mLevelID;
	}
	
	/**
	 * The dialogs are created in onLoadScene, so this must not be called before the scene has
	 * loaded.
	 */
	public final boolean isInDialogMode() {
		return mPauseGameDialog.isAttached() || mShopDialog.isAttached() || mLevelResultDialog.isAttached();
	}

	@Override
	protected void onLoadResources() {

	}

	@Override
	protected void onLoadScene() {			
		mMainScene = new Scene(UI_LAYER_COUNT);
		
		mBtPause = new JewelButton(0, 0, 
				TexLib.instance.getTextureRegion(TEX_BT_PAUSE), 
				COLOR_BLUE, false, new Runnable() {
					@Override
					public void run() {
						// The click only queues the attach onto the engine's update thread instead
						// of changing the scene from inside the touch callback.
						GameApp.instance.runOnUpdateThread(new Runnable() {							
							@Override
							public void run() {
								mPauseGameDialog.attach();
							}
						});
					}
				});
		mBtPause.setPosition(2.0f * GameApp.sScaleFactor, 2.0f * GameApp.sScaleFactor);
		mMainScene.getTopLayer().addEntity(mBtPause);
		mMainScene.registerTouchArea(mBtPause);
		
		mGameBoard = new GameBoard(mCamera.getWidth(), mCamera.getHeight());
		mGameBoard.setOnLevelFailedHandle(new Runnable() {
			
			@Override
			public void run() {
				showFinalResultDialog();
				
				// Integer division rounds the score down to a multiple of 100 for the analytics
				// label, e.g. 1234 / 100 * 100 = 1200, giving "distance-1200".
				MobclickAgent.onEvent(GameApp.instance, "level_fail", "distance-" + mGameBoard.getScore() / 100 * 100);
			}
		});
		mMainScene.getBottomLayer().addEntity(mGameBoard);					
		
		mMainScene.setOnSceneTouchListener(this);
		
		mPauseGameDialog = new PauseGameDialog(this, mCamera);		
		mPauseGameDialog.create();			
		mShopDialog = new ShopDialog(this, mCamera);		
		mShopDialog.create();
		mLevelResultDialog = new LevelResultDialog(this, mCamera);		
		mLevelResultDialog.create();		
		
		mLevels = new Levels();
		mLevels.loadFromAsset(GameApp.instance, "levels/level_list.def");		
		mLevels.updateLevelsFromDatabase();
		
		// Holds one starting column per level in the merged map; it is filled by loadLevelMap for
		// the multi-level run.
		mLevelSceneColIndex = new int[mLevels.getLevelCount()];	
		// Preloads every segment of every level so later loads are cache hits. A load failure is
		// logged and ends the whole preload, so segments after the failing one stay uncached.
		try {
			LevelLoader loader = new LevelLoader();
			Level lvl;
			Segment segDef;
			LevelMap srcLevelMap;
			for(int i = 0; i < mLevels.getLevelCount(); i++) {
				lvl = mLevels.getLevel(i);
				for(int j = 0; j < lvl.getSegmentCount(); j++) {
					segDef = lvl.getSegment(j);
					srcLevelMap = mSegmentsContainer.get(segDef.getSegID());
					// Several levels can reuse one segment ID; the first load is cached and
					// shared, not reloaded.
					if(srcLevelMap == null) {
						srcLevelMap = loader.load(mContext, segDef.getFilePath());
						mSegmentsContainer.put(segDef.getSegID(), srcLevelMap);
					}
				}
			}
		} catch (TMXLoadException e) {
			Debug.e(e);
		}
	}
	
	@Override
	protected void onClearScene() {
		mMainScene = null;
	}
	
	@Override
	protected void onUnloadResources() {
		mPauseGameDialog.release();		
		mShopDialog.release();
		mLevelResultDialog.release();
	}	

	@Override
	public Scene getScene() {
		return mMainScene;
	}

	@Override
	protected void onAttach() {
		mEngine.setScene(mMainScene);
		
		// The ad is hidden on the UI thread only when it is ready and the result dialog is not
		// showing.
		if((mLevelResultDialog == null || !mLevelResultDialog.isAttached()) && 
				GameApp.instance.getAdPresenter().isReady()) {
			GameApp.instance.runOnUiThread(new Runnable() {					
				@Override
				public void run() {				
					GameApp.instance.getAdPresenter().hide();
				}
			});	
		}
	}

	@Override
	protected void onDetach() {	
		ResLib.instance.pauseMusic(MUSIC_LEVEL_BG);
		
		// The total running-time achievements are updated on the UI thread, and only after the
		// achievement service has been initialized.
		if(GameApp.instance.isOpenFeintInitialized()) {
			GameApp.instance.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					updateTotalAchievements();
				}
			});
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {		
		if(mPauseGameDialog != null && mPauseGameDialog.isAttached() && 
				mPauseGameDialog.onKeyDown(keyCode, event))
			return true;
		if(mShopDialog != null && mShopDialog.isAttached() && 
				mShopDialog.onKeyDown(keyCode, event))
			return true;
		if(mLevelResultDialog != null && mLevelResultDialog.isAttached() && 
				mLevelResultDialog.onKeyDown(keyCode, event))
			return true;
		
		// Back during play opens the pause dialog on the update thread and is reported as handled,
		// so it does not reach the base class.
		if(isAttached() && keyCode == KeyEvent.KEYCODE_BACK) {
			GameApp.instance.runOnUpdateThread(new Runnable() {
				
				@Override
				public void run() {
					mPauseGameDialog.attach();	
				}
			});
			return true;
		}
		
		return super.onKeyDown(keyCode, event);
	}
	
	private static final int UI_LAYER_COUNT = 2; 
		
	/**
	 * Cache of loaded segment maps keyed by segment ID, shared by both loadLevel overloads;
	 * entries are never removed here.
	 */
	private final SparseArray<LevelMap> mSegmentsContainer = new SparseArray<LevelMap>();
	/**
	 * Ordered segments for the current run; loadLevelMap lays them out left to right in this
	 * order.
	 */
	private final ArrayList<LevelMap> mLevelSegments = new ArrayList<LevelMap>();	
	private LevelMap mLevelMap;
	private Levels mLevels;
	private int mLevelID;
	/**
	 * Starting column of each level inside the merged map, passed to the board with the map.
	 */
	private int[] mLevelSceneColIndex = null;
	
	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
		return mGameBoard != null ? mGameBoard.onSceneTouchEvent(pScene, pSceneTouchEvent) : false;
	}

	@Override
	public void pauseGame() {
		ResLib.instance.pauseMusic(MUSIC_LEVEL_BG);
	}

	@Override
	public void resumeGame() {
		ResLib.instance.continueMusic(MUSIC_LEVEL_BG);
	}	
	
	private void showFinalResultDialog() {
		// The best score is read before this run is recorded, so the dialog compares against the
		// previous best.
		final int bestScore = mLevels.getBestScore();
		final int yourScore = mGameBoard.getScore();
		
		Preference.addTotalRunningDistance(yourScore);
		
		// Saving the score and updating coins and achievements is queued on the UI thread, so the
		// dialog below may attach before that work has run.
		GameApp.instance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(yourScore > bestScore) {			
					LocalScoreHelper scoreHelper = GameApp.instance.getLocalScoreHelper();
					ScoreValue lastLvlScore = scoreHelper.getLevelScore(mLevelID);
					// An existing record for this level is updated; otherwise the level is
					// recorded as passed for the first time.
					if(lastLvlScore != null) {
						scoreHelper.updateLevel(mLevelID, yourScore, yourScore, 0);
					} else {
						scoreHelper.passedLevel(mLevelID, yourScore, yourScore, 0);			
					}
				}	
								
				updateCoinBox();
				mGameBoard.updateOneGameAchievement();
			}
		});		
				
		mLevelResultDialog.setResult(mLevels.getOPID(), yourScore, bestScore);
		mLevelResultDialog.attach();
		
		mLevelResultDialog.sendLevelScore(mLevels, yourScore);
	}
	
	/**
	 * nLevel is 1-based (level 1 reads index 0). Segments come from the cache or are loaded and
	 * cached. On a load error the list is emptied and false is returned, and mLevelID is left
	 * unchanged.
	 */
	public final boolean loadLevel(int nLevel) {		
		mLevelSegments.clear();
		
		try {
			LevelLoader loader = new LevelLoader();
			
			Level lvl = mLevels.getLevel(nLevel - 1);
			Segment seg;
			LevelMap srcLevelMap;			
			for(int i = 0; i < lvl.getSegmentCount(); i++) {		
				seg = lvl.getSegment(i);			
								
				srcLevelMap = mSegmentsContainer.get(seg.getSegID());
				if(srcLevelMap == null) {					
					srcLevelMap = loader.load(mContext, seg.getFilePath());
					mSegmentsContainer.put(seg.getSegID(), srcLevelMap);					
				}				
				mLevelSegments.add(srcLevelMap);
			}		
		} catch (TMXLoadException e) {
			Debug.e(e);    
			mLevelSegments.clear();
			return false;
		}	
		
		mLevelID = nLevel;
		// A null index array makes loadLevelMap shuffle the segment order and skip the per-level
		// column table.
		loadLevelMap(null);	
		return true;
	}	
	
	/**
	 * Builds one run across all levels: for each level, its cached segments are shuffled and the
	 * first getSelectSegCount of them are appended. Segments missing from the cache are skipped.
	 */
	public final boolean loadLevel() {		
		mLevelSegments.clear();
		int[] vLvlSceneIndex = new int[mLevels.getLevelCount()];
		ArrayList<LevelMap> lvlSegList = new ArrayList<LevelMap>();
		for(int k = 0; k < mLevels.getLevelCount(); k++) {
			// Records where level k's segments begin in mLevelSegments; level 0 always starts at 0
			// because the list was just cleared.
			vLvlSceneIndex[k] = mLevelSegments.size();
			Level lvl = mLevels.getLevel(k);
			Segment seg;
			LevelMap srcLevelMap;
			for(int i = 0; i < lvl.getSegmentCount(); i++) {		
				seg = lvl.getSegment(i);			
								
				srcLevelMap = mSegmentsContainer.get(seg.getSegID());
				if(srcLevelMap != null) {
					lvlSegList.add(srcLevelMap);
				}				
			}
			Collections.shuffle(lvlSegList);
			for(int j = 0; j < lvl.getSelectSegCount(); j++) {
				mLevelSegments.add(lvlSegList.get(j));
			}
			lvlSegList.clear();			
		}
		
		// The list is not shuffled afterwards, so levels stay in order and each level's segments
		// stay together.
		mLevelID = 1;
		loadLevelMap(vLvlSceneIndex);		
		return true;
	}	
	
	private void loadLevelMap(int[] levelSceneIndex) {	
		// With no segments there is nothing to merge, and the board keeps whatever it had.
		if(mLevelSegments.isEmpty()) {
			return;
		}
		
		if(levelSceneIndex == null) {
			Collections.shuffle(mLevelSegments);
		}		
		
		int totalColCount = 0;
		
		// The merged map takes its row count and every GID base from the first segment only.
		LevelMap seg = mLevelSegments.get(0);
		int rowCount = seg.getRowCount();
		totalColCount = seg.getColCount();							
		int fgid = seg.getFruitGID();				
		int lgid = seg.getLandGID();
		int bgid = seg.getBlockerGID();
		int ngid = seg.getNPCGID();
		int igid = seg.getItemGID();
		
		// Converts segment start indices into column starts. Example: column counts 10, 8, 12 with
		// levelSceneIndex {0, 2}. Entry 0 is set to 0. At i = 1 there is no match and the total
		// becomes 18. At i = 2 the index matches, so entry 1 = 18 and the total becomes 30.
		if(levelSceneIndex != null) {
			int idx = 0;				
			mLevelSceneColIndex[idx++] = 0;
			for(int i = 1; i < mLevelSegments.size(); i ++) {				
				if(idx < levelSceneIndex.length && i == levelSceneIndex[idx]) {					
					mLevelSceneColIndex[idx ++] = totalColCount;
				}				
				seg = mLevelSegments.get(i);	
				totalColCount += seg.getColCount();	
			}			
		} else {
			for(int i = 1; i < mLevelSegments.size(); i ++) {				
				seg = mLevelSegments.get(i);
				totalColCount += seg.getColCount();				
			}
		}

		mLevelMap = new LevelMap(rowCount, totalColCount);	
		mLevelMap.setFruitGID(fgid);
		mLevelMap.setLandGID(lgid);
		mLevelMap.setBlockerGID(bgid);
		mLevelMap.setNPCGID(ngid);
		mLevelMap.setItemGID(igid);
		
		int colOffset = 0;
		// Each segment is copied into the merged map shifted right by colOffset, the summed width
		// of the segments before it.
		for(int i = 0; i < mLevelSegments.size(); i ++) {
			seg = mLevelSegments.get(i);		
			
			LevelMap.ObjectDef objDef;
			for(int lyr = 0; lyr < LevelMap.LAYER_COUNT; lyr++) {
				for(int row = 0; row < seg.getRowCount(); row++) {
					for(int col = 0; col < seg.getColCount(); col++) {
						objDef = seg.getObjectDef(lyr, row, col);
						// Empty cells are skipped. A cell's global ID is its local id plus the
						// base for its type, and a type matching none of the five branches is not
						// copied.
						if(objDef != null) {
							// object type selects the GID base
							if(objDef.type == LevelMap.OBJECT_TYPE_LAND) {
								mLevelMap.setObject(lyr, row, colOffset + col, objDef.id + mLevelMap.getLandGID(), true);		
							} else if(objDef.type == LevelMap.OBJECT_TYPE_FRUIT) {			
								mLevelMap.setObject(lyr, row, colOffset + col, objDef.id + mLevelMap.getFruitGID(), true);			
							} else if(objDef.type == LevelMap.OBJECT_TYPE_BLOCKER) {
								mLevelMap.setObject(lyr, row, colOffset + col, objDef.id + mLevelMap.getBlockerGID(), true);
							} else if(objDef.type == LevelMap.OBJECT_TYPE_NPC) {							
								mLevelMap.setObject(lyr, row, colOffset + col, objDef.id + mLevelMap.getNPCGID(), true);							
							} else if(objDef.type == LevelMap.OBJECT_TYPE_ITEM) {							
								mLevelMap.setObject(lyr, row, colOffset + col, objDef.id + mLevelMap.getItemGID(), true);							
							}
						}
					}
				}				
			}
			
			colOffset += seg.getColCount();
		}
		
		// The board receives the merged map, the level list and the column table together.
		mGameBoard.load(mLevelMap, mLevels, mLevelSceneColIndex);
		
		// Coins are never needed here, so the pause dialog always shows its restart button.
		mPauseGameDialog.setShowRestartButton(!isNeedCoin());
		mPauseGameDialog.setLevelOPID(mLevels.getOPID());
		ResLib.instance.continueMusic(MUSIC_LEVEL_BG);
		
		Debug.d("[BEFORE GAME] Loaded Texture Count : " + mEngine.getTextureManager().getLoadedTextureCount());
		Debug.d("[BEFORE GAME] Loaded Buffer Object Count : " + BufferObjectManager.getActiveInstance().getLoadedBufferObjectCount());
		
		MobclickAgent.onEvent(GameApp.instance, "level_start", "level-" + mLevelID);
	}
	
	/**
	 * Reuses the 1-based single-level load with the next ID.
	 */
	public final void loadNextLevel() {
		loadLevel(mLevelID + 1);
	}
	
	public final boolean hasNextLevel() {
		return false;
	}
	
	public final boolean isNeedCoin() {
		return false;
	}
	
	public final void reloadLevel() {
		loadLevel();
	}
	
	/**
	 * Adds the difference between the board's coin count and the box's count, e.g. board 120 and
	 * box 100 adds 20.
	 */
	private void updateCoinBox() {
		int coinCount = mGameBoard.getCoinCount();
		CoinBox cb = GameApp.instance.getCoinBox();
		int inc = coinCount - cb.getCoinCount();
		cb.addCoin(inc);
	}
	
	public final void showShopDialog() {
		mShopDialog.attach();
	}
	
	private void updateTotalAchievements() {		
		int nTotalSeconds = GameApp.instance.getAppTotalRunningTime();
		// Below 10 minutes it returns early, which also skips the fruit and distance checks below.
		if(nTotalSeconds < 10 * 60) //10minutes
			return;
		
		// Exactly one running-time tier unlocks per call. For example, 7200 seconds is not under
		// 3600 but is under 10800, so the second tier is unlocked.
		if(nTotalSeconds < 60 * 60) {
			new Achievement("1413552").unlock(null);
		} else if(nTotalSeconds < 3 * 60 * 60) {
			new Achievement("1413562").unlock(null);
		} else if(nTotalSeconds < 6 * 60 * 60) {
			new Achievement("1413572").unlock(null);
		} else if(nTotalSeconds < 12 * 60 * 60) {
			new Achievement("1413582").unlock(null);
		} else if(nTotalSeconds < 24 * 60 * 60) {
			new Achievement("1413592").unlock(null);
		} else {
			new Achievement("1413602").unlock(null);
		}
		
		if(Preference.getFruitsEatenNum() >= 100000) {
			new Achievement("1413672").unlock(null);
		}
		
		if(Preference.getTotalRunningDistance() >= 50000) {
			new Achievement("1413812").unlock(null);
		}		
	}
	
	/**
	 * Picks the not-installed game with the highest positive gameSuggestion, excluding app ID 11.
	 * On a tie the earlier item is kept. Nothing is shown when no item qualifies.
	 */
	public final void loadNewGameSuggestionDialog(AppCase showCase) {
		List<GameItem> recomGames = AppCase.instance.getGameItems();
		GameItem selectGame = null;;
		GameItem curGame;
		for(int i = 0; i < recomGames.size(); i++) {
			curGame = recomGames.get(i);
			if(curGame.appDef.gameSuggestion > 0 && 
				curGame.appDef.appID != 11 && curGame.gameStatus == GameItem.GAME_STATUS_NOT_INSTALLED) {
				if(selectGame == null) {
					selectGame = curGame;
				} else if(curGame.appDef.gameSuggestion > selectGame.appDef.gameSuggestion) {
					selectGame = curGame;
				}
			}
		}
		
		if(selectGame != null) {
			mLevelResultDialog.loadNewGameSuggestionSubDialog(selectGame);
		}
	}	
	
}
