// Stand-in for AndEngine (GLES1) EngineOptions: camera and audio needs of an Engine.
package org.anddev.andengine.engine.options;

import org.anddev.andengine.engine.camera.Camera;

public class EngineOptions {
	public enum ScreenOrientation {
		LANDSCAPE, PORTRAIT
	}

	private final boolean mFullscreen;
	private final ScreenOrientation mScreenOrientation;
	private final Camera mCamera;
	private boolean mNeedsMusic;
	private boolean mNeedsSound;

	/**
	 * Unlike AndEngine's constructor, this one takes no resolution policy between orientation and
	 * camera.
	 */
	public EngineOptions(final boolean pFullscreen, final ScreenOrientation pScreenOrientation, final Camera pCamera) {
		mFullscreen = pFullscreen;
		mScreenOrientation = pScreenOrientation;
		mCamera = pCamera;
	}

	public boolean isFullscreen() {
		return mFullscreen;
	}

	public ScreenOrientation getScreenOrientation() {
		return mScreenOrientation;
	}

	public Camera getCamera() {
		return mCamera;
	}

	public boolean needsMusic() {
		return mNeedsMusic;
	}

	public EngineOptions setNeedsMusic(final boolean pNeedsMusic) {
		mNeedsMusic = pNeedsMusic;
		return this;
	}

	public boolean needsSound() {
		return mNeedsSound;
	}

	public EngineOptions setNeedsSound(final boolean pNeedsSound) {
		mNeedsSound = pNeedsSound;
		return this;
	}
}
