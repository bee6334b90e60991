/*
 * Contract for one game screen: its flags, its scene, key and pause handling, loading and clearing
 * of resources and scene, and attaching, finishing and being notified when a child scene finishes.
 */
package com.valberia.appext.scene;

import android.view.KeyEvent;

import org.anddev.andengine.entity.scene.Scene;

public interface IGameScene {
	
	public boolean isAttached();
	public boolean isResourcesLoaded();
	public boolean isSceneLoaded();

	public Scene getScene();
	
	public boolean onKeyDown(final int pKeyCode, final KeyEvent pEvent);
	public void pauseGame();
	public void resumeGame();
	public void loadResources();
	public void unloadResources();
	public void loadScene();
	public void clearScene();
	
	public void onChildSceneFinished();
	
	public void attachToEngine();
	public void attachToEngine(final IGameScene parentGameScene);
	
	public void finishGameScene();
}
