/*
 * A sprite whose every constructor scales it by the app-wide factor in BaseGameApp and sets
 * standard alpha blending. The scale pivots on the local origin, so the given position stays the
 * drawn top-left corner; e.g. with factor 1.5, a sprite at (10, 20) keeps that corner and grows
 * right and down.
 */
package com.valberia.appext.ui;

import android.opengl.GLES11;

import com.valberia.appext.activity.BaseGameApp;

import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.vertex.RectangleVertexBuffer;

public class ScaledSprite extends Sprite {

	public ScaledSprite(float pX, float pY, TextureRegion pTextureRegion) {
		super(pX, pY, pTextureRegion);
		this.setScaleCenter(0, 0);
		// The factor is read only here, so changing it later does not affect sprites that already
		// exist.
		this.setScale(BaseGameApp.sScaleFactor);
		// Each texel is weighted by its alpha and laid over the existing pixels weighted by one
		// minus that alpha, which suits textures without premultiplied alpha.
		this.setBlendFunction(GLES11.GL_SRC_ALPHA, GLES11.GL_ONE_MINUS_SRC_ALPHA);
	}
	
	public ScaledSprite(float pX, float pY, TextureRegion pTextureRegion,
			RectangleVertexBuffer pRectangleVertexBuffer) {
		super(pX, pY, pTextureRegion, pRectangleVertexBuffer);
		this.setScaleCenter(0, 0);
		this.setScale(BaseGameApp.sScaleFactor);
		this.setBlendFunction(GLES11.GL_SRC_ALPHA, GLES11.GL_ONE_MINUS_SRC_ALPHA);
	}

	public ScaledSprite(float pX, float pY, float pWidth, float pHeight,
			TextureRegion pTextureRegion) {
		super(pX, pY, pWidth, pHeight, pTextureRegion);
		this.setScaleCenter(0, 0);
		this.setScale(BaseGameApp.sScaleFactor);
		this.setBlendFunction(GLES11.GL_SRC_ALPHA, GLES11.GL_ONE_MINUS_SRC_ALPHA);
	}

	public ScaledSprite(float pX, float pY, float pWidth, float pHeight,
			TextureRegion pTextureRegion,
			RectangleVertexBuffer pRectangleVertexBuffer) {
		super(pX, pY, pWidth, pHeight, pTextureRegion, pRectangleVertexBuffer);
		this.setScaleCenter(0, 0);
		this.setScale(BaseGameApp.sScaleFactor);
		this.setBlendFunction(GLES11.GL_SRC_ALPHA, GLES11.GL_ONE_MINUS_SRC_ALPHA);
	}

}
