// Stand-in for AndEngine (GLES1) RectangleParticleEmitter: keeps its rectangle.
package org.anddev.andengine.entity.particle.emitter;

/**
 * Stores the rectangle but offers no spawn positions.
 */
public class RectangleParticleEmitter implements IParticleEmitter {
	protected final float mX;
	protected final float mY;
	protected final float mWidth;
	protected final float mHeight;

	public RectangleParticleEmitter(final float pX, final float pY, final float pWidth, final float pHeight) {
		this.mX = pX;
		this.mY = pY;
		this.mWidth = pWidth;
		this.mHeight = pHeight;
	}
}
