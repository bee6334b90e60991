package com.valberia.appext.util;

import org.anddev.andengine.entity.shape.IShape;
import org.anddev.andengine.entity.shape.modifier.BaseShapeDurationModifier;

/**
 * Moves a shape along Y at a velocity (px/s) that goes linearly from the start to the end value
 * over the duration; X is left alone. With an end velocity of 0 this is a fling gliding to a stop,
 * e.g. 0.4 s from 1000 px/s moves the shape 200 px down.
 */
public class VelocityYModifier extends BaseShapeDurationModifier {

	private final float mStartVelocityY;
	private final float mEndVelocityY;

	/** Done fraction reached by the previous update; each update moves from there. */
	private float mLastPercentageDone = 0f;

	public VelocityYModifier(final float pDuration, final float pStartVelocityY, final float pEndVelocityY) {
		this(pDuration, pStartVelocityY, pEndVelocityY, null);
	}

	public VelocityYModifier(final float pDuration, final float pStartVelocityY, final float pEndVelocityY,
			final IShapeModifierListener pShapeModifierListener) {
		super(pDuration, pShapeModifierListener);
		mStartVelocityY = pStartVelocityY;
		mEndVelocityY = pEndVelocityY;
	}

	@Override
	public void reset() {
		super.reset();
		// Without this a restarted modifier would measure its first step from the old fraction,
		// e.g. from 1 back to 0.1, and move the shape backwards.
		mLastPercentageDone = 0f;
	}

	@Override
	protected void onSetValues(final IShape pShape, final float pPercentageDone) {
		// The velocity changes linearly, so the mean of its values at both ends of the step times
		// the step's time is the exact distance covered in it.
		final float fromVelocityY = getVelocityY(mLastPercentageDone);
		final float toVelocityY = getVelocityY(pPercentageDone);
		// Example: 0.4 s from 1000 to 0 px/s, step 0 to 0.5: (1000 + 500) / 2 × 0.2 s = 150 px of
		// the 200 px total.
		final float deltaY = (fromVelocityY + toVelocityY) * 0.5f * (pPercentageDone - mLastPercentageDone) * getDuration();
		// Stored only after deltaY is computed, since deltaY needs the previous fraction.
		mLastPercentageDone = pPercentageDone;
		pShape.setPosition(pShape.getX(), pShape.getY() + deltaY);
	}

	private float getVelocityY(final float pPercentageDone) {
		// Linear in the done fraction: 0 gives the start velocity, 1 the end one, 0.5 their mean.
		return mStartVelocityY + (mEndVelocityY - mStartVelocityY) * pPercentageDone;
	}
}
