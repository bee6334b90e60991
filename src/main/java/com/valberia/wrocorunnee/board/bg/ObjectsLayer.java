/*
 * Draws, updates and collision-checks the map objects that fall inside the cell window this layer
 * currently shows, and keeps side lists for NPCs and magnet-pulled fruit. Each frame,
 * onUpdateContents moves NPC cells out of the level map into mNPCs, and from then on they are
 * drawn, updated and removed only through that list. checkRunner stores the runner in mRunner and
 * resolves its contact with fruit, blockers, items, land and NPCs. onUpdateContents then uses that
 * stored runner to pull the fruit gathered in mMagnetFruitList toward it. Until checkRunner has
 * run once, no fruit is pulled.
 */
package com.valberia.wrocorunnee.board.bg;

import com.valberia.appext.ui.EntityContainer;
import com.valberia.wrocorunnee.board.GameBoard;
import com.valberia.wrocorunnee.board.SceneBoard;
import com.valberia.wrocorunnee.board.entity.Entity;
import com.valberia.wrocorunnee.board.entity.Fruit;
import com.valberia.wrocorunnee.board.entity.MushRoom;
import com.valberia.wrocorunnee.board.npc.BaseNPC;
import com.valberia.wrocorunnee.board.runner.BaseRunner;
import com.valberia.wrocorunnee.map.LevelMap;
import com.valberia.wrocorunnee.map.LevelMap.ObjectDef;
import com.valberia.wrocorunnee.utils.ResConst;
import com.valberia.wrocorunnee.utils.ResLib;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.entity.sprite.BaseSprite;
import org.anddev.andengine.util.MathUtils;

/**
 * Implements ResConst so that sound ids such as SOUND_EAT and item ids such as ITEM_COIN can be
 * used without qualification.
 */
public class ObjectsLayer extends EntityContainer implements ResConst {

	// ===========================================================
	// Constants
	// ===========================================================
	private static final int MAX_COIN_COUNT = 10;

	private static final int MIN_COIN_COUNT = 3;

	// ===========================================================
	// Fields
	// ===========================================================
	private static final Random sRandom = new Random();

	private final LevelMap mLevelMap;
	/**
	 * Holds fruit caught inside the magnet radius, each at most once. collectFruits4MagnetEffect
	 * adds to it, onUpdateContents moves its entries, and beginMagnetEffect replaces it with a
	 * pruned copy.
	 */
	List<ObjectDef> mMagnetFruitList = new ArrayList<ObjectDef>();
	/**
	 * Stays null until the first checkRunner call, and while it is null onUpdateContents skips
	 * magnet movement.
	 */
	BaseRunner mRunner = null;
	/**
	 * Lists NPC definitions already lifted out of the level map. An entry leaves the list when its
	 * sprite scrolls past the left edge or when a blast destroy callback runs.
	 */
	private final List<ObjectDef> mNPCs = new ArrayList<ObjectDef>();
	/**
	 * Counts only NPCs destroyed by a blast, and is incremented inside the destroy callback rather
	 * than at the moment of the hit.
	 */
	private int mKilledEnemies = 0;

	// ===========================================================
	// Contructors
	// ===========================================================

	public ObjectsLayer(float width, float height, LevelMap levelMap) {
		super(0, 0, width, height);
		mLevelMap = levelMap;
	}

	// ===========================================================
	// Getter & Setter
	// ===========================================================

	public int getKilledEnemiesInOneGame() {
		return mKilledEnemies;
	}

	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================
	@Override
	protected void onDrawContents(GL10 pGL, Camera pCamera) {

		// Turns the layer offset into an inclusive window of visible cells. With a cell length of
		// 32, mX = -100 and a width of 480, firstCol = 3 and lastCol = 15 + 3 + 1 = 19. The +1
		// covers a column that is only partly visible. Both ends are clamped to 0..count-1, so
		// getObjectDef is never asked for an out-of-range index.
		int firstCol = MathUtils.bringToBounds(0, mLevelMap.getColCount() - 1,
				(int) (-mX / LevelMap.MAP_CELL_LEN));
		int lastCol = MathUtils.bringToBounds(0, mLevelMap.getColCount() - 1,
				(int) (mWidth / LevelMap.MAP_CELL_LEN) + firstCol + 1);

		int firstRow = MathUtils.bringToBounds(0, mLevelMap.getRowCount() - 1,
				(int) (-mY / LevelMap.MAP_CELL_LEN));
		int lastRow = MathUtils.bringToBounds(0, mLevelMap.getRowCount() - 1,
				(int) (mHeight / LevelMap.MAP_CELL_LEN) + firstRow + 1);

		// Declared outside the loops because both cell passes reuse it.
		int layer;
		// first pass: draw land, fruits and single entities
		for (layer = 0; layer < LevelMap.LAYER_COUNT; layer++) {
			for (int row = firstRow; row <= lastRow; row++) {
				for (int col = firstCol; col <= lastCol; col++) {
					final ObjectDef objectDef = mLevelMap.getObjectDef(layer,
							row, col);

					if (objectDef == null) {
						continue;
					}

					switch (objectDef.type) {
					case LevelMap.OBJECT_TYPE_LAND:
					case LevelMap.OBJECT_TYPE_FRUIT:
					case LevelMap.OBJECT_TYPE_BLOCKER:
						objectDef.entity.onDraw(pGL, pCamera);
						break;
					}
				}
			}
		}

		// second pass: draw items
		for (layer = 0; layer < LevelMap.LAYER_COUNT; layer++) {
			for (int row = firstRow; row <= lastRow; row++) {
				for (int col = firstCol; col <= lastCol; col++) {
					final ObjectDef objectDef = mLevelMap.getObjectDef(layer,
							row, col);
					if (objectDef == null) {
						continue;
					}

					if (objectDef.type == LevelMap.OBJECT_TYPE_ITEM) {
						objectDef.entity.onDraw(pGL, pCamera);
					}
				}
			}
		}

		// third pass: draw npc
		for (int i = 0; i < mNPCs.size(); i++) {
			// NPCs are drawn from the list, because onUpdateContents has already removed their
			// cells from the map.
			mNPCs.get(i).npc.onDraw(pGL, pCamera);
		}
	}

	/**
	 * Uses the same visible-cell window as drawing, so only on-screen cells are animated. NPC
	 * cells go through a one-time hand-off into mNPCs.
	 */
	@Override
	protected void onUpdateContents(float pSecondsElapsed) {

		int firstCol = MathUtils.bringToBounds(0, mLevelMap.getColCount() - 1,
				(int) (-mX / LevelMap.MAP_CELL_LEN));
		int lastCol = MathUtils.bringToBounds(0, mLevelMap.getColCount() - 1,
				(int) (mWidth / LevelMap.MAP_CELL_LEN) + firstCol + 1);

		int firstRow = MathUtils.bringToBounds(0, mLevelMap.getRowCount() - 1,
				(int) (-mY / LevelMap.MAP_CELL_LEN));
		int lastRow = MathUtils.bringToBounds(0, mLevelMap.getRowCount() - 1,
				(int) (mHeight / LevelMap.MAP_CELL_LEN) + firstRow + 1);

		for (int layer = 0; layer < LevelMap.LAYER_COUNT; layer++) {
			for (int row = firstRow; row <= lastRow; row++) {
				for (int col = firstCol; col <= lastCol; col++) {
					final ObjectDef objectDef = mLevelMap.getObjectDef(layer,
							row, col);
					if (objectDef == null) {
						continue;
					}

					switch (objectDef.type) {
					case LevelMap.OBJECT_TYPE_LAND:
					case LevelMap.OBJECT_TYPE_FRUIT:
					case LevelMap.OBJECT_TYPE_ITEM:
					case LevelMap.OBJECT_TYPE_BLOCKER:
						objectDef.entity.onUpdate(pSecondsElapsed);
						break;
					case LevelMap.OBJECT_TYPE_NPC:
						// npc: move it from the map into the active npc list
						if (objectDef.npc != null) {
							// The cell is cleared right after the hand-off so the same NPC is not
							// added again on the next frame. An NPC cell whose npc is null stays
							// in the map untouched.
							mNPCs.add(objectDef);
							mLevelMap.removeObjectDef(layer, row, col);
						}
						break;
					}
				}
			}
		}

		// Runner centre and speed come from the runner stored by the last checkRunner call. Fruit
		// that is no longer ready is skipped but stays in the list until beginMagnetEffect prunes
		// it.
		if (mRunner != null && !mMagnetFruitList.isEmpty()) {
			float aCenterX = mRunner.getX() + mRunner.getWidth() / 2;
			float aCenterY = mRunner.getY() + mRunner.getHeight() / 2;
			float aSpeed = mRunner.getSpeed();
			for (int i = 0; i < mMagnetFruitList.size(); i++) {
				final ObjectDef objectDef = mMagnetFruitList.get(i);
				if (objectDef != null && objectDef.entity.isReady()) {
					updateMagnetFruit(aCenterX, aCenterY, aSpeed, objectDef,
							pSecondsElapsed);
				}
			}
		}
		// update npc
		for (int i = mNPCs.size() - 1; i >= 0; i--) {
			BaseNPC npc = mNPCs.get(i).npc;
			if (isSpriteVisible(npc)) {
				npc.onUpdate(pSecondsElapsed);
			} else {
				// Off-screen means only that the NPC has passed the left edge, as isSpriteVisible
				// defines it. Once removed here, it is no longer drawn, updated or checked.
				mNPCs.remove(i);
			}
		}

	}

	// ===========================================================
	// Methods
	// ===========================================================
	public final void checkRunner(final BaseRunner runner) {
		// Recomputes the visible window the same way the draw and update methods do, so collisions
		// are checked only against on-screen cells.
		int firstCol = MathUtils.bringToBounds(0, mLevelMap.getColCount() - 1,
				(int) (-mX / LevelMap.MAP_CELL_LEN));
		int lastCol = MathUtils.bringToBounds(0, mLevelMap.getColCount() - 1,
				(int) (mWidth / LevelMap.MAP_CELL_LEN) + firstCol + 1);
		int firstRow = MathUtils.bringToBounds(0, mLevelMap.getRowCount() - 1,
				(int) (-mY / LevelMap.MAP_CELL_LEN));
		int lastRow = MathUtils.bringToBounds(0, mLevelMap.getRowCount() - 1,
				(int) (mHeight / LevelMap.MAP_CELL_LEN) + firstRow + 1);
		// The window is computed once per call and shared, so every helper below scans the same
		// cells.
		final VisibleRowCol visibleRC = new VisibleRowCol(firstCol, lastCol,
				firstRow, lastRow);
		// Remembered for onUpdateContents, which needs the runner's position and speed to move
		// magnet fruit.
		mRunner = runner;
		for (int layer = 0; layer < LevelMap.LAYER_COUNT; layer++) {
			for (int row = firstRow; row <= lastRow; row++) {
				for (int col = firstCol; col <= lastCol; col++) {
					final ObjectDef objectDef = mLevelMap.getObjectDef(layer,
							row, col);
					if (objectDef == null) {
						continue;
					}

					// Only ready fruit is tested. A fruit that is no longer ready is not eaten
					// from its cell.
					if (objectDef.type == LevelMap.OBJECT_TYPE_FRUIT
							&& objectDef.entity.isReady()) {
						// check collision with fruit
						if (runner.collisionCheck((Fruit) objectDef.entity, mY)) {
							// The loop indices are copied into finals so the anonymous Runnable
							// can capture them. The map cell is cleared only when destroy runs
							// that callback.
							final int l = layer;
							final int r = row;
							final int c = col;
							objectDef.entity.destroy(new Runnable() {

								@Override
								public void run() {
									mLevelMap.removeObjectDef(l, r, c);
								}
							});
							// The fruit centre is taken in the parent's coordinates, by adding the
							// layer offset to the entity's local position, to match the runner's
							// coordinates.
							float bCenterX = getX() + objectDef.entity.getX()
									+ objectDef.entity.getWidth() / 2;
							float bCenterY = getY() + objectDef.entity.getY()
									+ objectDef.entity.getHeight() / 2;
							float aLeft = runner.getX();
							boolean isWillOnLand = false;
							// runner is jumping
							if (runner.getActionStatus() == BaseRunner.ACTION_JUMP) {
								// While jumping, the code decides whether the runner is about to
								// land. It looks for the first land cell below the runner's bottom
								// that overlaps it horizontally.
								float aRight = aLeft + runner.getWidth();
								float y = runner.getY();
								float aBottom = runner.getHeight() + y;
								ObjectDef willOnLandObj = getWillOnLandObject(
										aLeft, aRight, aBottom, visibleRC);
								if (willOnLandObj != null) {
									// Landing counts as near when that land's top is less than one
									// runner height below the bottom. With bottom 200 and height
									// 50, land at 240 gives true and land at 260 gives false.
									isWillOnLand = willOnLandObj.entity.getY() < aBottom
											+ runner.getHeight() ? true : false;
								} else {
									// If no land lies below, isWillOnLand is also set to true.
									// When the runner is not jumping it stays false.
									isWillOnLand = true;
								}
							}
							runner.eat(bCenterX, bCenterY, isWillOnLand);
							// Each fruit gives 20 life and 1 point, and the eat sound follows.
							runner.updateLife(10 * 2);
							GameBoard.instance.addScore(1);
							// play eat sound
							ResLib.instance.playSound(SOUND_EAT);
						}
					} else if (objectDef != null
							&& objectDef.type == LevelMap.OBJECT_TYPE_LAND) {

					} else if (objectDef != null
							&& objectDef.type == LevelMap.OBJECT_TYPE_BLOCKER
							&& objectDef.entity.isReady()) {
						if (runner.collisionCheckEntities(objectDef.entity,
								mY)) {
							// Under the blast effect, a touched blocker is destroyed and its cell
							// cleared in the callback. Otherwise the runner takes -30 and the
							// blocker is passed as the source.
							if (runner.isBlastEffectOn()) {
								final int l = layer;
								final int r = row;
								final int c = col;
								objectDef.entity.destroy(new Runnable() {

									@Override
									public void run() {
										mLevelMap.removeObjectDef(l, r, c);
									}
								});
								ResLib.instance.playSound(SOUND_BLAST_HIT);
							} else {
								runner.onHurt(objectDef.entity, -30);
							}
						}
					} else if (objectDef != null
							&& objectDef.type == LevelMap.OBJECT_TYPE_NPC
							&& objectDef.npc != null) {
					} else if (objectDef != null
							&& objectDef.type == LevelMap.OBJECT_TYPE_ITEM
							&& objectDef.entity.isReady()) {
						if (runner.collisionCheckEntities(objectDef.entity,
								mY)) {
							// Destroyed with no callback, so the item's cell stays in the map. The
							// effect itself is chosen in fireItem from the cell's id.
							objectDef.entity.destroy(null);
							fireItem(objectDef.id, runner, objectDef.entity);
						}

					}
				}
			}
		}

		// Magnet collection runs after the per-cell checks, so fruit eaten in this call is not
		// gathered.
		if (runner.isInMagnetEffect()) {
			collectFruits4MagnetEffect(runner, visibleRC);
		}

		// check runner height
		checkRunner4LandCollision(runner, visibleRC);

		// Walks the NPCs backwards because a destroy callback may remove an entry from mNPCs.
		int size = mNPCs.size();
		for (int i = size - 1; i >= 0; i--) {
			final ObjectDef objDef = mNPCs.get(i);
			BaseNPC npc = objDef.npc;
			// An NPC that wants collision checks turns around when the map cell at its leading
			// edge blocks it, as judged by isNPCCollideLeft or isNPCCollideRight.
			if (npc.isNeedCollisionCheck()) {
				if (npc.isOnLeftDirection() && isNPCCollideLeft(npc)) {
					npc.turnRight();
				} else if (!npc.isOnLeftDirection() && isNPCCollideRight(npc)) {
					npc.turnLeft();
				}
			}

			// Touching a ready NPC under the blast destroys it, and the callback removes the entry
			// by identity and counts the kill. Otherwise the runner takes -30 with no source
			// entity.
			if (npc.isReady() && runner.collisionCheckEntities(npc, mY)) {
				if (runner.isBlastEffectOn()) {
					npc.destroy(new Runnable() {

						@Override
						public void run() {
							mNPCs.remove(objDef);

							mKilledEnemies++;
						}
					});
					ResLib.instance.playSound(SOUND_BLAST_HIT);
				} else {
					runner.onHurt(null, -30);
				}
			}
		}
	}

	/**
	 * Settles the runner's vertical contact with land. While jumping, it stops at the first land
	 * cell whose top or bottom edge the runner crossed since the last frame. While running, it
	 * finds the land under the runner and decides whether to step up, step down or fall. The two
	 * status checks are not else-if, so a status change made by the jump branch is seen by the
	 * running branch in the same call.
	 */
	private final void checkRunner4LandCollision(final BaseRunner runner,
			final VisibleRowCol visibleRC) {
		float aTop = runner.getY();
		float aBottom = aTop + runner.getHeight();
		float aLeft = runner.getX();
		float aRight = aLeft + runner.getWidth();
		float aLastTop = runner.getLastTop();
		float aLastBottom = runner.getLastTop() + runner.getHeight();
		// Once set, this ends all three jump loops, so at most one land cell is acted on.
		boolean isFindCollision = false;

		// runner is jumping
		if (runner.getActionStatus() == BaseRunner.ACTION_JUMP) {

			for (int layer = 0; layer < LevelMap.LAYER_COUNT
					&& !isFindCollision; layer++) {
				for (int row = visibleRC.firstRow; row <= visibleRC.lastRow
						&& !isFindCollision; row++) {
					for (int col = visibleRC.firstCol; col <= visibleRC.lastCol
							&& !isFindCollision; col++) {
						final ObjectDef objectDef = mLevelMap.getObjectDef(
								layer, row, col);
						// Cells the runner asks to ignore are skipped, as is anything that is not
						// ready land.
						if (objectDef == null
								|| objectDef.type != LevelMap.OBJECT_TYPE_LAND
								|| !objectDef.entity.isReady()
								|| runner.isIgnoreCheckLand(row, col)) {
							continue;
						}

						// Cell edges are taken in parent coordinates, adding the layer offset to
						// match the runner's values.
						float bTop = getY() + objectDef.entity.getY();
						float bLeft = getX() + objectDef.entity.getX();
						float bHeight = objectDef.entity.getHeight();
						float bRight = bLeft + objectDef.entity.getWidth();
						float bBottom = bTop + objectDef.entity.getHeight();

						// compute y axis coordinate
						if (aRight > bLeft || Math.abs(aRight - bLeft) < 0.001) {
							// Horizontal overlap counts edges that touch to within 0.001 as
							// overlapping.
							if (aLeft < bRight
									|| Math.abs(bRight - aLeft) < 0.001) {
								// Landing needs the bottom to have crossed the cell top since the
								// last frame while going down. With last bottom 98, current bottom
								// 103 and top 100, the runner is grounded at 100.
								if (runner.isGoingDown() && aBottom >= bTop
										&& aLastBottom <= bTop) {
									runner.reachGround(bTop);
									isFindCollision = true;
								}
								// A head hit needs the top to have crossed the cell bottom upward
								// since the last frame, and reachSky gets that bottom edge, bTop +
								// bHeight.
								if (aTop <= bBottom && aLastTop >= bBottom) {
									runner.reachSky(bTop + bHeight,
											runner.isGoingUp());
									isFindCollision = true;
								}
							}
						}

					}
				}
			}

		}

		// runner is running
		if (runner.getActionStatus() == BaseRunner.ACTION_RUN) {
			// Y is read again instead of reusing aBottom, so any move made by the calls above is
			// picked up.
			aBottom = runner.getY() + runner.getHeight();
			List<ObjectDef> currentObjArray = getCurrentOnLandObject(aLeft,
					aRight, aBottom, visibleRC);
			if (!currentObjArray.isEmpty()) {
				// The list is a run of cells in one row, left to right, so the last entry is the
				// rightmost cell under the runner.
				ObjectDef currentObj = currentObjArray
						.get(currentObjArray.size() - 1);
				ObjectDef nextObj = getNextLandObject(currentObj);
				// find the top position
				ObjectDef maxTopObj = null;
				// For each supporting cell, the highest land stacked directly above it is found,
				// and the one with the smallest y is kept.
				for (int i = currentObjArray.size() - 1; i >= 0; i--) {
					ObjectDef topObj = getTopLandObject(currentObjArray.get(i));
					if (topObj != null
							&& (maxTopObj == null || maxTopObj.entity.getY() > topObj.entity
									.getY())) {
						maxTopObj = topObj;
					}
				}
				// When stacked land exists, reachGround is given that cell's bottom edge. Both the
				// current cell and the next-cell lookup move to that cell.
				if (maxTopObj != null) {
					aBottom = getY() + maxTopObj.entity.getY()
							+ maxTopObj.entity.getHeight();
					runner.reachGround(aBottom);
					currentObj = maxTopObj;
					nextObj = getNextLandObject(maxTopObj);
				}

				// A next cell at the same height does nothing. A higher one starts goUpStairs once
				// the runner's up-stairs right edge reaches its left edge. A lower one starts
				// goDownStairs. Both distances are at least 1.
				if (nextObj != null && nextObj.type == LevelMap.OBJECT_TYPE_LAND) {
					float bTop = getY() + nextObj.entity.getY();
					float bLeft = getX() + nextObj.entity.getX();

					if (Math.abs(bTop - aBottom) < 0.001) {
						// equal
					} else if (bTop < aBottom) {
						// upStairs
						float aUpStairsRight = runner.getUpStairsRight(bTop);
						if (aUpStairsRight > bLeft
								|| Math.abs(aUpStairsRight - bLeft) < 0.001) {
							runner.goUpStairs(bTop,
									Math.max(bLeft - aRight, 1), nextObj.row);
						}
					} else if (bTop > aBottom) {
						// down stairs
						float aDownStairsRight = runner
								.getDownStairsRight(bTop);
						if (aDownStairsRight > bLeft
								|| Math.abs(aDownStairsRight - bLeft) < 0.001) {
							runner.goDownStairs(Math.max(bLeft - aLeft, 1),
									currentObj.row);
						}
					}
				} else {
					// With no land ahead, the runner falls once its horizontal centre passes the
					// current cell's right edge. With the cell's right at 320, left 300 and width
					// 50, the centre 325 triggers freeFall.
					if (currentObj != null) {
						float bRight = getX() + currentObj.entity.getX()
								+ currentObj.entity.getWidth();
						float aFreeFallRight = aLeft + runner.getWidth() / 2;
						if (aFreeFallRight > bRight) {
							runner.freeFall();
						}
					}
				}

			} else {
				// no land under the runner
				runner.freeFall();
			}
		}

	}

	/**
	 * Returns the land cells whose top is within 0.001 of bottomY and which overlap the runner
	 * horizontally. Scanning stops at the first match. From there the run is extended rightward
	 * along the same row, past the window up to the last column, until a cell fails the test. The
	 * result is empty when nothing matches.
	 */
	private List<ObjectDef> getCurrentOnLandObject(float leftX, float rightX,
			float bottomY, final VisibleRowCol visibleRC) {
		List<ObjectDef> objArray = new ArrayList<ObjectDef>();
		for (int layer = 0; layer < LevelMap.LAYER_COUNT; layer++) {
			for (int row = visibleRC.firstRow; row <= visibleRC.lastRow; row++) {
				for (int col = visibleRC.firstCol; col <= visibleRC.lastCol; col++) {
					ObjectDef objectDef = mLevelMap
							.getObjectDef(layer, row, col);
					if (isOnLandObject(objectDef, leftX, rightX, bottomY)) {
						objArray.add(objectDef);
						for (int nextCol = col + 1; nextCol < mLevelMap
								.getColCount(); nextCol++) {
							objectDef = mLevelMap.getObjectDef(layer, row,
									nextCol);
							if (isOnLandObject(objectDef, leftX, rightX,
									bottomY)) {
								objArray.add(objectDef);
							} else {
								return objArray;
							}
						}
						return objArray;
					}
				}
			}
		}
		return objArray;
	}

	/**
	 * Returns true only for land whose top is within 0.001 of bottomY and whose span overlaps
	 * leftX..rightX, with touching edges counting.
	 */
	private final boolean isOnLandObject(ObjectDef objectDef, float leftX,
			float rightX, float bottomY) {
		if (objectDef != null && objectDef.type == LevelMap.OBJECT_TYPE_LAND) {
			float bTop = getY() + objectDef.entity.getY();
			float bLeft = getX() + objectDef.entity.getX();
			float bRight = bLeft + objectDef.entity.getWidth();
			if (rightX > bLeft || Math.abs(rightX - bLeft) < 0.001) {
				if (leftX < bRight || Math.abs(bRight - leftX) < 0.001) {
					if (Math.abs(bTop - bottomY) < 0.001) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * Picks the land ahead of the given cell. It prefers the up-diagonal, then the same row, then
	 * the down-diagonal. For row 5 and column 7 it tries (4,8), (5,8) and then (6,8). It returns
	 * null in the last column, and the down-diagonal result may be null or a non-land cell.
	 */
	private ObjectDef getNextLandObject(ObjectDef objectDef) {
		if (objectDef != null && objectDef.type == LevelMap.OBJECT_TYPE_LAND) {
			int row = objectDef.row;
			int col = objectDef.col;
			int layer = objectDef.layer;
			ObjectDef nextObj = null;
			if (col < mLevelMap.getColCount() - 1) {
				if (row > 0) {
					nextObj = mLevelMap.getObjectDef(layer, row - 1, col + 1);
				}
				if (nextObj == null || nextObj.type != LevelMap.OBJECT_TYPE_LAND) {
					// go straight
					nextObj = mLevelMap.getObjectDef(layer, row, col + 1);
				}
				if (nextObj == null || nextObj.type != LevelMap.OBJECT_TYPE_LAND) {
					// go down
					if (row < mLevelMap.getRowCount() - 1) {
						nextObj = mLevelMap.getObjectDef(layer, row + 1,
								col + 1);
					}
				}

			}
			return nextObj;
		}
		return null;
	}

	/**
	 * Climbs the column above the given cell while the cells are land, and returns the highest
	 * one. If rows 4 and 3 above row 5 are land and row 2 is not, it returns row 3. It returns
	 * null when the cell directly above is not land, and it stops at row 0.
	 */
	private ObjectDef getTopLandObject(ObjectDef objectDef) {
		if (objectDef != null && objectDef.type == LevelMap.OBJECT_TYPE_LAND) {
			int row = objectDef.row;
			int col = objectDef.col;
			int layer = objectDef.layer;
			ObjectDef nextUpObj = null;
			ObjectDef topObj = null;
			do {
				topObj = nextUpObj;
				if (row > 0) {
					nextUpObj = mLevelMap.getObjectDef(layer, --row, col);
				} else {
					nextUpObj = null;
				}
			} while (nextUpObj != null && nextUpObj.type == LevelMap.OBJECT_TYPE_LAND);
			return topObj;
		}
		return null;
	}

	/**
	 * Returns the first land cell lying below bottomY that overlaps the runner. The scan goes
	 * layer by layer, rows from top to bottom, and columns from right to left. Within a layer, the
	 * highest such row is therefore found first.
	 */
	private ObjectDef getWillOnLandObject(float leftX, float rightX,
			float bottomY, final VisibleRowCol visibleRC) {
		// search columns from right to left
		for (int layer = 0; layer < LevelMap.LAYER_COUNT; layer++) {
			for (int row = visibleRC.firstRow; row <= visibleRC.lastRow; row++) {
				for (int col = visibleRC.lastCol; col >= visibleRC.firstCol; col--) {
					ObjectDef objectDef = mLevelMap
							.getObjectDef(layer, row, col);
					if (isAboveLandObject(objectDef, leftX, rightX, bottomY)) {
						return objectDef;
					}
				}
			}
		}
		return null;
	}

	/**
	 * Returns true for land that overlaps leftX..rightX, with touching edges counting, and whose
	 * top is strictly below bottomY.
	 */
	private final boolean isAboveLandObject(ObjectDef objectDef, float leftX,
			float rightX, float bottomY) {
		if (objectDef != null && objectDef.type == LevelMap.OBJECT_TYPE_LAND) {
			float bTop = getY() + objectDef.entity.getY();
			float bLeft = getX() + objectDef.entity.getX();
			float bRight = bLeft + objectDef.entity.getWidth();
			if (rightX > bLeft || Math.abs(rightX - bLeft) < 0.001) {
				if (leftX < bRight || Math.abs(bRight - leftX) < 0.001) {
					if (bTop > bottomY) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * Only the left edge is tested. A sprite counts as visible unless its right edge, shifted by
	 * mX, is left of zero, so sprites off the right, top or bottom still count as visible.
	 */
	private boolean isSpriteVisible(BaseSprite sprite) {
		return (sprite.getX() + sprite.getWidth() + mX) < 0 ? false : true;
	}

	/**
	 * Maps the NPC's left x to a column in the layer's own coordinates, the same space as map
	 * entity positions. It returns true when a ready land, fruit, item or blocker cell in that
	 * column spans the NPC's bottom, top exclusive and bottom inclusive. A column outside the map
	 * returns false.
	 */
	private boolean isNPCCollideLeft(BaseNPC npc) {
		int col = (int) (npc.getX() / LevelMap.MAP_CELL_LEN);
		if (col < 0 || col >= mLevelMap.getColCount()) {
			return false;
		}

		for (int layer = 0; layer < LevelMap.LAYER_COUNT; layer++) {
			for (int row = mLevelMap.getRowCount() - 1; row >= 0; row--) {
				ObjectDef objectDef = mLevelMap.getObjectDef(layer, row, col);
				if (objectDef == null || objectDef.entity == null
						|| !objectDef.entity.isReady()) {
					continue;
				}
				if (objectDef.type == LevelMap.OBJECT_TYPE_LAND
						|| objectDef.type == LevelMap.OBJECT_TYPE_FRUIT
						|| objectDef.type == LevelMap.OBJECT_TYPE_ITEM
						|| objectDef.type == LevelMap.OBJECT_TYPE_BLOCKER) {
					if (npc.getY() + npc.getHeight() <= objectDef.entity.getY()
							+ objectDef.entity.getHeight()
							&& npc.getY() + npc.getHeight() > objectDef.entity
									.getY()) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * The same test as isNPCCollideLeft, but using the column that holds the NPC's right edge.
	 */
	private boolean isNPCCollideRight(BaseNPC npc) {
		int col = (int) ((npc.getX() + npc.getWidth()) / LevelMap.MAP_CELL_LEN);
		if (col < 0 || col >= mLevelMap.getColCount()) {
			return false;
		}

		for (int layer = 0; layer < LevelMap.LAYER_COUNT; layer++) {
			for (int row = mLevelMap.getRowCount() - 1; row >= 0; row--) {
				ObjectDef objectDef = mLevelMap.getObjectDef(layer, row, col);
				if (objectDef == null || objectDef.entity == null
						|| !objectDef.entity.isReady()) {
					continue;
				}
				if (objectDef.type == LevelMap.OBJECT_TYPE_LAND
						|| objectDef.type == LevelMap.OBJECT_TYPE_FRUIT
						|| objectDef.type == LevelMap.OBJECT_TYPE_ITEM
						|| objectDef.type == LevelMap.OBJECT_TYPE_BLOCKER) {
					if (npc.getY() + npc.getHeight() <= objectDef.entity.getY()
							+ objectDef.entity.getHeight()
							&& npc.getY() + npc.getHeight() > objectDef.entity
									.getY()) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * Adds each ready fruit in the window whose centre lies within MAGNET_AFFECT_RADIUS of the
	 * runner's centre. Squared distances are compared, which avoids a square root. The contains
	 * check keeps each fruit in the list once.
	 */
	private final void collectFruits4MagnetEffect(final BaseRunner runner,
			final VisibleRowCol visibleRC) {
		float aCenterX = runner.getX() + runner.getWidth() / 2;
		float aCenterY = runner.getY() + runner.getHeight() / 2;
		for (int layer = 0; layer < LevelMap.LAYER_COUNT; layer++) {
			for (int row = visibleRC.firstRow; row <= visibleRC.lastRow; row++) {
				for (int col = visibleRC.firstCol; col <= visibleRC.lastCol; col++) {
					final ObjectDef objectDef = mLevelMap.getObjectDef(layer,
							row, col);

					if (objectDef != null
							&& objectDef.type == LevelMap.OBJECT_TYPE_FRUIT
							&& objectDef.entity.isReady()) {
						float bCenterX = getX() + objectDef.entity.getX()
								+ objectDef.entity.getWidth() / 2;
						float bCenterY = getY() + objectDef.entity.getY()
								+ objectDef.entity.getHeight() / 2;
						float dx = bCenterX - aCenterX;
						float dy = bCenterY - aCenterY;
						float dis2 = dx * dx + dy * dy;
						if (dis2 < BaseRunner.MAGNET_AFFECT_RADIUS * BaseRunner.MAGNET_AFFECT_RADIUS && !mMagnetFruitList.contains(objectDef)) {
							mMagnetFruitList.add(objectDef);

						}
					}
				}
			}
		}
	}

	/**
	 * Moves one fruit a step toward the runner's centre. For a nearly vertical offset (|dx| < 1 or
	 * slope above 5), it moves straight at 250 per second, capped at the full distance. With
	 * distance 100 and 0.02 s, percent is 0.05. Otherwise it moves horizontally at -0.1 times the
	 * runner's speed when right of the runner and 1.7 times when left. The vertical step covers a
	 * sine-based fraction of dy that grows with the elapsed angle.
	 */
	private final void updateMagnetFruit(float aCenterX, float aCenterY,
			float aSpeed, final ObjectDef objectDef, float pSecondsElapsed) {

		float bCenterX = getX() + objectDef.entity.getX()
				+ objectDef.entity.getWidth() / 2;
		float bCenterY = getY() + objectDef.entity.getY()
				+ objectDef.entity.getHeight() / 2;
		float dx = bCenterX - aCenterX;
		float dy = bCenterY - aCenterY;
		float dis2 = dx * dx + dy * dy;
		float movedx;
		float movedy = 0;
		final double halfPI = Math.PI / 2;
		final float fruitDropSpeed = 250f;

		if (Math.abs(dx) < 1 || Math.abs(dy / dx) > 5) {
			float percent = fruitDropSpeed * pSecondsElapsed
					/ (float) Math.sqrt(dis2);
			if (percent > 1) {
				percent = 1;
			}
			movedx = -dx * percent;
			movedy = -dy * percent;
		} else {
			float moveSpeed;
			if (dx > 0) {
				moveSpeed = -aSpeed * 0.1f;
			} else {
				moveSpeed = aSpeed * 1.7f;
			}
			// The angle grows with the closing speed over the horizontal gap. With speed 200, dx
			// 100 and 0.02 s, moveSpeed is -20 and the angle is 0.02 × 1.571 × 220 / 100 ≈ 0.069.
			float updateDegree = (float) (pSecondsElapsed * halfPI
					* Math.abs(aSpeed - moveSpeed) / Math.abs(dx));
			movedx = pSecondsElapsed * moveSpeed;
			// Each quadrant branch reduces to a step of dy × (1 - cos θ) or dy × sin θ toward the
			// runner. When dy is exactly 0, no branch matches and movedy stays 0.
			if (dx > 0 && dy < 0) {
				// first quarter
				movedy = -dy
						* (float) (1 - Math.sin(halfPI - updateDegree));
			} else if (dx < 0 && dy < 0) {
				// second quarter
				movedy = dy * (float) Math.sin(Math.PI + updateDegree);
			} else if (dx < 0 && dy > 0) {
				// third quarter
				movedy = -dy
						* (float) (1 + Math.sin(3 * halfPI + updateDegree));
			} else if (dx > 0 && dy > 0) {
				// forth quarter
				movedy = -dy * (float) Math.sin(Math.PI - updateDegree);
			}
		}

		float movedis2 = movedx * movedx + movedy * movedy;

		// snap onto the runner when the move covers the whole distance
		if (Math.abs(movedis2 - dis2) < 0.001) {
			// Snapping places the fruit exactly on the runner's centre, so rounding cannot leave
			// it short.
			movedx = -dx;
			movedy = -dy;
		}

		// The offset is applied in the entity's own coordinates, which is valid because the layer
		// offset cancels out of dx and dy.
		float px = objectDef.entity.getX() + movedx;
		float py = objectDef.entity.getY() + movedy;
		objectDef.entity.setPosition(px, py);
	}

	/**
	 * Starts the effect on the runner and rebuilds the magnet list, keeping only non-null fruit
	 * that are still ready. The new list replaces the old one.
	 */
	private final void beginMagnetEffect(final BaseRunner runner) {
		runner.beginMagnetEffect();

		List<ObjectDef> remainingFruits = new ArrayList<ObjectDef>();
		for (int i = 0; i < mMagnetFruitList.size(); i++) {
			final ObjectDef objectDef = mMagnetFruitList.get(i);
			if (objectDef != null && objectDef.entity.isReady()) {
				remainingFruits.add(objectDef);
			}
		}
		mMagnetFruitList = remainingFruits;
	}

	/**
	 * Applies an item's effect by its id, and ids not listed are ignored. ITEM_SPRING needs the
	 * entity to be a MushRoom because of the cast, and it launches the runner from the mushroom's
	 * top in parent coordinates. Coin and spring do nothing when entity is null.
	 */
	public final void fireItem(int id, final BaseRunner runner, Entity entity) {
		switch (id) {
		case ITEM_MAGNETIC_IRON:
			beginMagnetEffect(runner);
			break;
		case ITEM_COIN:
			if (entity != null) {
				SceneBoard.instance.onItemCoin(entity,
						sRandom.nextInt(MAX_COIN_COUNT - MIN_COIN_COUNT + 1)
								+ MIN_COIN_COUNT);
			}
			break;
		case ITEM_SUPER_MAN:
			runner.fireSuperManEffect();
			break;
		case ITEM_HOT_PEPPER:
			runner.fireHotPepperEffect();
			break;
		case ITEM_SPRING:
			if (entity != null) {
				float bTop = getY() + entity.getY();
				runner.goUpSpring(bTop, 1);
				MushRoom mushroom = (MushRoom) entity;
				mushroom.fire();
				ResLib.instance.playSound(SOUND_MUSHROOM_JUMP);
			}
			break;
		case ITEM_RUNNER_BLAST:
			runner.fireBlastEffect();
			break;
		case ITEM_HEART:
			runner.fullFillLife();
			break;
		}
	}

	// ===========================================================
	// Inner and Anonymous Classes
	// ===========================================================
	private class VisibleRowCol {
		/**
		 * Inclusive cell bounds, already clamped to the map and fixed for one checkRunner call.
		 */
		public final int firstCol;
		public final int lastCol;
		public final int firstRow;
		public final int lastRow;

		public VisibleRowCol(int firstCol, int lastCol, int firstRow,
				int lastRow) {
			this.firstCol = firstCol;
			this.lastCol = lastCol;
			this.firstRow = firstRow;
			this.lastRow = lastRow;
		}
	}
}
