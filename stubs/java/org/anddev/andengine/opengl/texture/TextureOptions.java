// Stand-in for AndEngine (GLES1) TextureOptions: the filter settings, kept as values only.
package org.anddev.andengine.opengl.texture;

import javax.microedition.khronos.opengles.GL10;

public class TextureOptions {
	public static final TextureOptions DEFAULT = new TextureOptions(GL10.GL_NEAREST, GL10.GL_NEAREST);
	public static final TextureOptions BILINEAR = new TextureOptions(GL10.GL_LINEAR, GL10.GL_LINEAR);

	public final int mMinFilter;
	public final int mMagFilter;

	public TextureOptions(final int pMinFilter, final int pMagFilter) {
		this.mMinFilter = pMinFilter;
		this.mMagFilter = pMagFilter;
	}
}
