/*
 * Shows a vertically scrollable list of games in an AndEngine scene, with a background layer, a
 * list layer, and a frame layer for the fades, title and back button. Scene touches go to an
 * Android GestureDetector, whose inner listener drags the list on scroll, flings it on a vertical
 * swipe and passes taps to onSingleTap. When a gesture ends, circleRoundMovement snaps the list so
 * its top rests on the top margin or its bottom on the bottom margin. Every movement is queued on
 * the update thread as a shape modifier, and mMoveListener chains a snap after a fling.
 * onLoadScene must run before loadGames, which creates the list and removes the loading clock;
 * until then the mGameList null checks turn gestures into no-ops.
 */
package com.valberia.wrocorunnee.moregames;

import android.content.Context;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.valberia.appext.scene.BaseGameScene;
import com.valberia.appext.scene.IGameScene;
import com.valberia.appext.ui.ScaledSprite;
import com.valberia.appext.update.AppCase;
import com.valberia.appext.util.VelocityYModifier;
import com.valberia.wrocorunnee.GameApp;
import com.valberia.wrocorunnee.control.JewelButton;
import com.valberia.wrocorunnee.utils.ResConst;
import com.valberia.wrocorunnee.utils.TexLib;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.entity.layer.ILayer;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.shape.IShape;
import org.anddev.andengine.entity.shape.modifier.IShapeModifier;
import org.anddev.andengine.entity.shape.modifier.MoveYModifier;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.util.modifier.IModifier;

public class GameListScene extends BaseGameScene implements Scene.IOnSceneTouchListener,ResConst{
	
	/**
	 * Seconds of animation per SWIPE_MIN_DISTANCE_DEFAULT pixels moved, before a duration factor
	 * is applied.
	 */
	private static final float						DURATION_PER_DISTANCE_DEFAULT	= 0.08f;
	private static final float						SWIPE_MIN_DISTANCE_DEFAULT		= 50f;
	/**
	 * Duration factor for snap-back moves; it shortens them to about a third of the base duration.
	 */
	private static final float						CIRCLE_ROUND_DURATION_FACTOR	= 0.32f;

	/**
	 * Flings slower than this in Y are ignored, so the drag is settled only by the ACTION_UP
	 * handling.
	 */
	private static final float						SCROLL_VELOCITY_MIN_LIMIT		= 500f;
	/**
	 * Lower and upper clamps used by getFlingDistance and getAdjustVelocity.
	 */
	private static final float						FLING_VELOCITY_MIN_LIMIT		= 1000f;
	private static final float						FLING_VELOCITY_MAX_LIMIT		= 4000f;

	/**
	 * Unscaled pixel margins; each use multiplies them by GameApp.sScaleFactor.
	 */
	private static final float						GAME_LIST_TOP_MARGIN 		= 80f;
	private static final float						GAME_LIST_BOTTOM_MARGIN 	= 65f;
	
	/**
	 * Points to the most recently constructed scene.
	 */
	public static GameListScene						instance						= null;

	private Scene		mMainScene;
	private ILayer		mLayerBg;
	private ILayer		mLayerList;
	private ILayer		mLayerFrame;
	
	private Sprite		mBackground;
	private Sprite		mTopFade;
	private Sprite		mBottomFade;

	private GameList	mGameList;
	private JewelButton		mBackButton;
	private LoadingClockEffect mLoadingClockEffect;

	private float	mGameListBottomMargin;
	/**
	 * While true, onSceneTouchEvent swallows every touch and a repeated back key is consumed
	 * without effect.
	 */
	private boolean	mGameSelected = false;
	/**
	 * Set by onScroll during a drag and cleared by a fling or afterScrollMovement, so a drag snaps
	 * back at most once.
	 */
	private boolean	mIsScrolling  = false;
	/**
	 * Set by onDown; if it is still set at ACTION_UP because no fling or drag end consumed it, the
	 * list is snapped back.
	 */
	private boolean mTouchDown   = false;
	
	/**
	 * Runs when a fling's VelocityYModifier ends and corrects any overshoot: a gap above the list
	 * moves it up, otherwise a gap below moves it down.
	 */
	private IShapeModifier.IShapeModifierListener	mMoveListener	= new IShapeModifier.IShapeModifierListener(){
		@Override
		public void onModifierFinished(IModifier<IShape> pModifier, IShape pItem){
			if (mGameList != null){
				// A positive value means the list top has slid below the top margin.
				float fDeltaY = mGameList.getY() - GAME_LIST_TOP_MARGIN * GameApp.sScaleFactor;
				if (fDeltaY > 0){
					// Example: a 100 px gap gives 100/50*0.08*0.32 = 0.0512 s.
					float fDuration = Math.abs(fDeltaY) / SWIPE_MIN_DISTANCE_DEFAULT	* DURATION_PER_DISTANCE_DEFAULT
							* CIRCLE_ROUND_DURATION_FACTOR;
					mGameList.addShapeModifier(new MoveYModifier(fDuration, mGameList.getY(), mGameList.getY() - fDeltaY));
				}
				else{
					// Gap between the list bottom and the bottom limit; positive means empty space
					// shows below the list.
					fDeltaY = mCamera.getHeight() - mGameListBottomMargin - (mGameList.getY() + mGameList.getHeight());
					if (fDeltaY > 0){
						float fDuration = Math.abs(fDeltaY) / SWIPE_MIN_DISTANCE_DEFAULT
								* DURATION_PER_DISTANCE_DEFAULT * CIRCLE_ROUND_DURATION_FACTOR;
						mGameList.addShapeModifier(new MoveYModifier(fDuration, mGameList.getY(), mGameList.getY() + fDeltaY));
					}
				}
			}
		}
	};

	private final GestureDetector	mGestureDetector;

	public GameListScene(IGameScene	pGameSceneParent, Context pContext, Engine	pEngine){
		super(pGameSceneParent, pContext, pEngine);
		instance = this;

		/**
		 * 	Listen to gesture detect event.
		 */
		mGestureDetector = new GestureDetector(new InnerOnGestureDetectorListener(SWIPE_MIN_DISTANCE_DEFAULT));
	}

	@Override
	protected void onClearScene(){
		// Only references are dropped here; the layers keep their entities.
		if (mGameList != null){
			mGameList = null;
		}
		mMainScene = null;
	}

	@Override
	protected void onAttach(){
		mEngine.setScene(mMainScene);
		// Re-enables touch and back-key handling each time the scene is shown again.
		mGameSelected = false;
		
		if (mGameList != null){
			mGameList.refreshGameStatus();
		}
	}

	@Override
	protected void onDetach(){

	}

	@Override
	public void onChildSceneFinished(){

	}

	@Override
	protected void onLoadResources(){

	}

	@Override
	protected void onLoadScene(){
		// Layers are drawn in index order, so the frame layer covers list items that scroll under
		// the fades.
		mMainScene = new Scene(3);
		mLayerBg   = mMainScene.getLayer(0);
		mLayerList = mMainScene.getLayer(1);
		mLayerFrame= mMainScene.getLayer(2);
		
		mBackground = new ScaledSprite(0,0, TexLib.instance.getTextureRegion(TEX_BG_MENU));
		mBackground.setPosition((mCamera.getWidth() - mBackground.getWidthScaled()) / 2, 0);
		mLayerBg.addEntity(mBackground);

		// Stored scaled once, because the snap and fling checks compare against it on every
		// gesture.
		mGameListBottomMargin = GAME_LIST_BOTTOM_MARGIN * GameApp.sScaleFactor;
		
		// Overridden to report every touch on the top fade as handled.
		mTopFade = new ScaledSprite(0, 0, TexLib.instance.getTextureRegion(TEX_LEVEL_FADE_TOP)){
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY){
				return true;
			}
		};
		mTopFade.setPosition((mCamera.getWidth() - mTopFade.getWidthScaled()) * 0.5f, 0);
		mLayerFrame.addEntity(mTopFade);

		mBottomFade = new ScaledSprite(0, 0, TexLib.instance.getTextureRegion(TEX_LEVEL_FADE_BOTTOM));
		mBottomFade.setPosition((mCamera.getWidth() - mBottomFade.getWidthScaled()) * 0.5f, mCamera.getHeight() - mBottomFade.getHeightScaled());
		mLayerFrame.addEntity(mBottomFade);

		Sprite fTitleSprite = new ScaledSprite(0,0, TexLib.instance.getTextureRegion(TEX_TEXT_GAME_LIST));
		// Centres the title horizontally and places it at 45% of the free height inside the top
		// fade, slightly above centre.
		fTitleSprite.setPosition((mCamera.getWidth() - fTitleSprite.getWidthScaled()) * 0.5f, (mTopFade.getHeightScaled() - fTitleSprite.getHeightScaled()) * 0.45f);
		mLayerFrame.addEntity(fTitleSprite);
		
		mBackButton = new JewelButton(0,0, TexLib.instance.getTextureRegion(TEX_BT_MAINMENU)
				, COLOR_BLUE, new Runnable(){
					@Override
					public void run(){
						// finishGameScene is posted to the update thread rather than run from the
						// button callback.
						GameApp.instance.runOnUpdateThread(new Runnable(){
							@Override
							public void run(){
								finishGameScene();
							}
						});
					}

				})
		{
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY){
				// Ends any drag in progress and snaps the list back before the button handles the
				// touch.
				afterScrollMovement();
				return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
			}
		};
		// Right-aligned with a gap of 5% of the button width; its bottom edge sits 60% of the way
		// down the bottom fade.
		mBackButton.setPosition(mCamera.getWidth() - mBackButton.getWidthScaled() * 1.05f, 
				mBottomFade.getY() + mBottomFade.getHeightScaled() * 0.6f - mBackButton.getHeightScaled());
		mLayerFrame.addEntity(mBackButton);
		mLayerFrame.registerTouchArea(mBackButton);
		
		mMainScene.setOnSceneTouchListener(this);
		
		//loading effect
		mLoadingClockEffect = new LoadingClockEffect();
		mLoadingClockEffect.setPosition((mCamera.getWidth()-mLoadingClockEffect.getWidthScaled())/2, (mCamera.getHeight()-mLoadingClockEffect.getHeightScaled())/2);
		mLayerList.addEntity(mLoadingClockEffect);		
		
	}

	@Override
	protected void onUnloadResources(){

	}

	@Override
	public Scene getScene(){
		return mMainScene;
	}

	@Override
	public boolean onSceneTouchEvent(final Scene pScene, final TouchEvent pSceneTouchEvent){
		boolean bRet = false;
		if (mGameSelected){
			bRet = true;
		}
		else{
			// On ACTION_UP the detector runs first, so a fling can clear mIsScrolling and
			// mTouchDown before the checks below, which prevents a second snap from competing with
			// the fling.
			bRet = this.mGestureDetector.onTouchEvent(pSceneTouchEvent.getMotionEvent());

			if (pSceneTouchEvent.getAction() == MotionEvent.ACTION_UP){
				afterScrollMovement();

				// Covers a release that was neither a fling nor a drag, such as a slow or short
				// touch; the list is still settled within the margins.
				if (mTouchDown){
					mTouchDown = false;
					circleRoundMovement();
				}
			}
		}
		return bRet;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(isAttached()){
			if(keyCode==KeyEvent.KEYCODE_BACK){
				// Repeated back presses after the first are consumed, so finishGameScene is posted
				// only once.
				if(mGameSelected)
					return true;
				mGameSelected = true;
				GameApp.instance.runOnUpdateThread(new Runnable(){
					@Override
					public void run(){
						finishGameScene();
					}
				});
				return true;
			}
		}
		
		return super.onKeyDown(keyCode, event);
	}
	
		/**
		 * Requires onLoadScene to have run, since it uses mLayerList and mLoadingClockEffect.
		 */
		public final void loadGames(final AppCase pShowCase){
			mGameList = new GameList(mCamera, pShowCase);
			float fListTopMargin = GAME_LIST_TOP_MARGIN * GameApp.sScaleFactor;
			// Centred horizontally with its top on the scaled top margin, which is the resting
			// position the snap logic restores.
			mGameList.setPosition((mCamera.getWidth() - mGameList.getWidth()) * 0.5f, fListTopMargin);
			mLayerList.addEntity(mGameList);
			mLayerList.removeEntity(mLoadingClockEffect);
		}
	

	/**
	 * =========================================================================
	 * Action detect
	 * =========================================================================
	 */
	private class InnerOnGestureDetectorListener extends GestureDetector.SimpleOnGestureListener{
		private final float	mSwipeMinDistance;

		/**
		 * Constructor
		 * 
		 * @param pSwipeMinDistance
		 *            The minimal distance between a pair of {@link MotionEvent} to detect a swipe.
		 */
		public InnerOnGestureDetectorListener(final float pSwipeMinDistance){
			mSwipeMinDistance = pSwipeMinDistance;
		}

		/**
		 * Single tap at the screen, to select a game
		 */
		@Override
		public boolean onSingleTapConfirmed(final MotionEvent pMotionEvent){
			mTouchDown = false;
			// Resolves the tap against the list; the result becomes the detector's return value.
			return GameListScene.this.onSingleTap(pMotionEvent);
		}

		/**
		 * Swipe up/down detect
		 */
		@Override
		public boolean onFling(final MotionEvent pMotionEventStart, final MotionEvent pMotionEventEnd,
				final float pVelocityX, final float pVelocityY){

			boolean bRet = false;
			// Slow flings, a pending selection or a missing list leave bRet false and mTouchDown
			// untouched, so ACTION_UP snaps the list instead.
			if (Math.abs(pVelocityY) < SCROLL_VELOCITY_MIN_LIMIT || mGameSelected || mGameList == null){

			}
			else{
				mTouchDown = false;
				float	fSwipeMinDistance = mSwipeMinDistance;
				// Only flings that are faster in Y than in X move the list.
				boolean bVerticalFling = Math.abs(pVelocityY) > Math.abs(pVelocityX);

				if (bVerticalFling && pMotionEventStart != null && pMotionEventEnd != null){
					if(mIsScrolling) {
						// The fling takes over from the drag, so afterScrollMovement must not snap
						// the list as well.
						mIsScrolling = false;
					}

					// The finger moved up by more than 50 px in screen Y, so the list moves up; a
					// smaller travel either way counts as invalid and only snaps.
					if (pMotionEventStart.getY() - pMotionEventEnd.getY() > fSwipeMinDistance){
						bRet = GameListScene.this.onSwipeUp(pMotionEventStart, pMotionEventEnd, pVelocityX, pVelocityY);
					}
					else if (pMotionEventEnd.getY() - pMotionEventStart.getY() > fSwipeMinDistance){
						bRet = GameListScene.this.onSwipeDown(pMotionEventStart, pMotionEventEnd, pVelocityX, pVelocityY);
					}
					else{
						bRet = GameListScene.this.onInvalidSwipe(pMotionEventStart, pMotionEventEnd, pVelocityX, pVelocityY);
					}
				}
			}

			return bRet;
		}
		
		/**
		 * On scroll.
		 */
		@Override
		public boolean onScroll(final MotionEvent e1, final MotionEvent e2, final float	distanceX, final float	distanceY){
		
			if(mTouchDown && !mGameSelected && mGameList!=null && e1!=null && e2!=null ){				
				// Compares the total travel since the touch went down, not the last step, so a
				// mostly sideways drag never moves the list.
				boolean bHorizontal = Math.abs(e2.getX() - e1.getX())>Math.abs(e2.getY() - e1.getY());
				if(!bHorizontal ){
					// distanceY is the previous Y minus the current Y, so subtracting it makes the
					// list follow the finger.
					mGameList.setPosition(mGameList.getX(), mGameList.getY() - distanceY);
					mIsScrolling = true;
				}					
			}
			
			return false;
		}

		@Override
		public boolean onDown(MotionEvent e) {
			mTouchDown = true;
			// Returning true makes onSceneTouchEvent report ACTION_DOWN as handled.
			return true;
		}
	}

	private boolean onSingleTap(final MotionEvent pMotionEvent){
		// Taps outside the list bounds are ignored; the index is derived from the tap's Y alone.
		if (pMotionEvent != null && mGameList != null && this.mGameList.contains(pMotionEvent.getX(), pMotionEvent.getY()) && !mGameSelected){
			final int gameIndex = mGameList.getSelectedIndex(pMotionEvent.getY());
			mGameList.onGameSelected(gameIndex, new Runnable(){
				@Override
				public void run(){
					// The selection callback may arrive off the update thread, so the selection
					// handler is posted back to it.
					GameApp.instance.runOnUpdateThread(new Runnable(){
						@Override
						public void run(){
							onGameSelected(gameIndex);
						}
					});
				}
			});
		}
		// Always reports the tap as unhandled, whatever the list does with it.
		return false;
	}

	private void onGameSelected(int gameIndex){
	}

	
	/**
	 * Converts fling speed into list item heights: 4 items at or below 1000, 10 above 4000, and
	 * linear in between; for example 2000 gives 4+1000/500 = 6 items. A missing texture region
	 * gives 0, which cancels the fling.
	 */
	private float getFlingDistance(final float pVelocityY){
		TextureRegion	fGamelistItemRegion = TexLib.instance.getTextureRegion(TEX_MORE_GAMES_NAIL);
		if (fGamelistItemRegion == null){
			return 0f;
		}

		final float fFlingHeightUnit = fGamelistItemRegion.getHeight() * GameApp.sScaleFactor;
		final float fVelocityY = Math.abs(pVelocityY);

		float fFlingDistance = 0f;
		if (fVelocityY < FLING_VELOCITY_MIN_LIMIT){
			fFlingDistance = 4 * fFlingHeightUnit;
		}
		else if (fVelocityY > FLING_VELOCITY_MAX_LIMIT){
			fFlingDistance = 10 * fFlingHeightUnit;
		}
		else{
			fFlingDistance = (4f + (fVelocityY - FLING_VELOCITY_MIN_LIMIT) / 500f) * fFlingHeightUnit;
		}
		return fFlingDistance;
	}

	private float getAdjustDuration(final float	pVelocityY){
		// Gives 0.4 at rest and 0.3 at 4000; faster flings drop below 0.3, for example 8000 gives
		// 0.2.
		return 0.3f + 0.1f * (1 - Math.abs(pVelocityY) / FLING_VELOCITY_MAX_LIMIT);
	}
	
	/**
	 * Keeps the sign and compresses the speed into 1000..2000; for example -2500 gives
	 * -(1000+1500/3) = -1500, and the middle branch meets both clamps at 1000 and 4000.
	 */
	private float getAdjustVelocity(final float	pVelocityY){
		int iSign = pVelocityY < 0 ? -1 : 1;
		float fVelocityY = Math.abs(pVelocityY);

		float fAdjustVelocity = 0f;
		if (fVelocityY < FLING_VELOCITY_MIN_LIMIT){
			fAdjustVelocity = iSign * FLING_VELOCITY_MIN_LIMIT;
		}
		else if (fVelocityY > FLING_VELOCITY_MAX_LIMIT){
			fAdjustVelocity = iSign * 2 * FLING_VELOCITY_MIN_LIMIT;
		}
		else{
			fAdjustVelocity = iSign * (FLING_VELOCITY_MIN_LIMIT + (fVelocityY - FLING_VELOCITY_MIN_LIMIT) / 3);
		}

		return fAdjustVelocity;
	}
	
	private boolean onSwipeDown(final MotionEvent pMotionEventStart, final MotionEvent pMotionEventEnd,
			final float	pVelocityX, final float	pVelocityY){
		if (mGameList != null){
			final float	fTopActualMargin = GAME_LIST_TOP_MARGIN * GameApp.sScaleFactor;
			// If the list top is already at or below the top margin, swiping down would only open
			// a gap, so it is snapped instead.
			if (mGameList.getY() >= fTopActualMargin){
				circleRoundMovement();
			}
			else{
				downMovement(pVelocityY);
			}
		}
		return false;
	}

	private void downMovement(final float pVelocityY){
		 if(mGameList!=null){
			final float	fDistance = getFlingDistance(pVelocityY);
			if (fDistance != 0){
				final float	fDurationFactor = getAdjustDuration(pVelocityY);
				// The velocity is nonzero here, so runMoveYModifierOnUpdateThread uses a
				// VelocityYModifier: the distance only sets the duration and the direction comes
				// from the velocity sign.
				runMoveYModifierOnUpdateThread(fDistance, fDurationFactor, true, pVelocityY, mMoveListener);
			}
		}
	}

	private boolean onSwipeUp(final MotionEvent pMotionEventStart, final MotionEvent pMotionEventEnd,
			final float	pVelocityX, final float	pVelocityY){
		if (mGameList != null){
			// If the list bottom already reaches the bottom limit, swiping further up is refused
			// and the list snaps back.
			if ((mGameList.getY() + mGameList.getHeight()) <= (mCamera.getHeight() - mGameListBottomMargin)){
				circleRoundMovement();
			}
			else{
				upMovement(pVelocityY);
			}
		}
		return false;
	}

	private void upMovement(final float	pVelocityY){
		if(mGameList!=null){
			final float	fDistance = getFlingDistance(pVelocityY);
			if (fDistance != 0){
				final float	fDurationFactor = getAdjustDuration(pVelocityY);
				runMoveYModifierOnUpdateThread(fDistance, fDurationFactor, false, pVelocityY, mMoveListener);
			}
		}
	}

	private boolean onInvalidSwipe(final MotionEvent pMotionEventStart, final MotionEvent pMotionEventEnd,
			final float	pVelocityX, final float	pVelocityY){

		circleRoundMovement();
		return false;
	}

	/**
	 * Picks one target, checked in order: pull the top back to the margin when it has slid down;
	 * pin the top when the list is shorter than the visible band; pull the bottom down to the
	 * limit when a gap shows below. Example with a scale of 1 and an 800 px camera: the band is
	 * 80..735, so a 1000 px list at y = -400 ends at 600 and moves 135 px down.
	 */
	private void circleRoundMovement(){
		if (this.mGameList != null){
			float fDistance = 0f;
			final float	fTopActualMargin = GAME_LIST_TOP_MARGIN * GameApp.sScaleFactor;

			if (mGameList.getY() >= fTopActualMargin){
				fDistance = fTopActualMargin - mGameList.getY();
			}
			else if (mGameList.getHeight() < mCamera.getHeight() - mGameListBottomMargin - fTopActualMargin){
				fDistance = fTopActualMargin - mGameList.getY();
			}
			else if ((mGameList.getY() + mGameList.getHeight()) <= (mCamera.getHeight() - mGameListBottomMargin)){
				fDistance = (this.mCamera.getHeight() - mGameListBottomMargin) - (this.mGameList.getY() + this.mGameList.getHeight());

			}

			if (fDistance != 0f){
				final float	fDurationFactor = CIRCLE_ROUND_DURATION_FACTOR;
				// A velocity of zero selects the MoveYModifier branch, and the signed distance is
				// added because bAddDistance is true.
				runMoveYModifierOnUpdateThread(fDistance, fDurationFactor, true, 0, null);
			}
		}
	}

	/**
	 * Snaps only after a real drag and clears both flags, so the ACTION_UP check on mTouchDown
	 * cannot snap a second time.
	 */
	private void afterScrollMovement(){
		if(mIsScrolling){
			mTouchDown = false;
			mIsScrolling = false;

			circleRoundMovement();
		}
	}
	
	private void runMoveYModifierOnUpdateThread(final float pDistance, final float pDurationFactor,
			final boolean bAddDistance, final float pVelocityY, final IShapeModifier.IShapeModifierListener pShapeModifierListener){
		// Modifiers are added on the update thread rather than the calling thread.
		GameApp.instance.runOnUpdateThread(new Runnable(){
			@Override
			public void run(){
				// Example: 300 px with a factor of 0.4 gives 300/50*0.08*0.4 = 0.192 s; a zero
				// distance returns without adding a modifier.
				final float fDuration = Math.abs(pDistance) / SWIPE_MIN_DISTANCE_DEFAULT
						* DURATION_PER_DISTANCE_DEFAULT * pDurationFactor;
				if (fDuration <= 0){
					return;
				}

				// With a velocity, the list moves by the adjusted velocity for fDuration and
				// ignores bAddDistance and the distance's sign.
				if (pVelocityY != 0){
					if (pShapeModifierListener != null){
						mGameList.addShapeModifier(new VelocityYModifier(fDuration, getAdjustVelocity(pVelocityY), 0f,
								pShapeModifierListener));
					}
					else{
						mGameList.addShapeModifier(new VelocityYModifier(fDuration, getAdjustVelocity(pVelocityY), 0f));
					}
				}
				else{
					// Without a velocity, the list moves to its current Y plus or minus the
					// distance, as bAddDistance selects.
					if (bAddDistance){
						if (pShapeModifierListener != null){
							mGameList.addShapeModifier(new MoveYModifier(fDuration, mGameList.getY(), mGameList
									.getY() + pDistance, pShapeModifierListener));
						}
						else{
							mGameList.addShapeModifier(new MoveYModifier(fDuration, mGameList.getY(), mGameList
									.getY() + pDistance));
						}
					}
					else{
						if (pShapeModifierListener != null){
							mGameList.addShapeModifier(new MoveYModifier(fDuration, mGameList.getY(), mGameList
									.getY() - pDistance, pShapeModifierListener));
						}
						else{
							mGameList.addShapeModifier(new MoveYModifier(fDuration, mGameList.getY(), mGameList
									.getY() - pDistance));
						}
					}
				}
			}
		});
	}
}
