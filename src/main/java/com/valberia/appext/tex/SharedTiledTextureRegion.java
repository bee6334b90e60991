/*
 * Lets a tiled region share one plain TextureRegion per tile instead of keeping its own tile
 * buffer. Drawing applies the region of the current tile, and clones share the same tile array, so
 * many sprites can use the same regions while each keeps its own current tile.
 */
package com.valberia.appext.tex;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.opengl.texture.Texture;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.opengl.texture.region.buffer.TiledTextureRegionBuffer;

public class SharedTiledTextureRegion extends TiledTextureRegion {
	
    protected TextureRegion[] mTextureRegions;

    public SharedTiledTextureRegion(final TiledTextureRegion tiledTextureRegion) {
    	this(tiledTextureRegion.getTexture(), 
    			tiledTextureRegion.getTexturePositionX(), tiledTextureRegion.getTexturePositionY(), 
    			tiledTextureRegion.getWidth(), tiledTextureRegion.getHeight(), 
    			tiledTextureRegion.getTileColumnCount(), tiledTextureRegion.getTileRowCount());
    }
    
	public SharedTiledTextureRegion(final Texture pTexture,
			final int pTexturePositionX, final int pTexturePositionY, final int pWidth,
			final int pHeight, final int pTileColumns, final int pTileRows) {
		super(pTexture, pTexturePositionX, pTexturePositionY, pWidth, pHeight,
				pTileColumns, pTileRows);
		
		// Integer division: a width of 100 over 3 columns gives tiles 33 wide, and the last pixel
		// column is never covered by a tile.
		final int textureRegionWidth = pWidth / pTileColumns;
		final int textureRegionHeight = pHeight / pTileRows;
		// Row-major order, so index = row * columns + column, matching getCurrentTileIndex as used
		// by onApply.
		mTextureRegions = new TextureRegion[pTileColumns * pTileRows];
		for (int i = 0; i < mTextureRegions.length; i++) {
			// For 4 columns, index 5 gives row 1, column 1.
			final int tileRow = i / pTileColumns;
			final int tileColumn = i % pTileColumns;
			mTextureRegions[i] = createSubTextureRegion(pTexture, tileRow, tileColumn, textureRegionWidth, textureRegionHeight);
		}
	}
	
	/**
	 * Takes the tile array as given without rebuilding it, which is how clone shares tiles.
	 */
	public SharedTiledTextureRegion(final Texture pTexture,
			final int pTexturePositionX, final int pTexturePositionY, final int pWidth,
			final int pHeight, final int pTileColumns, final int pTileRows, final TextureRegion[] textureRegions) {
		super(pTexture, pTexturePositionX, pTexturePositionY, pWidth, pHeight,
				pTileColumns, pTileRows);
		
		mTextureRegions = textureRegions;
	}
	
	public TextureRegion getTextureRegion(final int index) {
		return mTextureRegions[index];
	}
	
	private TextureRegion createSubTextureRegion(final Texture pTexture,
			final int tileRow, final int tileColumn, final int textureRegionWidth, final int textureRegionHeight) {
		// Tiles are offset from this region's own top-left corner, so a region at x 64 with tiles
		// 32 wide puts column 2 at x 128.
		return TextureRegionFactory.extractFromTexture(pTexture,
				super.getTexturePositionX() + (tileColumn * textureRegionWidth), 
				super.getTexturePositionY() + (tileRow * textureRegionHeight), 
				textureRegionWidth, textureRegionHeight);
	}

	@Override
	public SharedTiledTextureRegion clone() {
		// The clone shares mTextureRegions, so changes to one tile region show in every clone.
		SharedTiledTextureRegion texRegion = new SharedTiledTextureRegion(this.mTexture, 
				this.getTexturePositionX(), this.getTexturePositionY(), 
				this.getWidth(), this.getHeight(), 
				this.getTileColumnCount(), this.getTileRowCount(), 
				mTextureRegions); 
		// Copies the current tile so a clone starts on the same frame.
		texRegion.setCurrentTileIndex(this.getCurrentTileColumn(), this.getCurrentTileRow());
		return texRegion;
	}

	@Override
	protected TiledTextureRegionBuffer onCreateTextureRegionBuffer() {
		// No buffer of its own is built; drawing goes through the per-tile regions in onApply.
		return null;
	}

	@Override
	protected void updateTextureRegionBuffer() {
	}
	
	@Override
    public void onApply(final GL10 pGL) {
		// An index past the tile count throws ArrayIndexOutOfBoundsException.
		mTextureRegions[this.getCurrentTileIndex()].onApply(pGL);
    }
}
