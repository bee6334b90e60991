// Stand-in for AndEngine (GLES1) RectangleVertexBuffer: keeps the rectangle size it was last updated with.
package org.anddev.andengine.opengl.vertex;

import org.anddev.andengine.opengl.buffer.BufferObject;

public class RectangleVertexBuffer extends BufferObject {
	private float mWidth;
	private float mHeight;

	public RectangleVertexBuffer(final int pDrawType) {
		super(pDrawType);
	}

	public void update(final float pWidth, final float pHeight) {
		this.mWidth = pWidth;
		this.mHeight = pHeight;
	}

}
