/*
 * Builds a shop dialog with five item sprites, the player's coin count and a close button, and
 * resumes the scene's game when the dialog leaves. A touch on an item checks the coin box. If
 * there are enough coins it buys the item through GameBoard, deducts the price, refreshes the
 * board's coin display, detaches and resumes. Otherwise it flashes the sprite. onCreate must run
 * before onAttach, because onAttach and updatePositions use the sprites it creates. Attaching and
 * detaching also show and hide the top ad.
 */
package com.valberia.wrocorunnee.dialog;

import android.view.KeyEvent;

import com.valberia.appext.coin.CoinBox;
import com.valberia.appext.font.ScoreText;
import com.valberia.appext.scene.IGameScene;
import com.valberia.appext.ui.ScaledSprite;
import com.valberia.wrocorunnee.GameApp;
import com.valberia.wrocorunnee.board.GameBoard;
import com.valberia.wrocorunnee.control.JewelButton;
import com.valberia.wrocorunnee.utils.ResConst;
import com.valberia.wrocorunnee.utils.ResLib;
import com.valberia.wrocorunnee.utils.TexLib;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.entity.shape.modifier.ColorModifier;
import org.anddev.andengine.entity.shape.modifier.SequenceShapeModifier;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class ShopDialog extends BaseGameDialog implements ResConst {

	/**
	 * Text width grows with the number of digits, so the bottom row is laid out again whenever the
	 * value changes.
	 */
	private ScoreText mCoinCount;
	private Sprite mCoin;
	private JewelButton mBtQuit;
	private Sprite mItemHeart, mItemMagneticIron, mItemHotPepper, mItemSuperMan, mItemBlast;

	public ShopDialog(IGameScene gameScene, Camera camera) {
		super(gameScene, camera);
	}

	@Override
	public void onCreate() {
		mCoin = new ScaledSprite(0, 0, TexLib.instance
				.getTextureRegion(TEX_COIN_COST));
		mMenuScene.getTopLayer().addEntity(mCoin);

		mCoinCount = new ScoreText(ResLib.instance.getFont(FONT_DARK_SCORE),
				"x", 0.5f);
		// Scaling about the top-left corner keeps setPosition as the visible top-left, which
		// updatePositions relies on when it aligns the text with the coin icon.
		mCoinCount.setScaleCenter(0, 0);
		mCoinCount.setScale(0.7f * GameApp.sScaleFactor);
		mMenuScene.getTopLayer().addEntity(mCoinCount);

		mBtQuit = new JewelButton(0, 0, TexLib.instance
				.getTextureRegion(TEX_BT_CLOSE_DIALOG), COLOR_YELLOW, false,
				new Runnable() {
					@Override
					public void run() {
						// The close action posts detach and resume to the engine update thread
						// instead of running them inside the touch callback.
						GameApp.instance.runOnUpdateThread(new Runnable() {
							@Override
							public void run() {
								detach();
								mGameScene.resumeGame();
							}
						});
					}
				});
		mMenuScene.getTopLayer().addEntity(mBtQuit);
		mMenuScene.registerTouchArea(mBtQuit);

		// This region's width and height size the vertex buffers of all five item sprites, so
		// every item is drawn at the magnetic item's dimensions.
		final TextureRegion texRegion = TexLib.instance
				.getTextureRegion(TEX_SHOP_ITEM_MAGNETIC);
		mItemMagneticIron = new ScaledSprite(0, 0, texRegion,
				TexLib.instance.getVertexBuffer(texRegion.getWidth(),
						texRegion.getHeight())) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				// Only ACTION_DOWN acts, so one tap buys once. Returning true consumes every
				// action on this sprite, including move and up.
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
					CoinBox coinBox = GameApp.instance.getCoinBox();
					// Example: with 150 coins this item succeeds and leaves 50, while the 200-coin
					// items still flash.
					if (coinBox.getCoinCount() >= 100) {
						GameBoard.instance.buyItem(ITEM_MAGNETIC_IRON);
						// The price is deducted after buyItem. updateCoinCount then refreshes the
						// board's own coin display; the dialog's text is refreshed only on the
						// next attach.
						coinBox.addCoin(-100);
						GameBoard.instance.updateCoinCount();
						detach();
						mGameScene.resumeGame();
					} else {
						// Assuming AndEngine's (duration, fromR, toR, fromG, toG, fromB, toB)
						// order, this fades white to red in 0.3 s, then back to white in 0.3 s, as
						// a 0.6 s "not enough coins" flash.
						addShapeModifier(new SequenceShapeModifier(
								new ColorModifier(0.3f, 1, 1, 1, 0, 1, 0),
								new ColorModifier(0.3f, 1, 1, 0, 1, 0, 1)));
					}
				}
				return true;
			}
		};
		mMenuScene.getTopLayer().addEntity(mItemMagneticIron);
		mMenuScene.registerTouchArea(mItemMagneticIron);

		mItemHotPepper = new ScaledSprite(0, 0, TexLib.instance
				.getTextureRegion(TEX_SHOP_ITEM_PEPPER), TexLib.instance
				.getVertexBuffer(texRegion.getWidth(), texRegion.getHeight())) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
					CoinBox coinBox = GameApp.instance.getCoinBox();
					// Hot pepper costs 200; the sprite names and item ids do not follow one
					// order.
					if (coinBox.getCoinCount() >= 200) {
						GameBoard.instance.buyItem(ITEM_HOT_PEPPER);
						coinBox.addCoin(-200);
						GameBoard.instance.updateCoinCount();
						detach();
						mGameScene.resumeGame();
					} else {
						addShapeModifier(new SequenceShapeModifier(
								new ColorModifier(0.3f, 1, 1, 1, 0, 1, 0),
								new ColorModifier(0.3f, 1, 1, 0, 1, 0, 1)));
					}
				}
				return true;
			}
		};
		mMenuScene.getTopLayer().addEntity(mItemHotPepper);
		mMenuScene.registerTouchArea(mItemHotPepper);

		mItemSuperMan = new ScaledSprite(0, 0, TexLib.instance
				.getTextureRegion(TEX_SHOP_ITEM_SUPERMAN), TexLib.instance
				.getVertexBuffer(texRegion.getWidth(), texRegion.getHeight())) {

			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
					CoinBox coinBox = GameApp.instance.getCoinBox();
					if (coinBox.getCoinCount() >= 200) {
						GameBoard.instance.buyItem(ITEM_SUPER_MAN);
						coinBox.addCoin(-200);
						GameBoard.instance.updateCoinCount();
						detach();
						mGameScene.resumeGame();
					} else {
						addShapeModifier(new SequenceShapeModifier(
								new ColorModifier(0.3f, 1, 1, 1, 0, 1, 0),
								new ColorModifier(0.3f, 1, 1, 0, 1, 0, 1)));
					}
				}
				return true;
			}
		};

		mMenuScene.getTopLayer().addEntity(mItemSuperMan);
		mMenuScene.registerTouchArea(mItemSuperMan);

		mItemBlast = new ScaledSprite(0, 0, TexLib.instance
				.getTextureRegion(TEX_SHOP_ITEM_BLAST), TexLib.instance
				.getVertexBuffer(texRegion.getWidth(), texRegion.getHeight())) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
					CoinBox coinBox = GameApp.instance.getCoinBox();
					// Blast and heart cost 300 each.
					if (coinBox.getCoinCount() >= 300) {
						// The blast sprite buys ITEM_RUNNER_BLAST.
						GameBoard.instance.buyItem(ITEM_RUNNER_BLAST);
						coinBox.addCoin(-300);
						GameBoard.instance.updateCoinCount();
						detach();
						mGameScene.resumeGame();
					} else {
						addShapeModifier(new SequenceShapeModifier(
								new ColorModifier(0.3f, 1, 1, 1, 0, 1, 0),
								new ColorModifier(0.3f, 1, 1, 0, 1, 0, 1)));
					}
				}
				return true;
			}
		};
		mMenuScene.getTopLayer().addEntity(mItemBlast);
		mMenuScene.registerTouchArea(mItemBlast);

		mItemHeart = new ScaledSprite(0, 0, TexLib.instance
				.getTextureRegion(TEX_SHOP_ITEM_HEART), TexLib.instance
				.getVertexBuffer(texRegion.getWidth(), texRegion.getHeight())) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
					CoinBox coinBox = GameApp.instance.getCoinBox();
					if (coinBox.getCoinCount() >= 300) {
						GameBoard.instance.buyItem(ITEM_HEART);
						coinBox.addCoin(-300);
						GameBoard.instance.updateCoinCount();
						detach();
						mGameScene.resumeGame();
					} else {
						addShapeModifier(new SequenceShapeModifier(
								new ColorModifier(0.3f, 1, 1, 1, 0, 1, 0),
								new ColorModifier(0.3f, 1, 1, 0, 1, 0, 1)));
					}
				}
				return true;
			}
		};
		mMenuScene.getTopLayer().addEntity(mItemHeart);
		mMenuScene.registerTouchArea(mItemHeart);

		// Sets the first layout. It is repeated on attach because the coin text width may change.
		updatePositions();
	}

	@Override
	protected void onRelease() {

	}

	@Override
	protected void onAttach() {
		super.onAttach();
		// Resetting to zero and then adding the balance sets the text to the current coin count,
		// which may have changed since the last time the dialog was shown.
		mCoinCount.setScore(0);
		mCoinCount.addScore(GameApp.instance.getCoinBox().getCoinCount());
		updatePositions();

		// The ad is shown only when the presenter reports ready. It is posted to the UI thread
		// because Android views can only be changed there.
		if(GameApp.instance.getAdPresenter().isReady()){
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
		// Mirrors onAttach: the top ad is hidden only if the presenter is ready.
		if(GameApp.instance.getAdPresenter().isReady()){
			GameApp.instance.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					GameApp.instance.getAdPresenter().hide();
				}
			});
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean bRet = false;
		// Back acts like the close button and is consumed by returning true. All other keys fall
		// through to the base dialog.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			GameApp.instance.runOnUpdateThread(new Runnable() {
				@Override
				public void run() {
					detach();
					mGameScene.resumeGame();
				}
			});
			bRet = true;
		} else {
			bRet = super.onKeyDown(keyCode, event);
		}
		return bRet;
	}

	private void updatePositions() {
		// Both gaps are 0.2 of the item height. The first row starts 0.75 item heights from the
		// dialog top.
		float offsetH = mItemMagneticIron.getHeightScaled() * 0.2f;
		float offsetV = mItemMagneticIron.getHeightScaled() * 0.2f;
		float line1Top = mItemMagneticIron.getHeightScaled() * 0.75f;

		// center
		float left = (getDialogWidth() - mItemMagneticIron.getWidthScaled() * 3 - offsetH * 2) / 2;

		mItemMagneticIron.setPosition(left, line1Top);
		mItemHotPepper.setPosition(
				mItemMagneticIron.getWidthScaled() + offsetH + left, line1Top);
		mItemSuperMan.setPosition((mItemMagneticIron.getWidthScaled() + offsetH) * 2 + left,
				line1Top);
		// The second row holds blast and heart in the first two columns, one item height plus a
		// gap below row one. In the example that is y 75 + 100 + 20 = 195.
		mItemBlast.setPosition(left, mItemMagneticIron.getHeightScaled()
				+ line1Top + offsetV);
		mItemHeart.setPosition(
				mItemMagneticIron.getWidthScaled() + offsetH + left,
				mItemMagneticIron.getHeightScaled() + line1Top + offsetV);

		// The button row's top sits 1.5 button heights above the dialog bottom, leaving half a
		// button height below it.
		float buttonLineTop = getDialogHeight()
				- (mBtQuit.getHeightScaled() * 1.5f);
		float coinSpace = mBtQuit.getWidthScaled() * 0.3f;
		// Coin icon, count text, spacing and button are centered as one group. The spacing is 0.3
		// of the button width and sits between the text and the button.
		left = (getDialogWidth() - mCoin.getWidthScaled()
				- mCoinCount.getWidthScaled() - mBtQuit.getWidthScaled() - coinSpace) / 2;
		// The coin icon is vertically centered on the button row.
		mCoin.setPosition(left, buttonLineTop
				+ (mBtQuit.getHeightScaled() - mCoin.getHeightScaled()) / 2);
		// The text starts right after the icon, with its bottom aligned to the icon's bottom edge.
		mCoinCount.setPosition(mCoin.getX() + mCoin.getWidthScaled(), mCoin
				.getY()
				+ mCoin.getHeightScaled()
				- mCoinCount.getHeightScaled());
		mBtQuit.setPosition(mCoinCount.getX() + mCoinCount.getWidthScaled()
				+ coinSpace, buttonLineTop);
	}
}
