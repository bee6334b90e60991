/*
 * Shows a rating prompt over a parent dialog: a half-transparent black mask over the whole dialog,
 * a centred background image, and two buttons. load() builds all four entities and must run before
 * show(), which adds them to the parent's scene; detach() removes them and tells the parent. Both
 * buttons run their work on the update thread and first call detach(). The rate button then adds
 * coins, marks the coin box as rated and opens the store page through AppHelper.rate.
 */
package com.valberia.wrocorunnee.promotion;

import javax.microedition.khronos.opengles.GL10;

import com.valberia.appext.coin.CoinBox;
import com.valberia.appext.ui.ScaledSprite;
import com.valberia.appext.util.AppHelper;
import com.valberia.wrocorunnee.GameApp;
import com.valberia.wrocorunnee.control.JewelButton;
import com.valberia.wrocorunnee.dialog.BaseGameDialog;
import com.valberia.wrocorunnee.dialog.MyCoinDialog;
import com.valberia.wrocorunnee.utils.ResConst;
import com.valberia.wrocorunnee.utils.TexLib;

import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.Sprite;

public class RateGameSubDialog implements ResConst {
	/**
	 * Supplies the scene, the dialog size used for layout, and the onSubDialogDetach callback.
	 */
	final BaseGameDialog mParentDialog;

	/**
	 * show() sets mIsShown to true and nothing here clears it, while detach() clears mIsAttached.
	 * So mIsShown means "shown at least once" and mIsAttached means "on the scene now".
	 */
	private boolean mIsShown = false;
	private boolean mIsAttached = false;

	private Rectangle mMaskAlphaLayer;

	private Sprite mBackground;
	private JewelButton mBtClose, mBtRate;

	public RateGameSubDialog(BaseGameDialog parent) {
		mParentDialog = parent;
	}

	public final boolean isShown() {
		return mIsShown;
	}

	public final boolean isAttached() {
		return mIsAttached;
	}

	/**
	 * Creates new entities on every call, so call it once before show(); calling it while attached
	 * would lose the references detach() needs.
	 */
	public void load() {
		int width = (int) mParentDialog.getDialogWidth();
		int height = (int) mParentDialog.getDialogHeight();
		mMaskAlphaLayer = new Rectangle(0, 0, width, height,
				TexLib.instance.getVertexBuffer(width, height));
		mMaskAlphaLayer.setBlendFunction(GL10.GL_SRC_ALPHA,
				GL10.GL_ONE_MINUS_SRC_ALPHA);
		// Black at alpha 0.5, with source-alpha blending, dims everything under the mask to half
		// brightness.
		mMaskAlphaLayer.setColor(0, 0, 0, 0.5f);

		mBackground = new ScaledSprite(0, 0,
				TexLib.instance.getTextureRegion(TEX_GAME_RATE_BG));
		// Centres on both axes, e.g. dialog width 480 and background width 300 gives x = (480 -
		// 300) / 2 = 90.
		mBackground
				.setPosition(
						(mParentDialog.getDialogWidth() - mBackground
								.getWidthScaled()) / 2,
						(mParentDialog.getDialogHeight() - mBackground
								.getHeightScaled()) / 2);

		mBtClose = new JewelButton(0, 0, TexLib.instance
				.getTextureRegion(TEX_GAME_RATE_BT_NO), COLOR_WHITE,
				new Runnable() {
					@Override
					public void run() {
						// Defers the removal to the engine's update thread, so the scene's entity
						// and touch lists are not changed from inside touch handling.
						GameApp.instance.runOnUpdateThread(new Runnable() {
							@Override
							public void run() {
								detach();
							}
						});
					}
				});
		mBtRate = new JewelButton(0, 0, TexLib.instance
				.getTextureRegion(TEX_GAME_RATE_BT_RATE), COLOR_WHITE,
				new Runnable() {
					@Override
					public void run() {
						GameApp.instance.runOnUpdateThread(new Runnable() {
							@Override
							public void run() {
								// Removes the overlay before the reward, so it disappears even if
								// AppHelper.rate hands off to another screen.
								detach();
								final CoinBox coinBox = GameApp.instance
										.getCoinBox();
								// Each press that reaches this handler adds the rating reward.
								// Nothing here stops a second press before the overlay is removed.
								coinBox.addCoin(MyCoinDialog.GAIN_COIN_COUNT_BY_RATE);
								coinBox.setRated();
								AppHelper
										.rate("market://details?id=com.valberia.wrocorunnee");
							}
						});
					}
				});

		// Places the buttons so their bottom edge is half a button height above the background's
		// bottom, e.g. y 100, height 200 and button height 40 gives py = 100 + 200 - 60 = 240.
		float py = mBackground.getY() + mBackground.getHeightScaled()
				- mBtRate.getHeightScaled() * 1.5f;
		// Splits the leftover width into three equal gaps: left, between and right. E.g. width 300
		// with two 80-wide buttons gives spanX = (300 - 160) / 3 ≈ 46.7.
		float spanX = (mBackground.getWidthScaled() - mBtClose
				.getWidthScaled() - mBtRate.getWidthScaled()) / 3;
		mBtClose.setPosition(mBackground.getX() + spanX, py);
		mBtRate.setPosition(
				mBackground.getX() + spanX + mBtClose.getWidthScaled() + spanX,
				py);
	}

	public final void show() {
		Scene scene = mParentDialog.getScene();
		// The mask goes on the bottom layer and the rest on the top layer, so the buttons and
		// background draw above the dimming.
		scene.getBottomLayer().addEntity(mMaskAlphaLayer);

		scene.getTopLayer().addEntity(mBackground);

		scene.getTopLayer().addEntity(mBtClose);
		// Only the two buttons are registered for touch; the mask and background are never
		// registered.
		scene.registerTouchArea(mBtClose);

		scene.getTopLayer().addEntity(mBtRate);
		scene.registerTouchArea(mBtRate);

		mIsShown = true;
		mIsAttached = true;
	}

	public final void detach() {
		Scene scene = mParentDialog.getScene();
		scene.getBottomLayer().removeEntity(mMaskAlphaLayer);

		scene.getTopLayer().removeEntity(mBackground);

		scene.getTopLayer().removeEntity(mBtClose);
		scene.unregisterTouchArea(mBtClose);

		scene.getTopLayer().removeEntity(mBtRate);
		scene.unregisterTouchArea(mBtRate);

		// The parent is notified before mIsAttached is cleared, so isAttached() still returns true
		// inside onSubDialogDetach.
		mParentDialog.onSubDialogDetach();
		mIsAttached = false;
	}
}
