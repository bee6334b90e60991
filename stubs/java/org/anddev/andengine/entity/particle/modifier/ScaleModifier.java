// Stand-in for AndEngine (GLES1) particle ScaleModifier: keeps its scale range and particle-age window (seconds).
package org.anddev.andengine.entity.particle.modifier;

public class ScaleModifier implements IParticleModifier {
	protected final float mFromScale;
	protected final float mToScale;
	protected final float mFromTime;
	protected final float mToTime;

	public ScaleModifier(final float pFromScale, final float pToScale, final float pFromTime, final float pToTime) {
		this.mFromScale = pFromScale;
		this.mToScale = pToScale;
		this.mFromTime = pFromTime;
		this.mToTime = pToTime;
	}
}
