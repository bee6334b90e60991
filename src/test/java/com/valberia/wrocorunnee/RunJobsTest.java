/*
 * End-to-end tests that launch the game, enter a level from the main menu and check the running
 * rules by reading private fields through field(...). The small helpers read the singletons
 * SceneBoard.instance, GameLevelScene.instance and GameBoard.instance again on every call, so
 * after a restart they return the new objects. play() leaves the level shown with the run not yet
 * started, and startRun() goes one tap further. Timed checks move forward with advance, or poll
 * with stepUntil in 0.02 s slices until a condition holds.
 */
package com.valberia.wrocorunnee;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Vibrator;
import android.view.MotionEvent;

import java.util.List;
import java.util.function.BooleanSupplier;

import org.anddev.andengine.entity.shape.Shape;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVibrator;

import com.valberia.appext.coin.CoinBox;
import com.valberia.appext.font.ScoreText;
import com.valberia.appext.gamescore.LocalScoreHelper;
import com.valberia.wrocorunnee.board.GameBoard;
import com.valberia.wrocorunnee.board.SceneBoard;
import com.valberia.wrocorunnee.board.bg.ObjectsLayer;
import com.valberia.wrocorunnee.board.entity.Entity;
import com.valberia.wrocorunnee.board.runner.BaseRunner;
import com.valberia.wrocorunnee.dialog.BaseGameDialog;
import com.valberia.wrocorunnee.gamescene.GameLevelScene;
import com.valberia.wrocorunnee.gamescene.MainMenuScene;
import com.valberia.wrocorunnee.map.LevelMap;
import com.valberia.wrocorunnee.utils.Preference;

public class RunJobsTest extends GameTestBase {
	private void play() {
		launch();
		tap(field(MainMenuScene.instance, "mBtPlay"));
		advance(1);
	}

	/**
	 * The tap at (240, 200) after play() is what starts the run, and the assert stops the test
	 * right here if it did not.
	 */
	private void startRun() {
		play();
		tap(240, 200);
		advance(1);
		assertTrue(SceneBoard.instance.isGameStarted());
	}

	/**
	 * Each call reads mRunner afresh, so after Restart in the pause test runner() gives the new
	 * runner, and assertNotSame relies on that.
	 */
	private static BaseRunner runner() {
		return field(SceneBoard.instance, "mRunner");
	}

	private static float life() {
		return field(runner(), "mLife");
	}

	private static LevelMap map() {
		return field(GameLevelScene.instance, "mLevelMap");
	}

	private static ObjectsLayer objects() {
		return field(SceneBoard.instance, "mObjectsLayer");
	}

	/**
	 * The tests use the score board's score as the count of fruits eaten, and GameBoard.getScore()
	 * as the distance.
	 */
	private static int fruits() {
		return GameBoard.instance.getScoreBoard().getScore();
	}

	private static BaseGameDialog dialog(String name) {
		return field(GameLevelScene.instance, name);
	}

	/**
	 * Scans layers 0 and 1, every row, and columns fromCol inclusive to toCol exclusive, returning
	 * the first match or null; 0 to 96 covers the first two 48-column segments.
	 */
	private static LevelMap.ObjectDef find(int type, int id, int fromCol, int toCol) {
		for (int layer = 0; layer < 2; layer++) {
			for (int row = 0; row < map().getRowCount(); row++) {
				for (int col = fromCol; col < toCol; col++) {
					final LevelMap.ObjectDef o = map().getObjectDef(layer, row, col);
					if (o != null && o.type == type && o.id == id) {
						return o;
					}
				}
			}
		}
		return null;
	}

	/**
	 * Runs at most seconds / 0.02 steps (1 s gives 50) and stops early once the condition holds; a
	 * condition that is already true advances nothing.
	 */
	private static void stepUntil(BooleanSupplier condition, double seconds) {
		for (int i = 0; i < seconds / 0.02 && !condition.getAsBoolean(); i++) {
			advance(0.02);
		}
		assertTrue(condition.getAsBoolean());
	}

	// Play: a run of level 1's segments, then level 2's and level 3's, on the level scene.
	@Test
	public void playBuildsRunFromLevelData() {
		play();
		assertTrue(GameLevelScene.instance.isAttached());
		assertSame(GameLevelScene.instance.getScene(), mApp.getEngine().getScene());
		// Six 48-column segments give 288 columns, and the item checks below expect item 2 only
		// from column 96 onward.
		assertEquals(10, map().getRowCount());
		assertEquals(6 * 48, map().getColCount());
		assertEquals(LevelMap.OBJECT_TYPE_FRUIT, map().getObjectDef(1, 5, 3).type);
		assertNotNull(find(LevelMap.OBJECT_TYPE_ITEM, 1, 0, 96));
		assertNull(find(LevelMap.OBJECT_TYPE_ITEM, 2, 0, 96));
		assertNotNull(find(LevelMap.OBJECT_TYPE_ITEM, 2, 96, 192));
		assertFalse(SceneBoard.instance.isGameStarted());
		assertEquals(0, GameBoard.instance.getScore());
	}

	// Tap: a jump that costs life; the first fruit starts the run, later fruits add count and life.
	@Test
	public void tapJumpsAndFruitsStartAndFeedTheRun() {
		play();
		touch(MotionEvent.ACTION_DOWN, 240, 200);
		assertEquals(BaseRunner.ACTION_JUMP, runner().getActionStatus());
		// Life starts at 100, so the jump took 10 on touch-down, before the touch-up.
		assertEquals(90f, life(), 0.01f);
		touch(MotionEvent.ACTION_UP, 240, 200);
		stepUntil(() -> fruits() == 1, 1);
		assertFalse(SceneBoard.instance.isGameStarted());
		stepUntil(SceneBoard.instance::isGameStarted, 1);
		// Lowering life by 50 leaves room for the fruit's gain to show. The loop keeps the life
		// from one step before the count changes, so the difference is that fruit's +20, within
		// 0.5.
		runner().updateLife(-50);
		final int eaten = fruits();
		float before = life();
		for (int i = 0; i < 150 && fruits() == eaten; i++) {
			before = life();
			advance(0.02);
		}
		assertEquals(before + 20, life(), 0.5f);
		final int dist = GameBoard.instance.getScore();
		advance(1);
		assertTrue(dist > 0 && GameBoard.instance.getScore() > dist);
	}

	// Coin bag: its coins fly to the score board and end up in the CoinBox when the run ends.
	@Test
	public void coinBagCoinsReachBoardAndCoinBox() {
		startRun();
		// Polls in half-second steps for up to 30 s until the bag's first coin reaches the board,
		// then waits 3 s for the rest; a bag gives 3 to 10.
		for (int i = 0; i < 60 && GameBoard.instance.getCoinCount() == 0; i++) {
			advance(0.5);
		}
		advance(3);
		final int coins = GameBoard.instance.getCoinCount();
		assertTrue(coins >= 3 && coins <= 10);
		// Coins stay on the board during the run, and updateLife(-100) ends the run so they move
		// into the CoinBox.
		assertEquals(0, mApp.getCoinBox().getCoinCount());
		runner().updateLife(-100);
		stepUntil(() -> dialog("mLevelResultDialog").isAttached(), 5);
		advance(0.5);
		assertEquals(coins, mApp.getCoinBox().getCoinCount());
	}

	// Blocker and NPC: with blast they are destroyed; without, each hit costs 30 life and vibrates.
	@Test
	public void blockerAndNpcHurtOrAreBlasted() {
		play();
		final ShadowVibrator vibrator = shadowOf((Vibrator) mApp.getSystemService(Context.VIBRATOR_SERVICE));
		// Item 5 (blast) is fired before the blocker and the NPC are placed in layer 1, row 8, at
		// columns 4 and 6, so the blocker is destroyed with no loss of life and no vibration.
		objects().fireItem(5, runner(), null);
		map().setObject(1, 8, 4, map().getBlockerGID(), true);
		map().setObject(1, 8, 6, map().getNPCGID() + 2, true);
		advance(1);
		assertNull(map().getObjectDef(1, 8, 4));
		assertEquals(1, objects().getKilledEnemiesInOneGame());
		assertEquals(100f, life(), 0.01f);
		assertEquals(0, vibrator.getMilliseconds());
		// After 15 s the blast is off, so the NPC hit takes 100 to 70 with an 80 ms vibration, and
		// after 1.5 s more the blocker takes 70 to 40.
		advance(15);
		assertFalse(runner().isBlastEffectOn());
		map().setObject(1, 8, 6, map().getNPCGID() + 2, true);
		stepUntil(() -> runner().getHurtTimesInOneGame() == 1, 1);
		assertEquals(70f, life(), 0.01f);
		assertTrue(vibrator.isVibrating());
		assertEquals(80, vibrator.getMilliseconds());
		advance(1.5);
		map().setObject(1, 8, 4, map().getBlockerGID(), true);
		stepUntil(() -> runner().getHurtTimesInOneGame() == 2, 1);
		assertEquals(40f, life(), 0.01f);
		assertTrue(vibrator.isVibrating());
	}

	// Items: magnet, superman, hot pepper, spring mushroom, blast and heart through fireItem.
	@Test
	public void itemEffects() {
		play();
		final BaseRunner runner = runner();
		// Fired indices as checked here: 0 gives the magnet, 2 sets speed factor 3, 3 sets 2, 5
		// turns on blast and resets it to 1, and 6 brings life back to 100 from 40.
		objects().fireItem(0, runner, null);
		assertTrue(runner.isInMagnetEffect());
		stepUntil(() -> fruits() == 1, 2);
		objects().fireItem(2, runner, null);
		assertEquals(3f, (float) field(runner, "mSpeedFactor"), 0f);
		objects().fireItem(3, runner, null);
		assertEquals(2f, (float) field(runner, "mSpeedFactor"), 0f);
		objects().fireItem(5, runner, null);
		assertTrue(runner.isBlastEffectOn());
		assertEquals(1f, (float) field(runner, "mSpeedFactor"), 0f);
		runner.updateLife(-60);
		objects().fireItem(6, runner, null);
		assertEquals(100f, life(), 0f);
		advance(1);
		// The mushroom is fired with its own map entity. Screen y grows downward, so a lowest y
		// under 100 within 0.8 s means the runner was thrown upward.
		final Entity mushroom = find(LevelMap.OBJECT_TYPE_ITEM, 4, 0, 96).entity;
		objects().fireItem(4, runner, mushroom);
		float top = runner.getY();
		for (int i = 0; i < 40; i++) {
			advance(0.02);
			top = Math.min(top, runner.getY());
		}
		assertTrue(top < 100);
	}

	// Out of life: result dialog with distance and best, new best stored, totals added and saved.
	@Test
	public void runOutOfLifeShowsResultAndStoresScores() {
		// Seeds a best of 5 for level 1 and totals of 1000 distance and 50 fruits before launch.
		// The dialog should then show 5 as the old best, while the stored best becomes this run's
		// distance, which is over 5.
		final Context context = RuntimeEnvironment.getApplication();
		final LocalScoreHelper scores = new LocalScoreHelper(context);
		scores.passedLevel(1, 5, 5, 0);
		scores.closeDatabase();
		context.getSharedPreferences("wrocorunnee.preference", 0).edit()
				.putInt("TotalRunningDistance", 1000).putInt("FruitsEatenNum", 50).commit();
		startRun();
		advance(3);
		runner().updateLife(-100);
		stepUntil(() -> dialog("mLevelResultDialog").isAttached(), 5);
		final int dist = GameBoard.instance.getScore();
		final int eaten = fruits();
		assertTrue(dist > 5);
		advance(3);
		final BaseGameDialog result = dialog("mLevelResultDialog");
		assertEquals(dist, RunJobsTest.<ScoreText>field(result, "mYourScore").getScore());
		final ScoreText best = field(result, "mBestScore");
		assertEquals(5, best.getScore());
		// Grouped text "1,000,123" is 9 characters, so getLen counts the separators.
		best.setScore(1000123);
		assertEquals("1,000,123".length(), best.getLen());
		assertEquals(dist, mApp.getLocalScoreHelper().getLevelScore(1).bestscore);
		assertEquals(1000 + dist, Preference.getTotalRunningDistance());
		// The stored totals are read back from the preference file after the activity is paused.
		mController.pause();
		assertEquals(1000 + dist, context.getSharedPreferences("wrocorunnee.preference", 0).getInt("TotalRunningDistance", 0));
		assertEquals(50 + eaten, context.getSharedPreferences("wrocorunnee.preference", 0).getInt("FruitsEatenNum", 0));
	}

	// Pause dialog from the pause button and Back: resume, restart, quit to the menu.
	@Test
	public void pauseDialogResumesRestartsAndQuits() {
		startRun();
		final BaseGameDialog pause = dialog("mPauseGameDialog");
		// While paused, the distance must not change for 1 s. Back then opens the dialog, and the
		// next Back closes it.
		tap(field(GameLevelScene.instance, "mBtPause"));
		advance(0.2);
		assertTrue(pause.isAttached());
		final float dist = runner().getDistX();
		advance(1);
		assertEquals(dist, runner().getDistX(), 0f);
		tap(field(pause, "mBtResume"));
		advance(0.5);
		assertFalse(pause.isAttached());
		assertTrue(runner().getDistX() > dist);
		back();
		assertTrue(pause.isAttached());
		back();
		assertFalse(pause.isAttached());
		final BaseRunner old = runner();
		// This Back reopens the dialog so Restart can be tapped. Restart builds a new runner and
		// leaves the run unstarted, and Quit returns the engine to the menu scene.
		back();
		tap(field(pause, "mBtRestart"));
		advance(0.2);
		assertFalse(pause.isAttached());
		assertNotSame(old, runner());
		assertFalse(SceneBoard.instance.isGameStarted());
		back();
		tap(field(pause, "mBtQuit"));
		advance(0.2);
		assertTrue(MainMenuScene.instance.isAttached());
		assertFalse(GameLevelScene.instance.isAttached());
		assertSame(MainMenuScene.instance.getScene(), mApp.getEngine().getScene());
	}

	// Shop before the run: too few coins buys nothing; enough coins buys the item button.
	@Test
	public void shopSellsOnlyWhatTheCoinsPayFor() {
		// The CoinBox is filled with 150 and closed before launch so the game reads that count.
		// The heart costs more than 150, so nothing changes, and the magnetic iron takes 150 down
		// to 50.
		final CoinBox box = new CoinBox(RuntimeEnvironment.getApplication(), null);
		box.addCoin(150);
		box.closeDatabase();
		play();
		tap(field(GameBoard.instance, "mShopButton"));
		advance(0.2);
		final BaseGameDialog shop = dialog("mShopDialog");
		assertTrue(shop.isAttached());
		tap(field(shop, "mItemHeart"));
		assertTrue(shop.isAttached());
		assertEquals(150, mApp.getCoinBox().getCoinCount());
		assertNull(field(SceneBoard.instance, "mItemButton"));
		tap(field(shop, "mItemMagneticIron"));
		assertFalse(shop.isAttached());
		assertEquals(50, mApp.getCoinBox().getCoinCount());
		assertEquals(50, GameBoard.instance.getCoinCount());
		assertNull(field(GameBoard.instance, "mShopButton"));
		// A bought item shows as a button at z-index 0 and the shop button goes away. Tapping the
		// button uses the item and removes it.
		final Shape item = field(SceneBoard.instance, "mItemButton");
		assertEquals(0, item.getZIndex());
		tap(item);
		assertTrue(runner().isInMagnetEffect());
		assertNull(field(SceneBoard.instance, "mItemButton"));
		// A second buyItem replaces the earlier button, which must no longer be among the managed
		// entities.
		GameBoard.instance.buyItem(3);
		advance(0.1);
		final Shape earlier = field(SceneBoard.instance, "mItemButton");
		GameBoard.instance.buyItem(5);
		advance(0.1);
		assertFalse(RunJobsTest.<List<?>>field(SceneBoard.instance, "mEntitiesManaged").contains(earlier));
	}
}
