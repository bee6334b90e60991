/*
 * Shows a praise image that pops into view, floats upward and fades, with a second copy behind it
 * acting as a growing, fading halo. Both sprites share the same texture region and are driven from
 * this sprite's draw and update calls. init must be called for each showing: it resets scale,
 * alpha, position and modifiers on both sprites before queuing their animations.
 */
package com.valberia.wrocorunnee.effects;

import com.valberia.wrocorunnee.utils.ResConst;
import com.valberia.wrocorunnee.utils.TexLib;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.entity.shape.modifier.AlphaModifier;
import org.anddev.andengine.entity.shape.modifier.DelayModifier;
import org.anddev.andengine.entity.shape.modifier.FadeOutModifier;
import org.anddev.andengine.entity.shape.modifier.MoveYModifier;
import org.anddev.andengine.entity.shape.modifier.ParallelShapeModifier;
import org.anddev.andengine.entity.shape.modifier.ScaleAtModifier;
import org.anddev.andengine.entity.shape.modifier.SequenceShapeModifier;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.util.modifier.ease.IEaseFunction;

public class PraiseText extends Sprite implements ResConst {

	private final static float ANIMATION_TIME_SCORE_SCALE = 0.3f;
	private final static float ANIMATION_TIME_SCORE_FADEOUT = 1.5f;

	/**
	 * This is the length of the upward move. Both the text fade (0.5 s delay plus 1.5 s) and the
	 * move end at 2.0 s.
	 */
	public final static float ANIMATION_TIME_TOTAL = 2.0f;
	private final static float ANIMATION_TIME_SHADOW_SCALE = 0.8f;
	private final static float ANIMATION_TIME_SHADOW_FADEOUT = 0.8f;

	/**
	 * The halo copy is drawn and updated only through the two overrides below, not on its own.
	 */
	private final Sprite mShadow;

	public PraiseText(final float pX, final float pY, final TextureRegion pTextureRegion) {
		super(pX, pY, pTextureRegion, TexLib.instance.getVertexBuffer(pTextureRegion.getWidth(), pTextureRegion.getHeight()));
		// Built from the same region and position as the text so that it lines up exactly when
		// drawn.
		mShadow = new Sprite(pX, pY, pTextureRegion, TexLib.instance.getVertexBuffer(pTextureRegion.getWidth(), pTextureRegion.getHeight()));
		this.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		mShadow.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
	}

	@Override
	protected void onManagedDraw(GL10 pGL, Camera pCamera) {
		// The halo is drawn first, so it appears beneath the text.
		mShadow.onDraw(pGL, pCamera);
		super.onManagedDraw(pGL, pCamera);
	}

	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
		// Running after the text's own update keeps the halo's modifiers on the same time step as
		// the text's.
		mShadow.onUpdate(pSecondsElapsed);
	}

	public void init(float originX, float originY, float relScale)
	{
		float riseInHeights = 3.0f;
		setScale(relScale);
		// Clearing first lets one instance be shown again without earlier animations still running
		// on it.
		clearShapeModifiers();
		setAlpha(1.0f);
		setPosition(originX, originY);
		// getHeightScaled already includes relScale. A 40-high image at relScale 1.5 is 60 high,
		// so it rises 180 units, ending at originY - 180.
		float endY = originY - this.getHeightScaled() * riseInHeights;
		// All three run together. The move takes 2 s, the fade starts at 0.5 s and ends at 2.0 s,
		// and the pop goes 0.2 to 1.2 to 1.0 times relScale over 0.6 s, centred on the image's
		// middle.
		addShapeModifier(
				new ParallelShapeModifier(
						new MoveYModifier(ANIMATION_TIME_TOTAL, this.getY(), endY),
						new SequenceShapeModifier(
								new DelayModifier(0.5f),
								new FadeOutModifier(ANIMATION_TIME_SCORE_FADEOUT)
								),
								new SequenceShapeModifier(
										new ScaleAtModifier(ANIMATION_TIME_SCORE_SCALE, relScale * 0.2f, relScale * 1.2f, this.getWidth() * 0.5f, this.getHeight() * 0.5f),
										new ScaleAtModifier(ANIMATION_TIME_SCORE_SCALE, relScale * 1.2f, relScale * 1.0f, this.getWidth() * 0.5f, this.getHeight() * 0.5f)
										)
						)
				);

		// The halo gets the same reset as the text but starts at 0.6 alpha.
		mShadow.clearShapeModifiers();
		mShadow.setAlpha(0.6f);
		mShadow.setPosition(originX, originY);
		mShadow.setScale(relScale);
		// The halo follows the same upward path for 2 s. Meanwhile it swells from 0.2 to 5 times
		// relScale and fades from 0.6 to 0 over the first 0.8 s, leaving it invisible for the rest
		// of the rise.
		mShadow.addShapeModifier(
				new ParallelShapeModifier(
						new MoveYModifier(ANIMATION_TIME_TOTAL, this.getY(), endY),
						new ScaleAtModifier(ANIMATION_TIME_SHADOW_SCALE, relScale * 0.2f, relScale * 5, this.getWidth() * 0.5f, this.getHeight() * 0.5f),
						new AlphaModifier(ANIMATION_TIME_SHADOW_FADEOUT, 0.6f, 0.0f, IEaseFunction.DEFAULT)
						)
				);
	}
}
