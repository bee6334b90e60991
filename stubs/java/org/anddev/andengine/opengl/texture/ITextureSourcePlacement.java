// Stand-in for AndEngine (GLES1): home of TextureSourceWithLocation, shared by Texture and BlackPawnTextureBuilder.
package org.anddev.andengine.opengl.texture;

import org.anddev.andengine.opengl.texture.source.ITextureSource;

public interface ITextureSourcePlacement {
	public static class TextureSourceWithLocation {
		private final ITextureSource mTextureSource;
		private final int mTexturePositionX;
		private final int mTexturePositionY;

		public TextureSourceWithLocation(final ITextureSource pTextureSource, final int pTexturePositionX, final int pTexturePositionY) {
			this.mTextureSource = pTextureSource;
			this.mTexturePositionX = pTexturePositionX;
			this.mTexturePositionY = pTexturePositionY;
		}

		public ITextureSource getTextureSource() {
			return this.mTextureSource;
		}

		public int getTexturePositionX() {
			return this.mTexturePositionX;
		}

		public int getTexturePositionY() {
			return this.mTexturePositionY;
		}
	}
}
