// Stand-in for AndEngine (GLES1) MusicFactory: checks the asset exists and registers the Music with its manager.
package org.anddev.andengine.audio.music;

import android.content.Context;

import java.io.IOException;

public class MusicFactory {
	private static String sAssetBasePath = "";

	public static void setAssetBasePath(final String pAssetBasePath) {
		sAssetBasePath = pAssetBasePath;
	}

	/** @throws IOException if the asset (base path + pAssetPath) is missing. */
	public static Music createMusicFromAsset(final MusicManager pMusicManager, final Context pContext, final String pAssetPath) throws IOException {
		pContext.getAssets().open(sAssetBasePath + pAssetPath).close();
		final Music music = new Music();
		pMusicManager.add(music);
		return music;
	}
}
