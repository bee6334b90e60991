/*
 * Tap button with particle sparks: on touch-down it lights the selected sparks, plays the press
 * sound and fades out over 0.3 s. When the fade finishes, it turns the sparks off, restores full
 * alpha and runs the handle. When effects are on, both spark effects are updated each frame and
 * drawn over the sprite inside its transform. reset drops any pending fade, so a handle still
 * waiting on it does not run.
 */
package com.valberia.wrocorunnee.control;

import android.view.MotionEvent;

import com.valberia.appext.partical.BaseParticleEffect;
import com.valberia.appext.ui.ScaledSprite;
import com.valberia.wrocorunnee.effects.JewelButtonEffect;
import com.valberia.wrocorunnee.effects.JewelButtonSelectedEffect;
import com.valberia.wrocorunnee.utils.ResConst;
import com.valberia.wrocorunnee.utils.ResLib;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.entity.shape.IShape;
import org.anddev.andengine.entity.shape.modifier.FadeOutModifier;
import org.anddev.andengine.entity.shape.modifier.IShapeModifier;
import org.anddev.andengine.entity.shape.modifier.SequenceShapeModifier;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.util.modifier.IModifier;

public class JewelButton extends ScaledSprite implements ResConst
{
	/**
	 * Runs only when the fade-out finishes, not at the moment of the touch.
	 */
	private final Runnable mHandle;
	/**
	 * When false, neither effect is updated or drawn, yet a press still switches the selected
	 * sparks on.
	 */
	private final boolean mIsEffectOn;
	
	private final BaseParticleEffect mForegroundSparks;
	private final BaseParticleEffect mSelectedSparks;
	
	public JewelButton(final float pX, final float pY,
			final TextureRegion pTextureRegion, final int colorType,
			boolean isEffectOn, final Runnable handle)
	{
		super(pX, pY, pTextureRegion);
		mHandle = handle;
		mIsEffectOn = isEffectOn;
		
		// Both effects get the same size-derived values: a 100×40 sprite gives 40, 10, 90 and 28.
		mForegroundSparks = new JewelButtonEffect(this.getWidth() * 0.4f,
				this.getHeight() * 0.25f, this.getWidth() * 0.9f, this
						.getHeight() * 0.7f, colorType);
		mSelectedSparks = new JewelButtonSelectedEffect(
				this.getWidth() * 0.4f, this.getHeight() * 0.25f,
				this.getWidth() * 0.9f, this.getHeight() * 0.7f, colorType);
		// Until the first press, only the foreground sparks are lit.
		mSelectedSparks.switchOff();
	}
	
	public JewelButton(final float pX, final float pY,
			final TextureRegion pTextureRegion, final int colorType,
			final Runnable handle)
	{
		this(pX, pY, pTextureRegion, colorType, true, handle);
	}
	
	@Override
	public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
			final float pTouchAreaLocalX, final float pTouchAreaLocalY)
	{
		// Only ACTION_DOWN starts the press, but true is returned for every event, so moves and
		// ups are consumed as well.
		if ( pSceneTouchEvent.getAction() == MotionEvent.ACTION_DOWN )
		{
			mSelectedSparks.switchOn();
			ResLib.instance.playSound(SOUND_BUTTON_PRESSED);
			// Alpha goes back to full and old modifiers are cleared, so a second press restarts a
			// single fade and the cleared sequence's listener never fires.
			this.setAlpha(1.0f);
			this.clearShapeModifiers();
			this.addShapeModifier(new SequenceShapeModifier(
					new IShapeModifier.IShapeModifierListener()
					{
						
						@Override
						public void onModifierFinished(
								IModifier<IShape> pModifier, IShape pItem)
						{
							// The button is visible again and the sparks are off before the handle
							// runs.
							resetStatus();
							mHandle.run();
						}
					}, new FadeOutModifier(0.3f)));
		}
		
		return true;
	}
	
	@Override
	protected void onManagedDraw(final GL10 pGL, final Camera pCamera)
	{
		// The sparks are drawn after the sprite so they overlay it, with the foreground sparks on
		// top of the selected ones.
		super.onManagedDraw(pGL, pCamera);
		if ( mIsEffectOn )
		{
			pGL.glPushMatrix();
			this.onApplyTransformations(pGL);
			mSelectedSparks.onDraw(pGL, pCamera);
			mForegroundSparks.onDraw(pGL, pCamera);
			pGL.glPopMatrix();
		}
	}
	
	@Override
	protected void onManagedUpdate(final float pSecondsElapsed)
	{
		super.onManagedUpdate(pSecondsElapsed);
		if ( mIsEffectOn )
		{
			mSelectedSparks.onUpdate(pSecondsElapsed);
			mForegroundSparks.onUpdate(pSecondsElapsed);
		}
	}
	
	@Override
	public void reset()
	{
		// Clearing the modifiers cancels a pending fade and its handle; only the selected sparks
		// are reset, while the foreground sparks keep their state.
		super.reset();
		this.clearShapeModifiers();
		mSelectedSparks.reset();
	}
	
	private final void resetStatus()
	{
		mSelectedSparks.switchOff();
		this.setAlpha(1.0f);
	}
}
