// Stand-in for AndEngine (GLES1) ITextureSource: an image of known size that can be decoded on demand.
package org.anddev.andengine.opengl.texture.source;

import android.graphics.Bitmap;

public interface ITextureSource {
	public int getWidth();

	public int getHeight();

	public Bitmap onLoadBitmap();
}
