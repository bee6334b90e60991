/*
 * Fills a selected button's rectangle with coloured stars that grow, shrink and turn half a circle
 * over half a second. The star count depends on the area, at a density 36 times that of the
 * unselected effect. Unlike that effect, the third count is half the first two rather than double.
 */
package com.valberia.wrocorunnee.effects;

import com.valberia.appext.partical.BaseParticleEffect;
import com.valberia.wrocorunnee.utils.ResConst;
import com.valberia.wrocorunnee.utils.TexLib;

import org.anddev.andengine.entity.particle.emitter.RectangleParticleEmitter;
import org.anddev.andengine.entity.particle.modifier.ExpireModifier;
import org.anddev.andengine.entity.particle.modifier.RotationModifier;
import org.anddev.andengine.entity.particle.modifier.ScaleModifier;

public class JewelButtonSelectedEffect extends BaseParticleEffect implements ResConst {

	// Animation times
	private static final float ANIMATION_TIME_SPARK = 0.5f;

	/**
	 * A 100 by 50 rectangle gives 5000 × 0.018 = 90 for the first two counts.
	 */
	private static final float PARTICLE_COUNT_PER_UNIT = 0.018f;
	//-------------------------------------------------------------------------
	// Constructor
	//-------------------------------------------------------------------------

	public JewelButtonSelectedEffect(float originX, float originY, float width, float height, int colorType) {
		// With the same 100 by 50 rectangle, the third count is (int)(5000 × 0.018 × 0.5) = 45.
		// Any fraction is dropped by the cast.
		super(new RectangleParticleEmitter(originX, originY, width, height),
				width * height * PARTICLE_COUNT_PER_UNIT,
				width * height * PARTICLE_COUNT_PER_UNIT,
				(int)(width * height * PARTICLE_COUNT_PER_UNIT * 0.5f),
				TexLib.instance.getTextureRegion(colorType + TEX_SPARK_STAR_BLUE));
		// At 0.5 s the overlapping phases are: grow from 0 to 0.375 s, shrink from 0.125 to 0.5 s.
		this.addParticleModifier(new ScaleModifier(0.5f, 1.0f, 0.0f, ANIMATION_TIME_SPARK * 0.75f));
		this.addParticleModifier(new ScaleModifier(1.0f, 0.0f, ANIMATION_TIME_SPARK * 0.25f, ANIMATION_TIME_SPARK));
		this.addParticleModifier(new RotationModifier(0.0f, 180, 0.0f, ANIMATION_TIME_SPARK));
		this.addParticleModifier(new ExpireModifier(ANIMATION_TIME_SPARK));
	}

}
