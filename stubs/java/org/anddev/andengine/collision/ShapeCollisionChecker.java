// Stand-in for AndEngine (GLES1) ShapeCollisionChecker: local/scene conversion of a shape's scale
// about its scale centre; the shape's own position and rotation are left to the caller.
package org.anddev.andengine.collision;

import org.anddev.andengine.entity.shape.Shape;

public class ShapeCollisionChecker {
	public static float[] convertLocalToSceneCoordinates(final Shape pShape, final float pX, final float pY) {
		final float centerX = pShape.getScaleCenterX();
		final float centerY = pShape.getScaleCenterY();
		return new float[] { centerX + (pX - centerX) * pShape.getScaleX(), centerY + (pY - centerY) * pShape.getScaleY() };
	}

	public static float[] convertSceneToLocalCoordinates(final Shape pShape, final float pX, final float pY) {
		final float centerX = pShape.getScaleCenterX();
		final float centerY = pShape.getScaleCenterY();
		return new float[] { centerX + (pX - centerX) / pShape.getScaleX(), centerY + (pY - centerY) / pShape.getScaleY() };
	}
}
