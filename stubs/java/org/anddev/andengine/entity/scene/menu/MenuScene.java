// Stand-in for AndEngine (GLES1) MenuScene: a one-layer scene used as a dialog over another scene;
// it has no menu items, so building their animations does nothing.
package org.anddev.andengine.entity.scene.menu;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.entity.scene.Scene;

public class MenuScene extends Scene {
	private boolean mBackgroundEnabled = true;

	public MenuScene(final Camera pCamera) {
		super(1);
	}

	public void buildAnimations() {
	}

	public void setBackgroundEnabled(final boolean pBackgroundEnabled) {
		mBackgroundEnabled = pBackgroundEnabled;
	}
}
