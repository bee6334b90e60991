/*
 * Base for NPC sprites that scroll sideways: each update moves x by width × elapsed seconds ×
 * speed factor, so a positive factor moves the NPC left and a negative one moves it right.
 * turnLeft and turnRight set the sign of the factor and a rotation of 0 or 180, which
 * applyRotation turns into a flip about the Y axis. destroy builds a hit-effect sprite that is
 * drawn and updated inside this sprite's transform, fades the NPC out, and then passes the
 * caller's Runnable to GameApp.instance.runOnUpdateThread.
 */
package com.valberia.wrocorunnee.board.npc;

import com.valberia.wrocorunnee.GameApp;
import com.valberia.wrocorunnee.utils.ResConst;
import com.valberia.wrocorunnee.utils.TexLib;

import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.entity.shape.IShape;
import org.anddev.andengine.entity.shape.modifier.AlphaModifier;
import org.anddev.andengine.entity.shape.modifier.FadeOutModifier;
import org.anddev.andengine.entity.shape.modifier.IShapeModifier;
import org.anddev.andengine.entity.shape.modifier.ParallelShapeModifier;
import org.anddev.andengine.entity.shape.modifier.ScaleModifier;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.opengl.util.GLHelper;
import org.anddev.andengine.util.modifier.IModifier;

public abstract class BaseNPC extends AnimatedSprite implements ResConst
{
	/** 死亡动画时间（秒） */
	public static final float DESTROY_ANIMATION_DURATION = 0.25f;
	
	/**
	 * Shared by all subclasses to randomise their speed factors.
	 */
	protected static final Random sRandom = new Random();
	
	/**
	 * Off by default; only subclasses can turn it on, through setNeedCollisionCheck.
	 */
	private boolean mNeedCollisionCheck = false;
	
	/**
	 * 动物死亡时产生的效果
	 */
	private Sprite mHitEffect = null;
	
	/**
	 * 一个物体进入画面后是否已经拥有所有状态了
	 */
	private boolean mIsReady = true;
	
	/** 因为动物的移动方式是不一样的，所以提供这个参数来让动物控制自身的速度因子 */
	private float mSpeedFactor;
	
	public BaseNPC(final float pX, final float pY, final TiledTextureRegion pTiledTextureRegion,
			final float speedFactor)
	{
		super(pX, pY, pTiledTextureRegion,
				TexLib.instance.getVertexBuffer(pTiledTextureRegion.getTileWidth(),
						pTiledTextureRegion.getTileHeight()));
		mSpeedFactor = speedFactor;
	}
	
	public final boolean isOnLeftDirection()
	{
		// A factor of exactly zero reports false, even though such an NPC does not move at all.
		return mSpeedFactor > 0.0f;
	}
	
	public final boolean isNeedCollisionCheck()
	{
		return mNeedCollisionCheck;
	}
	
	protected final void setNeedCollisionCheck(boolean v)
	{
		mNeedCollisionCheck = v;
	}
	
	public final boolean isReady()
	{
		return mIsReady;
	}
	
	@Override
	protected void onManagedDraw(final GL10 pGL, final Camera pCamera)
	{
		if ( mHitEffect != null )
		{
			// Drawn before super so the effect sits behind the NPC; the push and pop stop this
			// sprite's transform, applied for the effect, from stacking onto the one super
			// applies.
			pGL.glPushMatrix();
			this.onApplyTransformations(pGL);
			mHitEffect.onDraw(pGL, pCamera);
			pGL.glPopMatrix();
		}
		
		super.onManagedDraw(pGL, pCamera);
	}
	
	@Override
	protected void onManagedUpdate(final float pSecondsElapsed)
	{
		super.onManagedUpdate(pSecondsElapsed);
		
		// Speed is measured in sprite widths per second: a 64-pixel-wide NPC with factor 2 and a
		// 0.016 s frame moves 2.048 pixels left.
		this.mX -= this.getWidth() * pSecondsElapsed * mSpeedFactor;
		
		if ( mHitEffect != null )
		{
			mHitEffect.onUpdate(pSecondsElapsed);
		}
	}
	
	@Override
	protected void applyRotation(GL10 pGL)
	{
		// Culling is turned off even when rotation is zero, because a 180 degree turn about Y
		// shows the quad's back face; drawVertices turns it back on.
		GLHelper.disableCulling(pGL);
		
		final float rotation = this.mRotation;
		if ( rotation != 0 )
		{
			final float rotationCenterX = this.mRotationCenterX;
			final float rotationCenterY = this.mRotationCenterY;
			pGL.glTranslatef(rotationCenterX, rotationCenterY, 0);
			pGL.glRotatef(rotation, 0, 1, 0); // 绕Y轴旋转，实现左右翻转
			pGL.glTranslatef(-rotationCenterX, -rotationCenterY, 0);
		}
	}
	
	@Override
	protected void drawVertices(final GL10 pGL, final Camera pCamera)
	{
		super.drawVertices(pGL, pCamera);
		GLHelper.enableCulling(pGL);
	}
	
	public final void turnRight()
	{
		// Math.abs keeps the random magnitude and changes only the sign, so repeated turns never
		// change the speed.
		mSpeedFactor = -Math.abs(mSpeedFactor);
		this.setRotation(180);
	}
	
	public final void turnLeft()
	{
		mSpeedFactor = Math.abs(mSpeedFactor);
		this.setRotation(0);
	}
	
	// =================================================
	// 死亡时所有的Flag都不会复位，所以需要在死亡动画播放完毕后销毁
	// 这里会重新创建mHitEffect
	// mIsReady无须复位
	// =================================================
	public final void destroy(final Runnable handle)
	{
		final TextureRegion tex = TexLib.instance.getTextureRegion(TEX_EFFECT_FRUIT_HIT);
		mHitEffect = new Sprite(0, 0, tex, TexLib.instance.getVertexBuffer(tex
				.getWidth(), tex.getHeight()));
		mHitEffect.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		// Centres the effect on the NPC: a 64-pixel NPC and a 32-pixel effect give an offset of
		// 16.
		mHitEffect.setPosition((mWidth - mHitEffect.getWidth()) / 2, (mHeight - mHitEffect
				.getHeight()) / 2);
		mHitEffect.setAlpha(0.6f);
		mHitEffect.setScale(1.5f);
		// Over 0.25 s the effect fades from 0.6 to 0 alpha and grows from 1.5 to 3 times its size,
		// alongside the NPC's own fade below.
		mHitEffect.addShapeModifier(new ParallelShapeModifier(new AlphaModifier(
				DESTROY_ANIMATION_DURATION, 0.6f, 0.0f), new ScaleModifier(
				DESTROY_ANIMATION_DURATION, 1.5f, 3.0f)));
		this.addShapeModifier(new FadeOutModifier(DESTROY_ANIMATION_DURATION,
				new IShapeModifier.IShapeModifierListener()
				{
					@Override
					public void onModifierFinished(
							IModifier<IShape> pModifier, IShape pItem)
					{
						GameApp.instance.runOnUpdateThread(handle);
					}
				}));
		// isReady reports false from here on; nothing in this class sets it back.
		mIsReady = false;
	}
}
