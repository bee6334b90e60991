/*
 * Plays a one-shot cloud sprite animation that fades out while drifting by a quarter of its height
 * over 0.3 s. Once the frames finish, the caller's handler, if set, is queued through GameApp.
 */
package com.valberia.wrocorunnee.effects;

import com.valberia.wrocorunnee.GameApp;
import com.valberia.wrocorunnee.utils.ResConst;
import com.valberia.wrocorunnee.utils.TexLib;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.entity.shape.modifier.FadeOutModifier;
import org.anddev.andengine.entity.shape.modifier.MoveYModifier;
import org.anddev.andengine.entity.sprite.AnimatedSprite;

public class JumpCloud extends AnimatedSprite implements ResConst {

	// Animation times
	private static final  float	ANIMATE_DURATION = 0.3f;

	private Runnable mOnFinishedHandle = null;

	public JumpCloud(final float pX, final float pY) {
		super(pX, pY, TexLib.instance.getTiledTextureRegion(TEX_JUMP_CLOUD),
				TexLib.instance.getVertexBuffer(TexLib.instance.getTiledTextureRegion(TEX_JUMP_CLOUD).getTileWidth(),
						TexLib.instance.getTiledTextureRegion(TEX_JUMP_CLOUD).getTileHeight()));

		this.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		// The 0.3 s is spread evenly over all tiles. Three tiles give 100 ms each, while seven
		// give 300/7, which the cast cuts to 42 ms.
		long frameDurationMillis = (long)(ANIMATE_DURATION * 1000 / getTextureRegion().getTileCount());
		// false means the frames play once without looping, so the end listener fires a single
		// time.
		this.animate(frameDurationMillis, false, new AnimatedSprite.IAnimationListener() {

			@Override
			public void onAnimationEnd(AnimatedSprite pAnimatedSprite) {
				// The handler is read when the animation ends, so setting it after construction
				// still takes effect as long as that happens before the last frame.
				if (mOnFinishedHandle != null) {
					GameApp.instance.runOnUpdateThread(mOnFinishedHandle);
				}
			}
		});

		addShapeModifier(new FadeOutModifier(ANIMATE_DURATION));
		// This uses the unscaled sprite height: a 40-high tile moves from pY to pY + 10 over the
		// same 0.3 s as the fade.
		addShapeModifier(new MoveYModifier(ANIMATE_DURATION, pY, pY + this.getHeight()/4));
	}

	public final void setOnFinishedHandle(Runnable aHandle) {
		mOnFinishedHandle = aHandle;
	}

}
