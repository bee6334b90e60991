// Stand-in for AndEngine (GLES1) TiledTextureRegionBuffer: follows the current tile of its region.
package org.anddev.andengine.opengl.texture.region.buffer;

import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

/**
 * Each update stores the current tile's left, top, width and height.
 */
public class TiledTextureRegionBuffer extends BaseTextureRegionBuffer {
	private final TiledTextureRegion mTiledTextureRegion;

	public TiledTextureRegionBuffer(final TiledTextureRegion pTiledTextureRegion) {
		this.mTiledTextureRegion = pTiledTextureRegion;
	}

	@Override
	protected void onUpdate(final int[] pTexelRectangle) {
		pTexelRectangle[0] = this.mTiledTextureRegion.getTexturePositionOfCurrentTileX();
		pTexelRectangle[1] = this.mTiledTextureRegion.getTexturePositionOfCurrentTileY();
		pTexelRectangle[2] = this.mTiledTextureRegion.getTileWidth();
		pTexelRectangle[3] = this.mTiledTextureRegion.getTileHeight();
	}
}
