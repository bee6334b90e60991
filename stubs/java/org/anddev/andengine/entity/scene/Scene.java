// Stand-in for AndEngine (GLES1) Scene: layers updated in order, touch areas hit-tested topmost
// first, a touch listener and a child scene that freezes it; nothing is drawn.
package org.anddev.andengine.entity.scene;

import java.util.ArrayList;
import java.util.List;

import org.anddev.andengine.entity.layer.ILayer;
import org.anddev.andengine.entity.layer.Layer;
import org.anddev.andengine.entity.scene.background.IBackground;
import org.anddev.andengine.input.touch.TouchEvent;

public class Scene {
	public interface ITouchArea {
		public boolean contains(final float pX, final float pY);

		public float[] convertSceneToLocalCoordinates(final float pX, final float pY);

		public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY);
	}

	public interface IOnSceneTouchListener {
		public boolean onSceneTouchEvent(final Scene pScene, final TouchEvent pSceneTouchEvent);
	}

	private final Layer[] mLayers;
	/** Touch areas of the scene and of its layers, in registration order. */
	private final List<ITouchArea> mTouchAreas = new ArrayList<ITouchArea>();
	private IOnSceneTouchListener mOnSceneTouchListener;
	private IBackground mBackground;
	private Scene mChildScene;

	public Scene(final int pLayerCount) {
		mLayers = new Layer[pLayerCount];
		for (int i = 0; i < pLayerCount; i++) {
			mLayers[i] = new Layer(mTouchAreas);
		}
	}

	public ILayer getLayer(final int pLayerIndex) {
		return mLayers[pLayerIndex];
	}

	public int getLayerCount() {
		return mLayers.length;
	}

	public ILayer getBottomLayer() {
		return mLayers[0];
	}

	public ILayer getTopLayer() {
		return mLayers[mLayers.length - 1];
	}

	public void setBackground(final IBackground pBackground) {
		mBackground = pBackground;
	}

	public void registerTouchArea(final ITouchArea pTouchArea) {
		mTouchAreas.add(pTouchArea);
	}

	public void unregisterTouchArea(final ITouchArea pTouchArea) {
		mTouchAreas.remove(pTouchArea);
	}

	public void setOnSceneTouchListener(final IOnSceneTouchListener pOnSceneTouchListener) {
		mOnSceneTouchListener = pOnSceneTouchListener;
	}

	public Scene getChildScene() {
		return mChildScene;
	}

	/** While a child is set, it alone is updated and touched; this scene's layers are frozen. */
	public void setChildScene(final Scene pChildScene, final boolean pModalDraw, final boolean pModalUpdate, final boolean pModalTouch) {
		// The three modal flags are ignored, so a child always freezes this scene; in AndEngine a
		// false pModalUpdate or pModalTouch lets this scene still update or take touches.
		mChildScene = pChildScene;
	}

	public void clearChildScene() {
		mChildScene = null;
	}

	public void onUpdate(final float pSecondsElapsed) {
		onManagedUpdate(pSecondsElapsed);
	}

	protected void onManagedUpdate(final float pSecondsElapsed) {
		if (mChildScene == null) {
			for (final Layer layer : mLayers) {
				layer.onUpdate(pSecondsElapsed);
			}
		} else {
			mChildScene.onUpdate(pSecondsElapsed);
		}
	}

	/** The last registered area containing the point gets the touch first; the listener gets what no area takes. */
	public boolean onSceneTouchEvent(final TouchEvent pSceneTouchEvent) {
		if (mChildScene != null) {
			return mChildScene.onSceneTouchEvent(pSceneTouchEvent);
		}
		final float x = pSceneTouchEvent.getX();
		final float y = pSceneTouchEvent.getY();
		final ITouchArea[] touchAreas = mTouchAreas.toArray(new ITouchArea[mTouchAreas.size()]);
		for (int i = touchAreas.length - 1; i >= 0; i--) {
			final ITouchArea touchArea = touchAreas[i];
			if (touchArea.contains(x, y)) {
				// Some project shapes return no local coordinates; the scene point stands in then.
				final float[] local = touchArea.convertSceneToLocalCoordinates(x, y);
				if (local == null ? touchArea.onAreaTouched(pSceneTouchEvent, x, y)
						: touchArea.onAreaTouched(pSceneTouchEvent, local[0], local[1])) {
					return true;
				}
			}
		}
		return mOnSceneTouchListener != null && mOnSceneTouchListener.onSceneTouchEvent(this, pSceneTouchEvent);
	}
}
