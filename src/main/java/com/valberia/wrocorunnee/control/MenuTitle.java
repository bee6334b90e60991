/*
 * A sprite that carries its own spark particle effect and draws it on top of itself. The effect is
 * placed and sized from the sprite's dimensions. Drawing applies the sprite's own transformations
 * before the sparks, so they move, scale and rotate with the title. Each update advances the
 * sparks by the same elapsed time.
 */
package com.valberia.wrocorunnee.control;

import com.valberia.appext.partical.BaseParticleEffect;
import com.valberia.appext.ui.ScaledSprite;
import com.valberia.wrocorunnee.effects.MenuTitleEffect;
import com.valberia.wrocorunnee.utils.ResConst;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class MenuTitle extends ScaledSprite implements ResConst{
	/**
	 * This initializer runs after the super constructor, so the sprite's size is already known.
	 * For example, a sprite 200 wide and 100 high gives the arguments 90, 25, 180 and 60.
	 */
	private final BaseParticleEffect mTitleSparks = new MenuTitleEffect(getWidth() * 0.45f, getHeight() * 0.25f,getWidth() * 0.9f, getHeight() * 0.6f);

	public MenuTitle(float pX, float pY, TextureRegion pTextureRegion) {
		super(pX, pY, pTextureRegion);
	}
	 
	@Override
	protected void onManagedDraw(final GL10 pGL, final Camera pCamera) {
		super.onManagedDraw(pGL, pCamera);
		// The push and pop keep the sprite transformations applied for the sparks from leaking
		// into whatever is drawn next.
		pGL.glPushMatrix();
		super.onApplyTransformations(pGL);
		this.mTitleSparks.onDraw(pGL, pCamera);
		pGL.glPopMatrix();
	}

	@Override
	protected void onManagedUpdate(final float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
		this.mTitleSparks.onUpdate(pSecondsElapsed);
	}

}
