// Stand-in for AndEngine (GLES1) TextureRegion: a croppable rectangle of a texture.
package org.anddev.andengine.opengl.texture.region;

import org.anddev.andengine.opengl.texture.Texture;

/**
 * Clone returns a new region over the same texel rectangle.
 */
public class TextureRegion extends BaseTextureRegion {
	public TextureRegion(final Texture pTexture, final int pTexturePositionX, final int pTexturePositionY, final int pWidth, final int pHeight) {
		super(pTexture, pTexturePositionX, pTexturePositionY, pWidth, pHeight);
	}

	@Override
	public TextureRegion clone() {
		return new TextureRegion(this.mTexture, this.getTexturePositionX(), this.getTexturePositionY(), this.getWidth(), this.getHeight());
	}
}
