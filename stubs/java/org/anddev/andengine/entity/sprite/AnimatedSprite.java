// Stand-in for AndEngine (GLES1) AnimatedSprite: a tiled sprite that steps through its tiles as it
// is updated.
package org.anddev.andengine.entity.sprite;

import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.opengl.vertex.RectangleVertexBuffer;

public class AnimatedSprite extends TiledSprite {
	public interface IAnimationListener {
		public void onAnimationEnd(final AnimatedSprite pAnimatedSprite);
	}

	private boolean mAnimationRunning;
	private long mFrameDurationMillis;
	private boolean mLoop;
	private float mAnimationMillis;
	private IAnimationListener mAnimationListener;

	public AnimatedSprite(final float pX, final float pY, final TiledTextureRegion pTiledTextureRegion, final RectangleVertexBuffer pVertexBuffer) {
		super(pX, pY, pTiledTextureRegion, pVertexBuffer);
	}

	/** Shows every tile in turn for pFrameDurationMillis each, looping. */
	public void animate(final long pFrameDurationMillis) {
		animate(pFrameDurationMillis, true);
	}

	public void animate(final long pFrameDurationMillis, final boolean pLoop) {
		animate(pFrameDurationMillis, pLoop, null);
	}

	/** Played once unless pLoop; the listener hears of the end of a played-once animation. */
	public void animate(final long pFrameDurationMillis, final boolean pLoop, final IAnimationListener pAnimationListener) {
		mFrameDurationMillis = pFrameDurationMillis;
		mLoop = pLoop;
		mAnimationListener = pAnimationListener;
		mAnimationMillis = 0;
		mAnimationRunning = true;
		setCurrentTileIndex(0);
	}

	@Override
	protected void onManagedUpdate(final float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
		if (mAnimationRunning) {
			final int tileCount = getTextureRegion().getTileCount();
			final float loopMillis = tileCount * mFrameDurationMillis;
			mAnimationMillis += pSecondsElapsed * 1000;
			if (mAnimationMillis < loopMillis) {
				setCurrentTileIndex((int) (mAnimationMillis / mFrameDurationMillis));
			} else if (mLoop) {
				mAnimationMillis %= loopMillis;
				setCurrentTileIndex((int) (mAnimationMillis / mFrameDurationMillis));
			} else {
				mAnimationRunning = false;
				setCurrentTileIndex(tileCount - 1);
				if (mAnimationListener != null) {
					mAnimationListener.onAnimationEnd(this);
				}
			}
		}
	}
}
