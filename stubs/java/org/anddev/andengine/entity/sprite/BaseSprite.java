// Stand-in for AndEngine (GLES1) BaseSprite: a rectangular shape showing a texture region
// (nothing is drawn).
package org.anddev.andengine.entity.sprite;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.entity.shape.RectangularShape;
import org.anddev.andengine.opengl.texture.region.BaseTextureRegion;
import org.anddev.andengine.opengl.vertex.RectangleVertexBuffer;

public class BaseSprite extends RectangularShape {
	protected final BaseTextureRegion mTextureRegion;

	public BaseSprite(final float pX, final float pY, final float pWidth, final float pHeight, final BaseTextureRegion pTextureRegion,
			final RectangleVertexBuffer pVertexBuffer) {
		super(pX, pY, pWidth, pHeight, pVertexBuffer);
		mTextureRegion = pTextureRegion;
	}

	public BaseTextureRegion getTextureRegion() {
		return mTextureRegion;
	}

	/**
	 * Draws nothing here, unlike AndEngine, whose sprite draws its textured quad in this method.
	 */
	@Override
	protected void drawVertices(final GL10 pGL, final Camera pCamera) {
		mTextureRegion.onApply(pGL);
	}
}
