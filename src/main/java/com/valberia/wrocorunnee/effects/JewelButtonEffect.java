/*
 * Scatters slowly spinning coloured stars over a button's rectangle, with the number of stars set
 * by the rectangle's area. The stars do not move; they only grow, shrink and turn half a circle
 * before expiring after one second.
 */
package com.valberia.wrocorunnee.effects;

import com.valberia.appext.partical.BaseParticleEffect;
import com.valberia.wrocorunnee.utils.ResConst;
import com.valberia.wrocorunnee.utils.TexLib;

import org.anddev.andengine.entity.particle.emitter.RectangleParticleEmitter;
import org.anddev.andengine.entity.particle.modifier.ExpireModifier;
import org.anddev.andengine.entity.particle.modifier.RotationModifier;
import org.anddev.andengine.entity.particle.modifier.ScaleModifier;

public class JewelButtonEffect extends BaseParticleEffect implements ResConst {

	// Animation times
	private static final float ANIMATION_TIME_SPARK = 1.0f;

	/**
	 * Multiplies the area in square units. The counts below therefore scale with width times
	 * height, not with either side alone.
	 */
	private static final float PARTICLE_COUNT_PER_UNIT = 0.0005f;
	//-------------------------------------------------------------------------
	// Constructor
	//-------------------------------------------------------------------------

	public JewelButtonEffect(float originX, float originY, float width, float height, int colorType) {
		// For a 200 by 100 rectangle the area is 20000, so the first two counts are 10 and the
		// third is (int)20. An area below 1000 makes the third count 0.
		super(new RectangleParticleEmitter(originX, originY, width, height),
				width * height * PARTICLE_COUNT_PER_UNIT,
				width * height * PARTICLE_COUNT_PER_UNIT,
				(int)(width * height * PARTICLE_COUNT_PER_UNIT * 2),
				TexLib.instance.getTextureRegion(colorType + TEX_SPARK_STAR_BLUE));
		// The grow step runs from 0 to 0.75 s and the shrink step from 0.25 to 1.0 s, so the two
		// overlap between 0.25 and 0.75 s.
		this.addParticleModifier(new ScaleModifier(0.5f, 1.0f, 0.0f, ANIMATION_TIME_SPARK * 0.75f));
		this.addParticleModifier(new ScaleModifier(1.0f, 0.0f, ANIMATION_TIME_SPARK * 0.25f, ANIMATION_TIME_SPARK));
		this.addParticleModifier(new RotationModifier(0.0f, 180, 0.0f, ANIMATION_TIME_SPARK));
		this.addParticleModifier(new ExpireModifier(ANIMATION_TIME_SPARK));
	}

}
