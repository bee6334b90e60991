/*
 * Shows a popup over a parent dialog that suggests one game, with close and download buttons. The
 * order of calls is load, then show, then detach: load builds and lays out the sprites, show adds
 * them to the parent's scene and registers the buttons for touch, and detach removes them again
 * and tells the parent. The download button detaches the popup on the update thread, then on the
 * UI thread either starts an APK download or opens the market page, depending on the item's update
 * mode.
 */
package com.valberia.wrocorunnee.promotion;

import android.content.Intent;
import android.net.Uri;

import com.valberia.appext.ui.ScaledSprite;
import com.valberia.appext.update.AppDef;
import com.valberia.appext.update.GameItem;
import com.valberia.appext.update.GameUpdate;
import com.valberia.wrocorunnee.GameApp;
import com.valberia.wrocorunnee.control.JewelButton;
import com.valberia.wrocorunnee.dialog.BaseGameDialog;
import com.valberia.wrocorunnee.utils.ResConst;
import com.valberia.wrocorunnee.utils.TexLib;
import com.mobclick.android.MobclickAgent;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.Sprite;

public class NewGameSuggestionSubDialog implements ResConst {

	/**
	 * Supplies the dialog size used for layout, the scene the popup is added to, and the callback
	 * that detach invokes.
	 */
	final BaseGameDialog mParentDialog;
	private final GameItem mGameItem;

	/* Background */
	private Rectangle mMaskAlphaLayer;
	private Sprite mBackground;
	private Sprite mGameIconBg;
	private Sprite mGameIcon;
	private Sprite mGameDesc;
	private JewelButton mBtClose;
	private JewelButton mBtDownload;

	/**
	 * Set by show and never cleared, so it stays true after detach.
	 */
	private boolean mIsShown = false;
	/**
	 * True between show and detach.
	 */
	private boolean mIsAttached = false;

	public NewGameSuggestionSubDialog(final BaseGameDialog parentDialog,
			final GameItem gameItem) {
		this.mParentDialog = parentDialog;
		this.mGameItem = gameItem;
	}

	public final boolean isShown() {
		return this.mIsShown;
	}

	public final boolean isAttached() {
		return this.mIsAttached;
	}

	/**
	 * This must run before show or detach, because until then every sprite and button field is
	 * null.
	 */
	public void load() {
		final int width = (int) mParentDialog.getDialogWidth();
		final int height = (int) mParentDialog.getDialogHeight();

		// Covers the whole parent dialog with 50% transparent black to dim what lies behind the
		// popup.
		mMaskAlphaLayer = new Rectangle(0, 0, width, height, TexLib.instance.getVertexBuffer(width, height)) ;
		mMaskAlphaLayer.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		mMaskAlphaLayer.setColor(0, 0, 0, 0.5f);

		// background
		mBackground = new ScaledSprite(0, 0,
				TexLib.instance.getTextureRegion(TEX_GAME_SUGGESTION_BG));
		// Centers the background in the dialog using its scaled size.
		mBackground.setPosition(
				(mParentDialog.getDialogWidth() - mBackground.getWidthScaled()) / 2.0f,
				(mParentDialog.getDialogHeight() - mBackground.getHeightScaled()) / 2.0f);

		// game icon
		mGameIconBg = new ScaledSprite(0, 0, TexLib.instance.getTextureRegion(TEX_GAME_ICON_BG),
				TexLib.instance.getVertexBuffer(TexLib.instance.getTextureRegion(
						TEX_GAME_ICON_BG).getWidth(), TexLib.instance.getTextureRegion(
						TEX_GAME_ICON_BG).getHeight()));
		
		mGameIcon = new ScaledSprite(0, 0, mGameItem.iconTex,
				TexLib.instance.getVertexBuffer(mGameItem.iconTex.getWidth(),
						mGameItem.iconTex.getHeight()));

		// game description
		if (mGameItem.descTex != null) {
			mGameDesc = new ScaledSprite(0, 0, mGameItem.descTex,
					TexLib.instance.getVertexBuffer(mGameItem.descTex.getWidth(),
							mGameItem.descTex.getHeight()));
		} else {
			// A null description is skipped in both layout and show/detach.
			mGameDesc = null;
		}

		// create default buttons
		this.mBtClose = new JewelButton(0, 0,
				TexLib.instance.getTextureRegion(TEX_GAME_SUGGESTION_BT_CLOSE),
				COLOR_WHITE,
				new Runnable() {
					@Override
					public void run() {
						// The removal is posted to the engine's update thread, so entities are not
						// removed while the scene is being updated or drawn.
						GameApp.instance.runOnUpdateThread(new Runnable() {
							@Override
							public void run() {
								detach();
							}
						});
					}
				});

		this.mBtDownload = new JewelButton(
				0,
				0,
				TexLib.instance.getTextureRegion(TEX_GAME_SUGGESTION_BT_DOWN),
				COLOR_WHITE, new Runnable() {
					@Override
					public void run() {
						GameApp.instance.runOnUpdateThread(new Runnable() {
							@Override
							public void run() {
								// The popup is removed first, and the download or market step then
								// moves to the UI thread to start activities.
								detach();
								GameApp.instance.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										switch (mGameItem.appDef.updateMode) {
										case AppDef.UPDATE_MODE_WEBSITE: {
											// The name from the APK URL serves as both the saved
											// file name and the analytics label.
											final String filename = getFileNameFromURL(mGameItem.appDef.apkURL);
											GameUpdate.instance.downloadAPK(mGameItem.appDef.apkURL,
													GameApp.instance, filename);
											MobclickAgent.onEvent(GameApp.instance, "game_suggestion", "website_"
													+ filename);
											break;
										}
										case AppDef.UPDATE_MODE_MARKET: {
											// When the market app is not present, the website APK
											// is downloaded instead.
											if (GameUpdate.isGoogleMarketExisted()) {
												GameApp.instance.runOnUiThread(new Runnable() {
													@Override
													public void run() {
														Intent intent = new Intent(Intent.ACTION_VIEW);
														intent.setData(Uri
																.parse(mGameItem.appDef.marketURL));
														GameApp.instance.startActivity(intent);
														// Takes the text after the market URL's last dot, or
														// the whole URL if it has no dot, as the analytics
														// label.
														String filename = mGameItem.appDef.marketURL.substring(mGameItem.appDef.marketURL.lastIndexOf('.')+1);
														MobclickAgent.onEvent(GameApp.instance, "game_suggestion",
																"market_" + filename);
													}
												});
											} else {
												String filename = getFileNameFromURL(mGameItem.appDef.apkURL);
												GameUpdate.instance.downloadAPK(mGameItem.appDef.apkURL, GameApp.instance, filename);
												MobclickAgent.onEvent(GameApp.instance, "game_suggestion", "website_"
														+ filename);
											}
											break;
										}
										default:
											break;
										}
									}
								});
							}
						});
					}
				});

		// layout
		float posY = this.mBackground.getY() + this.mBackground.getHeightScaled() - this.mBtDownload.getHeightScaled() * 1.5f;
		// Splits the leftover width into three equal gaps: left, between the buttons, and right. A
		// 300-wide background with two 80-wide buttons gives about 46.7 each. The buttons sit 1.5
		// button heights above the background's bottom.
		float space = (this.mBackground.getWidthScaled() - this.mBtClose.getWidthScaled() - this.mBtDownload.getWidthScaled()) / 3.0f;
		this.mBtClose.setPosition(this.mBackground.getX() + space, posY);
		this.mBtDownload.setPosition(this.mBackground.getX() + space + this.mBtClose.getWidthScaled() + space, posY);

		// layout
		float iconDescSpace = this.mGameIconBg.getWidthScaled() * 0.3f;
		// Centers the group of icon, gap and description horizontally. Background 300, icon
		// background 100, gap 30 and description 140 give 15. Without a description, the group is
		// only the icon and the gap.
		float startX = (this.mBackground.getWidthScaled() - this.mGameIconBg.getWidthScaled() - iconDescSpace - (this.mGameDesc == null ? 0 : this.mGameDesc.getWidthScaled())) / 2.0f;
		// The icon row sits 35% of the way down the background.
		float startY = this.mBackground.getY() + this.mBackground.getHeightScaled() * 0.35f;
		this.mGameIconBg.setPosition(this.mBackground.getX() + startX, startY);
		// Centers the icon in its background, and the description is vertically centered on that
		// same background.
		this.mGameIcon.setPosition(this.mGameIconBg.getX() + (this.mGameIconBg.getWidthScaled() - this.mGameIcon.getWidthScaled()) / 2.0f,
				this.mGameIconBg.getY() + (this.mGameIconBg.getHeightScaled() - this.mGameIcon.getHeightScaled()) / 2.0f);
		if (this.mGameDesc != null) {
			this.mGameDesc.setPosition(this.mBackground.getX() + startX + this.mGameIconBg.getWidthScaled() + iconDescSpace,
					startY + (this.mGameIconBg.getHeightScaled() - this.mGameDesc.getHeightScaled()) / 2.0f);
		}
	}

	public final void show() {
		final Scene gameScene = mParentDialog.getScene();

		// The dimming mask goes on the bottom layer and every other sprite on the top layer, so
		// the popup stays above the mask.
		gameScene.getBottomLayer().addEntity(mMaskAlphaLayer);

		gameScene.getTopLayer().addEntity(mBackground);
		gameScene.getTopLayer().addEntity(mGameIconBg);
		gameScene.getTopLayer().addEntity(mGameIcon);
		if (mGameItem.descTex != null) {
			gameScene.getTopLayer().addEntity(mGameDesc);
		}

		gameScene.getTopLayer().addEntity(mBtClose);
		// The buttons only receive taps once they are registered as touch areas on the scene.
		gameScene.registerTouchArea(mBtClose);
		gameScene.getTopLayer().addEntity(mBtDownload);
		gameScene.registerTouchArea(mBtDownload);

		mIsShown = true;
		mIsAttached = true;
	}

	/**
	 * Undoes show step by step, then notifies the parent. It must not run before load, because the
	 * removed fields would still be null.
	 */
	public final void detach() {
		final Scene gameScene = mParentDialog.getScene();

		gameScene.getBottomLayer().removeEntity(mMaskAlphaLayer);

		gameScene.getTopLayer().removeEntity(mBackground);
		gameScene.getTopLayer().removeEntity(mGameIconBg);
		gameScene.getTopLayer().removeEntity(mGameIcon);
		if (mGameItem.descTex != null) {
			gameScene.getTopLayer().removeEntity(mGameDesc);
		}

		gameScene.getTopLayer().removeEntity(this.mBtClose);
		gameScene.unregisterTouchArea(this.mBtClose);
		gameScene.getTopLayer().removeEntity(this.mBtDownload);
		gameScene.unregisterTouchArea(this.mBtDownload);

		// The parent is notified after every entity and touch area is gone.
		this.mParentDialog.onSubDialogDetach();

		this.mIsAttached = false;
	}
	
	/**
	 * Returns the text between the last '/' and the next '.'. "files/game.apk" gives "game", and
	 * with no '.' after the slash the rest of the string is returned.
	 */
	private static String getFileNameFromURL(String url) {
		int start = url.lastIndexOf('/') + 1;
		int end = url.indexOf('.', start);
		return (end != -1) ? url.substring(start, end) : url.substring(start);
	}
}
