/*
 * Sprinkles a small fixed number of white stars over a title's rectangle. Each grows a little,
 * shrinks away and turns half a circle over two seconds.
 */
package com.valberia.wrocorunnee.effects;

import com.valberia.appext.partical.BaseParticleEffect;
import com.valberia.wrocorunnee.utils.ResConst;
import com.valberia.wrocorunnee.utils.TexLib;

import org.anddev.andengine.entity.particle.emitter.RectangleParticleEmitter;
import org.anddev.andengine.entity.particle.modifier.ExpireModifier;
import org.anddev.andengine.entity.particle.modifier.RotationModifier;
import org.anddev.andengine.entity.particle.modifier.ScaleModifier;

public class MenuTitleEffect extends BaseParticleEffect implements ResConst {

	// Animation times
	private static final float ANIMATION_TIME_SPARK = 2.0f;

	//-------------------------------------------------------------------------
	// Constructor
	//-------------------------------------------------------------------------

	public MenuTitleEffect(float originX, float originY, float width, float height) {
		// The first two counts differ here (10 and 15), where the other rectangle effects pass
		// equal values.
		super(new RectangleParticleEmitter(originX, originY, width, height),
				10,
				15,
				30,
				TexLib.instance.getTextureRegion(TEX_SPARK_STAR_WHITE));

		// With 2 s, growth from 0.5 to 0.8 runs from 0 to 1.5 s and shrinking to 0 runs from 0.5
		// to 2 s. The star never passes 0.8 scale.
		this.addParticleModifier(new ScaleModifier(0.5f, 0.8f, 0.0f, ANIMATION_TIME_SPARK * 0.75f));
		this.addParticleModifier(new ScaleModifier(0.8f, 0.0f, ANIMATION_TIME_SPARK * 0.25f, ANIMATION_TIME_SPARK));

		this.addParticleModifier(new RotationModifier(0.0f, 180, 0.0f, ANIMATION_TIME_SPARK));
		this.addParticleModifier(new ExpireModifier(ANIMATION_TIME_SPARK));
	}

}
