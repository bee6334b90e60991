/*
 * Spreads many white stars over a rectangle that slide sideways only and fade out by shrinking.
 * Each star starts at a random angle and lives one second. Their speed follows the rectangle's
 * width, so wider areas throw stars farther.
 */
package com.valberia.wrocorunnee.effects;

import com.valberia.appext.partical.BaseParticleEffect;
import com.valberia.wrocorunnee.utils.ResConst;
import com.valberia.wrocorunnee.utils.TexLib;

import org.anddev.andengine.entity.particle.emitter.RectangleParticleEmitter;
import org.anddev.andengine.entity.particle.modifier.ExpireModifier;
import org.anddev.andengine.entity.particle.modifier.RotationInitializer;
import org.anddev.andengine.entity.particle.modifier.RotationModifier;
import org.anddev.andengine.entity.particle.modifier.ScaleModifier;
import org.anddev.andengine.entity.particle.modifier.VelocityInitializer;

public class LevelNailSelectedEffect extends BaseParticleEffect implements ResConst {

	// Animation times
	private static final float ANIMATION_TIME_SPARK = 1.0f;

	//-------------------------------------------------------------------------
	// Constructor
	//-------------------------------------------------------------------------

	public LevelNailSelectedEffect(float originX, float originY, float width, float height, int colorType) {
		// colorType is accepted but not used. The region is always TEX_SPARK_STAR_WHITE.
		super(new RectangleParticleEmitter(originX, originY, width, height),
				200,
				200,
				200,
				TexLib.instance.getTextureRegion(TEX_SPARK_STAR_WHITE));

		// A width of 40 gives velocity 200, so each star drifts at a fixed speed between -200 and
		// 200 units per second.
		float velocity = width * 5;
		// Both vertical bounds are 0, so stars keep to their emitted row and only move left or
		// right.
		this.addParticleInitializer(new VelocityInitializer(-velocity, velocity, 0, 0));
		this.addParticleInitializer(new RotationInitializer(0.0f, 360.0f));
		// Growth from 0.5 to 1.0 lasts 0.75 s. Shrinking to 0 starts at 0.25 s, so the two overlap
		// for half a second.
		this.addParticleModifier(new ScaleModifier(0.5f, 1.0f, 0.0f, ANIMATION_TIME_SPARK * 0.75f));
		this.addParticleModifier(new ScaleModifier(1.0f, 0.0f, ANIMATION_TIME_SPARK * 0.25f, ANIMATION_TIME_SPARK));

		this.addParticleModifier(new RotationModifier(0.0f, 180, 0.0f, ANIMATION_TIME_SPARK));
		this.addParticleModifier(new ExpireModifier(ANIMATION_TIME_SPARK));
	}

}
