// Stand-in for AndEngine (GLES1) DelayModifier: changes nothing; its listener fires after the duration.
package org.anddev.andengine.entity.shape.modifier;

import org.anddev.andengine.entity.shape.IShape;

public class DelayModifier extends BaseShapeDurationModifier {
	public DelayModifier(final float pDuration) {
		this(pDuration, null);
	}

	public DelayModifier(final float pDuration, final IShapeModifierListener pShapeModifierListener) {
		super(pDuration, pShapeModifierListener);
	}

	@Override
	protected void onSetValues(final IShape pShape, final float pPercentageDone) {
	}
}
