// Stand-in for AndEngine (GLES1) VelocityInitializer: keeps its velocity ranges.
package org.anddev.andengine.entity.particle.modifier;

/**
 * Stores the ranges but never sets any particle's velocity.
 */
public class VelocityInitializer implements IParticleInitializer {
	protected final float mMinVelocityX;
	protected final float mMaxVelocityX;
	protected final float mMinVelocityY;
	protected final float mMaxVelocityY;

	public VelocityInitializer(final float pMinVelocityX, final float pMaxVelocityX, final float pMinVelocityY, final float pMaxVelocityY) {
		this.mMinVelocityX = pMinVelocityX;
		this.mMaxVelocityX = pMaxVelocityX;
		this.mMinVelocityY = pMinVelocityY;
		this.mMaxVelocityY = pMaxVelocityY;
	}
}
