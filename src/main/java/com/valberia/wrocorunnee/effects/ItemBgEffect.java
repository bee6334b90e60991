/*
 * Makes a point burst of coloured stars, with the colour picked by itemColorType, at an item's
 * position. Stars fly out at a speed tied to itemScale and spin two full turns during their
 * half-second life. Compared with the firework burst, the counts passed up are halved and the
 * stars shrink almost to nothing.
 */
package com.valberia.wrocorunnee.effects;

import com.valberia.appext.partical.BaseParticleEffect;
import com.valberia.wrocorunnee.utils.ResConst;
import com.valberia.wrocorunnee.utils.TexLib;

import org.anddev.andengine.entity.particle.emitter.PointParticleEmitter;
import org.anddev.andengine.entity.particle.modifier.ExpireModifier;
import org.anddev.andengine.entity.particle.modifier.RotationInitializer;
import org.anddev.andengine.entity.particle.modifier.RotationModifier;
import org.anddev.andengine.entity.particle.modifier.ScaleModifier;
import org.anddev.andengine.entity.particle.modifier.VelocityInitializer;

public class ItemBgEffect extends BaseParticleEffect implements ResConst {

	// Animation times
	private static final float ANIMATION_TIME_SPARK = 0.5f;

	//-------------------------------------------------------------------------
	// Constructor
	//-------------------------------------------------------------------------

	public ItemBgEffect(float originX, float originY, float itemScale, int itemColorType) {
		// The region index is offset by TEX_SPARK_STAR_BLUE, so itemColorType must keep the sum
		// inside the range TexLib accepts.
		super(new PointParticleEmitter(originX, originY), 50, 50, 50, TexLib.instance.getTextureRegion(itemColorType + TEX_SPARK_STAR_BLUE));
		// The factor here is double the firework's, so itemScale 1 already gives ±10 on each axis.
		float velocity = itemScale * 10;
		this.addParticleInitializer(new VelocityInitializer(-velocity, velocity, -velocity, velocity));
		this.addParticleInitializer(new RotationInitializer(0.0f, 360.0f));
		this.addParticleModifier(new ScaleModifier(0.0f, 1.0f, 0.0f, ANIMATION_TIME_SPARK * 0.5f));
		// The stars grow 0 to 1 over the first 0.25 s, then shrink to 0.1 at 0.5 s, the moment the
		// expiry step removes them.
		this.addParticleModifier(new ScaleModifier(1.0f, 0.1f, ANIMATION_TIME_SPARK * 0.5f, ANIMATION_TIME_SPARK));
		// 720 degrees over 0.5 s is two full turns on top of the random starting angle.
		this.addParticleModifier(new RotationModifier(0.0f, 720, 0.0f, ANIMATION_TIME_SPARK));
		this.addParticleModifier(new ExpireModifier(ANIMATION_TIME_SPARK));
	}

}
