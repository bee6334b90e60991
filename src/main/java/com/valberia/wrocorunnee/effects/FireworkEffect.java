/*
 * Builds a short burst of white spark particles from a single point, scattering them in random
 * directions at a speed set by fireworkScale. Each spark spins to a random angle, grows in,
 * shrinks back to half size and is removed after half a second.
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

public class FireworkEffect extends BaseParticleEffect implements ResConst {

	// Animation times
	private static final float ANIMATION_TIME_SPARK = 0.5f;

	//-------------------------------------------------------------------------
	// Constructor
	//-------------------------------------------------------------------------

	public FireworkEffect(float centerX, float centerY, float fireworkScale) {
		// The three counts go to BaseParticleEffect unexplained. TEX_SPARK_STAR_WHITE is the plain
		// spark region, which other effects share.
		super(new PointParticleEmitter(centerX, centerY), 100, 100, 100, TexLib.instance.getTextureRegion(TEX_SPARK_STAR_WHITE));
		// Each axis draws its speed from -velocity to +velocity, so fireworkScale 2 gives up to 10
		// units per second either way.
		float velocity = fireworkScale * 5;
		this.addParticleInitializer(new VelocityInitializer(-velocity, velocity, -velocity, velocity));
		this.addParticleInitializer(new RotationInitializer(0.0f, 360.0f));
		// The two scale steps meet at 0.25 s, so the spark grows 0 to 1 and then shrinks to 0.5 by
		// its 0.5 s expiry.
		this.addParticleModifier(new ScaleModifier(0.0f, 1.0f, 0.0f, ANIMATION_TIME_SPARK * 0.5f));
		this.addParticleModifier(new ScaleModifier(1.0f, 0.5f, ANIMATION_TIME_SPARK * 0.5f, ANIMATION_TIME_SPARK));
		this.addParticleModifier(new ExpireModifier(ANIMATION_TIME_SPARK));
	}

}
