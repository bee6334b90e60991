// Stand-in for AndEngine (GLES1) LoopShapeModifier: restarts its modifier whenever it ends, forever.
package org.anddev.andengine.entity.shape.modifier;

import org.anddev.andengine.entity.shape.IShape;

public class LoopShapeModifier implements IShapeModifier {
	private final IShapeModifier mShapeModifier;

	public LoopShapeModifier(final IShapeModifier pShapeModifier) {
		mShapeModifier = pShapeModifier;
	}

	@Override
	public boolean isFinished() {
		return false;
	}

	@Override
	public void reset() {
		mShapeModifier.reset();
	}

	@Override
	public float onUpdate(final float pSecondsElapsed, final IShape pShape) {
		float secondsRemaining = pSecondsElapsed;
		while (secondsRemaining > 0) {
			final float secondsUsed = mShapeModifier.onUpdate(secondsRemaining, pShape);
			secondsRemaining -= secondsUsed;
			if (!mShapeModifier.isFinished()) {
				break;
			}
			mShapeModifier.reset();
			if (secondsUsed <= 0) {
				break;
			}
		}
		return pSecondsElapsed;
	}
}
