// Stand-in for AndEngine (GLES1) PointParticleEmitter: keeps its point.
package org.anddev.andengine.entity.particle.emitter;

public class PointParticleEmitter implements IParticleEmitter {
	protected final float mX;
	protected final float mY;

	public PointParticleEmitter(final float pX, final float pY) {
		this.mX = pX;
		this.mY = pY;
	}
}
