// Stand-in for AndEngine (GLES1) TouchEvent: a MotionEvent's action with its point in scene
// coordinates.
package org.anddev.andengine.input.touch;

import android.view.MotionEvent;

public class TouchEvent {
	public static final int ACTION_DOWN = MotionEvent.ACTION_DOWN;
	public static final int ACTION_UP = MotionEvent.ACTION_UP;

	private final int mAction;
	private final float mX;
	private final float mY;
	private final MotionEvent mMotionEvent;

	public TouchEvent(final int pAction, final float pX, final float pY, final MotionEvent pMotionEvent) {
		mAction = pAction;
		mX = pX;
		mY = pY;
		mMotionEvent = pMotionEvent;
	}

	public int getAction() {
		return mAction;
	}

	public float getX() {
		return mX;
	}

	public float getY() {
		return mY;
	}

	public MotionEvent getMotionEvent() {
		return mMotionEvent;
	}
}
