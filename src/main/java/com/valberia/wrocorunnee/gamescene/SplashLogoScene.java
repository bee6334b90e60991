/*
 * Shows a centred logo on a white background and, from the same load step, posts loading of the
 * shared texture and sound libraries and the main menu to the update thread. It owns the logo
 * texture and the `MainMenuScene`, and forwards key presses to that menu while the menu is
 * attached.
 */
package com.valberia.wrocorunnee.gamescene;

import android.content.Context;
import android.view.KeyEvent;

import com.valberia.appext.scene.BaseGameScene;
import com.valberia.appext.scene.IGameScene;
import com.valberia.appext.ui.ScaledSprite;
import com.valberia.wrocorunnee.GameApp;
import com.valberia.wrocorunnee.utils.ResLib;
import com.valberia.wrocorunnee.utils.TexLib;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.background.ColorBackground;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.buffer.BufferObjectManager;
import org.anddev.andengine.opengl.texture.Texture;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TextureRegionFactory;

public class SplashLogoScene extends BaseGameScene {

	private Sprite mLogo;
	private TextureRegion mLogoTextureRegion;
	private Scene mMainScene;
	private Texture mTexture;

	/**
	 * As a field initializer this runs after the superclass constructor, so it sees `mEngine` as
	 * that constructor left it.
	 */
	private MainMenuScene mMainMenuScene = new MainMenuScene(this, GameApp.instance, mEngine);

	public SplashLogoScene(IGameScene parentGameScene, Context context,
			Engine engine) {
		super(parentGameScene, context, engine);
	}

	@Override
	protected void onLoadResources() {
		TextureRegionFactory.setAssetBasePath("pictures/");
		// A 512×256 texture holds the logo region at its top-left corner; it must be loaded into
		// the texture manager before the sprite can render.
		mTexture = new Texture(512, 256, TextureOptions.BILINEAR);
		mLogoTextureRegion = TextureRegionFactory.createFromAsset(mTexture,
				mContext, "logo_ezjoy_network.tex", 0, 0);
		mEngine.getTextureManager().loadTextures(mTexture);
	}

	@Override
	protected void onUnloadResources() {
		BufferObjectManager bufferObjectManager = BufferObjectManager.getActiveInstance();
		// `mLogo` is created in `onLoadScene`, so unloading assumes the scene was loaded.
		bufferObjectManager.unloadBufferObject(mLogo.getVertexBuffer());

		mLogoTextureRegion.release();
		mEngine.getTextureManager().unloadTextures(mTexture);
	}

	@Override
	protected void onLoadScene() {
		mMainScene = new Scene(1);
		mMainScene.setBackground(new ColorBackground(1.0f, 1.0f, 1.0f));

		mLogo = new ScaledSprite(0, 0, mLogoTextureRegion);
		// Centres the logo. For example, camera 480×800 and logo 300×100 give position (90, 350).
		mLogo.setPosition((mCamera.getWidth() - mLogo.getWidthScaled()) / 2,
				(mCamera.getHeight() - mLogo.getHeightScaled()) / 2);

		mMainScene.registerTouchArea(mLogo);
		mMainScene.getTopLayer().addEntity(mLogo);

		switchToMainMenu();
	}

	@Override
	protected void onClearScene() {
		mMainScene = null;
	}

	@Override
	protected void onAttach() {
		mEngine.setScene(mMainScene);
	}

	@Override
	protected void onDetach() {
	}

	@Override
	public Scene getScene() {
		return mMainScene;
	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		if (mMainMenuScene != null && mMainMenuScene.isAttached()) {
			if (mMainMenuScene.onKeyDown(keyCode, event)) {
				return true;
			}
		}

		return super.onKeyDown(keyCode, event);
	}

	private void switchToMainMenu() {
		// The work is posted to the update thread. `TexLib` is loaded before `ResLib` because
		// `ResLib.load` takes it, and the menu is loaded, built, then attached in that order.
		GameApp.instance.runOnUpdateThread(new Runnable() {
			@Override
			public void run() {
				TexLib.instance.load(GameApp.instance, mEngine
						.getTextureManager(), "pictures/");

				ResLib.instance.load(GameApp.instance, mEngine, TexLib.instance,
						"sounds/");
				GameApp.instance.loadSoundAndMusicStatus();

				mMainMenuScene.loadResources();
				mMainMenuScene.loadScene();
				mMainMenuScene.attachToEngine();
			}
		});
	}

}
