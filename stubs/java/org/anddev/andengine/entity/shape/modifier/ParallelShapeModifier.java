// Stand-in for AndEngine (GLES1) ParallelShapeModifier: runs its modifiers together; it ends when
// all of them have.
package org.anddev.andengine.entity.shape.modifier;

import org.anddev.andengine.entity.shape.IShape;

public class ParallelShapeModifier implements IShapeModifier {
	private final IShapeModifierListener mShapeModifierListener;
	private final IShapeModifier[] mShapeModifiers;
	private boolean mFinished;

	public ParallelShapeModifier(final IShapeModifier... pShapeModifiers) {
		this(null, pShapeModifiers);
	}

	public ParallelShapeModifier(final IShapeModifierListener pShapeModifierListener, final IShapeModifier... pShapeModifiers) {
		mShapeModifierListener = pShapeModifierListener;
		mShapeModifiers = pShapeModifiers;
	}

	@Override
	public boolean isFinished() {
		return mFinished;
	}

	@Override
	public void reset() {
		mFinished = false;
		for (final IShapeModifier shapeModifier : mShapeModifiers) {
			shapeModifier.reset();
		}
	}

	@Override
	public float onUpdate(final float pSecondsElapsed, final IShape pShape) {
		if (mFinished) {
			return 0;
		}
		float secondsUsed = 0;
		boolean allFinished = true;
		for (final IShapeModifier shapeModifier : mShapeModifiers) {
			if (!shapeModifier.isFinished()) {
				secondsUsed = Math.max(secondsUsed, shapeModifier.onUpdate(pSecondsElapsed, pShape));
				allFinished &= shapeModifier.isFinished();
			}
		}
		if (allFinished) {
			mFinished = true;
			if (mShapeModifierListener != null) {
				mShapeModifierListener.onModifierFinished(this, pShape);
			}
		}
		return secondsUsed;
	}
}
