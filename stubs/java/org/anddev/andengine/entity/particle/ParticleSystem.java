// Stand-in for AndEngine (GLES1) ParticleSystem: keeps its settings; update, draw and reset have no effect (no particles).
package org.anddev.andengine.entity.particle;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.entity.particle.emitter.IParticleEmitter;
import org.anddev.andengine.entity.particle.modifier.IParticleInitializer;
import org.anddev.andengine.entity.particle.modifier.IParticleModifier;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.vertex.RectangleVertexBuffer;

public class ParticleSystem {
	protected final IParticleEmitter mParticleEmitter;
	protected final float mRateMinimum;
	protected final float mRateMaximum;
	protected final int mParticlesMaximum;
	protected final TextureRegion mTextureRegion;
	protected final RectangleVertexBuffer mVertexBuffer;
	protected final ArrayList<IParticleInitializer> mParticleInitializers = new ArrayList<IParticleInitializer>();
	protected final ArrayList<IParticleModifier> mParticleModifiers = new ArrayList<IParticleModifier>();
	protected int mSourceBlendFunction = GL10.GL_ONE;
	protected int mDestinationBlendFunction = GL10.GL_ONE_MINUS_SRC_ALPHA;
	private boolean mIgnoreUpdate = false;

	public ParticleSystem(final IParticleEmitter pParticleEmitter, final float pRateMinimum, final float pRateMaximum, final int pParticlesMaximum, final TextureRegion pTextureRegion, final RectangleVertexBuffer pVertexBuffer) {
		this.mParticleEmitter = pParticleEmitter;
		this.mRateMinimum = pRateMinimum;
		this.mRateMaximum = pRateMaximum;
		this.mParticlesMaximum = pParticlesMaximum;
		this.mTextureRegion = pTextureRegion;
		this.mVertexBuffer = pVertexBuffer;
	}

	public void addParticleInitializer(final IParticleInitializer pParticleInitializer) {
		this.mParticleInitializers.add(pParticleInitializer);
	}

	public void addParticleModifier(final IParticleModifier pParticleModifier) {
		this.mParticleModifiers.add(pParticleModifier);
	}

	public void setBlendFunction(final int pSourceBlendFunction, final int pDestinationBlendFunction) {
		this.mSourceBlendFunction = pSourceBlendFunction;
		this.mDestinationBlendFunction = pDestinationBlendFunction;
	}

	public boolean isIgnoreUpdate() {
		return this.mIgnoreUpdate;
	}

	public void setIgnoreUpdate(final boolean pIgnoreUpdate) {
		this.mIgnoreUpdate = pIgnoreUpdate;
	}

	public void onDraw(final GL10 pGL, final Camera pCamera) {
		this.onManagedDraw(pGL, pCamera);
	}

	/** Would draw the live particles; pGL may be null. */
	protected void onManagedDraw(final GL10 pGL, final Camera pCamera) {
	}

	/**
	 * Nothing is spawned, moved or aged here, while AndEngine's system emits at a rate between the
	 * minimum and maximum, up to the cap.
	 */
	public void onUpdate(final float pSecondsElapsed) {
	}

	/**
	 * Does nothing here, while AndEngine's reset also drops the live particles.
	 */
	public void reset() {
	}
}
