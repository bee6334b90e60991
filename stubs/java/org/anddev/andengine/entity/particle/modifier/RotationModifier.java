// Stand-in for AndEngine (GLES1) particle RotationModifier: keeps its rotation (degrees) range and particle-age window (seconds).
package org.anddev.andengine.entity.particle.modifier;

public class RotationModifier implements IParticleModifier {
	protected final float mFromRotation;
	protected final float mToRotation;
	protected final float mFromTime;
	protected final float mToTime;

	public RotationModifier(final float pFromRotation, final float pToRotation, final float pFromTime, final float pToTime) {
		this.mFromRotation = pFromRotation;
		this.mToRotation = pToRotation;
		this.mFromTime = pFromTime;
		this.mToTime = pToTime;
	}
}
