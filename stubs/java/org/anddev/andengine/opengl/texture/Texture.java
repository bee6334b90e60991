// Stand-in for AndEngine (GLES1) Texture: records its sources and where they sit; nothing is uploaded.
package org.anddev.andengine.opengl.texture;

import java.util.ArrayList;

import org.anddev.andengine.opengl.texture.source.ITextureSource;

public class Texture implements ITextureSourcePlacement {
	private final int mWidth;
	private final int mHeight;
	private final TextureOptions mTextureOptions;
	private final ITextureStateListener mTextureStateListener;
	private final ArrayList<TextureSourceWithLocation> mTextureSources = new ArrayList<TextureSourceWithLocation>();
	protected boolean mUpdateOnHardwareNeeded = false;

	public Texture(final int pWidth, final int pHeight, final TextureOptions pTextureOptions) {
		this(pWidth, pHeight, pTextureOptions, null);
	}

	public Texture(final int pWidth, final int pHeight, final TextureOptions pTextureOptions, final ITextureStateListener pTextureStateListener) {
		this.mWidth = pWidth;
		this.mHeight = pHeight;
		this.mTextureOptions = pTextureOptions;
		this.mTextureStateListener = pTextureStateListener;
	}

	public int getWidth() {
		return this.mWidth;
	}

	public int getHeight() {
		return this.mHeight;
	}

	public TextureSourceWithLocation addTextureSource(final ITextureSource pTextureSource, final int pTexturePositionX, final int pTexturePositionY) {
		if (pTexturePositionX < 0 || pTexturePositionY < 0
				|| pTexturePositionX + pTextureSource.getWidth() > this.mWidth || pTexturePositionY + pTextureSource.getHeight() > this.mHeight) {
			throw new IllegalArgumentException("Texture source " + pTextureSource + " does not fit at (" + pTexturePositionX + ", " + pTexturePositionY + ") in a " + this.mWidth + " x " + this.mHeight + " texture");
		}
		final TextureSourceWithLocation textureSourceWithLocation = new TextureSourceWithLocation(pTextureSource, pTexturePositionX, pTexturePositionY);
		this.mTextureSources.add(textureSourceWithLocation);
		this.mUpdateOnHardwareNeeded = true;
		return textureSourceWithLocation;
	}

	public static interface ITextureStateListener {
	}
}
