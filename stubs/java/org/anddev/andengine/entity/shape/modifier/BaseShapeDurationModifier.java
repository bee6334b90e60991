// Stand-in for AndEngine (GLES1) shape modifier base: takes a shape's value from its start to its
// end over a duration, then tells its listener once.
package org.anddev.andengine.entity.shape.modifier;

import org.anddev.andengine.entity.shape.IShape;
import org.anddev.andengine.util.modifier.ease.IEaseFunction;

public abstract class BaseShapeDurationModifier implements IShapeModifier {
	/** Summed float steps drift: a modifier this close to its end ends now rather than one step late. */
	private static final float END_TOLERANCE_SECONDS = 0.0001f;

	private final float mDuration;
	private final IShapeModifierListener mShapeModifierListener;
	private final IEaseFunction mEaseFunction;
	private float mSecondsElapsed;
	private boolean mFinished;

	public BaseShapeDurationModifier(final float pDuration, final IShapeModifierListener pShapeModifierListener) {
		this(pDuration, pShapeModifierListener, IEaseFunction.DEFAULT);
	}

	public BaseShapeDurationModifier(final float pDuration, final IShapeModifierListener pShapeModifierListener, final IEaseFunction pEaseFunction) {
		mDuration = pDuration;
		mShapeModifierListener = pShapeModifierListener;
		mEaseFunction = pEaseFunction;
	}

	public float getDuration() {
		return mDuration;
	}

	@Override
	public boolean isFinished() {
		return mFinished;
	}

	@Override
	public void reset() {
		mSecondsElapsed = 0;
		mFinished = false;
	}

	@Override
	public float onUpdate(final float pSecondsElapsed, final IShape pShape) {
		if (mFinished) {
			return 0;
		}
		final float secondsRemaining = mDuration - mSecondsElapsed;
		if (pSecondsElapsed < secondsRemaining - END_TOLERANCE_SECONDS) {
			mSecondsElapsed += pSecondsElapsed;
			onSetValues(pShape, mEaseFunction.getPercentageDone(mSecondsElapsed, mDuration));
			return pSecondsElapsed;
		}
		mSecondsElapsed = mDuration;
		mFinished = true;
		onSetValues(pShape, 1);
		if (mShapeModifierListener != null) {
			mShapeModifierListener.onModifierFinished(this, pShape);
		}
		return Math.min(pSecondsElapsed, secondsRemaining);
	}

	/** Sets the shape's value for the given done fraction (0..1). */
	protected abstract void onSetValues(final IShape pShape, final float pPercentageDone);
}
