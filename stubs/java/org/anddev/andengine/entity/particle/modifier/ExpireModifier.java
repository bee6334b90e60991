// Stand-in for AndEngine (GLES1) ExpireModifier: keeps the particles' life time (seconds).
package org.anddev.andengine.entity.particle.modifier;

public class ExpireModifier implements IParticleModifier {
	protected final float mLifeTime;

	public ExpireModifier(final float pLifeTime) {
		this.mLifeTime = pLifeTime;
	}
}
