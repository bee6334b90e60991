/*
 * A tiled sprite whose every constructor scales it by the app-wide factor in BaseGameApp and sets
 * standard alpha blending. The scale pivots on the local origin, so the given position stays the
 * drawn top-left corner and each tile grows right and down; e.g. a 32-pixel tile with factor 2 is
 * drawn 64 pixels wide.
 */
package com.valberia.appext.ui;

import android.opengl.GLES11;

import com.valberia.appext.activity.BaseGameApp;

import org.anddev.andengine.entity.sprite.TiledSprite;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.opengl.vertex.RectangleVertexBuffer;

public class ScaledTiledSprite extends TiledSprite {

	public ScaledTiledSprite(float pX, float pY,
			TiledTextureRegion pTiledTextureRegion) {
		super(pX, pY, pTiledTextureRegion);
		this.setScaleCenter(0, 0);
		// The factor is read once at construction, so later changes to it leave existing sprites
		// at their old scale.
		this.setScale(BaseGameApp.sScaleFactor);
		this.setBlendFunction(GLES11.GL_SRC_ALPHA, GLES11.GL_ONE_MINUS_SRC_ALPHA);
	}

	public ScaledTiledSprite(float pX, float pY,
			TiledTextureRegion pTiledTextureRegion,
			RectangleVertexBuffer pRectangleVertexBuffer) {
		super(pX, pY, pTiledTextureRegion, pRectangleVertexBuffer);
		this.setScaleCenter(0, 0);
		this.setScale(BaseGameApp.sScaleFactor);
		this.setBlendFunction(GLES11.GL_SRC_ALPHA, GLES11.GL_ONE_MINUS_SRC_ALPHA);
	}

	public ScaledTiledSprite(float pX, float pY, float pTileWidth,
			float pTileHeight, TiledTextureRegion pTiledTextureRegion) {
		super(pX, pY, pTileWidth, pTileHeight, pTiledTextureRegion);
		this.setScaleCenter(0, 0);
		this.setScale(BaseGameApp.sScaleFactor);
		// Source alpha over one minus source alpha lets transparent parts of a tile show what is
		// already drawn beneath it.
		this.setBlendFunction(GLES11.GL_SRC_ALPHA, GLES11.GL_ONE_MINUS_SRC_ALPHA);
	}

	public ScaledTiledSprite(float pX, float pY, float pTileWidth,
			float pTileHeight, TiledTextureRegion pTiledTextureRegion,
			RectangleVertexBuffer pRectangleVertexBuffer) {
		super(pX, pY, pTileWidth, pTileHeight, pTiledTextureRegion,
				pRectangleVertexBuffer);
		this.setScaleCenter(0, 0);
		this.setScale(BaseGameApp.sScaleFactor);
		this.setBlendFunction(GLES11.GL_SRC_ALPHA, GLES11.GL_ONE_MINUS_SRC_ALPHA);
	}

}
