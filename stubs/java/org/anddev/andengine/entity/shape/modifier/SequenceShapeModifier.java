// Stand-in for AndEngine (GLES1) SequenceShapeModifier: runs its modifiers one after another; time
// left over by one goes to the next.
package org.anddev.andengine.entity.shape.modifier;

import org.anddev.andengine.entity.shape.IShape;

public class SequenceShapeModifier implements IShapeModifier {
	private final IShapeModifierListener mShapeModifierListener;
	private final IShapeModifier[] mShapeModifiers;
	private int mCurrentIndex;
	private boolean mFinished;

	public SequenceShapeModifier(final IShapeModifier... pShapeModifiers) {
		this(null, pShapeModifiers);
	}

	public SequenceShapeModifier(final IShapeModifierListener pShapeModifierListener, final IShapeModifier... pShapeModifiers) {
		mShapeModifierListener = pShapeModifierListener;
		mShapeModifiers = pShapeModifiers;
	}

	@Override
	public boolean isFinished() {
		return mFinished;
	}

	@Override
	public void reset() {
		mCurrentIndex = 0;
		mFinished = false;
		for (final IShapeModifier shapeModifier : mShapeModifiers) {
			shapeModifier.reset();
		}
	}

	@Override
	public float onUpdate(final float pSecondsElapsed, final IShape pShape) {
		float secondsRemaining = pSecondsElapsed;
		while (!mFinished) {
			final IShapeModifier current = mShapeModifiers[mCurrentIndex];
			secondsRemaining -= current.onUpdate(secondsRemaining, pShape);
			if (!current.isFinished()) {
				break;
			}
			mCurrentIndex++;
			if (mCurrentIndex == mShapeModifiers.length) {
				mFinished = true;
				if (mShapeModifierListener != null) {
					mShapeModifierListener.onModifierFinished(this, pShape);
				}
			} else if (secondsRemaining <= 0) {
				break;
			}
		}
		return pSecondsElapsed - secondsRemaining;
	}
}
