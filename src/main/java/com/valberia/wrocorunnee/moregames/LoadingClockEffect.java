/*
 * Draws an animated loading clock from three tiles of a single tiled texture: the clock face this
 * sprite shows, plus a minute hand and an hour hand drawn as children. The face loops through a
 * color cycle. Both hands spin at different speeds and copy the face's alpha on each update, so
 * fading the face also fades the hands.
 */
package com.valberia.wrocorunnee.moregames;

import com.valberia.appext.ui.ScaledTiledSprite;
import com.valberia.wrocorunnee.utils.ResConst;
import com.valberia.wrocorunnee.utils.TexLib;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.entity.shape.modifier.ColorModifier;
import org.anddev.andengine.entity.shape.modifier.LoopShapeModifier;
import org.anddev.andengine.entity.shape.modifier.RotationModifier;
import org.anddev.andengine.entity.shape.modifier.SequenceShapeModifier;
import org.anddev.andengine.entity.sprite.TiledSprite;

public class LoadingClockEffect extends ScaledTiledSprite implements ResConst {
	private final TiledSprite mMinuteHand;
	private final TiledSprite mHourHand;

	public LoadingClockEffect() {
		super(0, 0, TexLib.instance.getTiledTextureRegion(TEX_EFFECT_CLOCK),
				TexLib.instance.getVertexBuffer(TexLib.instance.getTiledTextureRegion(
						TEX_EFFECT_CLOCK).getTileWidth(), TexLib.instance.getTiledTextureRegion(
						TEX_EFFECT_CLOCK).getTileHeight()));

		// Alpha blending is needed so alpha changes made on this sprite, and copied to the hands,
		// show as transparency. The color loop that follows runs red, green and blue from white to
		// (0, 0.5, 1), then to (1, 1, 0), then back to white, repeating every 1.5 seconds.
		this.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);

		/* Colorize outer clock. */
		this.addShapeModifier(new LoopShapeModifier(new SequenceShapeModifier(new ColorModifier(0.5f, 1, 0, 1, 0.5f, 1, 1),
				new ColorModifier(0.5f, 0, 1, 0.5f, 1, 1, 0), new ColorModifier(0.5f, 1, 1, 1, 1, 0, 1))));

		/* The minute hand picture-sprite. */
		mMinuteHand = new TiledSprite(0, 0, TexLib.instance.getTiledTextureRegion(TEX_EFFECT_CLOCK),
				TexLib.instance.getVertexBuffer(TexLib.instance.getTiledTextureRegion(
						TEX_EFFECT_CLOCK).getTileWidth(), TexLib.instance.getTiledTextureRegion(
						TEX_EFFECT_CLOCK).getTileHeight()));
		mMinuteHand.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		// Tile 1 of the clock texture is the minute hand's picture.
		mMinuteHand.setCurrentTileIndex(1);
		// One full turn per second, repeated forever.
		mMinuteHand.addShapeModifier(new LoopShapeModifier(new RotationModifier(1, 0, 360)));

		/* The hour hand picture-sprite. */
		mHourHand = new TiledSprite(0, 0, TexLib.instance.getTiledTextureRegion(TEX_EFFECT_CLOCK),
				TexLib.instance.getVertexBuffer(TexLib.instance.getTiledTextureRegion(
						TEX_EFFECT_CLOCK).getTileWidth(), TexLib.instance.getTiledTextureRegion(
						TEX_EFFECT_CLOCK).getTileHeight()));
		mHourHand.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		// Tile 2 of the clock texture is the hour hand's picture.
		mHourHand.setCurrentTileIndex(2);
		// One full turn every five seconds, so it moves five times slower than the minute hand.
		mHourHand.addShapeModifier(new LoopShapeModifier(new RotationModifier(5, 0, 360)));
	}

	@Override
	protected void onManagedDraw(GL10 pGL, Camera pCamera) {
		super.onManagedDraw(pGL, pCamera);
		
		// The hands are drawn with the face's transformation applied, so they move, scale and
		// rotate with it and sit at its origin.
		pGL.glPushMatrix();
		this.onApplyTransformations(pGL);
		mMinuteHand.onDraw(pGL, pCamera);
		mHourHand.onDraw(pGL, pCamera);
        pGL.glPopMatrix();
	}

	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
		// The hands are not scene entities, so their rotation only advances through these calls.
		mMinuteHand.onUpdate(pSecondsElapsed);
		mHourHand.onUpdate(pSecondsElapsed);
		
		// The hands take the face's alpha after it has been updated, so they stay in step with any
		// fade on the face.
		mMinuteHand.setAlpha(this.getAlpha());
	    mHourHand.setAlpha(this.getAlpha());
	}

	public final void onRemovedFromJewel() {
	}
}
