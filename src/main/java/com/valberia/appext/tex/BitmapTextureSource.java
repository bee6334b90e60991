/*
 * Wraps an in-memory Bitmap as a texture source, caching its size when constructed. Every load
 * hands out a new ARGB_8888 immutable copy, so the texture loader gets its own bitmap and the
 * wrapped one stays as it is until release recycles it.
 */
package com.valberia.appext.tex;

import android.graphics.Bitmap;

import org.anddev.andengine.opengl.texture.source.ITextureSource;

public class BitmapTextureSource implements ITextureSource {
	private final Bitmap mBitmap;
	private final int mWidth;
	private final int mHeight;
	
	public BitmapTextureSource(final Bitmap bmp) {
		mBitmap = bmp;
		mWidth = bmp.getWidth();
		mHeight = bmp.getHeight();
	}
	
	@Override
	public BitmapTextureSource clone() {
		// The clone wraps its own copy and does not share this bitmap.
		return new BitmapTextureSource(this.mBitmap.copy(Bitmap.Config.ARGB_8888, false));
	}

	@Override
	public int getHeight() {
		return mHeight;
	}

	@Override
	public int getWidth() {
		return mWidth;
	}

	@Override
	public Bitmap onLoadBitmap() {
		return this.mBitmap.copy(Bitmap.Config.ARGB_8888, false);
	}
	
	@Override
	public String toString() {
		return new StringBuilder()
			.append(this.getClass().getSimpleName())
			.append("(")
			.append(this.mWidth)
			.append(" x ")
			.append(this.mHeight)
			.append(")")
			.toString();
	}
	
	public void release() {
		this.mBitmap.recycle();
	}
}
