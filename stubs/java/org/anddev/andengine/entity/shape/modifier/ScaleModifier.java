// Stand-in for AndEngine (GLES1) ScaleModifier: scale from-to about the shape's scale centre.
package org.anddev.andengine.entity.shape.modifier;

import org.anddev.andengine.entity.shape.IShape;

public class ScaleModifier extends BaseShapeDurationModifier {
	private final float mFromScale;
	private final float mToScale;

	public ScaleModifier(final float pDuration, final float pFromScale, final float pToScale) {
		super(pDuration, null);
		mFromScale = pFromScale;
		mToScale = pToScale;
	}

	@Override
	protected void onSetValues(final IShape pShape, final float pPercentageDone) {
		pShape.setScale(mFromScale + (mToScale - mFromScale) * pPercentageDone);
	}
}
