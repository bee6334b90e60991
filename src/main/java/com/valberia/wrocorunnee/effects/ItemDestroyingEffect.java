/*
 * Sends white sparks out from one point at a speed set by effectScale, growing, shrinking to half
 * size and expiring after half a second. The setup matches the firework burst, except that the
 * third count passed to BaseParticleEffect is 50 instead of 100.
 */
package com.valberia.wrocorunnee.effects;

import com.valberia.appext.partical.BaseParticleEffect;
import com.valberia.wrocorunnee.utils.ResConst;
import com.valberia.wrocorunnee.utils.TexLib;

import org.anddev.andengine.entity.particle.emitter.PointParticleEmitter;
import org.anddev.andengine.entity.particle.modifier.ExpireModifier;
import org.anddev.andengine.entity.particle.modifier.RotationInitializer;
import org.anddev.andengine.entity.particle.modifier.ScaleModifier;
import org.anddev.andengine.entity.particle.modifier.VelocityInitializer;

public class ItemDestroyingEffect extends BaseParticleEffect implements ResConst {

	// Animation times
	private static final float ANIMATION_TIME_SPARK = 0.5f;

	//-------------------------------------------------------------------------
	// Constructor
	//-------------------------------------------------------------------------

	public ItemDestroyingEffect(float originX, float originY, float effectScale) {
		// Only the last count differs from the firework burst. The region is the same shared white
		// spark.
		super(new PointParticleEmitter(originX, originY), 100, 100, 50, TexLib.instance.getTextureRegion(TEX_SPARK_STAR_WHITE));
		// effectScale 3 lets each axis take any speed from -15 to 15.
		float velocity = effectScale * 5;
		this.addParticleInitializer(new VelocityInitializer(-velocity, velocity, -velocity, velocity));
		this.addParticleInitializer(new RotationInitializer(0.0f, 360.0f));
		this.addParticleModifier(new ScaleModifier(0.0f, 1.0f, 0.0f, ANIMATION_TIME_SPARK * 0.5f));
		this.addParticleModifier(new ScaleModifier(1.0f, 0.5f, ANIMATION_TIME_SPARK * 0.5f, ANIMATION_TIME_SPARK));
		this.addParticleModifier(new ExpireModifier(ANIMATION_TIME_SPARK));
	}

}
