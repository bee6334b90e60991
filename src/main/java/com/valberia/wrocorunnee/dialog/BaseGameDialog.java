/*
 * Shows a menu scene as a modal overlay on a game scene. attach saves the game scene's current
 * child scene and the camera HUD, puts the dialog's menu scene in their place, fades in a
 * half-transparent black mask and pauses the game. detach restores the saved child scene and HUD,
 * then resumes the game. The attached flag turns a repeated attach or detach into a no-op.
 * Subclasses build and free their content in onCreate and onRelease, which create and release
 * call.
 */
package com.valberia.wrocorunnee.dialog;

import android.view.KeyEvent;

import com.valberia.appext.scene.IGameScene;
import com.valberia.wrocorunnee.utils.ResConst;
import com.valberia.wrocorunnee.utils.TexLib;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.camera.hud.HUD;
import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.menu.MenuScene;
import org.anddev.andengine.entity.shape.modifier.AlphaModifier;

public abstract class BaseGameDialog implements IGameDialog, ResConst {
	// ===========================================================
	// Constants
	// ===========================================================
	private static final float MASK_LAYER_ALPHA = 0.5f;
	private static final float MASK_LAYER_ANIMATION_TIME = 0.5f;

	// ===========================================================
	// Fields
	// ===========================================================
	private boolean mIsAttached = false;

	//-- in order to draw mask alpha layer
	private Rectangle mMaskAlphaLayer;

	protected final MenuScene mMenuScene;
	protected final Camera mCamera;
	protected final IGameScene mGameScene;

	private HUD mLastCameraHUD;
	protected Scene mLastChildScene;
	private float mClientHeight;
	
	public BaseGameDialog(IGameScene gameScene, Camera camera) {
		mGameScene = gameScene;

		//-- initial camera and scene
		mCamera = camera;
		mMenuScene = new MenuScene(mCamera);

		//-- add mask alpha layer
		int maskWidth = (int) mCamera.getWidth();
		int maskHeight = (int) mCamera.getHeight();
		// The mask covers the whole camera area and sits in the menu scene's bottom layer.
		mMaskAlphaLayer = new Rectangle(0, 0, maskWidth, maskHeight, 
				TexLib.instance.getVertexBuffer(maskWidth, maskHeight));
		// With standard alpha blending, the 0.5 alpha black darkens the game behind the dialog by
		// half.
		mMaskAlphaLayer.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		mMaskAlphaLayer.setColor(0, 0, 0, MASK_LAYER_ALPHA);
		mMenuScene.getBottomLayer().addEntity(mMaskAlphaLayer);
		
		// Fixed at the camera height when the dialog is built; later camera changes do not affect
		// it.
		mClientHeight = mCamera.getHeight();
	}

	// ===========================================================
	// Getter & Setter
	// ===========================================================
	public boolean isAttached() {
		return mIsAttached;
	}

	public float getDialogHeight() {
		return mClientHeight;
	}
	
	public float getDialogWidth(){
		return mCamera.getWidth();
	}
	
	public Scene getScene() {
		return mMenuScene;
	}

	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================
	protected void onAttach() {
		/* Pause the game. */
		mGameScene.pauseGame();
	}

	protected abstract void onCreate();

	protected void onDetach() {
		/* Resume the game. */
		mGameScene.resumeGame();
	}

	protected abstract void onRelease();
	
	public void onSubDialogDetach() {
		//empty implementation
	}

	// ===========================================================
	// Methods
	// ===========================================================
	public void release() {
		this.onRelease();
	}

	/**
	 * do attach
	 */
	public final void attach() {
		Scene scene = mGameScene.getScene();

		/* Not yet attached and scene is available. */
		if (!mIsAttached && scene != null) {
			mMenuScene.buildAnimations();
			mMenuScene.setBackgroundEnabled(false);

			// The previous child scene is kept so that detach can put it back instead of dropping
			// it.
			mLastChildScene = scene.getChildScene();
			// The flags follow AndEngine's modal draw, update and touch order: the game stays
			// drawn but stops updating and receiving touches.
			scene.setChildScene(mMenuScene, false, true, true);

			mLastCameraHUD = mCamera.getHUD();
			mCamera.removeHUD();

			// Resetting the alpha to 0 makes every attach replay the fade up to 0.5 over half a
			// second.
			mMaskAlphaLayer.setAlpha(0F);
			mMaskAlphaLayer
					.addShapeModifier(new AlphaModifier(
							MASK_LAYER_ANIMATION_TIME, 0, MASK_LAYER_ALPHA));
			
			mIsAttached = true;

			onAttach();
		}
	}
	
	/**
	 * do detach
	 */
	public final void detach() {
		Scene scene = mGameScene.getScene();

		/* Already attached and scene is available. */
		if (mIsAttached && scene != null) {
			// If no child scene was saved, the slot is cleared so the menu scene does not stay
			// attached.
			if (mLastChildScene != null) {
				scene.setChildScene(mLastChildScene, false, false, false);
			} else {
				scene.clearChildScene();
			}

			// If there was no HUD at attach time, none is restored and the camera stays without
			// one.
			if (mLastCameraHUD != null) {
				mCamera.setHUD(mLastCameraHUD);
			}
			
			mIsAttached = false;

			onDetach();
		}
	}

	public final void create() {
		onCreate();
	}

	/**
	 * By default no key is handled, so callers fall through to their own handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}
}
