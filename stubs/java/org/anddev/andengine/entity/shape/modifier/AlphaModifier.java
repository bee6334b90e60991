// Stand-in for AndEngine (GLES1) AlphaModifier.
package org.anddev.andengine.entity.shape.modifier;

import org.anddev.andengine.entity.shape.IShape;
import org.anddev.andengine.util.modifier.ease.IEaseFunction;

public class AlphaModifier extends BaseShapeDurationModifier {
	private final float mFromAlpha;
	private final float mToAlpha;

	public AlphaModifier(final float pDuration, final float pFromAlpha, final float pToAlpha) {
		this(pDuration, pFromAlpha, pToAlpha, null, IEaseFunction.DEFAULT);
	}

	public AlphaModifier(final float pDuration, final float pFromAlpha, final float pToAlpha, final IEaseFunction pEaseFunction) {
		this(pDuration, pFromAlpha, pToAlpha, null, pEaseFunction);
	}

	public AlphaModifier(final float pDuration, final float pFromAlpha, final float pToAlpha, final IShapeModifierListener pShapeModifierListener,
			final IEaseFunction pEaseFunction) {
		super(pDuration, pShapeModifierListener, pEaseFunction);
		mFromAlpha = pFromAlpha;
		mToAlpha = pToAlpha;
	}

	@Override
	protected void onSetValues(final IShape pShape, final float pPercentageDone) {
		pShape.setAlpha(mFromAlpha + (mToAlpha - mFromAlpha) * pPercentageDone);
	}
}
