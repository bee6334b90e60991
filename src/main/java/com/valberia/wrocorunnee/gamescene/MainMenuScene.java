/*
 * Builds and runs the game's main menu: a scene with a background, a show case sprite and a column
 * of buttons that start a level, open the coin dialog, toggle sound and music, rate, share, open
 * the `Dashboard` and show a game list. The constructor creates the level and game-list child
 * scenes. The load, unload and clear hooks pass through to both child scenes in the same order as
 * the menu. Key presses go first to the coin dialog, then to the level scene, then to the game
 * list. A frame counter in the scene delays OpenFeint setup, the update check and the bottom ad
 * until the menu has been updated a few times.
 */
package com.valberia.wrocorunnee.gamescene;

import android.content.Context;
import android.view.KeyEvent;

import com.valberia.appext.coin.CoinBox;
import com.valberia.appext.scene.BaseGameScene;
import com.valberia.appext.scene.IGameScene;
import com.valberia.appext.ui.ScaledSprite;
import com.valberia.appext.update.AppCase;
import com.valberia.appext.update.AppDef;
import com.valberia.appext.update.GameUpdate;
import com.valberia.appext.update.ShowCaseSprite;
import com.valberia.appext.util.AppHelper;
import com.valberia.wrocorunnee.GameApp;
import com.valberia.wrocorunnee.control.JewelButton;
import com.valberia.wrocorunnee.control.JewelCheckButton;
import com.valberia.wrocorunnee.dialog.MyCoinDialog;
import com.valberia.wrocorunnee.moregames.GameListScene;
import com.valberia.wrocorunnee.utils.ResConst;
import com.valberia.wrocorunnee.utils.ResLib;
import com.valberia.wrocorunnee.utils.TexLib;
import com.mobclick.android.MobclickAgent;
import com.openfeint.api.ui.Dashboard;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.background.SpriteBackground;
import org.anddev.andengine.entity.sprite.Sprite;

public class MainMenuScene extends BaseGameScene implements ResConst {
	/**
	 * Static handle to the most recently constructed menu, set in the constructor; the
	 * update-check callback reaches the show case through it.
	 */
	public static MainMenuScene instance = null;

	/**
	 * Child scenes created once with this menu as their parent, so they share its engine and
	 * lifecycle calls.
	 */
	private final GameLevelScene mGameLevelScene;
	private final GameListScene mGameListScene;

	private Scene mMainScene;
	private MyCoinDialog mMyCoinDialog;

	private Sprite mBackground;

	private JewelButton mBtPlay;
	private JewelButton mBtRate;
	private JewelButton mBtShare;
	private JewelButton mBtMore;
	private JewelButton mBtCoins;
	private JewelCheckButton mBtSound;
	private JewelCheckButton mBtMusic;
	private JewelButton mBtOpenFeint;
	private ShowCaseSprite mShowCaseSprite;

	/**
	 * Created once per menu; `isChecked()` keeps the update check in `onLoadScene` from being
	 * requested again once it reports true.
	 */
	final GameUpdate mGameUpdate;

	public MainMenuScene(IGameScene parentGameScene, Context context,
			Engine engine) {
		super(parentGameScene, context, engine);

		// Set before the child scenes are built, so `instance` already points at this menu when
		// they are constructed.
		instance = this;
		mGameLevelScene = new GameLevelScene(this, context, mEngine);
		mGameListScene = new GameListScene(this, context, mEngine);
		mGameUpdate = new GameUpdate("com.valberia.wrocorunnee", 11, AppDef.APP_TYPE_NORMAL);
	}

	public final ShowCaseSprite getShowCaseSprite() {
		return mShowCaseSprite;
	}

	@Override
	protected void onAttach() {
		mEngine.setScene(mMainScene);

		// Re-read on every attach so the toggles match the current setting; the mapping is
		// inverted, with sound on shown as `STATUS_UNCHECKED`.
		mBtSound.setButtonStatus(ResLib.instance.isSoundOn() ? JewelCheckButton.STATUS_UNCHECKED : JewelCheckButton.STATUS_CHECKED);
		mBtMusic.setButtonStatus(ResLib.instance.isMusicOn() ? JewelCheckButton.STATUS_UNCHECKED : JewelCheckButton.STATUS_CHECKED);

		// The ad is shown only if the presenter is ready at attach time, and the call is posted to
		// the UI thread.
		if (GameApp.instance.getAdPresenter().isReady()) {
			GameApp.instance.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					GameApp.instance.getAdPresenter().showBottom();
				}
			});
		}
	}

	@Override
	protected void onClearScene() {
		// Child scenes are cleared before the menu drops its own scene reference.
		mGameLevelScene.clearScene();
		mGameListScene.clearScene();

		mMainScene = null;
	}

	@Override
	protected void onDetach() {
	}

	@Override
	protected void onLoadResources() {
		mGameLevelScene.loadResources();
		mGameListScene.loadResources();
	}

	@Override
	protected void onLoadScene() {
		// 1. Main Scene
		mMainScene = new Scene(1) {
			// Counts scene updates: on the second update OpenFeint is initialised, and on the
			// eleventh the update check and bottom ad run. After that the counter stays at 11 and
			// neither branch fires again.
			final int RENDER_TIMES = 10;
			private int mRenderTime = 0;

			@Override
			protected void onManagedUpdate(final float pSecondsElapsed) {
				super.onManagedUpdate(pSecondsElapsed);

				// The check comes before the increment, so it matches on the second update (value
				// 1), not the first (value 0).
				if (mRenderTime == 1) {
					GameApp.instance.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							GameApp.instance.initOpenFeint();
						}
					});
				}
				if (mRenderTime < RENDER_TIMES) {
					mRenderTime++;
				} else if (mRenderTime == RENDER_TIMES) {
					// The callback uses static instances of all three scenes, so those instances
					// must be set by the time it runs.
					if (!mGameUpdate.isChecked()) {
						mGameUpdate.checkUpdate(new Runnable() {
							@Override
							public void run() {
								// update show case
								MainMenuScene.instance.getShowCaseSprite().show();

								GameListScene.instance.loadGames(AppCase.instance);
								GameLevelScene.instance.loadNewGameSuggestionDialog(AppCase.instance);
							}
						});
					}

					GameApp.instance.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							GameApp.instance.getAdPresenter().showBottom();
						}
					});

					// Moves the counter past `RENDER_TIMES`, so this block runs exactly once.
					mRenderTime++;
				}
			}
		};

		// 2. background
		mBackground = new ScaledSprite(0, 0, TexLib.instance
				.getTextureRegion(TEX_BG_MENU));
		// Centres the background horizontally. For example, camera width 800 and scaled width 1000
		// give x = -100, so the background overflows equally on both sides.
		mBackground.setPosition((mCamera.getWidth() - mBackground.getWidthScaled()) / 2, 0);
		mMainScene.setBackground(new SpriteBackground(mBackground));

		// 3. buttons
		mShowCaseSprite = new ShowCaseSprite(TexLib.instance.getTextureRegion(TEX_GAME_ICON_BG)) {
			@Override
			public void onPressed() {
				ResLib.instance.playSound(SOUND_BUTTON_PRESSED);
			}
		};
		// Each control is both drawn on the top layer and registered as a touch area; without the
		// registration it would show but ignore touches.
		mMainScene.getTopLayer().addEntity(mShowCaseSprite);
		mMainScene.registerTouchArea(mShowCaseSprite);

		mBtPlay = new JewelButton(0, 0,
				TexLib.instance.getTextureRegion(TEX_BT_PLAY), COLOR_GREEN, false,
				new Runnable() {
					@Override
					public void run() {
						// The level scene is attached only when `loadLevel` reports success;
						// otherwise the menu stays in place.
						if (mGameLevelScene.loadLevel()) {
							mGameLevelScene.attachToEngine();
						}
					}
				});
		mMainScene.getTopLayer().addEntity(mBtPlay);
		mMainScene.registerTouchArea(mBtPlay);

		mBtCoins = new JewelButton(0, 0, TexLib.instance
				.getTextureRegion(TEX_BT_COINS), COLOR_YELLOW, false,
				new Runnable() {
					@Override
					public void run() {
						mMyCoinDialog.attach();
					}
				});
		mMainScene.getTopLayer().addEntity(mBtCoins);
		mMainScene.registerTouchArea(mBtCoins);

		mBtOpenFeint = new JewelButton(0, 0, TexLib.instance
				.getTextureRegion(TEX_BT_OPEN_FEINT), COLOR_GREEN, false,
				new Runnable() {
					@Override
					public void run() {
						Dashboard.open();
						MobclickAgent.onEvent(GameApp.instance, "op_show");
					}
				});
		mMainScene.getTopLayer().addEntity(mBtOpenFeint);
		mMainScene.registerTouchArea(mBtOpenFeint);

		mBtSound = new JewelCheckButton(0, 0, TexLib.instance
				.getTiledTextureRegion(TEX_BT_SOUND_ICON), COLOR_BLUE, COLOR_YELLOW,
				new Runnable() {
					@Override
					public void run() {
						ResLib.instance.toggleSound();
						// Reads the setting back after toggling rather than flipping the button
						// locally, so the button always shows the real state.
						mBtSound.setButtonStatus(ResLib.instance.isSoundOn() ? JewelCheckButton.STATUS_UNCHECKED : JewelCheckButton.STATUS_CHECKED);
					}
				});
		mMainScene.getTopLayer().addEntity(mBtSound);
		mMainScene.registerTouchArea(mBtSound);

		mBtMusic = new JewelCheckButton(0, 0, TexLib.instance
				.getTiledTextureRegion(TEX_BT_MUSIC_ICON), COLOR_GREEN, COLOR_RED,
				new Runnable() {
					@Override
					public void run() {
						ResLib.instance.toggleMusic();
						mBtMusic.setButtonStatus(ResLib.instance.isMusicOn() ? JewelCheckButton.STATUS_UNCHECKED : JewelCheckButton.STATUS_CHECKED);
					}
				});
		mMainScene.getTopLayer().addEntity(mBtMusic);
		mMainScene.registerTouchArea(mBtMusic);

		mBtRate = new JewelButton(0, 0, TexLib.instance
				.getTextureRegion(TEX_BT_RATE), COLOR_WHITE, false,
				new Runnable() {
					@Override
					public void run() {
						CoinBox coinBox = GameApp.instance.getCoinBox();
						// The coin reward is granted once. The flag is set before the coins are
						// added, and later presses only open the rating page.
						if (!coinBox.isRated()) {
							coinBox.setRated();
							coinBox.addCoin(MyCoinDialog.GAIN_COIN_COUNT_BY_RATE);
						}
						AppHelper.rate("market://details?id=com.valberia.wrocorunnee");
					}
				});
		mMainScene.getTopLayer().addEntity(mBtRate);
		mMainScene.registerTouchArea(mBtRate);

		mBtShare = new JewelButton(0, 0, TexLib.instance
				.getTextureRegion(TEX_BT_SHARE_ICON), COLOR_WHITE, new Runnable() {
			@Override
			public void run() {
				CoinBox coinBox = GameApp.instance.getCoinBox();
				// Same one-time reward pattern as rating, using the shared flag and the share
				// reward count.
				if (!coinBox.isShared()) {
					coinBox.setShared();
					coinBox.addCoin(MyCoinDialog.GAIN_COIN_COUNT_BY_SHARE);
				}
				AppHelper
				.share("Croco Runner", "market://details?id=com.valberia.wrocorunnee");
			}
		});
		mMainScene.getTopLayer().addEntity(mBtShare);
		mMainScene.registerTouchArea(mBtShare);

		mBtMore = new JewelButton(0, 0,
				TexLib.instance.getTextureRegion(TEX_BT_MORE), COLOR_RED,
				false, new Runnable() {
					@Override
					public void run() {
						mGameListScene.attachToEngine(MainMenuScene.this);
					}
				});
		mMainScene.getTopLayer().addEntity(mBtMore);
		mMainScene.registerTouchArea(mBtMore);

		// 4. update positions
		updatePositions();

		// Child scenes are built after the menu's own entities. The coin dialog is created last
		// and needs the camera for its layout.
		mGameLevelScene.loadScene();
		mGameListScene.loadScene();

		mMyCoinDialog = new MyCoinDialog(this, mCamera);
		mMyCoinDialog.create();
	}

	@Override
	protected void onUnloadResources() {
		mGameLevelScene.unloadResources();
		mGameListScene.unloadResources();

		// The coin dialog is released here even though it is created in `onLoadScene`, so this
		// assumes the scene was loaded first.
		mMyCoinDialog.release();
	}

	@Override
	public Scene getScene() {
		return mMainScene;
	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		// The first handler that returns true consumes the key: the coin dialog first, then the
		// level scene, then the game list, then the base class.
		if (mMyCoinDialog != null && mMyCoinDialog.isAttached()) {
			if (mMyCoinDialog.onKeyDown(keyCode, event)) {
				return true;
			}
		}

		if (mGameLevelScene != null && mGameLevelScene.isAttached()) {
			if (mGameLevelScene.onKeyDown(keyCode, event)) {
				return true;
			}
		}

		if (mGameListScene != null && mGameListScene.isAttached()) {
			if (mGameListScene.onKeyDown(keyCode, event)) {
				return true;
			}
		}

		return super.onKeyDown(keyCode, event);
	}

	private void updatePositions() {
		// All spacing scales with button sizes. For example, a play button 100 high gives
		// `v_space` 50, and a sound button 80×80 gives `h_space` 12 and `h_space_left` 1.6.
		float v_space = mBtPlay.getHeightScaled() * 0.5f;
		float h_space = mBtSound.getHeightScaled() * 0.15f;
		float h_space_left = mBtSound.getWidthScaled() * 0.02f;

		// resize & reposition
		mBtCoins.setPosition(mCamera.getWidth() - mBtCoins.getWidthScaled()
				* 1.4f, mBtCoins.getHeightScaled() * 1.5f);
		// Play is placed relative to the coins button, which must already be positioned.
		// OpenFeint, More and Rate are likewise placed from the buttons positioned before them.
		mBtPlay
		.setPosition(mCamera.getWidth() / 2 - mBtPlay.getWidthScaled()
				* 0.12f, mBtCoins.getY() + mBtCoins.getHeightScaled()
				* 0.25f);
		mBtOpenFeint.setPosition(mCamera.getWidth()
				- mBtOpenFeint.getWidthScaled() * 1.6f, mBtCoins.getY()
				+ mBtCoins.getHeightScaled() + v_space);
		mBtMore.setPosition(mCamera.getWidth() - mBtMore.getWidthScaled()
				* 1.1f, mBtOpenFeint.getY() + mBtOpenFeint.getHeightScaled()
				+ v_space);

		// The y value lies halfway between the OpenFeint button's top and the More button's top.
		// For example, with OpenFeint at y 200, height 80 and `v_space` 50, it is 200 + 65 = 265.
		mBtRate.setPosition(mCamera.getWidth() / 2 - mBtPlay.getWidthScaled()
				* 0.15f, mBtOpenFeint.getY() + (mBtOpenFeint.getHeightScaled() + v_space) / 2);

		// sound, music and share buttons stacked below the show case
		float vbtn_y = mShowCaseSprite.getY() + mShowCaseSprite.getHeightScaled() + h_space;
		mBtSound.setPosition(h_space_left, vbtn_y);
		mBtMusic.setPosition(h_space_left, vbtn_y + (mBtSound.getHeightScaled() + h_space) * 1);
		mBtShare.setPosition(h_space_left, vbtn_y + (mBtSound.getHeightScaled() + h_space) * 2);
	}

	public final IGameScene getGameListScene() {
		return mGameListScene;
	}
}
