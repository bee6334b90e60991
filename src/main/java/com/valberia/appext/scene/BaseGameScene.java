/*
 * Gives game scenes a shared lifecycle: resource loading, scene building and attaching to the
 * engine, each guarded by a flag so repeated calls do nothing. Subclasses supply the hooks, and
 * the final public methods decide when each hook runs and keep the flags in step. A scene
 * remembers a parent, and finishing a child hands control back by notifying that parent and
 * attaching it again.
 */
package com.valberia.appext.scene;

import android.content.Context;
import android.view.KeyEvent;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.Camera;

public abstract class BaseGameScene implements IGameScene {
	
	/**
	 * Set only after onAttach returns and cleared at the end of finishGameScene.
	 */
	private boolean mIsAttached = false;
	private boolean mIsResourcesLoaded = false;
	private boolean mIsSceneLoaded = false;
	
	protected IGameScene mParentGameScene = null;
	
	protected final Context mContext;
	protected final Engine mEngine;
	protected final Camera mCamera;
	
	public BaseGameScene(IGameScene parentGameScene, Context context, Engine engine) {
		mParentGameScene = parentGameScene;
		mContext = context;
		mEngine = engine;
		mCamera = engine.getCamera();
	}
	
	@Override
	public boolean isAttached() {
		return mIsAttached;
	}
	
	@Override
	public boolean isResourcesLoaded() {
		return mIsResourcesLoaded;
	}
	
	@Override
	public boolean isSceneLoaded() {
		return mIsSceneLoaded;
	}
	
    @Override
    public boolean onKeyDown(final int pKeyCode, final KeyEvent pEvent) {
    	return false;
    }

	@Override
	public void pauseGame() {
	}

	@Override
	public void resumeGame() {
	}
	
	protected abstract void onLoadResources();
	protected abstract void onUnloadResources();
	protected abstract void onLoadScene();
	protected abstract void onClearScene();
	protected abstract void onAttach();
	protected abstract void onDetach();
	
    @Override
    public void onChildSceneFinished() {
    }
	
	@Override
	public final void attachToEngine() {
		// Re-attaches under the parent already stored, which is how finishGameScene revives a
		// parent scene.
		attachToEngine(mParentGameScene);
	}
	
	@Override
	public final void attachToEngine(final IGameScene parentGameScene) {
		mParentGameScene = parentGameScene;
		onAttach();
		mIsAttached = true;
	}
	
    @Override
    public final void finishGameScene() {
    	// The child detaches before the parent is told and re-attached, so the parent never runs
    	// alongside it.
    	onDetach();
    	if (mParentGameScene != null) {
    		mParentGameScene.onChildSceneFinished();
    		mParentGameScene.attachToEngine();
    	}
    	mIsAttached = false;
    }
	
	@Override
	public final void loadResources() {
		// Each flag is set only after its hook returns, so a hook that throws leaves the flag
		// unset and the next call runs it again.
		if (!mIsResourcesLoaded) {
			onLoadResources();
			mIsResourcesLoaded = true;
		}
	}

	@Override
	public final void unloadResources() {
		if (mIsResourcesLoaded) {
			// The scene is cleared first so its objects are gone before the resources they use are
			// unloaded.
			clearScene();
			onUnloadResources();
			System.gc();
			mIsResourcesLoaded = false;
		}
	}

	@Override
	public final void loadScene() {
		if (!mIsSceneLoaded) {
			onLoadScene();
			mIsSceneLoaded = true;
		}
	}

    @Override
	public final void clearScene() {
    	if (mIsSceneLoaded) {
			onClearScene();
    		System.gc();
    		mIsSceneLoaded = false;
    	}
    }
}
