/*
 * Checks runner rules in a level that is shown but not yet started: which way the mouth turns
 * after eating, depending on whether the runner is going up or down; the magnet's list of pulled
 * fruit, which must hold no fruit twice; the tired factor taken from life; and the faint animation
 * that ends the game.
 */
package com.valberia.wrocorunnee.board;

import static org.junit.Assert.*;

import android.view.MotionEvent;
import java.util.HashSet;
import java.util.List;

import org.anddev.andengine.entity.shape.Shape;
import org.junit.Test;

import com.valberia.wrocorunnee.GameTestBase;
import com.valberia.wrocorunnee.board.bg.ObjectsLayer;
import com.valberia.wrocorunnee.board.runner.BaseRunner;
import com.valberia.wrocorunnee.gamescene.MainMenuScene;

public class RunnerRulesTest extends GameTestBase {
	private BaseRunner play() {
		launch();
		tap((Shape) field(MainMenuScene.instance, "mBtPlay"));
		advance(1);
		return field(SceneBoard.instance, "mRunner");
	}

	/**
	 * Eats at a point 40 px right of the runner's centre and dy below it, then keeps the largest
	 * rotation seen over three 0.02 s steps, with its sign. Going up with fruit 40 below gives
	 * -45; going down with fruit 40 above gives 90.
	 */
	private static float turnAfterEat(final BaseRunner r, final float dy) {
		r.eat(r.getX() + r.getWidth() / 2 + 40, r.getY() + r.getHeight() / 2 + dy, false);
		float turn = 0;
		for (int i = 0; i < 3; i++) {
			advance(0.02);
			turn = Math.abs(r.getRotation()) > Math.abs(turn) ? r.getRotation() : turn;
		}
		return turn;
	}

	// Jobs: eating turns the mouth in degrees; the magnet pulls each fruit in reach once.
	@Test
	public void eatTurnAndMagnetPull() {
		final BaseRunner r = play();
		touch(MotionEvent.ACTION_DOWN, 240, 160);
		touch(MotionEvent.ACTION_UP, 240, 160);
		advance(0.1);
		assertTrue(r.isGoingUp());
		assertEquals(-45, turnAfterEat(r, 40), 1);
		while (!r.isGoingDown()) {
			advance(0.02);
		}
		assertEquals(90, turnAfterEat(r, -40), 1);

		final ObjectsLayer layer = field(SceneBoard.instance, "mObjectsLayer");
		layer.fireItem(0, r, null);
		int most = 0;
		for (int i = 0; i < 150; i++) {
			advance(0.02);
			final List<?> pulled = field(layer, "mMagnetFruitList");
			assertEquals(new HashSet<Object>(pulled).size(), pulled.size());
			most = Math.max(most, pulled.size());
		}
		assertTrue(most > 1);
	}

	// Jobs: a tired runner slows down smoothly, then faints through tiles 44 to the last and the run ends.
	@Test
	public void tiredThenFaintEndsRun() {
		final BaseRunner r = play();
		final float[][] lifeToFactor = { { 29.9f, 0.997f }, { 15, 0.5f } };
		for (float[] c : lifeToFactor) {
			// updateLife takes a change, so subtracting the current life sets an exact value; from
			// 100, life 29.9 needs -70.1.
			r.updateLife(c[0] - r.getLifePercent() * 100);
			advance(0.02);
			assertEquals(c[1], (Float) field(r, "mTiredFactor"), 0.01f);
		}
		r.updateLife(-100);
		final int tiles = r.getTextureRegion().getTileCount();
		final HashSet<Integer> faint = new HashSet<Integer>();
		// At most 200 steps, or 4 s. Every frame must be a valid tile, and the faint must show
		// tile 44 and the last tile.
		for (int i = 0; i < 200 && !GameBoard.instance.isGameOver(); i++) {
			advance(0.02);
			assertTrue(r.getCurrentTileIndex() < tiles);
			faint.add(r.getCurrentTileIndex());
		}
		assertTrue(faint.contains(44) && faint.contains(tiles - 1));
		assertTrue(r.isGameOver() && GameBoard.instance.isGameOver());
	}
}
