/*
 * Life bar made of a frame sprite and an inner bar sprite drawn behind it in the frame's
 * transform. setProgressPercent sets a target and a signed rate that would cover the gap in
 * mAnimationTime (0.25 s). Each update moves the shown value by rate × elapsed, snaps to the
 * target once it is reached or passed, and clamps the result to [0, 1]. onUpdateProgressBar then
 * narrows both the bar's texture region and its sprite to full width × shown value, but only once
 * the change since the last redraw exceeds PROGRESS_MIN_DIFF. reset fills the bar at once.
 */
package com.valberia.wrocorunnee.control;

import com.valberia.wrocorunnee.utils.ResConst;
import com.valberia.wrocorunnee.utils.TexLib;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.util.MathUtils;

public class LifeStatus extends Sprite implements ResConst
{
	// ===========================================================
	// Constants
	// ===========================================================
	
	private static final float PROGRESS_MIN_DIFF = 0.00208f;
	
	// ===========================================================
	// Fields
	// ===========================================================
	
	/**
	 * The terminology here is as follows:<br>
	 * mPercent, is the final value that will be reached.
	 */
	private float mPercent = 0;
	
	/** 记录了最后一次更新进度条时的显示百分比 */
	private float mLastPercent = 0;
	
	/** 已经显示的血量 */
	private float mPercentShown = 0;
	/**
	 * Signed gap between the target and the shown value.
	 */
	private float mPercentPendingShow = 0;
	/**
	 * Signed rate; zero means no animation is running.
	 */
	private float mPercentShowPerSecond = 0;
	
	/** 动画执行时间 */
	private final float mAnimationTime;
	
	/** 进度条的完整宽度 */
	private final int mProgressBarWidth;
	
	/**
	 * 进度条精灵，宽度随显示百分比变化
	 */
	private final Sprite mBar;
	
	// ===========================================================
	// Constructors
	// ===========================================================
	public LifeStatus()
	{
		super(0, 0, TexLib.instance.getTextureRegion(TEX_LIFE_STATUS_FRAME),
				TexLib.instance.getVertexBuffer(TexLib.instance.getTextureRegion(TEX_LIFE_STATUS_FRAME)
						.getWidth(), TexLib.instance.getTextureRegion(TEX_LIFE_STATUS_FRAME).getHeight()));
		mAnimationTime = 0.25f;
		this.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		
		mProgressBarWidth = TexLib.instance.getTextureRegion(TEX_LIFE_STATUS).getWidth();
		mBar = new Sprite(0, 0, TexLib.instance.getTextureRegion(TEX_LIFE_STATUS),
				TexLib.instance.getVertexBuffer(TexLib.instance.getTextureRegion(
						TEX_LIFE_STATUS).getWidth(), TexLib.instance.getTextureRegion(
						TEX_LIFE_STATUS).getHeight()));
		mBar.setPosition((this.getWidth() - mBar.getWidth()) / 2,
				(this.getHeight() - mBar.getHeight()) / 2);
		mBar.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
	}
	
	public final void setProgressPercent(final float percent)
	{
		mPercent = percent;
		// The gap is measured from the value shown now, so a new target in mid-animation starts a
		// fresh 0.25 s run: from shown 1.0 to target 0.6 the gap is -0.4 and the rate is -1.6 per
		// second.
		mPercentPendingShow = mPercent - mPercentShown;
		mPercentShowPerSecond = mPercentPendingShow / mAnimationTime;
		
	}
	
	/**
	 * 设置满
	 */
	@Override
	public final void reset()
	{
		// All tracking values jump to full without animating, and the rate is zeroed so
		// onManagedUpdate stays idle.
		mPercent = 1.0f;
		mLastPercent = mPercent;
		mPercentShown = mPercent;
		mPercentPendingShow = 0;
		mPercentShowPerSecond = 0;
		
		final TextureRegion texProgressBar = TexLib.instance.getTextureRegion(TEX_LIFE_STATUS);
		// Restores the region width that onUpdateProgressBar narrows, together with the sprite
		// width, so the bar shows its whole image again.
		texProgressBar.setWidth(mProgressBarWidth);
		mBar.setWidth(mProgressBarWidth);
	}
	
	@Override
	protected void onManagedDraw(final GL10 pGL, final Camera pCamera)
	{
		// The bar is drawn first so the frame drawn by super overlays it.
		pGL.glPushMatrix();
		this.onApplyTransformations(pGL);
		mBar.onDraw(pGL, pCamera);
		pGL.glPopMatrix();
		
		super.onManagedDraw(pGL, pCamera);
	}
	
	@Override
	protected void onManagedUpdate(final float pSecondsElapsed)
	{
		super.onManagedUpdate(pSecondsElapsed);
		if ( mPercentShowPerSecond != 0 )
		{
			final float percentAdded = mPercentShowPerSecond * pSecondsElapsed;
			mPercentShown += percentAdded;
			mPercentPendingShow -= percentAdded;
			// The overshoot test follows the sign of the step: at rate -1.6 with shown 0.62 and a
			// 0.0167 s frame, the shown value becomes about 0.593, which is below 0.6, so it snaps
			// to 0.6 and the rate stops.
			if ( (percentAdded > 0 && mPercentShown >= mPercent)
					|| (percentAdded < 0 && mPercentShown <= mPercent) )
			{
				mPercentShown = mPercent;
				mPercentPendingShow = 0;
				mPercentShowPerSecond = 0;
			}
			
			// Keeps the shown value within [0, 1] so the computed width never goes negative or
			// beyond the full bar.
			mPercentShown = MathUtils.bringToBounds(0, 1, mPercentShown);
		}
		
		// Called every frame, even when idle, but it only redraws when the threshold is passed.
		this.onUpdateProgressBar();
	}
	
	private void onUpdateProgressBar()
	{
		if ( Math.abs(mPercentShown - mLastPercent) > PROGRESS_MIN_DIFF )
		{
			mLastPercent = mPercentShown;
			// The cast truncates: a 150-pixel bar at 0.503 gives 75.45, which becomes 75.
			final int showWidth = (int) (mProgressBarWidth * mLastPercent);
			
			final TextureRegion texProgressBar = TexLib.instance.getTextureRegion(TEX_LIFE_STATUS);
			// The region and the sprite narrow together, so the bar image is cut off at the right
			// instead of squeezed.
			texProgressBar.setWidth(showWidth);
			mBar.setWidth(showWidth);
		}
	}
}
