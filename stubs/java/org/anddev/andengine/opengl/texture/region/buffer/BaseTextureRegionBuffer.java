// Stand-in for AndEngine (GLES1) texture region buffer: keeps the texel rectangle to sample; no GL buffer.
package org.anddev.andengine.opengl.texture.region.buffer;

public abstract class BaseTextureRegionBuffer {
	/** left, top, width, height in texels, as of the last update. */
	protected final int[] mTexelRectangle = new int[4];

	protected abstract void onUpdate(int[] pTexelRectangle);

	public void update() {
		this.onUpdate(this.mTexelRectangle);
	}
}
