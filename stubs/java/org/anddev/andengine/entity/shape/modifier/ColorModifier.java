// Stand-in for AndEngine (GLES1) ColorModifier: red, green and blue each from-to.
package org.anddev.andengine.entity.shape.modifier;

import org.anddev.andengine.entity.shape.IShape;

public class ColorModifier extends BaseShapeDurationModifier {
	private final float mFromRed;
	private final float mToRed;
	private final float mFromGreen;
	private final float mToGreen;
	private final float mFromBlue;
	private final float mToBlue;

	public ColorModifier(final float pDuration, final float pFromRed, final float pToRed, final float pFromGreen, final float pToGreen,
			final float pFromBlue, final float pToBlue) {
		super(pDuration, null);
		mFromRed = pFromRed;
		mToRed = pToRed;
		mFromGreen = pFromGreen;
		mToGreen = pToGreen;
		mFromBlue = pFromBlue;
		mToBlue = pToBlue;
	}

	@Override
	protected void onSetValues(final IShape pShape, final float pPercentageDone) {
		pShape.setColor(mFromRed + (mToRed - mFromRed) * pPercentageDone, mFromGreen + (mToGreen - mFromGreen) * pPercentageDone,
				mFromBlue + (mToBlue - mFromBlue) * pPercentageDone);
	}
}
