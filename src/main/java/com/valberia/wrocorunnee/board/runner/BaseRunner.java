/*
 * Simulates and draws the player's runner sprite. Each frame, onManagedUpdate advances horizontal
 * distance and vertical jump physics, steps the sprite-sheet animation, runs the stair, spring and
 * land-check timers, drains life and picks the run, tired or faint animation. Board code drives it
 * through onTouch for jumps, through reachGround, reachSky, freeFall and the stair and spring
 * methods for terrain, through eat and onHurt after collisionCheck or collisionCheckEntities
 * report a hit, and through the fire methods for power-ups. Speed is always mBaseSpeed times
 * mSpeedFactor (fruit streaks and power-ups) times mTiredFactor (low life), and every timed state
 * ends through a modifier attached to the sprite itself. Distance and the per-second life drain
 * start only when the first eat's 0.35 second delay finishes.
 */
package com.valberia.wrocorunnee.board.runner;

import com.valberia.wrocorunnee.GameApp;
import com.valberia.wrocorunnee.board.GameBoard;
import com.valberia.wrocorunnee.board.SceneBoard;
import com.valberia.wrocorunnee.board.entity.Entity;
import com.valberia.wrocorunnee.board.entity.Fruit;
import com.valberia.wrocorunnee.utils.ResConst;
import com.valberia.wrocorunnee.utils.ResLib;
import com.valberia.wrocorunnee.utils.TexLib;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.entity.shape.IShape;
import org.anddev.andengine.entity.shape.modifier.ColorModifier;
import org.anddev.andengine.entity.shape.modifier.DelayModifier;
import org.anddev.andengine.entity.shape.modifier.FadeInModifier;
import org.anddev.andengine.entity.shape.modifier.FadeOutModifier;
import org.anddev.andengine.entity.shape.modifier.IShapeModifier;
import org.anddev.andengine.entity.shape.modifier.LoopShapeModifier;
import org.anddev.andengine.entity.shape.modifier.ParallelShapeModifier;
import org.anddev.andengine.entity.shape.modifier.RotationModifier;
import org.anddev.andengine.entity.shape.modifier.SequenceShapeModifier;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.BaseSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.sprite.TiledSprite;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.util.MathUtils;
import org.anddev.andengine.util.modifier.IModifier;

public abstract class BaseRunner extends TiledSprite implements ResConst {
	
	/**
	 * Tolerance used when the ignore-land countdown is checked against zero.
	 */
	public final static float FLOAT_EPSILON = 0.0000001f;
	
	/**
	 * Status values; the constructor sets STATUS_ACTIVE, and isActive gates horizontal movement on
	 * it.
	 */
	public final static int STATUS_READY = 0;
	public final static int STATUS_ACTIVE = 1;
	public final static int STATUS_OVER = 2;

	/**
	 * Upward speed in pixels per second for a tap at full life; positive values move the top edge
	 * up because the vertical update subtracts them from mDistY.
	 */
	private final static float INIT_JUMP_SPEED = 480;
	/**
	 * Downward acceleration in pixels per second squared.
	 */
	private final static float GRAVITY_ACCELERATION = 1100;
	/**
	 * Equals 480 / 1100, the seconds a full-speed jump takes to reach its apex under this gravity.
	 */
	public final static float LONG_PRESS_DURATION = 0.43636364f;
	/**
	 * Animation frames advanced per second when both speed and tired factors are 1.
	 */
	private final static float RUNNER_ANIMATION_FRAME_FACTOR = 12.0f;
	private final static float LIFE_MAX = 100.0f;
	/**
	 * Once the run has started, life drains at 8 per second; each jump costs another 10, and below
	 * 30 the runner turns tired and slows.
	 */
	private final static float LIFE_CONSUME_PER_SECOND = 8.0f;
	private final static float LIFE_CONSUME_PER_JUMP = 10.0f;
	private final static float LIFE_TIRED_THRESHOLD = 30.0f;
	public final static float MAGNET_AFFECT_RADIUS = 120;
	public final static float MAGNET_AFFECT_DURATION = 10;
	private final static float PROTECT_FLASH_DURATION = 0.1f;
	/**
	 * Super man sets the speed factor to 3 for 8 seconds, hot pepper raises it to at least 2 for 8
	 * seconds, and blast lasts 15 seconds.
	 */
	private final static float SUPER_MAN_DURATION = 8.0f;
	private final static float SUPER_MAN_SPEED = 3.0f;
	/**
	 * Speed factor at or above which the streak effect is updated and drawn; the 200-fruit factor
	 * of 1.8 reaches it, and so do both speed power-ups.
	 */
	private final static float FAST_EFFECT_SPEED_THRESHOLD = 1.8f;
	private final static float HOT_PEPPER_DURATION = 8.0f;
	private final static float HOT_PEPPER_SPEED = 2.0f;
	private final static float BLAST_DURATION = 15.0f;
	
	/**
	 * Seconds for the eat tilt (0.04) and for the lead-ahead spans used by getUpStairsRight (0.1)
	 * and getDownStairsRight (0.07).
	 */
	public final static float EAT_ROTATION_DURATION = 2.0f / 50.0f;
	public final static float UPSTAIRS_DURATION = 0.1f;
	public final static float DOWNSTAIRS_DURATION = 3.5f / 50.0f;
	
	/**
	 * Jump types recorded in mLastJumpTypes; updateSpeedAndPos applies gravity only when the
	 * latest type is single, double, downstairs or freefall.
	 */
	public final static int SINGLE_JUMP = 0;
	public final static int DOUBLE_JUMP = 1;
	public final static int DOWNSTAIRS_JUMP = 2;
	public final static int UPSTAIRS_JUMP = 3;
	public final static int FREEFALL_JUMP = 4;
	public final static int UPSPRING_JUMP = 5;
	
	/**
	 * Values of mActionStatus; ACTION_JUMP enables the vertical physics, and reachGround sets
	 * ACTION_RUN.
	 */
	public final static int ACTION_RUN = 0;
	public final static int ACTION_JUMP = 1;
	public final static int ACTION_FLY = 2;
	
	/**
	 * A contiguous block of tiles in the sprite sheet, covering frames beginFrameNo through
	 * beginFrameNo + frameCount - 1.
	 */
	public static class RunnerAnimationDef {
		public RunnerAnimationDef(final int beginFrameNo, final int frameCount) {
			this.beginFrameNo = beginFrameNo;
			this.frameCount = frameCount;
		}
	
		public final int beginFrameNo;
		public final int frameCount;
	}
    
	/**
	 * Indexed by the ANIMATION_DEF constants, so the array passed in needs at least four entries:
	 * run, eat, tired and faint.
	 */
	private final RunnerAnimationDef[] mAnimationDefs;
    /**
     * Multipliers on mBaseSpeed; updateSpeedAndPos recomputes mSpeed from them each frame while
     * the run is active.
     */
    private float mSpeedFactor;
    private float mTiredFactor;
    private final AnimatedSprite mRunnerBlast;
    private final AnimatedSprite mRunnerFastEffect;
    private float mSpeed;
    private final float mBaseSpeed;
	/**
	 * Horizontal distance covered so far; mDistY is the runner's top edge in scene y, which grows
	 * downward.
	 */
	private float mDistX;
    private float mDistY;
    
    private final static int ANIMATION_DEF_RUN = 0;
    private final static int ANIMATION_DEF_EAT = 1;
    private final static int ANIMATION_DEF_TIRED = 2;
    private final static int ANIMATION_DEF_FAINT = 3;
    /**
     * Index into mAnimationDefs; mFramePos is the fractional frame position within that animation.
     */
    private int mAnimationDef;
    private float mFramePos;
    
    private float mYAcceleration;
    /**
     * Vertical speed in pixels per second, positive upward.
     */
    private float mJumpSpeed;
    private int mStatus;
    private int mActionStatus;
    
    /**
     * Slot 1 holds the latest jump type and slot 0 the one before it; -1 in both means the runner
     * has landed.
     */
    private int[] mLastJumpTypes;
    
    /**
     * Linear climb state: seconds left, active flag and the ground line to land on.
     */
    private float mUpStairsDuration;
    private boolean mIsUpStairs;
    private float mUpStairsYPos;
    
    /**
     * Spring climb state, laid out like the stair climb but ending in a jump instead of a landing.
     */
    private float mUpSpringDuration;
    private boolean mIsUpSpring;
    private float mUpSpringYPos;
    
    /**
     * While mIsIgnoreLandCheck is set, isIgnoreCheckLand reports true for row mIgnoreLandRow until
     * the countdown expires.
     */
    private float mIgnoreLandCheckDuration;
    private boolean mIsIgnoreLandCheck;
    private int mIgnoreLandRow;
    
    /**
     * The eat tilt is rebuilt on each accepted eat; the eat delay is one instance that is
     * restarted on every eat.
     */
    private IModifier<IShape> mEatRotationModifier;
    private final IModifier<IShape> mEatDelayModifier;
    
    /**
     * Set during the 0.8 second flash after a hit; onHurt ignores further hits while it holds.
     */
    private boolean mIsProtected;
    private final IModifier<IShape> mProtectDelayModifier;
    private float mLife;
    
    /**
     * Set once the faint animation reaches its last frame.
     */
    private boolean mIsGameOver;
    
    private boolean mIsInMagnetEffect;
    private final Sprite mMagneticIron;
    private IModifier<IShape> mMagnetDelayModifier;
    
    /**
     * Fruits eaten since the last hurt; the exact counts 25, 50, 100 and 200 raise the speed
     * factor.
     */
    private int mFruitCount;
    
    private boolean mIsSuperMan;
    /**
     * Speed factor saved when the effect starts and restored when it ends.
     */
    private float mSpeedFactorBeforeSuperMan;
    private IModifier<IShape> mSuperManDelayModifier;
    
    private boolean mIsHotPepper;
    private float mSpeedFactorBeforeHotPepper;
    private IModifier<IShape> mHotPepperDelayModifier;
    private IModifier<IShape> mHotPepperEffectModifier;
    
    private boolean mIsBlastOn;
    private IModifier<IShape> mBlastDelayModifier;
    
    /**
     * False until the first eat delay finishes; before that the runner gains no distance and loses
     * no life over time.
     */
    private boolean mIsStarted;
    
    /**
     * Counts the hits that got through protection.
     */
    private int mHurtTimes;

	/**
	 * The vertex buffer from TexLib is sized to one tile, not the whole sheet.
	 */
	public BaseRunner(float pX, float pY, TiledTextureRegion pTiledTextureRegion, final RunnerAnimationDef[] pAnimationDefs) {
		super(pX, pY, pTiledTextureRegion, TexLib.instance.getVertexBuffer(pTiledTextureRegion.getTileWidth(), pTiledTextureRegion.getTileHeight()));
		
    	mSpeedFactor = 1;
    	mTiredFactor = 1;
    	mSpeed = 100;
    	
    	mDistX = 0;
    	mDistY = pY;
    	
    	mAnimationDef = ANIMATION_DEF_RUN;
    	mFramePos = 0;
    	
    	mYAcceleration = GRAVITY_ACCELERATION;
    	mJumpSpeed = 0;
    	mStatus = STATUS_ACTIVE;
    	mActionStatus = ACTION_RUN;
    	
    	mLastJumpTypes = new int[2];
    	
    	mAnimationDefs = pAnimationDefs;
    	
    	mUpStairsDuration = 0;
    	mIsUpStairs = false;
    	mUpStairsYPos = 0;
    	
    	mUpSpringDuration = 0;
    	mIsUpSpring = false;
    	mUpSpringYPos = 0;
    	
    	mIgnoreLandCheckDuration = 0;
    	mIsIgnoreLandCheck = false;
    	mIgnoreLandRow = -1;
    	
    	mEatRotationModifier = null;
    	
    	mIsProtected = false;
    	mLife = LIFE_MAX;
    	
    	mIsGameOver = false;
    	mIsInMagnetEffect = false;
    	mFruitCount = 0;
    	
    	mIsSuperMan = false;
        mSpeedFactorBeforeSuperMan = 1;
        mSuperManDelayModifier = null;
        
        mIsHotPepper = false;
        mSpeedFactorBeforeHotPepper = 1;
        mHotPepperDelayModifier = null;
        mHotPepperEffectModifier = null;
        
        mIsBlastOn = false;
        mBlastDelayModifier = null;
        
        mIsStarted = false;
        mHurtTimes = 0;
        
        // Alpha blending is needed so the fades, the trail copies and the protection flash show
        // through.
        this.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA); 
        
        final TiledTextureRegion blastTex = TexLib.instance.getTiledTextureRegion(TEX_RUNNER_BLAST);
        mRunnerBlast = new AnimatedSprite(0, 0, blastTex, TexLib.instance.getVertexBuffer(blastTex.getTileWidth(), blastTex.getTileHeight()));
        mRunnerBlast.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA); 
        mRunnerBlast.setAlpha(0.65f);
        // Placed in the runner's local frame so it sticks out a quarter of its width past the
        // right edge and is centered vertically; it animates at 50 ms per frame.
        mRunnerBlast.setPosition(this.getWidth() - mRunnerBlast.getWidth() * 0.75f, (this.getHeight() - mRunnerBlast.getHeight()) / 2.0f);
        mRunnerBlast.animate(50);
        
        final TiledTextureRegion fastEffectTex = TexLib.instance.getTiledTextureRegion(TEX_RUNNER_FAST_EFFECT);
        mRunnerFastEffect = new AnimatedSprite(0, 0, fastEffectTex, TexLib.instance.getVertexBuffer(fastEffectTex.getTileWidth(), fastEffectTex.getTileHeight()));
        mRunnerFastEffect.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA); 
        mRunnerFastEffect.setAlpha(0.8f);
        // Right-aligned with the runner and vertically centered; it animates at 20 ms per frame.
        mRunnerFastEffect.setPosition(this.getWidth() - mRunnerFastEffect.getWidth(), (this.getHeight() - mRunnerFastEffect.getHeight()) / 2.0f);
        mRunnerFastEffect.animate(20);
        
        final TextureRegion magneticIronTex = TexLib.instance.getTextureRegion(TEX_MAGNETIC_IRON);
        mMagneticIron = new Sprite(0, 0, magneticIronTex, TexLib.instance.getVertexBuffer(magneticIronTex.getWidth(), magneticIronTex.getHeight()));
        // Shown at 65% scale and spun a full turn every 0.8 seconds for as long as the sprite
        // exists.
        mMagneticIron.setScale(0.65f);
        mMagneticIron.setPosition(this.getWidth() - mMagneticIron.getWidth(), (this.getHeight() - mMagneticIron.getHeight()) / 2.0f);
        mMagneticIron.addShapeModifier(new LoopShapeModifier(new RotationModifier(0.8f, 0.0f, 360.0f)));
        
    	// Reused for every eat: eat resets it and adds it again, so the run animation resumes 0.35
    	// s after the latest eat.
    	mEatDelayModifier = new DelayModifier(0.35f, new IShapeModifier.IShapeModifierListener() {
						@Override
						public void onModifierFinished(IModifier<IShape> pModifier, IShape pItem) {
							onEatEnd();
						}
					});
		
		// Protection lasts 0.8 s. Eight 0.1 s fades flash the alpha while two 0.4 s color changes
		// take green and blue to 0 and back, tinting the runner red; onProtectEnd then restores
		// the alpha.
		mProtectDelayModifier = new ParallelShapeModifier(new IShapeModifier.IShapeModifierListener() {
			@Override
			public void onModifierFinished(IModifier<IShape> pModifier, IShape pItem) {
				onProtectEnd();
			}
		},
		new SequenceShapeModifier(
			new FadeOutModifier(PROTECT_FLASH_DURATION),
			new FadeInModifier(PROTECT_FLASH_DURATION),
			new FadeOutModifier(PROTECT_FLASH_DURATION),
			new FadeInModifier(PROTECT_FLASH_DURATION),
			new FadeOutModifier(PROTECT_FLASH_DURATION),
			new FadeInModifier(PROTECT_FLASH_DURATION),
			new FadeOutModifier(PROTECT_FLASH_DURATION),
			new FadeInModifier(PROTECT_FLASH_DURATION)),
		new SequenceShapeModifier(
			new ColorModifier(PROTECT_FLASH_DURATION * 4.0f, 1.0f, 1.0f, 1.0f, 0.0f, 1.0f, 0.0f),
			new ColorModifier(PROTECT_FLASH_DURATION * 4.0f, 1.0f, 1.0f, 0.0f, 1.0f, 0.0f, 1.0f)));
		
    	// Base speed is three tile widths per second of the runner texture.
    	mBaseSpeed = TexLib.instance.getTiledTextureRegion(TEX_RUNNER_CROCO).getTileWidth() * 3;
		
    	// Recomputed now that the base is known; for example, an 80 px tile gives a base of 240
    	// and, at factors of 1, a speed of 240.
    	mSpeed = mBaseSpeed * mSpeedFactor * mTiredFactor;
    	mFramePos = 0;
    	
    	// The last and current positions start equal, so the first collision sweep covers no
    	// movement.
    	mLastDistX = mDistX;
    	mLastDistY = mDistY;
    	mLastJumpTypes[1] = mLastJumpTypes[0] = -1;
	}
	
	public final float getSpeed() {
		return mSpeed;
	}
	
	public final float getBaseSpeed() {
		return mBaseSpeed;
	}
	
	public final float getDistX() {
		return mDistX;
	}
	
	public final float getDistY() {
		return mDistY;
	}
	
	public final float getLastTop() {
		return mLastDistY;
	}
	
	public final float getLifePercent() {
		return mLife / LIFE_MAX;
	}
	
	public final void updateLife(final float lifeDiff) {
		mLife = MathUtils.bringToBounds(0, LIFE_MAX, mLife + lifeDiff);
	}
	
	public final boolean isGameOver() {
		return mIsGameOver;
	}
	
	public final boolean isBlastEffectOn() {
		return mIsBlastOn;
	}
	
	public final boolean isRunning() {
		return mIsStarted;
	}
	
	public int getHurtTimesInOneGame() {
		return mHurtTimes;
	}

	@Override
    protected void onManagedUpdate(final float pSecondsElapsed) {
        super.onManagedUpdate(pSecondsElapsed);
        
        // Snapshot taken before moving; the collision checks sweep from these values to the new
        // ones. mLastDistY takes mY, the drawn top edge.
        mLastDistX = mDistX;
        mLastDistY = mY;
        
        updateSpeedAndPos(pSecondsElapsed);
        
        final RunnerAnimationDef aniDef = mAnimationDefs[mAnimationDef];
        int currentFrameIndex;
        
        if (mAnimationDef != ANIMATION_DEF_FAINT) {
	        // Frame rate scales with the speed. For example, at both factors 1 and 0.05 s elapsed,
	        // mFramePos grows by 0.6; with 8 frames, 7.8 becomes 8.4, one full cycle is removed
	        // and 0.4 selects the first frame.
	        mFramePos += (mSpeedFactor * mTiredFactor) * RUNNER_ANIMATION_FRAME_FACTOR * pSecondsElapsed;
	        final int frameSteps = (int) (mFramePos / aniDef.frameCount);
	        mFramePos -= aniDef.frameCount * frameSteps;
	        // The conditional keeps the index in range when mFramePos is zero or below; 0 maps to
	        // frameCount % frameCount, the first frame.
	        currentFrameIndex = aniDef.beginFrameNo + (int) (mFramePos > 0 ? mFramePos : aniDef.frameCount + mFramePos) % aniDef.frameCount;
	        this.setCurrentTileIndex(currentFrameIndex);
        } else if (!mIsGameOver) {
        	// Faint plays once at 12 frames per second and is clamped on its last frame. Reaching
        	// that frame sets mIsGameOver, after which the frame no longer changes.
        	mFramePos = MathUtils.bringToBounds(0, aniDef.frameCount - 1, mFramePos + RUNNER_ANIMATION_FRAME_FACTOR * pSecondsElapsed);
        	currentFrameIndex = aniDef.beginFrameNo + (int) mFramePos;
        	this.setCurrentTileIndex(currentFrameIndex);
	        if (currentFrameIndex == (aniDef.beginFrameNo + aniDef.frameCount - 1)) {
	        	mIsGameOver = true;
	        }
        }
        
        if (mIsIgnoreLandCheck) {
        	handleIgnoreLandCheck(pSecondsElapsed);
        }
        
        if (mIsUpStairs) {
        	handleGoUpStairs(pSecondsElapsed);
        }
        
        if (mIsUpSpring) {
        	handleGoUpSpring(pSecondsElapsed);
        }
        
        // Sets mTiredFactor from the current life; because the speed and frame rate were already
        // computed above, the new factor takes effect next frame.
        updateAnimationStatus();
        
        if (mIsStarted) {
	        // For example, at 60 frames per second this removes about 0.133 per frame, so full
	        // life empties in 12.5 s without pickups.
	        mLife = MathUtils.bringToBounds(0, LIFE_MAX, mLife - LIFE_CONSUME_PER_SECOND * pSecondsElapsed);
        }
        
        // The effect sprites are updated only while shown, so their animations pause when hidden.
        if (mIsInMagnetEffect) {
        	mMagneticIron.onUpdate(pSecondsElapsed);
        }
        
        if (mIsBlastOn) {
        	mRunnerBlast.onUpdate(pSecondsElapsed);
        }
        
        if (mSpeedFactor >= FAST_EFFECT_SPEED_THRESHOLD) {
        	mRunnerFastEffect.onUpdate(pSecondsElapsed);
        }
    }
	
	@Override
	protected void onManagedDraw(GL10 pGL, Camera pCamera) {
		// Drawing order: streak effect behind, super man trail, the runner, then blast and magnet
		// on top.
		if (mSpeedFactor >= FAST_EFFECT_SPEED_THRESHOLD) {
			pGL.glPushMatrix();
			// Translation and scale without rotation keep the effect level while the runner tilts.
			this.applyTranslation(pGL);
			this.applyScale(pGL);
			mRunnerFastEffect.onDraw(pGL, pCamera);
			pGL.glPopMatrix();
		}
		
		if (mIsSuperMan) {
			// two fading trail copies drawn behind the runner
			final float savedX = mX;
			setAlpha(0.33f);
			mX -= this.getWidth() * 0.2f * 2.0f;
			super.onManagedDraw(pGL, pCamera);
			setAlpha(0.667f);
			mX += this.getWidth() * 0.2f;
			super.onManagedDraw(pGL, pCamera);
			setAlpha(1.0f);
			mX = savedX;
		}
		
	    super.onManagedDraw(pGL, pCamera);
	    
	    if (mIsBlastOn) {
			pGL.glPushMatrix();
			this.applyTranslation(pGL);
			this.applyScale(pGL);
	    	mRunnerBlast.onDraw(pGL, pCamera);
			pGL.glPopMatrix();
	    }
	    
	    if (mIsInMagnetEffect) {
	    	pGL.glPushMatrix();
	        // Full transformations, including rotation, so the magnet icon turns with the runner.
	        onApplyTransformations(pGL);
	    	mMagneticIron.onDraw(pGL, pCamera);
	    	pGL.glPopMatrix();
	    }
	}
    
	public final void onTouch(boolean isOnTouch) {
		// A jump needs at least 2 life, and its speed scales with life / 10 capped at 1: life 5
		// gives 240 and life 2 gives 96. It then costs 10 life, clamped at 0. Clearing the climb
		// flags hands the vertical motion over to the jump physics.
		if (isOnTouch && mLife >= LIFE_CONSUME_PER_JUMP * 0.2f) {
			jump(SINGLE_JUMP, INIT_JUMP_SPEED * MathUtils.bringToBounds(0, 1, (mLife / LIFE_CONSUME_PER_JUMP)));
			ResLib.instance.playSound(SOUND_JUMP);
			mLife = MathUtils.bringToBounds(0, LIFE_MAX, mLife - LIFE_CONSUME_PER_JUMP);
			
			SceneBoard.instance.addJumpCloudEffect(mX, mY);
			
			mIsUpStairs = false;
			mIsUpSpring = false;
		}
	}
	
	public final boolean isActive() {
		return mStatus == STATUS_ACTIVE;
	}
	
	/**
	 * groundYPos is the line the runner's bottom rests on, so the top edge becomes groundYPos
	 * minus the height. Landing clears speed, jump history and tilt, and resets the animation to
	 * run; updateAnimationStatus switches to tired next frame if life is low.
	 */
	public final void reachGround(final float groundYPos) {
		mDistY = groundYPos - this.getHeight();
		mY = mDistY;
    	mJumpSpeed = 0;
    	mActionStatus = ACTION_RUN;
    	mAnimationDef = ANIMATION_DEF_RUN;
    	mLastJumpTypes[1] = mLastJumpTypes[0] = -1;
    	setRotation(0);
	}
	
	/**
	 * Pins the top edge at skyYPos; only an upward hit cancels the vertical speed.
	 */
	public final void reachSky(final float skyYPos, final boolean isUp) {
		mDistY = skyYPos;
		mY = mDistY;
		if (isUp) {
			mJumpSpeed = 0;
		}
	}
	
	public final void freeFall() {
    	// Starts the fall at 30 px/s downward, with gravity added in updateSpeedAndPos.
    	jump(FREEFALL_JUMP, -30);
	}
	
	public final boolean isGoingUp() {
		// Zero vertical speed, as at the apex, counts as going up.
		return mActionStatus == ACTION_JUMP && mJumpSpeed >= 0;
	}
	
	public final boolean isGoingDown() {
		return mActionStatus == ACTION_JUMP && mJumpSpeed < 0;
	}
	
	public final int getActionStatus() {
		return mActionStatus;
	}
	
	/**
	 * The duration is the time to cover xDis at the current speed: 120 px at 240 px/s gives 0.5 s.
	 * The runner drops from 50 px/s downward under gravity, tilts to 30 degrees over 0.4 s and
	 * back over 0.1 s, and skips landing on ignoreLandRow for the duration.
	 */
	public final void goDownStairs(final float xDis, final int ignoreLandRow) {
		mIgnoreLandRow = ignoreLandRow;
		final float downStairsDuration = xDis / mSpeed;
		setIgnoreLandCheck(downStairsDuration);
		jump(DOWNSTAIRS_JUMP, -50);
		addShapeModifier(
				new SequenceShapeModifier(
						new RotationModifier(4.0f * downStairsDuration / 5.0f, 0, 30), 
						new RotationModifier(downStairsDuration / 5.0f, 30, 0)));
	}
	
	public final void goUpStairs(final float toYpos, final float xDis, final int ignoreLandRow) {
		// The climb runs at a constant rate set from distance and speed. For example, a height of
		// 60, xDis 120 and speed 240 give 0.5 s at 120 px/s; handleGoUpStairs moves mDistY each
		// frame and finishes with reachGround at toYpos.
		final float height = toYpos - mY;
		mUpStairsDuration = xDis / mSpeed;
		mJumpSpeed = height / mUpStairsDuration;
		mIsUpStairs = true;
		mUpStairsYPos = toYpos;
		mIgnoreLandRow = ignoreLandRow;
		setIgnoreLandCheck(mUpStairsDuration);
		addShapeModifier(
				new SequenceShapeModifier(
						new RotationModifier(3.0f * mUpStairsDuration / 4.0f, 0, -10), 
						new RotationModifier(mUpStairsDuration / 4.0f, -10, 0)));
	}
	
	public final void goUpSpring(final float toYpos, final float xDis) {
		// Like the stair climb but without the land-check skip; handleGoUpSpring launches a 624
		// px/s jump when the climb finishes.
		final float height = toYpos - mY;
		mUpSpringDuration = xDis / mSpeed;
		mJumpSpeed = height / mUpSpringDuration;
		mIsUpSpring = true;
		mUpSpringYPos = toYpos;
		addShapeModifier(
				new SequenceShapeModifier(
						new RotationModifier(3.0f * mUpSpringDuration / 4.0f, 0, -10), 
						new RotationModifier(mUpSpringDuration / 4.0f, -10, 0)));
	}
	
	public final float getUpStairsRight(final float toYpos) {
		// The right edge plus the distance covered in 0.1 s; at 240 px/s that is 24 px ahead.
		return mX + this.getWidth() + mSpeed * UPSTAIRS_DURATION;
	}
	
	public final float getDownStairsRight(final float toYpos) {
		// The left edge plus the distance covered in 0.07 s; at 240 px/s that is 16.8 px ahead.
		return mX + mSpeed * DOWNSTAIRS_DURATION;
	}
	
	public final boolean isIgnoreCheckLand(final int row, final int col) {
		// Only the row is compared against the stored row.
		return mIsIgnoreLandCheck && row == mIgnoreLandRow;
	}
	
	/**
	 * Swept circle test: a head circle near the runner's right end is sampled along the movement
	 * since the last frame and checked against the fruit's center.
	 */
	public boolean collisionCheck(final Fruit fruit, final float ObjectLayerY) {
		final float HEAD_CIRCLE_DIAMETER = this.getWidth() * 0.7f;
		// The head circle spans 70% of the width and sits flush with the right edge, leaving the
		// front 30% as a blank offset.
		final float HEAD_PRE_BLANK = this.getWidth() - HEAD_CIRCLE_DIAMETER;
		
		final float shotDx = mDistX - mLastDistX;
		final float shotDy = mDistY - mLastDistY;
		
		final float shotMoveLength = (float) Math.sqrt(shotDx * shotDx + shotDy * shotDy);
		
		// Sampling is in steps of at most about 5 px. A 12 px move gives 3 samples, 4 px apart, at
		// offsets 0, 4 and 8; no movement gives a single sample at the last position.
		final int iterationTimes = (int) (shotMoveLength / 5.0f + 1);
		
		final float shotMovePassX = shotDx / iterationTimes;
		final float shotMovePassY = shotDy / iterationTimes;
		
		float centerX, centerY;
		float dx, dy, dist2;
		
		// A hit needs the distance to fall under about 0.775 times the summed radii. With width
		// 100 and a 40 px fruit, 35 + 20 = 55, so 0.6 x 3025 = 1815 and the limit is about 42.6
		// px.
		final float threshold = 0.6f * (float) Math.pow(HEAD_CIRCLE_DIAMETER / 2.0f + fruit.getWidth() / 2.0f, 2);
		for (int i = 0; i < iterationTimes; i++) {
			centerX = mLastDistX + mX + HEAD_PRE_BLANK + HEAD_CIRCLE_DIAMETER / 2 + i * shotMovePassX;
			// Subtracting ObjectLayerY puts the runner's y in the same coordinates as the fruit's
			// getY.
			centerY = -ObjectLayerY + mLastDistY + HEAD_CIRCLE_DIAMETER / 2 + i * shotMovePassY;
			dx = centerX - (fruit.getX() + fruit.getWidth() / 2);
			dy = centerY - (fruit.getY() + fruit.getHeight() / 2);
			dist2 = dx * dx + dy * dy;
			if (dist2 < threshold) {
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * The same sweep with a larger circle (85% of width) and a looser 0.65 factor: with width 100
	 * and a 40 px entity, the limit is about 50.4 px.
	 */
	public boolean collisionCheckEntities(final BaseSprite entity, final float ObjectLayerY) {
		final float HEAD_CIRCLE_DIAMETER = this.getWidth() * 0.85f;
		final float HEAD_PRE_BLANK = this.getWidth() - HEAD_CIRCLE_DIAMETER;
		
		final float shotDx = mDistX - mLastDistX;
		final float shotDy = mDistY - mLastDistY;
		
		final float shotMoveLength = (float) Math.sqrt(shotDx * shotDx + shotDy * shotDy);
		
		final int iterationTimes = (int) (shotMoveLength / 5.0f + 1);
		
		final float shotMovePassX = shotDx / iterationTimes;
		final float shotMovePassY = shotDy / iterationTimes;
		
		float centerX, centerY;
		float dx, dy, dist2;
		
		final float threshold = 0.65f * (float) Math.pow(HEAD_CIRCLE_DIAMETER / 2.0f + entity.getWidth() / 2.0f, 2);
		for (int i = 0; i < iterationTimes; i++) {
			centerX = mLastDistX + mX + HEAD_PRE_BLANK + HEAD_CIRCLE_DIAMETER / 2 + i * shotMovePassX;
			centerY = -ObjectLayerY + mLastDistY + HEAD_CIRCLE_DIAMETER / 2 + i * shotMovePassY;
			dx = centerX - (entity.getX() + entity.getWidth() / 2);
			dy = centerY - (entity.getY() + entity.getHeight() / 2);
			dist2 = dx * dx + dy * dy;
			if (dist2 < threshold) {
				return true;
			}
		}
		
		return false;
	}
	
	public final void eat(final float fruitCenterX, final float fruitCenterY, final boolean isWillOnLand) {
		// Removing, resetting and re-adding restarts the 0.35 s timer, so a quick chain of fruits
		// keeps the eat animation going.
		this.removeShapeModifier(mEatDelayModifier);
		mEatDelayModifier.reset();
		this.addShapeModifier(mEatDelayModifier);
		
		mAnimationDef = ANIMATION_DEF_EAT;
		final float centerX = mX + this.getWidth() / 2;
		final float centerY = mY + this.getHeight() / 2;
		
		final float vx = fruitCenterX - centerX;
		final float vy = fruitCenterY - centerY;
		
		// The angle to the fruit in degrees, from asin, lies between -90 and 90; the branches
		// below mirror it for fruit to the left. Because y grows downward, positive means below.
		float mouthAngle = (float) (180 * (Math.asin(vy / Math.sqrt(vx * vx + vy * vy)) / Math.PI));
		
		if (vx < 0 && vy > 0) {
			mouthAngle = 180 - mouthAngle;
		} else if (vx < 0 && vy < 0) {
			mouthAngle = -180 - mouthAngle;
		}

		// Angles below the runner get 60 degrees more. For example, vx 30 and vy 30 give 45, which
		// becomes 105.
		float deltaAngle = mouthAngle > 0 ? 60 : 0;
		mouthAngle += deltaAngle;
		
		// Overrides, in degrees like the rest of the mouth angle.
		if (mJumpSpeed > -0.001 && mouthAngle > 0) {
			mouthAngle = -45f;
		} else if (mJumpSpeed < 0 && mouthAngle < 0) {
			mouthAngle = 90f;
		}
		
		// Angles outside -80 to 100 return before the fruit is counted. Falling toward fruit 45
		// degrees below-right gives 105 and is rejected, leaving the count and speed unchanged.
		if (mouthAngle > 100 || mouthAngle < -80) {
			return;
		}
		
		if (mEatRotationModifier != null) {
			this.removeShapeModifier(mEatRotationModifier);
		}
		
		// The tilt reaches the mouth angle in 0.04 s and returns in 0.4 s, or in half those times
		// when the runner is about to land.
		float rotDuration = isWillOnLand ? EAT_ROTATION_DURATION / 2 : EAT_ROTATION_DURATION;
		final float backDuration = isWillOnLand ? 0.2f : 0.4f;
		mEatRotationModifier = new SequenceShapeModifier(new RotationModifier(rotDuration, getRotation(), mouthAngle), new RotationModifier(backDuration, mouthAngle, 0));
		this.addShapeModifier(mEatRotationModifier);
		
		mFruitCount++;
		
		// Must follow the increment, because the speed-up checks the new fruit count.
		this.updateSpeedFactor();
	}
	
	public final void onHurt(final Entity entity, final float lifeDiff) {
		// Hits are ignored while protected or fainting. A hit that counts restarts the 0.8 s
		// flash, applies the life change, resets the fruit streak, ends super man, hot pepper and
		// magnet, and plays the hurt feedback.
		if (!mIsProtected && 
			mAnimationDef != ANIMATION_DEF_FAINT) {
			this.removeShapeModifier(mProtectDelayModifier);
			mProtectDelayModifier.reset();
			this.addShapeModifier(mProtectDelayModifier);
			mIsProtected = true;
			updateLife(lifeDiff);
			mFruitCount = 0;
			removeSuperManEffect();
			removeHotPepperEffect();
			mIsInMagnetEffect = false;
			// Must come after the removals, because they restore the saved speed factor, which
			// would otherwise replace this 1.0.
			mSpeedFactor = 1.0f;
			mHurtTimes++;
			ResLib.instance.playSound(SOUND_HURT);
			GameApp.instance.vibrate(80);
		}
	}
	
	public final boolean isInMagnetEffect() {
		return mIsInMagnetEffect;
	}
	
	/**
	 * A new pickup replaces the running timer, so the magnet lasts 10 s from the latest pickup.
	 */
	public final void beginMagnetEffect() {
		mIsInMagnetEffect = true;
		if (mMagnetDelayModifier != null) {
			this.removeShapeModifier(mMagnetDelayModifier);
		}
		mMagnetDelayModifier = new DelayModifier(MAGNET_AFFECT_DURATION, new IShapeModifier.IShapeModifierListener() {
			@Override
			public void onModifierFinished(IModifier<IShape> pModifier, IShape pShape) {
				mIsInMagnetEffect = false;
			}
		});
		this.addShapeModifier(mMagnetDelayModifier);
	}
	
	public final void fireSuperManEffect() {
		// Removing hot pepper first restores its saved factor, so the value saved below is the
		// factor from before any boost.
		removeHotPepperEffect();
		removeBlastEffect();
		if (mSuperManDelayModifier != null) {
			this.removeShapeModifier(mSuperManDelayModifier);
		}
		// Only the first firing saves the factor; firing again restarts the 8 s timer without
		// saving 3 as the earlier factor.
		if (!mIsSuperMan) {
			mIsSuperMan = true;
			mSpeedFactorBeforeSuperMan = mSpeedFactor;
			mSpeedFactor = SUPER_MAN_SPEED;
		}
		mSuperManDelayModifier = new DelayModifier(SUPER_MAN_DURATION, new IShapeModifier.IShapeModifierListener() {
			@Override
			public void onModifierFinished(IModifier<IShape> pModifier, IShape pShape) {
				removeSuperManEffect();
				mSuperManDelayModifier = null;
			}
		});
		this.addShapeModifier(mSuperManDelayModifier);
	}
	
	public final void removeSuperManEffect() {
		if (mIsSuperMan) {
			mIsSuperMan = false;
			mSpeedFactor = mSpeedFactorBeforeSuperMan;
		}
	}
	
	public final void fireHotPepperEffect() {
		removeSuperManEffect();
		removeBlastEffect();
		if (mHotPepperDelayModifier != null) {
			this.removeShapeModifier(mHotPepperDelayModifier);
		}
		if (mHotPepperEffectModifier != null) {
			this.removeShapeModifier(mHotPepperEffectModifier);
		}
		if (!mIsHotPepper) {
			mIsHotPepper = true;
			mSpeedFactorBeforeHotPepper = mSpeedFactor;
			// The factor is raised to at least 2, so 1.4 becomes 2 and 1.8 becomes 2.
			mSpeedFactor = Math.max(HOT_PEPPER_SPEED, mSpeedFactor);
		}
		mHotPepperDelayModifier = new DelayModifier(HOT_PEPPER_DURATION, new IShapeModifier.IShapeModifierListener() {
			@Override
			public void onModifierFinished(IModifier<IShape> pModifier, IShape pShape) {
				removeHotPepperEffect();
				mHotPepperDelayModifier = null;
			}
		});
		this.addShapeModifier(mHotPepperDelayModifier);
		// Loops 0.1 s color changes between white and red while active; removeHotPepperEffect
		// stops the loop and restores white.
		mHotPepperEffectModifier = new LoopShapeModifier(new SequenceShapeModifier(new ColorModifier(0.1f, 1.0f, 1, 1.0f, 0, 1.0f, 0), new ColorModifier(0.1f, 1.0f, 1, 0, 1.0f, 0, 1.0f)));
		this.addShapeModifier(mHotPepperEffectModifier);
		this.setColor(0.5f, 0.0f, 0.0f);
	}
	
	public final void removeHotPepperEffect() {
		if (mIsHotPepper) {
			mIsHotPepper = false;
			mSpeedFactor = mSpeedFactorBeforeHotPepper;
			this.setColor(1.0f, 1.0f, 1.0f);
			this.removeShapeModifier(mHotPepperEffectModifier);
			mHotPepperEffectModifier = null;
		}
	}
	
	/**
	 * Within this class the blast only shows its sprite; isBlastEffectOn exposes the flag, and a
	 * new pickup restarts the 15 s timer.
	 */
	public final void fireBlastEffect() {
		removeSuperManEffect();
		removeHotPepperEffect();
		if (mBlastDelayModifier != null) {
			this.removeShapeModifier(mBlastDelayModifier);
		}
		if (!mIsBlastOn) {
			mIsBlastOn = true;
		}
		mBlastDelayModifier = new DelayModifier(BLAST_DURATION, new IShapeModifier.IShapeModifierListener() {
			@Override
			public void onModifierFinished(IModifier<IShape> pModifier, IShape pShape) {
				removeBlastEffect();
				mBlastDelayModifier = null;
			}
		});
		this.addShapeModifier(mBlastDelayModifier);
	}
	
	public final void removeBlastEffect() {
		if (mIsBlastOn) {
			mIsBlastOn = false;
		}
	}
	
	public final void fullFillLife() {
		mLife = LIFE_MAX;
	}
    
    private void updateSpeedAndPos(final float pSecondsElapsed) {
		if (isActive() && mIsStarted) {
			// mSpeed is recomputed only while active and started, so a speed factor change takes
			// effect on the next such frame.
			mSpeed = mBaseSpeed * mSpeedFactor * mTiredFactor;
            mDistX += mSpeed * pSecondsElapsed;
        }
        
        if (mActionStatus == ACTION_JUMP) {
    		// Each frame applies constant-acceleration motion. At 480 px/s and 0.02 s, the top
    		// edge rises 9.6 - 0.22 = 9.38 px and the speed drops to 458.
    		if (mLastJumpTypes[1] == SINGLE_JUMP || mLastJumpTypes[1] == DOUBLE_JUMP) {
    			// When the apex falls inside this frame, the frame is split at jumpSpeed /
    			// acceleration. The first part is applied with the current acceleration, and the
    			// rest under gravity starting from rest.
    			if (mJumpSpeed > 0 && mYAcceleration < GRAVITY_ACCELERATION && mJumpSpeed < mYAcceleration * pSecondsElapsed) {
    				final float secondsElapsed1 = mJumpSpeed / mYAcceleration;
    				final float secondsElapsed2 = pSecondsElapsed - secondsElapsed1;
		    		mDistY = (float) (mDistY - (mJumpSpeed * secondsElapsed1 - 0.5 * mYAcceleration * secondsElapsed1 * secondsElapsed1));
		    		mYAcceleration = GRAVITY_ACCELERATION;
	    			mDistY += 0.5 * mYAcceleration * secondsElapsed2 * secondsElapsed2;
    				mJumpSpeed = -mYAcceleration * secondsElapsed2;
    			} else {
    			    mDistY = (float) (mDistY - (mJumpSpeed * pSecondsElapsed - 0.5 * mYAcceleration * pSecondsElapsed * pSecondsElapsed));
    			    mJumpSpeed -= mYAcceleration * pSecondsElapsed;
    			}
    		} else if (mLastJumpTypes[1] == DOWNSTAIRS_JUMP || mLastJumpTypes[1] == FREEFALL_JUMP) {
    		    mDistY = (float) (mDistY - (mJumpSpeed * pSecondsElapsed - 0.5 * mYAcceleration * pSecondsElapsed * pSecondsElapsed));
    		    mJumpSpeed -= mYAcceleration * pSecondsElapsed;
    		}
    		
    		mY = mDistY;
    		
    		// Reaching the top of the scene pins the runner at y 0 and cancels any upward speed.
    		if (mDistY < 0.001) {
    			reachSky(0, true);
    		}
    	}
    }
    
    private void jump(final int type, final float speed) {
    	mJumpSpeed = speed;
    	mActionStatus = ACTION_JUMP;
    	// The previous latest type shifts into slot 0 before the new one is stored.
    	mLastJumpTypes[0] = mLastJumpTypes[1];
    	mLastJumpTypes[1] = type;
    }
    
    private void handleGoUpStairs(final float pSecondsElapsed) {
    	// Moves at the constant rate set by goUpStairs; once the countdown reaches about zero,
    	// reachGround lands on the target line, which also clears the tilt and jump state.
    	mUpStairsDuration -= pSecondsElapsed;
    	mDistY -= mJumpSpeed * pSecondsElapsed;
    	mY = mDistY;
    	
    	if (mUpStairsDuration < 0.00001) {
    		reachGround(mUpStairsYPos);
    		mIsUpStairs = false;
    	}
    }
    
    private void handleGoUpSpring(final float pSecondsElapsed) {
    	mUpSpringDuration -= pSecondsElapsed;
    	mDistY -= mJumpSpeed * pSecondsElapsed;
    	mY = mDistY;
    	
    	// At the end the top edge snaps to toYpos minus the height, the tilt clears, and a single
    	// jump launches at 1.3 x 480 = 624 px/s.
    	if (mUpSpringDuration < 0.00001) {
    		mDistY = mUpSpringYPos - this.getHeight();
    		mY = mDistY;
    		setRotation(0);
    		mIsUpSpring = false;
    		jump(SINGLE_JUMP, INIT_JUMP_SPEED * 1.3f);
    	}
    }
    
    private void handleIgnoreLandCheck(final float pSecondsElapsed) {
    	mIgnoreLandCheckDuration -= pSecondsElapsed;
    	// Ends when the countdown passes zero or comes within FLOAT_EPSILON of it.
    	if (mIgnoreLandCheckDuration < 0 || Math.abs(mIgnoreLandCheckDuration) < FLOAT_EPSILON) {
    		mIsIgnoreLandCheck = false;
    	}
    }
    
    private void setIgnoreLandCheck(final float ignoreDuration) {
    	// Only ever extends the skip: with 0.3 s left, a new 0.2 s request keeps 0.3. An expired
    	// countdown is at or below zero, so any positive request wins.
    	if (mIgnoreLandCheckDuration < ignoreDuration) {
    		mIgnoreLandCheckDuration = ignoreDuration;
    	}
    	mIsIgnoreLandCheck = true;
    }
    
    private void onEatEnd() {
    	mAnimationDef = ANIMATION_DEF_RUN;
    	// The first finished eat starts the run and hides the mission and shop display.
    	if (!mIsStarted) {
    		mIsStarted = true;
    		GameBoard.instance.hideMissionAndShop();
    	}
    }
    
    private void onProtectEnd() {
    	// Restores full opacity, since the flash may end on a faded frame.
    	setAlpha(1.0f);
    	mIsProtected = false;
    }
    
    private void updateAnimationStatus() {
    	// Fainting starts only on the ground. Speed factor 0 stops all further distance, while a
    	// runner with no life in the air keeps falling until it lands.
    	if (mLife <= 0 && mAnimationDef != ANIMATION_DEF_FAINT) {
    		if (mActionStatus == ACTION_RUN) {
	    		mAnimationDef = ANIMATION_DEF_FAINT;
	    		mFramePos = 0;
	    		mSpeedFactor = 0;
    		}
    	} else {
	    	if (mLife < LIFE_TIRED_THRESHOLD) {
	    		// Scales linearly from 1 at life 30 down to 0 at life 0: life 22.5 gives 0.75 and
	    		// life 15 gives 0.5.
	    		mTiredFactor = (mLife - 0.5f * LIFE_TIRED_THRESHOLD) / (0.5f * LIFE_TIRED_THRESHOLD) * 0.5f + 0.5f;
	    	} else {
	    		mTiredFactor = 1.0f;
	    	}
	    	
	    	// Only toggles between run and tired; the eat and faint animations stay until their
	    	// own ends.
	    	switch (mAnimationDef) {
	    	case ANIMATION_DEF_RUN:
	    		if (mLife < LIFE_TIRED_THRESHOLD) {
	    			mAnimationDef = ANIMATION_DEF_TIRED;
	    		}
	    		break;
	    	case ANIMATION_DEF_TIRED:
	    		if (mLife >= LIFE_TIRED_THRESHOLD) {
	    			mAnimationDef = ANIMATION_DEF_RUN;
	    		}
	    		break;
	    	}
    	}
    }
    
    private void updateSpeedFactor() {
    	// Counts are matched exactly, so a milestone passed while super man or hot pepper is
    	// active is skipped for good.
    	if (!mIsSuperMan && !mIsHotPepper) {
    		switch (mFruitCount) {
    		case 25:
    			mSpeedFactor = 1.2f;
    			SceneBoard.instance.showChainBonus(0);
    			break;
    		case 50:
    			mSpeedFactor = 1.4f;
    			SceneBoard.instance.showChainBonus(1);
    			break;
    		case 100:
    			mSpeedFactor = 1.6f;
    			SceneBoard.instance.showChainBonus(2);
    			break;
    		case 200:
    			mSpeedFactor = 1.8f;
    			SceneBoard.instance.showChainBonus(3);
    			break;
    		}
    	}
    }
    
    /**
     * Written at the start of each frame and read by the collision sweeps and getLastTop.
     */
    private float mLastDistX;
    private float mLastDistY;
}
