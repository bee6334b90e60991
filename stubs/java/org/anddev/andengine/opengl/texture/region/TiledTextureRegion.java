// Stand-in for AndEngine (GLES1) TiledTextureRegion: a region cut into a grid of equal tiles, one of them current.
package org.anddev.andengine.opengl.texture.region;

import org.anddev.andengine.opengl.texture.Texture;
import org.anddev.andengine.opengl.texture.region.buffer.TiledTextureRegionBuffer;

/**
 * Divides the region into equal tiles, with sizes rounded down, and tracks a current tile,
 * refreshing the buffer whenever it changes. Example: width 128, 4 columns, index 6 gives column
 * 2, row 1, left edge x + 64.
 */
public class TiledTextureRegion extends BaseTextureRegion {
	private final int mTileColumns;
	private final int mTileRows;
	private int mCurrentTileColumn = 0;
	private int mCurrentTileRow = 0;
	private final TiledTextureRegionBuffer mTiledTextureRegionBuffer;

	public TiledTextureRegion(final Texture pTexture, final int pTexturePositionX, final int pTexturePositionY, final int pWidth, final int pHeight, final int pTileColumns, final int pTileRows) {
		super(pTexture, pTexturePositionX, pTexturePositionY, pWidth, pHeight);
		this.mTileColumns = pTileColumns;
		this.mTileRows = pTileRows;
		this.mTiledTextureRegionBuffer = this.onCreateTextureRegionBuffer();
		this.updateTextureRegionBuffer();
	}

	/** Subclasses may return null (no buffer). */
	protected TiledTextureRegionBuffer onCreateTextureRegionBuffer() {
		return new TiledTextureRegionBuffer(this);
	}

	protected void updateTextureRegionBuffer() {
		if (this.mTiledTextureRegionBuffer != null) {
			this.mTiledTextureRegionBuffer.update();
		}
	}

	public int getTileColumnCount() {
		return this.mTileColumns;
	}

	public int getTileRowCount() {
		return this.mTileRows;
	}

	public int getTileCount() {
		return this.mTileColumns * this.mTileRows;
	}

	public int getTileWidth() {
		return this.getWidth() / this.mTileColumns;
	}

	public int getTileHeight() {
		return this.getHeight() / this.mTileRows;
	}

	public int getCurrentTileColumn() {
		return this.mCurrentTileColumn;
	}

	public int getCurrentTileRow() {
		return this.mCurrentTileRow;
	}

	public int getCurrentTileIndex() {
		return this.mCurrentTileRow * this.mTileColumns + this.mCurrentTileColumn;
	}

	public void setCurrentTileIndex(final int pTileColumn, final int pTileRow) {
		if (pTileColumn != this.mCurrentTileColumn || pTileRow != this.mCurrentTileRow) {
			this.mCurrentTileColumn = pTileColumn;
			this.mCurrentTileRow = pTileRow;
			this.updateTextureRegionBuffer();
		}
	}

	public void setCurrentTileIndex(final int pTileIndex) {
		this.setCurrentTileIndex(pTileIndex % this.mTileColumns, pTileIndex / this.mTileColumns);
	}

	/** Texel position of the current tile's left edge. */
	public int getTexturePositionOfCurrentTileX() {
		return this.getTexturePositionX() + this.mCurrentTileColumn * this.getTileWidth();
	}

	/** Texel position of the current tile's top edge. */
	public int getTexturePositionOfCurrentTileY() {
		return this.getTexturePositionY() + this.mCurrentTileRow * this.getTileHeight();
	}
}
