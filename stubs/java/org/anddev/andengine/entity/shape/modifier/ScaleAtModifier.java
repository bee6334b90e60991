// Stand-in for AndEngine (GLES1) ScaleAtModifier: scale from-to about a given local centre.
package org.anddev.andengine.entity.shape.modifier;

import org.anddev.andengine.entity.shape.IShape;

public class ScaleAtModifier extends ScaleModifier {
	private final float mScaleCenterX;
	private final float mScaleCenterY;

	public ScaleAtModifier(final float pDuration, final float pFromScale, final float pToScale, final float pScaleCenterX, final float pScaleCenterY) {
		super(pDuration, pFromScale, pToScale);
		mScaleCenterX = pScaleCenterX;
		mScaleCenterY = pScaleCenterY;
	}

	@Override
	protected void onSetValues(final IShape pShape, final float pPercentageDone) {
		pShape.setScaleCenter(mScaleCenterX, mScaleCenterY);
		super.onSetValues(pShape, pPercentageDone);
	}
}
