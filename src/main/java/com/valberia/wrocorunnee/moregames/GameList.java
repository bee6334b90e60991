/*
 * Stacks one GameNail per game item from AppCase.instance in a vertical column and acts as a
 * single shape. Each nail is placed at its index times its height, and the list's own size comes
 * from the first nail, so all nails are taken to share one size. Drawing and updating skip nails
 * whose position, offset by the list's Y, lies outside the camera's height, so moving the list
 * vertically scrolls it. getSelectedIndex and onGameSelected turn a touch height into a nail index
 * and forward the selection.
 */
package com.valberia.wrocorunnee.moregames;

import com.valberia.appext.update.AppCase;
import com.valberia.appext.update.GameItem;
import com.valberia.wrocorunnee.utils.ResConst;

import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.entity.shape.IShape;
import org.anddev.andengine.entity.shape.Shape;

/**
 * GameList shows one GameNail per game item provided by AppCase, stacked
 * vertically.
 */
public class GameList extends Shape implements ResConst {

	private final Camera mCamera;
	private final GameNail[] mGameNails;
	private final float mWidth, mHeight, mNailHeight;

	public GameList(Camera camera, AppCase showCase) {
		super(0, 0);

		mCamera = camera;
		// Scaling is anchored at the top-left corner so the column does not drift when scaled.
		setScaleCenter(0, 0);

		List<GameItem> allGames = AppCase.instance.getGameItems();
		
		mGameNails = new GameNail[allGames.size()];
		for (int i = 0; i < mGameNails.length; i++) {
			GameItem item = allGames.get(i);
			mGameNails[i] = new GameNail(0, 0, item);
			// Three nails of height 120 land at y 0, 120 and 240.
			mGameNails[i].setPosition(0, i * mGameNails[i].getHeightScaled());
		}

		// An empty item list leaves the width and height at zero.
		if (allGames.size() > 0) {
			mWidth = mGameNails[0].getWidthScaled();
			mNailHeight = mGameNails[0].getHeightScaled();
			mHeight = mNailHeight * mGameNails.length;
		} else {
			mWidth = mNailHeight = mHeight = 0;
		}		
	}

	public final GameNail getGameNail(int gameIndex) {
		return mGameNails[gameIndex];
	}

	protected void onManagedDraw(GL10 pGL, Camera pCamera) {
		onInitDraw(pGL);

		pGL.glPushMatrix();
		this.onApplyTransformations(pGL);

		/* Only nails within the camera's vertical range are drawn. */
		float y = this.getY();
		for (int i = 0; i < mGameNails.length; i++) {

			GameNail nail = mGameNails[i];
			// A nail is drawn if its bottom is at or below 0 and its top is above the camera
			// height; with list y -300 and nail height 120, the nail at 240 (spanning -60 to 60)
			// is drawn and the one at 120 (ending at -60) is not.
			if (nail != null && nail.getY() + y + mNailHeight >= 0
					&& (nail.getY() + y) < mCamera.getHeight()) {
				nail.onDraw(pGL, pCamera);
			}
		}
		pGL.glPopMatrix();
	}

	protected void onManagedUpdate(float secondsElapsed) {
		super.onManagedUpdate(secondsElapsed);
		float y = this.getY();
		for (int i = 0; i < mGameNails.length; i++) {

			GameNail nail = mGameNails[i];
			// Same range test as drawing, so off-screen nails are not updated.
			if (nail != null && nail.getY() + y + mNailHeight >= 0
					&& (nail.getY() + y) < mCamera.getHeight()) {
				nail.onUpdate(secondsElapsed);
			}
		}
	}

	protected void drawVertices(GL10 pGL, Camera pCamera) {

	}

	/**
	 * The list is never culled as a whole; culling happens per nail in onManagedDraw.
	 */
	protected boolean isCulled(Camera pCamera) {
		return false;
	}

	protected void onApplyVertices(GL10 pGL) {
	}

	public boolean collidesWith(IShape pOtherShape) {
		return false;
	}

	public float getBaseHeight() {
		return mHeight;
	}

	public float getBaseWidth() {
		return mWidth;
	}

	public float getHeight() {
		return mHeight;
	}

	public float[] getSceneCenterCoordinates() {
		return null;
	}

	public float getWidth() {
		return mWidth;
	}

	public boolean contains(float pX, float pY) {
		// Half-open bounds in the same coordinates as getX and getY.
		return (pX >= getX() && pX < (getX() + mWidth) && pY >= getY() && pY < (getY() + mHeight));
	}

	public float[] convertLocalToSceneCoordinates(float pX, float pY) {
		return null;
	}

	public float[] convertSceneToLocalCoordinates(float pX, float pY) {
		return null;
	}

	public int getSelectedIndex(float y) {
		// With getY() -300, a touch at y 100 and nail height 120, (100+300)/120 = 3.33 gives index
		// 3; the result is not range-checked, and the cast truncates toward zero, so points up to
		// one nail height above the list also give 0.
		return (int) ((y - getY()) / mNailHeight);
	}

	public float getNailHeight() {
		return mNailHeight;
	}

	/**
	 * The nail index is not range-checked; values outside the nail count throw.
	 */
	public final void onGameSelected(int index, Runnable handler) {
		mGameNails[index].onSelected(handler);
	}

	public final void refreshGameStatus() {
		for (int i = 0; i < mGameNails.length; i++) {
			GameNail nail = mGameNails[i];
			nail.refreshGameStatus();
		}
	}

}
