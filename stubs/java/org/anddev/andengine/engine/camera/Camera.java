// Stand-in for AndEngine (GLES1) Camera: the scene-space rectangle shown on screen.
package org.anddev.andengine.engine.camera;

import org.anddev.andengine.engine.camera.hud.HUD;

/**
 * Bounds are fixed once built, while AndEngine's Camera can be recentred.
 */
public class Camera {
	private final float mX;
	private final float mY;
	private final float mWidth;
	private final float mHeight;
	private HUD mHUD;

	public Camera(final float pX, final float pY, final float pWidth, final float pHeight) {
		mX = pX;
		mY = pY;
		mWidth = pWidth;
		mHeight = pHeight;
	}

	public float getMinX() {
		return mX;
	}

	public float getMinY() {
		return mY;
	}

	public float getWidth() {
		return mWidth;
	}

	public float getHeight() {
		return mHeight;
	}

	public HUD getHUD() {
		return mHUD;
	}

	public void setHUD(final HUD pHUD) {
		mHUD = pHUD;
	}

	public void removeHUD() {
		mHUD = null;
	}
}
