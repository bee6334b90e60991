// Stand-in for AndEngine (GLES1) RotationInitializer: keeps its rotation range (degrees).
package org.anddev.andengine.entity.particle.modifier;

public class RotationInitializer implements IParticleInitializer {
	protected final float mMinRotation;
	protected final float mMaxRotation;

	public RotationInitializer(final float pMinRotation, final float pMaxRotation) {
		this.mMinRotation = pMinRotation;
		this.mMaxRotation = pMaxRotation;
	}
}
