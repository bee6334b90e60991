/*
 * Holds one suggested game: its definition, its icon and optional description bitmaps, the texture
 * regions AppCase builds from those bitmaps, and its install status.
 */
package com.valberia.appext.update;

import android.graphics.Bitmap;

import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class GameItem {
	public static final int GAME_STATUS_NONE = -1;
	public static final int GAME_STATUS_NOT_INSTALLED = 0;
	public static final int GAME_STATUS_NEED_UPDATE = 1;
	public static final int GAME_STATUS_INSTALLED = 2;
	
	public AppDef appDef = null;
	
	public Bitmap iconImage = null;
	public TextureRegion iconTex = null;
	
	public Bitmap descImage = null;
	public TextureRegion descTex = null;

	public int gameStatus = GAME_STATUS_NONE;
	
	/**
	 * Example: an installed version code of 3 against a listed verCode of 5 gives NEED_UPDATE, and
	 * 5 or higher gives INSTALLED. A package reported as PACKAGE_NOT_EXISTED gives NOT_INSTALLED.
	 */
	public final void refreshGameStatus() {
		int localVerCode = GameUpdate.getLocalPackageVerCode(appDef.packageName);
		if (localVerCode == GameUpdate.PACKAGE_NOT_EXISTED) {
			gameStatus = GAME_STATUS_NOT_INSTALLED;
		} else if (localVerCode < appDef.verCode) {
			gameStatus = GAME_STATUS_NEED_UPDATE;
		} else {
			gameStatus = GAME_STATUS_INSTALLED;
		}
	}
}
