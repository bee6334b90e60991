/*
 * Builds one tile of a "more games" list for a single GameItem, and lets a tap on that tile either
 * launch the installed game or start getting it. The constructor lays out child sprites relative
 * to the tile's own size and sets the status sign. onManagedDraw and onManagedUpdate then drive
 * those children and two particle effects by hand, because none of them is added to a scene here.
 * refreshGameStatus keeps the sign's tile in step with the item's install state, which onSelected
 * also reads to choose between launching and downloading.
 */
package com.valberia.wrocorunnee.moregames;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;

import com.valberia.appext.partical.BaseParticleEffect;
import com.valberia.appext.ui.ScaledSprite;
import com.valberia.appext.update.AppDef;
import com.valberia.appext.update.GameItem;
import com.valberia.appext.update.GameUpdate;
import com.valberia.wrocorunnee.GameApp;
import com.valberia.wrocorunnee.effects.LevelNailEffect;
import com.valberia.wrocorunnee.effects.LevelNailSelectedEffect;
import com.valberia.wrocorunnee.utils.ResConst;
import com.valberia.wrocorunnee.utils.ResLib;
import com.valberia.wrocorunnee.utils.TexLib;
import com.mobclick.android.MobclickAgent;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.entity.shape.IShape;
import org.anddev.andengine.entity.shape.modifier.DelayModifier;
import org.anddev.andengine.entity.shape.modifier.IShapeModifier;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.sprite.TiledSprite;
import org.anddev.andengine.util.modifier.IModifier;

public class GameNail extends ScaledSprite implements ResConst {
	private static final float ICON_MARGIN = 4.0f;// not scaled

	private final GameItem mGameItem;
	private final BaseParticleEffect mSparks;
	/**
	 * Starts switched off; onSelected switches it on for half a second and draws it above every
	 * other child.
	 */
	private final BaseParticleEffect mSelectedSparks;
	private final Sprite mIconBg;
	private final Sprite mIcon;
	/**
	 * Null when the item has no description texture, so every use checks for null first.
	 */
	private final Sprite mDesc;
	private final TiledSprite mGameStatusSign;

	public GameNail(final float pX, final float pY, final GameItem gameItem) {
		// The nail's texture region also sizes its vertex buffer, so getWidth and getHeight below
		// are the texture's own size.
		super(pX, pY, TexLib.instance.getTextureRegion(TEX_MORE_GAMES_NAIL),
				TexLib.instance.getVertexBuffer(TexLib.instance
						.getTextureRegion(TEX_MORE_GAMES_NAIL).getWidth(), TexLib.instance
						.getTextureRegion(TEX_MORE_GAMES_NAIL).getHeight()));

		mGameItem = gameItem;

		// The spark area is given as fractions of the tile. For a 200x100 tile it gets 90, 25, 180
		// and 70.
		mSparks = new LevelNailEffect(getWidth() * 0.45f, getHeight() * 0.25f, getWidth() * 0.9f,
				getHeight() * 0.7f, COLOR_BLUE);

		mSelectedSparks = new LevelNailSelectedEffect(getWidth() * 0.45f,
				getHeight() * 0.25f, getWidth() * 0.9f, getHeight() * 0.7f,
				COLOR_BLUE);
		mSelectedSparks.switchOff();

		// game icon
		mIconBg = new Sprite(0, 0, TexLib.instance.getTextureRegion(TEX_GAME_ICON_BG),
				TexLib.instance.getVertexBuffer(TexLib.instance.getTextureRegion(
						TEX_GAME_ICON_BG).getWidth(), TexLib.instance.getTextureRegion(
						TEX_GAME_ICON_BG).getHeight()));
		// The same offset is used for x and y and is mirrored on the right for the status sign. A
		// 100-wide icon background gives 18.
		float posIconX = mIconBg.getWidthScaled() * 0.18f;
		float posIconY = posIconX;
		mIconBg.setPosition(posIconX, posIconY);

		// The margin is multiplied by the global scale factor, so the gap between icon background
		// and description grows with the screen scale.
		float margin = ICON_MARGIN * GameApp.sScaleFactor;
		mIcon = new Sprite(0, 0, mGameItem.iconTex, TexLib.instance.getVertexBuffer(
				mGameItem.iconTex.getWidth(), mGameItem.iconTex.getHeight()));

		// Centers the icon inside its background, whatever size the item's icon texture has.
		mIcon.setPosition(mIconBg.getX() + (mIconBg.getWidth() - mIcon.getWidth()) / 2.0f,
				mIconBg.getY() + (mIconBg.getHeight() - mIcon.getHeight()) / 2.0f);

		if (mGameItem.descTex != null) {
			// The description starts one margin right of the icon background and shares the icon's
			// top edge.
			mDesc = new Sprite(mIconBg.getX() + mIconBg.getWidth() + margin, mIcon.getY(),
					mGameItem.descTex, TexLib.instance.getVertexBuffer(
							mGameItem.descTex.getWidth(), mGameItem.descTex.getHeight()));
		} else {
			mDesc = null;
		}

		// create game status sign
		this.mGameStatusSign = new TiledSprite(0, 0, TexLib.instance
				.getTiledTextureRegion(TEX_BT_GAME_STATUS));
		// Puts the sign's right edge posIconX in from the tile's right edge and centers it
		// vertically on the icon background.
		mGameStatusSign.setPosition(getWidth() - posIconX - mGameStatusSign.getWidth(),
				mIconBg.getY() + (mIconBg.getHeight() - mGameStatusSign.getHeight()) / 2.0f);

		// This must run after mGameStatusSign is created, because it sets the sign's tile.
		refreshGameStatus();
	}

	@Override
	protected void onManagedDraw(GL10 pGL, Camera pCamera) {
		super.onManagedDraw(pGL, pCamera);

		// The children's positions are relative to the tile, so the tile's own transformation is
		// applied inside a pushed matrix and popped afterwards.
		pGL.glPushMatrix();
		this.onApplyTransformations(pGL);

		// Draw order sets stacking: background sparks first, then the icon, description and sign,
		// then the selection sparks on top.
		mSparks.onDraw(pGL, pCamera);

		mIconBg.onDraw(pGL, pCamera);
		mIcon.onDraw(pGL, pCamera);
		if (mDesc != null)
			mDesc.onDraw(pGL, pCamera);
		mGameStatusSign.onDraw(pGL, pCamera);

		mSelectedSparks.onDraw(pGL, pCamera);

		pGL.glPopMatrix();
	}

	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		// The particle effects are not scene entities, so they only animate if advanced here.
		super.onManagedUpdate(pSecondsElapsed);
		mSelectedSparks.onUpdate(pSecondsElapsed);
		mSparks.onUpdate(pSecondsElapsed);
	}

	public final void refreshGameStatus() {
		// Asks the item to recompute its status first, so the tile reflects the current install
		// state.
		mGameItem.refreshGameStatus();
		// Other status values leave the sign on whatever tile it showed before.
		switch (mGameItem.gameStatus) {
		case GameItem.GAME_STATUS_NOT_INSTALLED:
			mGameStatusSign.setCurrentTileIndex(0);
			break;
		case GameItem.GAME_STATUS_NEED_UPDATE:
			mGameStatusSign.setCurrentTileIndex(1);
			break;
		case GameItem.GAME_STATUS_INSTALLED:
			mGameStatusSign.setCurrentTileIndex(2);
			break;
		default:
			break;
		}
	}

	public final void onSelected(final Runnable handle) {
		// An installed game never plays the selection animation or downloads; it
		// returns here.
		if (mGameItem.gameStatus == GameItem.GAME_STATUS_INSTALLED) {
			// installed game: launch it directly, except for app id 11
			if (mGameItem.appDef.appID != 11) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				// The class name is the package name plus the activity name. Package "a.b" with
				// activity "Main" gives "a.b.Main".
				ComponentName component = new ComponentName(mGameItem.appDef.packageName,
						String.format("%s.%s", mGameItem.appDef.packageName,
								mGameItem.appDef.activityName));
				intent.setComponent(component);
				// This replaces the ACTION_VIEW set on construction, so the launch uses
				// ACTION_MAIN with the explicit component.
				intent.setAction(Intent.ACTION_MAIN);
				GameApp.instance.startActivity(intent);
				ResLib.instance.playSound(SOUND_BUTTON_PRESSED);
			}
			return;
		}

		// Every tap that reaches here plays the sound and sparks, whatever the update mode.
		ResLib.instance.playSound(SOUND_BUTTON_PRESSED);
		mSelectedSparks.switchOn();

		// After half a second the caller's handle runs, the sparks stop, and only then does the
		// download or market step begin.
		this.addShapeModifier(new DelayModifier(0.5f, new IShapeModifier.IShapeModifierListener() {
			@Override
			public void onModifierFinished(IModifier<IShape> pModifier, IShape pShape) {
				handle.run();
				mSelectedSparks.switchOff();

				// Starting activities and downloads is posted to the Android UI thread, because
				// the modifier callback runs on the engine's thread.
				GameApp.instance.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						switch (mGameItem.appDef.updateMode) {
						case AppDef.UPDATE_MODE_WEBSITE: {
							// The name from the APK URL serves both as the download file name and
							// as the analytics label.
							String filename = getFileNameFromURL(mGameItem.appDef.apkURL);
							GameUpdate.instance.downloadAPK(mGameItem.appDef.apkURL,
									GameApp.instance, filename);
							MobclickAgent.onEvent(GameApp.instance, "moregame_download", "website_"
									+ filename);
							break;
						}
						case AppDef.UPDATE_MODE_MARKET: {
							// When the market app is not present, the website APK download is used
							// instead.
							if (GameUpdate.isGoogleMarketExisted()) {
								GameApp.instance.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										Intent intent = new Intent(Intent.ACTION_VIEW);
										intent.setData(Uri.parse(mGameItem.appDef.marketURL));
										GameApp.instance.startActivity(intent);
										// Takes the text after the last dot of the market URL:
										// "id=a.b.game" gives "game", and a URL with no dot gives
										// the whole string.
										String filename = mGameItem.appDef.marketURL.substring(mGameItem.appDef.marketURL.lastIndexOf('.')+1);
										MobclickAgent.onEvent(GameApp.instance, "moregame_download",
												"market_" + filename);
									}
								});
							} else {
								String filename = getFileNameFromURL(mGameItem.appDef.apkURL);
								GameUpdate.instance.downloadAPK(mGameItem.appDef.apkURL,
										GameApp.instance, filename);
								MobclickAgent.onEvent(GameApp.instance, "moregame_download", "website_"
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
		}));
	}
	
	/**
	 * Returns the text between the last '/' and the next '.'. "files/game.apk" gives "game",
	 * "files/game" gives "game", and with no '/' the search starts at index 0.
	 */
	private static String getFileNameFromURL(String url) {
		int start = url.lastIndexOf('/') + 1;
		int end = url.indexOf('.', start);
		return (end != -1) ? url.substring(start, end) : url.substring(start);
	}
}
