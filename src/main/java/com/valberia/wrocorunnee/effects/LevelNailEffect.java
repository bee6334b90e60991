/*
 * Scatters a fixed handful of coloured stars over a rectangle, with starColorType choosing the
 * colour. Each star grows from half size, shrinks away and turns 180 degrees in half a second.
 */
package com.valberia.wrocorunnee.effects;

import com.valberia.appext.partical.BaseParticleEffect;
import com.valberia.wrocorunnee.utils.ResConst;
import com.valberia.wrocorunnee.utils.TexLib;

import org.anddev.andengine.entity.particle.emitter.RectangleParticleEmitter;
import org.anddev.andengine.entity.particle.modifier.ExpireModifier;
import org.anddev.andengine.entity.particle.modifier.RotationModifier;
import org.anddev.andengine.entity.particle.modifier.ScaleModifier;

public class LevelNailEffect extends BaseParticleEffect implements ResConst {

	// Animation times
	private static final float ANIMATION_TIME_SPARK = 0.5f;

	//-------------------------------------------------------------------------
	// Constructor
	//-------------------------------------------------------------------------

	public LevelNailEffect(float originX, float originY, float width, float height, int starColorType) {
		// These are fixed counts regardless of rectangle size. starColorType is offset by
		// TEX_SPARK_STAR_BLUE to select the texture region.
		super(new RectangleParticleEmitter(originX, originY, width, height), 20, 20, 10, TexLib.instance.getTextureRegion(starColorType + TEX_SPARK_STAR_BLUE));
		// Growing to 1.0 runs from 0 to 0.375 s and shrinking to 0 from 0.125 s to 0.5 s. Both
		// steps are active at once in between.
		this.addParticleModifier(new ScaleModifier(0.5f, 1.0f, 0.0f, ANIMATION_TIME_SPARK * 0.75f));
		this.addParticleModifier(new ScaleModifier(1.0f, 0.0f, ANIMATION_TIME_SPARK * 0.25f, ANIMATION_TIME_SPARK));
		// Half a turn spread over the whole 0.5 s life.
		this.addParticleModifier(new RotationModifier(0.0f, 180, 0.0f, ANIMATION_TIME_SPARK));
		this.addParticleModifier(new ExpireModifier(ANIMATION_TIME_SPARK));
	}

}
