/*
 * Provides a particle system that can be paused and hidden as a whole. Turning it off both skips
 * the per-frame update and skips drawing, so particles freeze invisibly and continue from the same
 * state when turned back on. The vertex buffer comes from the shared TexBaseLib.instance, sized to
 * the texture region, so that instance must exist before construction. Particles are drawn with
 * ordinary alpha blending.
 */
package com.valberia.appext.partical;

import com.valberia.appext.tex.TexBaseLib;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.entity.particle.ParticleSystem;
import org.anddev.andengine.entity.particle.emitter.IParticleEmitter;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class BaseParticleEffect extends ParticleSystem
{
	// ===========================================================
	// Fields
	// ===========================================================
	private boolean mSwitch = true;
	
	// ===========================================================
	// Constructors
	// ===========================================================
	public BaseParticleEffect(IParticleEmitter pParticleEmitter, float pMinRate, float pMaxRate, 
			                  int pParticlesMaximum, TextureRegion pTextureRegion)
	{
		super(pParticleEmitter, pMinRate, pMaxRate, pParticlesMaximum, pTextureRegion,
				TexBaseLib.instance.getVertexBuffer(pTextureRegion.getWidth(), pTextureRegion.getHeight()));
		
		// Source alpha weights each particle against what is already drawn, so partly transparent
		// texels blend instead of overwriting.
		setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
	}

	// ===========================================================
	// Getter & Setter
	// ===========================================================
	public boolean isSwitchOn()
	{
		return mSwitch;
	}

	// ===========================================================
	// Methods
	// ===========================================================
	public void switchOn()
	{
		mSwitch = true;
		// The flag and the update state are changed together so drawing and updating stay in step.
		setIgnoreUpdate(false);
	}

	public void switchOff()
	{
		mSwitch = false;
		// Ignoring updates freezes the system's per-frame update while the existing particles are
		// kept.
		setIgnoreUpdate(true);
	}

	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================
	@Override
	protected void onManagedDraw(GL10 pGL, Camera pCamera)
	{
		// Skipping the superclass call also skips drawing any child entities.
		if (mSwitch)
		{
			super.onManagedDraw(pGL, pCamera);
		}
	}
}
