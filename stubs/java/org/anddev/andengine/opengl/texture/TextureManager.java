// Stand-in for AndEngine (GLES1) TextureManager: tracks which textures are loaded; no GL.
package org.anddev.andengine.opengl.texture;

import java.util.HashSet;

public class TextureManager {
	private final HashSet<Texture> mTexturesLoaded = new HashSet<Texture>();

	/**
	 * Counts the texture as loaded at once, whereas AndEngine only queues it for loading on the GL
	 * thread.
	 */
	public synchronized boolean loadTexture(final Texture pTexture) {
		return this.mTexturesLoaded.add(pTexture);
	}

	public void loadTextures(final Texture... pTextures) {
		for (final Texture texture : pTextures) {
			this.loadTexture(texture);
		}
	}

	public synchronized boolean unloadTexture(final Texture pTexture) {
		return this.mTexturesLoaded.remove(pTexture);
	}

	public void unloadTextures(final Texture... pTextures) {
		for (final Texture texture : pTextures) {
			this.unloadTexture(texture);
		}
	}

	public synchronized int getLoadedTextureCount() {
		return this.mTexturesLoaded.size();
	}
}
