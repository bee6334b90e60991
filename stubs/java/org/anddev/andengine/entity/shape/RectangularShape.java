// Stand-in for AndEngine (GLES1) RectangularShape: a shape with a size, scaled and rotated about
// its centre by default.
package org.anddev.andengine.entity.shape;

import org.anddev.andengine.opengl.vertex.RectangleVertexBuffer;

public abstract class RectangularShape extends Shape {
	protected float mWidth;
	protected float mHeight;
	private final float mBaseWidth;
	private final float mBaseHeight;
	private final RectangleVertexBuffer mVertexBuffer;

	public RectangularShape(final float pX, final float pY, final float pWidth, final float pHeight, final RectangleVertexBuffer pVertexBuffer) {
		super(pX, pY);
		mWidth = pWidth;
		mHeight = pHeight;
		mBaseWidth = pWidth;
		mBaseHeight = pHeight;
		mVertexBuffer = pVertexBuffer;
		mScaleCenterX = pWidth / 2;
		mScaleCenterY = pHeight / 2;
		mRotationCenterX = pWidth / 2;
		mRotationCenterY = pHeight / 2;
	}

	public RectangleVertexBuffer getVertexBuffer() {
		return mVertexBuffer;
	}

	@Override
	public float getWidth() {
		return mWidth;
	}

	@Override
	public float getHeight() {
		return mHeight;
	}

	@Override
	public float getBaseWidth() {
		return mBaseWidth;
	}

	@Override
	public float getBaseHeight() {
		return mBaseHeight;
	}

	/**
	 * Only stores the width, while AndEngine's setter also refreshes the vertex buffer.
	 */
	public void setWidth(final float pWidth) {
		mWidth = pWidth;
	}

	public void setHeight(final float pHeight) {
		mHeight = pHeight;
	}
}
