/*
 * Two-state button whose state is its tile index, with one spark colour for each state. An enabled
 * touch-down lights the selected sparks matching the current state, plays the press sound and
 * fades out over 0.3 s. At the end of the fade, resetEffectStatus lights the foreground sparks
 * that match the state and then the handle runs. A touch never changes the tile by itself;
 * setButtonStatus changes the tile and switches the foreground sparks to match. disable stops
 * touches from starting a press, but they are still consumed.
 */
package com.valberia.wrocorunnee.control;

import android.view.MotionEvent;

import com.valberia.appext.partical.BaseParticleEffect;
import com.valberia.appext.ui.ScaledTiledSprite;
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
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.util.modifier.IModifier;

public class JewelCheckButton extends ScaledTiledSprite implements ResConst
{
	/**
	 * These are tile indices of the texture, passed straight to setCurrentTileIndex.
	 */
	public static final int STATUS_UNCHECKED = 0;
	public static final int STATUS_CHECKED = 1;
	
	private boolean mIsEnabled = true;
	
	private final Runnable mHandle;
	private final boolean mIsEffectOn;
	
	/**
	 * Sets ending in 1 use colorType1 and show the unchecked state; sets ending in 2 use
	 * colorType2 and show the checked state.
	 */
	private final BaseParticleEffect mForegroundSparks1;
	private final BaseParticleEffect mForegroundSparks2;
	private final BaseParticleEffect mSelectedSparks1;
	private final BaseParticleEffect mSelectedSparks2;
	
	public JewelCheckButton(final float pX, final float pY,
			final TiledTextureRegion pTextureRegion, final int colorType1,
			final int colorType2, boolean isEffectOn, final Runnable handle)
	{
		super(pX, pY, pTextureRegion);
		mHandle = handle;
		mIsEffectOn = isEffectOn;
		
		mForegroundSparks1 = new JewelButtonEffect(this.getWidth() * 0.4f,
				this.getHeight() * 0.25f, this.getWidth() * 0.9f, this
						.getHeight() * 0.7f, colorType1);
		mForegroundSparks2 = new JewelButtonEffect(this.getWidth() * 0.4f,
				this.getHeight() * 0.25f, this.getWidth() * 0.9f, this
						.getHeight() * 0.7f, colorType2);
		mSelectedSparks1 = new JewelButtonSelectedEffect(this.getWidth() * 0.4f,
				this.getHeight() * 0.25f, this.getWidth() * 0.9f, this
						.getHeight() * 0.7f, colorType1);
		mSelectedSparks2 = new JewelButtonSelectedEffect(this.getWidth() * 0.4f,
				this.getHeight() * 0.25f, this.getWidth() * 0.9f, this
						.getHeight() * 0.7f, colorType2);
		mSelectedSparks1.switchOff();
		mSelectedSparks2.switchOff();
		// Starts with the unchecked look, foreground set 1 only, whatever tile is current, until
		// setButtonStatus or a press syncs it.
		mForegroundSparks2.switchOff();
	}
	
	public JewelCheckButton(final float pX, final float pY,
			final TiledTextureRegion pTextureRegion, final int colorType1,
			final int colorType2, final Runnable handle)
	{
		this(pX, pY, pTextureRegion, colorType1, colorType2, true, handle);
	}
	
	public final void enable()
	{
		mIsEnabled = true;
	}
	
	public final void disable()
	{
		mIsEnabled = false;
	}
	
	@Override
	public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
			final float pTouchAreaLocalX, final float pTouchAreaLocalY)
	{
		// When disabled or not a touch-down, nothing happens, yet true is still returned, so the
		// event is consumed.
		if ( mIsEnabled
				&& pSceneTouchEvent.getAction() == MotionEvent.ACTION_DOWN )
		{
			// The state before the press picks the colour: unchecked lights the colorType1 sparks,
			// checked lights the colorType2 sparks.
			if ( !isChecked() )
			{
				mSelectedSparks1.switchOn();
			}
			else
			{
				mSelectedSparks2.switchOn();
			}
			
			ResLib.instance.playSound(SOUND_BUTTON_PRESSED);
			this.setAlpha(1.0f);
			// Same restart rule as a plain button: clearing drops any earlier fade, so only the
			// latest press runs the handle.
			this.clearShapeModifiers();
			this.addShapeModifier(new SequenceShapeModifier(
					new IShapeModifier.IShapeModifierListener()
					{
						
						@Override
						public void onModifierFinished(
								IModifier<IShape> pModifier, IShape pItem)
						{
							// The sparks are synced to the tile as it is before the handle runs;
							// if the handle calls setButtonStatus, the sparks are switched again
							// there.
							resetEffectStatus();
							mHandle.run();
						}
					}, new FadeOutModifier(0.3f)));
		}
		
		return true;
	}
	
	@Override
	protected void onManagedDraw(final GL10 pGL, final Camera pCamera)
	{
		super.onManagedDraw(pGL, pCamera);
		if ( mIsEffectOn )
		{
			pGL.glPushMatrix();
			this.onApplyTransformations(pGL);
			// Draw order puts foreground set 2 on top and foreground set 1 at the bottom, with
			// both selected sets between them.
			mForegroundSparks1.onDraw(pGL, pCamera);
			mSelectedSparks2.onDraw(pGL, pCamera);
			mSelectedSparks1.onDraw(pGL, pCamera);
			mForegroundSparks2.onDraw(pGL, pCamera);
			pGL.glPopMatrix();
		}
	}
	
	@Override
	protected void onManagedUpdate(final float pSecondsElapsed)
	{
		super.onManagedUpdate(pSecondsElapsed);
		if ( mIsEffectOn )
		{
			mForegroundSparks1.onUpdate(pSecondsElapsed);
			mForegroundSparks2.onUpdate(pSecondsElapsed);
			mSelectedSparks1.onUpdate(pSecondsElapsed);
			mSelectedSparks2.onUpdate(pSecondsElapsed);
		}
	}
	
	@Override
	public void reset()
	{
		super.reset();
		this.clearShapeModifiers();
		// Cancels a pending fade and its handle; the foreground sparks keep whichever set was last
		// lit.
		mSelectedSparks1.reset();
		mSelectedSparks2.reset();
	}
	
	private final void resetEffectStatus()
	{
		mSelectedSparks1.switchOff();
		mSelectedSparks2.switchOff();
		
		// The same choice setButtonStatus makes, so both paths leave exactly one foreground set
		// lit.
		if ( !isChecked() )
		{
			mForegroundSparks1.switchOn();
			mForegroundSparks2.switchOff();
		}
		else
		{
			mForegroundSparks1.switchOff();
			mForegroundSparks2.switchOn();
		}
		this.setAlpha(1.0f);
	}
	
	public final boolean isChecked()
	{
		// Any tile other than 1 counts as unchecked, for example tile 2.
		return this.getCurrentTileIndex() == STATUS_CHECKED;
	}
	
	public final void setButtonStatus(int status)
	{
		// No range check; a status outside the tile count goes straight to setCurrentTileIndex.
		this.setCurrentTileIndex(status);
		if ( !isChecked() )
		{
			mForegroundSparks1.switchOn();
			mForegroundSparks2.switchOff();
		}
		else
		{
			mForegroundSparks1.switchOff();
			mForegroundSparks2.switchOn();
		}
	}
}
