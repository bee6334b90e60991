// Stand-in for AndEngine (GLES1) BaseTextureRegion: a rectangle of a texture, in texels; nothing is drawn.
package org.anddev.andengine.opengl.texture.region;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.opengl.texture.Texture;

public abstract class BaseTextureRegion {
	protected final Texture mTexture;
	private int mTexturePositionX;
	private int mTexturePositionY;
	private int mWidth;
	private int mHeight;

	public BaseTextureRegion(final Texture pTexture, final int pTexturePositionX, final int pTexturePositionY, final int pWidth, final int pHeight) {
		this.mTexture = pTexture;
		this.mTexturePositionX = pTexturePositionX;
		this.mTexturePositionY = pTexturePositionY;
		this.mWidth = pWidth;
		this.mHeight = pHeight;
	}

	public Texture getTexture() {
		return this.mTexture;
	}

	public int getTexturePositionX() {
		return this.mTexturePositionX;
	}

	public int getTexturePositionY() {
		return this.mTexturePositionY;
	}

	public int getWidth() {
		return this.mWidth;
	}

	public int getHeight() {
		return this.mHeight;
	}

	/**
	 * Unlike AndEngine, the setters here do not update the region buffer.
	 */
	public void setTexturePosition(final int pTexturePositionX, final int pTexturePositionY) {
		this.mTexturePositionX = pTexturePositionX;
		this.mTexturePositionY = pTexturePositionY;
	}

	public void setWidth(final int pWidth) {
		this.mWidth = pWidth;
	}

	public void setHeight(final int pHeight) {
		this.mHeight = pHeight;
	}

	/** Would free the region's buffer; there is none here. */
	public void release() {
	}

	/** Would bind the texture and set the texture coordinates; pGL may be null. */
	public void onApply(final GL10 pGL) {
	}
}
