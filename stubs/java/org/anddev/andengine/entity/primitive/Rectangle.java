// Stand-in for AndEngine (GLES1) Rectangle: an untextured, coloured rectangle (nothing is drawn).
package org.anddev.andengine.entity.primitive;

import org.anddev.andengine.entity.shape.RectangularShape;
import org.anddev.andengine.opengl.vertex.RectangleVertexBuffer;

public class Rectangle extends RectangularShape {
	public Rectangle(final float pX, final float pY, final float pWidth, final float pHeight, final RectangleVertexBuffer pVertexBuffer) {
		super(pX, pY, pWidth, pHeight, pVertexBuffer);
	}
}
