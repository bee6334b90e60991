// Stand-in for AndEngine (GLES1) TiledSprite: a sprite of one tile of a tiled region; the tile
// index lives in the region.
package org.anddev.andengine.entity.sprite;

import android.opengl.GLES11;

import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.opengl.vertex.RectangleVertexBuffer;

public class TiledSprite extends BaseSprite {
	public TiledSprite(final float pX, final float pY, final TiledTextureRegion pTiledTextureRegion) {
		this(pX, pY, pTiledTextureRegion.getTileWidth(), pTiledTextureRegion.getTileHeight(), pTiledTextureRegion);
	}

	public TiledSprite(final float pX, final float pY, final TiledTextureRegion pTiledTextureRegion, final RectangleVertexBuffer pVertexBuffer) {
		this(pX, pY, pTiledTextureRegion.getTileWidth(), pTiledTextureRegion.getTileHeight(), pTiledTextureRegion, pVertexBuffer);
	}

	public TiledSprite(final float pX, final float pY, final float pTileWidth, final float pTileHeight, final TiledTextureRegion pTiledTextureRegion) {
		this(pX, pY, pTileWidth, pTileHeight, pTiledTextureRegion, new RectangleVertexBuffer(GLES11.GL_STATIC_DRAW));
	}

	public TiledSprite(final float pX, final float pY, final float pTileWidth, final float pTileHeight,
			final TiledTextureRegion pTiledTextureRegion, final RectangleVertexBuffer pVertexBuffer) {
		super(pX, pY, pTileWidth, pTileHeight, pTiledTextureRegion, pVertexBuffer);
	}

	@Override
	public TiledTextureRegion getTextureRegion() {
		return (TiledTextureRegion) mTextureRegion;
	}

	public int getCurrentTileIndex() {
		return getTextureRegion().getCurrentTileIndex();
	}

	public void setCurrentTileIndex(final int pTileIndex) {
		getTextureRegion().setCurrentTileIndex(pTileIndex);
	}
}
