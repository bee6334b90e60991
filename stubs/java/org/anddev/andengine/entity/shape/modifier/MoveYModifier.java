// Stand-in for AndEngine (GLES1) MoveYModifier: Y from-to, X left alone.
package org.anddev.andengine.entity.shape.modifier;

import org.anddev.andengine.entity.shape.IShape;

public class MoveYModifier extends BaseShapeDurationModifier {
	private final float mFromY;
	private final float mToY;

	public MoveYModifier(final float pDuration, final float pFromY, final float pToY) {
		this(pDuration, pFromY, pToY, null);
	}

	public MoveYModifier(final float pDuration, final float pFromY, final float pToY, final IShapeModifierListener pShapeModifierListener) {
		super(pDuration, pShapeModifierListener);
		mFromY = pFromY;
		mToY = pToY;
	}

	@Override
	protected void onSetValues(final IShape pShape, final float pPercentageDone) {
		pShape.setPosition(pShape.getX(), mFromY + (mToY - mFromY) * pPercentageDone);
	}
}
