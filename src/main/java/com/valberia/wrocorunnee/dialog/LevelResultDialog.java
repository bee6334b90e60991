/*
 * Shows the end-of-level result screen. It has two score rows that fade in and count up, and a
 * column of buttons to replay, open the level leaderboard, browse more games or quit. The widgets
 * are built in onCreate. Each attach resets the animation, lays out the rows and buttons, and
 * shows a top banner ad that onDetach hides. Callers pass the scores through setResult, and
 * sendLevelScore stores the best score locally and submits it online, then pulls back the server's
 * best and rank. After the count-up, a rate-game or new-game-suggestion sub-dialog may appear
 * after a delay; its buttons' touch areas are unregistered while it is up and restored by
 * onSubDialogDetach.
 */
package com.valberia.wrocorunnee.dialog;

import android.view.KeyEvent;

import com.valberia.appext.font.ScoreText;
import com.valberia.appext.font.TexText;
import com.valberia.appext.scene.IGameScene;
import com.valberia.appext.ui.ScaledSprite;
import com.valberia.appext.update.GameItem;
import com.valberia.appext.util.AppHelper;
import com.valberia.wrocorunnee.GameApp;
import com.valberia.wrocorunnee.control.JewelButton;
import com.valberia.wrocorunnee.gamescene.GameLevelScene;
import com.valberia.wrocorunnee.gamescene.MainMenuScene;
import com.valberia.wrocorunnee.leveldef.Levels;
import com.valberia.wrocorunnee.promotion.NewGameSuggestionSubDialog;
import com.valberia.wrocorunnee.promotion.RateGameSubDialog;
import com.valberia.wrocorunnee.utils.ResConst;
import com.valberia.wrocorunnee.utils.ResLib;
import com.valberia.wrocorunnee.utils.TexLib;
import com.openfeint.api.OpenFeint;
import com.openfeint.api.resource.Leaderboard;
import com.openfeint.api.resource.Score;
import com.openfeint.api.ui.Dashboard;

import java.util.Random;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.entity.shape.IShape;
import org.anddev.andengine.entity.shape.modifier.DelayModifier;
import org.anddev.andengine.entity.shape.modifier.FadeInModifier;
import org.anddev.andengine.entity.shape.modifier.IShapeModifier;
import org.anddev.andengine.entity.shape.modifier.SequenceShapeModifier;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.util.modifier.IModifier;

/**
 * Implements ResConst so its texture keys and colour constants can be used unqualified.
 */
public class LevelResultDialog extends BaseGameDialog implements
		ResConst {
	/**
	 * Duration in seconds of every fade-in used by showAnimation.
	 */
	private static final float ANIMATION_SCORE_FADEIN = 0.2f;
	protected static final float STAR_ANIMATION_TIME = 0.3f;
	private static final float ANIMATION_SCORE_SHOW = 0.5f;
	/**
	 * Pause in seconds after the best-score row finishes before the your-score row starts fading
	 * in.
	 */
	private static final float ANIMATION_SCORE_SHOW_DELAY = 0.3f;
	/**
	 * Number of score rows, used only by the vertical layout sums in updatePositions.
	 */
	private static final int SUB_TITLE_COUNT = 2;
	private static final float SCORE_FONT_SIZE = 0.8f;
	/**
	 * Button slots when the leaderboard button is shown; updatePositions uses one fewer when it is
	 * hidden.
	 */
	private static final int BUTTON_COUNT = 4;

	private Sprite mTitleBestScore;
	private ScoreText mBestScore;
	private TexText mBestScoreMeter;
	private Sprite mTitleYourScore;
	private ScoreText mYourScore;
	private TexText mYourScoreMeter;
	private JewelButton mBtPlayAgain;
	private JewelButton mBtLeaderboard;
	private JewelButton mBtQuit;
	private JewelButton mBtMore;
	/**
	 * Count-up targets. They are read only when the fade callbacks fire, so setResult has to run
	 * before those fades finish for the counts to show them.
	 */
	private int mResultBestScore = 0;
	private int mResultYourScore = 0;
	/**
	 * Leaderboard id passed to Dashboard.openLeaderboard; it stays null until setResult is called.
	 */
	private String mCurrentLevelOPID = null;
	/**
	 * Stays null until loadNewGameSuggestionSubDialog runs, so every use checks for null first.
	 */
	private NewGameSuggestionSubDialog mNewGameSuggestionSubDialog = null;
	private RateGameSubDialog mRateGameSubDialog = null;

	public LevelResultDialog(IGameScene pGameScene, Camera pCamera) {
		super(pGameScene, pCamera);
	}

	@Override
	public void onCreate() {

		// Every widget is created at 0,0; the real positions are set by updatePositions on each
		// attach.
		mTitleBestScore = new ScaledSprite(0, 0,
				TexLib.instance
				.getTextureRegion(TEX_TEXT_BEST_SCORE));
		mMenuScene.getTopLayer().addEntity(mTitleBestScore);
		
		mTitleYourScore = new ScaledSprite(0, 0, TexLib.instance
				.getTextureRegion(TEX_TEXT_SCORE_COUNT));
		mMenuScene.getTopLayer().addEntity(mTitleYourScore);
		mBestScore = new ScoreText(ResLib.instance.getHotScoreFont(),
				"", ANIMATION_SCORE_SHOW) {
			private int mLastScoreShown = -1;

			@Override
			protected void onManagedUpdate(final float pSecondsElapsed) {
				super.onManagedUpdate(pSecondsElapsed);
				// The meter suffix is moved on the first update and then only when the displayed
				// score changes, because the text width grows with each extra digit during the
				// count-up. Checking first avoids repositioning on every frame.
				if (mLastScoreShown != this.getScoreShown()) {
					mLastScoreShown = this.getScoreShown();
					mBestScoreMeter.setPosition(mBestScore.getX()
							+ mBestScore.getWidthScaled(), mBestScore.getY());
				}
			}
		};
		// Scaling from the top-left corner keeps getX as the left edge, so the meter's getX plus
		// getWidthScaled lands right after the last digit.
		mBestScore.setScaleCenter(0, 0);
		mBestScore.setScale(GameApp.sScaleFactor * SCORE_FONT_SIZE);
		mMenuScene.getTopLayer().addEntity(mBestScore);
		
		mBestScoreMeter = new TexText(
				ResLib.instance.getHotScoreFont(), "m");
		mBestScoreMeter.setScaleCenter(0, 0);
		mBestScoreMeter.setScale(GameApp.sScaleFactor * SCORE_FONT_SIZE);
		// Initial placement only; the overridden onManagedUpdate moves the suffix again once the
		// score text changes width.
		mBestScoreMeter.setPosition(mBestScore.getX() + mBestScore.getWidthScaled(),
				mBestScore.getY());
		mMenuScene.getTopLayer().addEntity(mBestScoreMeter);

		mYourScore = new ScoreText(ResLib.instance.getHotScoreFont(),
				"", ANIMATION_SCORE_SHOW) {
			// Same first-update and change tracking as the best-score text, here driving
			// mYourScoreMeter.
			private int mLastScoreShown = -1;

			@Override
			protected void onManagedUpdate(final float pSecondsElapsed) {
				super.onManagedUpdate(pSecondsElapsed);
				if (mLastScoreShown != this.getScoreShown()) {
					mLastScoreShown = this.getScoreShown();
					mYourScoreMeter.setPosition(mYourScore.getX()
							+ mYourScore.getWidthScaled(), mYourScore.getY());
				}
			}
		};
		mYourScore.setScaleCenter(0, 0);
		mYourScore.setScale(GameApp.sScaleFactor * SCORE_FONT_SIZE);
		mMenuScene.getTopLayer().addEntity(mYourScore);
		
		mYourScoreMeter = new TexText(
				ResLib.instance.getHotScoreFont(), "m");
		mYourScoreMeter.setScaleCenter(0, 0);
		mYourScoreMeter.setScale(GameApp.sScaleFactor
				* SCORE_FONT_SIZE);
		mYourScoreMeter.setPosition(mYourScore.getX() + mYourScore.getWidthScaled(),
				mYourScore.getY());
		mMenuScene.getTopLayer().addEntity(mYourScoreMeter);

		mBtPlayAgain = new JewelButton(0.0f, 0.0f, TexLib.instance
				.getTextureRegion(TEX_BT_PLAY_AGAIN), COLOR_YELLOW, false,
				new Runnable() {

					@Override
					public void run() {
						// Detaching and reloading are posted to the engine's update thread instead
						// of running inside the touch callback.
						GameApp.instance.runOnUpdateThread(new Runnable() {
							@Override
							public void run() {
								detach();
								// The cast assumes the dialog's owning scene is a GameLevelScene;
								// any other scene would throw ClassCastException here.
								GameLevelScene gameLevel = (GameLevelScene) mGameScene;
								gameLevel.reloadLevel();
							}
						});

					}
				});
		mMenuScene.getTopLayer().addEntity(mBtPlayAgain);
		mMenuScene.registerTouchArea(mBtPlayAgain);

		mBtLeaderboard = new JewelButton(0.0f, 0.0f, TexLib.instance
				.getTextureRegion(TEX_BT_LEADERBOARD), COLOR_GREEN, false,
				new Runnable() {
					@Override
					public void run() {
						// Opens with whatever id setResult stored last, or null if it was never
						// called.
						Dashboard.openLeaderboard(mCurrentLevelOPID);
					}
				});
		mMenuScene.getTopLayer().addEntity(mBtLeaderboard);
		mMenuScene.registerTouchArea(mBtLeaderboard);

		mBtQuit = new JewelButton(0.0f, 0.0f, TexLib.instance
				.getTextureRegion(TEX_BT_QUIT), COLOR_RED, false,
				new Runnable() {
					@Override
					public void run() {
						GameApp.instance.runOnUpdateThread(new Runnable() {
							@Override
							public void run() {
								detach();
								// The game is paused before the scene is finished; the Back key
								// path in onKeyDown repeats the same three steps.
								mGameScene.pauseGame();
								mGameScene.finishGameScene();
							}
						});

					}
				});
		mMenuScene.getTopLayer().addEntity(mBtQuit);
		mMenuScene.registerTouchArea(mBtQuit);
		

		mBtMore = new JewelButton(0.0f, 0.0f, TexLib.instance
				.getTextureRegion(TEX_BT_MORE_GAMES), COLOR_BLUE, false,
				new Runnable() {
					@Override
					public void run() {
						GameApp.instance.runOnUpdateThread(new Runnable() {
							@Override
							public void run() {
								// Attaches the game list scene only if it is not already attached,
								// so repeated taps do not attach it twice.
								if (!MainMenuScene.instance.getGameListScene().isAttached()) {
									MainMenuScene.instance.getGameListScene().attachToEngine(GameLevelScene.instance);
								}								
							}
						});
					}
				});
		mMenuScene.getTopLayer().addEntity(mBtMore);
		mMenuScene.registerTouchArea(mBtMore);
		
		// prepare the rate game dialog
		mRateGameSubDialog = new RateGameSubDialog(this);
		mRateGameSubDialog.load();
	}

	@Override
	protected void onRelease() {

	}

	@Override
	protected void onAttach() {
		// Runs the base attach before the widgets are reset and positioned.
		super.onAttach();

		// Clears any 2.5 second sub-dialog delay still pending from a previous showing, so an old
		// prompt cannot pop up over a fresh result.
		mBtQuit.clearShapeModifiers();
		
		// Closes a sub-dialog left open from the previous showing, so the new result starts with
		// only the main buttons.
		if (mNewGameSuggestionSubDialog!=null && mNewGameSuggestionSubDialog.isAttached()) {
			mNewGameSuggestionSubDialog.detach();
		}
		
		// hide the "Rate game" sub-dialog
		if (mRateGameSubDialog.isAttached()) {
			mRateGameSubDialog.detach();
		}
		
		// Runs on every attach because the leaderboard button depends on login and network state,
		// which can change between showings.
		updatePositions();

		showAnimation();
		
		// The ad call is posted to the Android UI thread because the ad presenter is shown outside
		// the engine's scene.
		if (GameApp.instance.getAdPresenter().isReady()) {
			GameApp.instance.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					GameApp.instance.getAdPresenter().showTop();
				}
			});
		}
	}

	@Override
	protected void onDetach() {
		super.onDetach();
		// Mirrors onAttach: hides the banner on the UI thread, only when the presenter reports
		// ready.
		if (GameApp.instance.getAdPresenter().isReady()) {
			GameApp.instance.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					GameApp.instance.getAdPresenter().hide();
				}
			});
		}
	}

	@Override
	public boolean onKeyDown(int pKeyCode, KeyEvent pEvent) {
		// Back closes the topmost layer first, checking the rate sub-dialog before the suggestion
		// sub-dialog; only with neither open does it quit like the Quit button. It always consumes
		// the key.
		if (pKeyCode == KeyEvent.KEYCODE_BACK) {
			if (mRateGameSubDialog.isAttached()) {
				mRateGameSubDialog.detach();
			}
			else if (mNewGameSuggestionSubDialog!=null && mNewGameSuggestionSubDialog.isAttached()) {
				mNewGameSuggestionSubDialog.detach();
			}
			else {
				GameApp.instance.runOnUpdateThread(new Runnable() {
					@Override
					public void run() {
						detach();
						mGameScene.pauseGame();
						mGameScene.finishGameScene();
					}
				});				
			}
			return true;
		}
		else {
			return super.onKeyDown(pKeyCode, pEvent);
		}

	}

	@Override
	public void onSubDialogDetach() {
		// Re-registers the four buttons that showSubDialogs unregistered before showing a
		// sub-dialog.
		mMenuScene.registerTouchArea(mBtPlayAgain);
		mMenuScene.registerTouchArea(mBtLeaderboard);
		mMenuScene.registerTouchArea(mBtQuit);
		mMenuScene.registerTouchArea(mBtMore);
	}

	private void updatePositions() {
		// The leaderboard button is shown only when the online service is initialized, the network
		// is connected and a user is logged in.
		boolean isShowLeaderboard = GameApp.instance.isOpenFeintInitialized()
				&& OpenFeint.isNetworkConnected() && OpenFeint.isUserLoggedIn();
		int buttonCount = isShowLeaderboard ? BUTTON_COUNT : BUTTON_COUNT - 1;
		float subTitleSpace = mTitleBestScore.getHeightScaled() * 0.5f;
		float buttonSpace = this.mBtQuit.getHeightScaled() * 0.15f;
		// Space scaled by sScaleFactor and reserved at the top for the banner that onAttach shows.
		float adSpace = 75.0f * GameApp.sScaleFactor;
		// Places the block 35% of the way down the leftover height. Example with scale 1, dialog
		// height 800, title height 40 (so spacing 20), button height 60 (spacing 9) and 4 buttons:
		// content is 80+20+240+27=367, leftover is 800-367-75=358, and 75+358*0.35 gives a top of
		// about 200.3.
		float layoutTop = adSpace
				+ (getDialogHeight()
						- mTitleBestScore.getHeightScaled() * SUB_TITLE_COUNT
						- (SUB_TITLE_COUNT - 1) * subTitleSpace
						- mBtQuit.getHeightScaled() * buttonCount
						- (buttonCount - 1) * buttonSpace - adSpace) * 0.35f;

		// Buttons start one buttonSpace below the second score row; in the example above that is
		// 200.3+80+20+9=309.3, and each later slot adds 60+9=69.
		float subButtonTop = layoutTop
				+ mTitleBestScore.getHeightScaled() * SUB_TITLE_COUNT
				+ (SUB_TITLE_COUNT - 1) * subTitleSpace + buttonSpace;

		float textSpace = mTitleBestScore.getHeightScaled() * 0.5f;
		float textTop = layoutTop;

		// Both titles are right-aligned against the centre minus half a gap. Both use the
		// best-score title's width, so they share one left edge.
		mTitleBestScore.setPosition(mCamera.getWidth() / 2 - textSpace / 2
				- mTitleBestScore.getWidthScaled(), textTop + (0)
				* (subTitleSpace + mTitleBestScore.getHeightScaled()));
		mTitleYourScore.setPosition(mCamera.getWidth() / 2 - textSpace / 2
				- mTitleBestScore.getWidthScaled(), textTop + (1)
				* (subTitleSpace + mTitleBestScore.getHeightScaled()));
		// Scores start half a gap right of centre and are bottom-aligned with their title row.
		mBestScore.setPosition(mCamera.getWidth() / 2 + textSpace / 2,
				mTitleBestScore.getY() + mTitleBestScore.getHeightScaled()
						- mBestScore.getHeightScaled());
		mYourScore.setPosition(mCamera.getWidth() / 2 + textSpace / 2,
				mTitleYourScore.getY() + mTitleYourScore.getHeightScaled()
						- mBestScore.getHeightScaled());

		// buttonIndex only advances for buttons that are placed, so slots stay packed: Play Again
		// is 0 and Quit is 3, or 2 when the leaderboard is hidden.
		int buttonIndex = 0;
		mBtPlayAgain.setPosition((mCamera.getWidth() - mBtPlayAgain
				.getWidthScaled()) / 2, subButtonTop + (buttonIndex++)
				* (mBtLeaderboard.getHeightScaled() + buttonSpace));
		
		if (isShowLeaderboard) {
			mBtLeaderboard.setPosition((mCamera.getWidth() - mBtLeaderboard
					.getWidthScaled()) / 2, subButtonTop + (buttonIndex++)
					* (mBtLeaderboard.getHeightScaled() + buttonSpace));
			mBtLeaderboard.setVisible(true);
		}
		else {
			// The hidden leaderboard button is moved to the camera's right edge and made
			// invisible, so it takes no slot in the column.
			mBtLeaderboard.setPosition(mCamera.getWidth(), 0);
			mBtLeaderboard.setVisible(false);
		}
		
		mBtMore.setPosition((mCamera.getWidth() - mBtMore
				.getWidthScaled()) / 2, subButtonTop + (buttonIndex++)
				* (mBtLeaderboard.getHeightScaled() + buttonSpace));
		
		mBtQuit.setPosition((mCamera.getWidth() - mBtQuit.getWidthScaled()) / 2,
				subButtonTop + (buttonIndex++)
						* (mBtLeaderboard.getHeightScaled() + buttonSpace));

	}

	private void showAnimation() {
		// Everything is reset to invisible with a zero score and no running modifiers, so each
		// attach replays the animation from the start.
		mTitleBestScore.setAlpha(0.0f);
		mTitleYourScore.setAlpha(0.0f);
		mTitleBestScore.clearShapeModifiers();
		mTitleYourScore.clearShapeModifiers();

		mBestScore.setScore(0);
		mYourScore.setScore(0);
		mBestScore.setAlpha(0.0f);
		mYourScore.setAlpha(0.0f);
		mBestScore.clearShapeModifiers();
		mYourScore.clearShapeModifiers();

		// Timeline: the best title and score fade in together. When the title's fade ends, the
		// best count-up starts, and the your-score row waits ANIMATION_SCORE_SHOW_DELAY and fades
		// in. When that sequence ends, the your count-up starts and showSubDialogs runs, about 0.7
		// seconds after attach.
		mTitleBestScore.addShapeModifier(new FadeInModifier(
				ANIMATION_SCORE_FADEIN,
				new IShapeModifier.IShapeModifierListener() {
					@Override
					public void onModifierFinished(
							IModifier<IShape> pModifier,
							IShape pItem) {
						mBestScore.addScore(mResultBestScore);
						mTitleYourScore
								.addShapeModifier(new SequenceShapeModifier(
										new IShapeModifier.IShapeModifierListener() {
											@Override
											public void onModifierFinished(
													IModifier<IShape> pModifier,
													IShape pItem) {
												mYourScore
														.addScore(mResultYourScore);
												
												// Sub-dialogs are considered only after the last row
												// has faded in, so they never interrupt the first
												// part of the animation.
												showSubDialogs();
											}
										}, new DelayModifier(
												ANIMATION_SCORE_SHOW_DELAY),
										new FadeInModifier(
												ANIMATION_SCORE_FADEIN)));
						// Uses the same delay and fade as the your-score title but has no
						// listener; the title's sequence alone triggers the count-up.
						mYourScore.addShapeModifier(new SequenceShapeModifier(
								new DelayModifier(ANIMATION_SCORE_SHOW_DELAY),
								new FadeInModifier(ANIMATION_SCORE_FADEIN)));
					}
				}));
		mBestScore.addShapeModifier(new FadeInModifier(ANIMATION_SCORE_FADEIN));

	}

	/**
	 * Only stores the values; the next showAnimation reads them.
	 */
	public void setResult(String leaderboardId, int yourScore, int bestScore) {
		mResultYourScore = yourScore;
		mCurrentLevelOPID = leaderboardId;
		mResultBestScore = bestScore;
	}

	/**
	 * The local best is raised before any network work, so it is kept even when the online service
	 * is not initialized or the submit fails.
	 */
	public void sendLevelScore(final Levels levels, int score) {
		// update local best score first
		if (score > levels.getBestScore()) {
			levels.setBestScore(score);
		}

		// update on-line score
		if (GameApp.instance.isOpenFeintInitialized()) {
			// The score is sent with a display string formatted by AppHelper.translateScoreText.
			final Score s = new Score(score, AppHelper.translateScoreText(score));
			
			// One Leaderboard object is shared by the submit and the later user-score query, both
			// keyed by the level's own OPID.
			final Leaderboard levelLeaderboard = new Leaderboard(levels.getOPID());
			s.submitTo(levelLeaderboard, new Score.SubmitToCB() {
				@Override
				public void onSuccess(boolean newHighScore) {
					// Connection and login are checked again inside the callback, because the user
					// score can only be fetched for a logged-in current user.
					if (OpenFeint.isNetworkConnected()
							&& OpenFeint.isUserLoggedIn()) {
						// get my score and rank from leaderboard
						levelLeaderboard
								.getUserScore(
										OpenFeint.getCurrentUser(), new Leaderboard.GetUserScoreCB() {
											@Override
											public void onSuccess(
													final Score score) {
												// Server values are applied only for a real rank
												// (greater than 0), and a lower server score keeps
												// the local best. They are applied on the update
												// thread, because the submit callbacks are not on
												// that thread.
												if (null != score
														&& score.rank > 0) {
													// update local best score and rank
													GameApp.instance.runOnUpdateThread(new Runnable() {
														@Override
														public void run() {
															levels.setBestScore(Math.max(levels.getBestScore(), (int) score.score));
															levels.setRank(score.rank);
														}
													});
												}
											}
										});
					}
				}

				@Override
				public void onFailure(String exceptionMessage) {

				}
			});
		}
	}

	/**
	 * Replaces any earlier suggestion sub-dialog; until this is called, showSubDialogs only
	 * considers the rate prompt.
	 */
	public final void loadNewGameSuggestionSubDialog(GameItem gameItem) {
		mNewGameSuggestionSubDialog = new NewGameSuggestionSubDialog(this, gameItem);
		mNewGameSuggestionSubDialog.load();
	}
	
	private void showSubDialogs() {
		// nothing to show if both sub-dialogs are unavailable or already shown
		if ((mNewGameSuggestionSubDialog==null || mNewGameSuggestionSubDialog.isShown()) && (GameApp.instance.getCoinBox().isRated() || mRateGameSubDialog.isShown())) {
			return; 
		}
		// A new Random each call; nextFloat is in [0,1), so a value of 0.65 or less happens about
		// 65% of the time.
		Random rand = new Random();
		float percentage = rand.nextFloat();
		
		// show a sub-dialog at a 65% chance
		if (percentage <= 0.65f) { 
			// The 2.5 second wait runs as a modifier on the Quit button, which is why onAttach
			// clears that button's modifiers.
			mBtQuit.addShapeModifier(new DelayModifier(
					2.5f,
					new IShapeModifier.IShapeModifierListener() {
			
						@Override
						public void onModifierFinished(IModifier<IShape> pShapeModifier,
								IShape pShape) {
							// the rate game dialog takes priority over the new game suggestion dialog
							if (!GameApp.instance.getCoinBox().isRated() && !mRateGameSubDialog.isShown()) {			
								// The buttons are unregistered so taps go only to the sub-dialog;
								// onSubDialogDetach registers them again.
								mMenuScene.unregisterTouchArea(mBtPlayAgain);
								mMenuScene.unregisterTouchArea(mBtLeaderboard);
								mMenuScene.unregisterTouchArea(mBtQuit);
								mMenuScene.unregisterTouchArea(mBtMore);																		
								mRateGameSubDialog.show();
							}
							else if (mNewGameSuggestionSubDialog!=null && !mNewGameSuggestionSubDialog.isShown()) {
								mMenuScene.unregisterTouchArea(mBtPlayAgain);
								mMenuScene.unregisterTouchArea(mBtLeaderboard);
								mMenuScene.unregisterTouchArea(mBtQuit);
								mMenuScene.unregisterTouchArea(mBtMore);
								mNewGameSuggestionSubDialog.show();
							}							
						}
					}));	
		}		
	}
	
}
