// Stand-in for AndEngine (GLES1) RotationModifier: rotation in degrees from-to.
package org.anddev.andengine.entity.shape.modifier;

import org.anddev.andengine.entity.shape.IShape;

public class RotationModifier extends BaseShapeDurationModifier {
	private final float mFromRotation;
	private final float mToRotation;

	public RotationModifier(final float pDuration, final float pFromRotation, final float pToRotation) {
		super(pDuration, null);
		mFromRotation = pFromRotation;
		mToRotation = pToRotation;
	}

	@Override
	protected void onSetValues(final IShape pShape, final float pPercentageDone) {
		pShape.setRotation(mFromRotation + (mToRotation - mFromRotation) * pPercentageDone);
	}
}
