/*
 * A scene entity that cycles through icons of other apps that are not installed or need an update,
 * cross-fading to the next icon once each item's showSeconds have passed. show() collects the
 * items from AppCase, centres their sprites and makes the container ready. Until then the
 * container is hidden and skips updates. Touching it passes the current item to invokeDownload on
 * the UI thread, which opens GameUpdate's dialog. GameUpdate.instance and AppCase.instance must be
 * set before show() runs.
 */
package com.valberia.appext.update;

import android.content.Context;

import com.valberia.appext.activity.BaseGameApp;
import com.valberia.appext.ui.EntityContainer;
import com.valberia.appext.ui.ScaledSprite;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.entity.shape.IShape;
import org.anddev.andengine.entity.shape.modifier.FadeInModifier;
import org.anddev.andengine.entity.shape.modifier.FadeOutModifier;
import org.anddev.andengine.entity.shape.modifier.IShapeModifier;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.util.modifier.IModifier;

public class ShowCaseSprite extends EntityContainer {
	/**
	 * Length in seconds of both the fade-in and the fade-out.
	 */
	private static final float ANIMATION_FADE_IN_OUT = 0.5f;
	private static final int ITEM_INVALID = -1;
	
	private Sprite mIconBg;
	private List<ShowCaseItem> mItems = new ArrayList<ShowCaseItem>();
	
	private int mShowItemIndex = ITEM_INVALID;
	/**
	 * Seconds the current item has been on screen; reset to zero at each switch.
	 */
	private float mShownSeconds = 0.0f;
	
	public ShowCaseSprite(TextureRegion iconBgTex)
	{
		super(0.0f, 0.0f);
		
		mIconBg = new ScaledSprite(0, 0, iconBgTex);
		addEntity(mIconBg);
		
		// The container takes the background's size, which show() uses to centre the icons.
		mWidth = mIconBg.getWidthScaled();
		mHeight = mIconBg.getHeightScaled();
		
		// Stays hidden and frozen unless show() finds at least one item.
		setReady(false);
	}
	
	
	/**
	 * setReady always toggles visibility and update-skipping together, so checking both keeps this
	 * in step with it.
	 */
	public final boolean isReady()
	{
		return isVisible() && !isIgnoreUpdate();
	}
	
	private void setReady(boolean b)
	{
		if(b)
		{
			setVisible(true);
			setIgnoreUpdate(false);
		}
		else
		{
			setVisible(false);
			setIgnoreUpdate(true);
		}
	}
	
	@Override
	protected void onDrawContents(GL10 pGL, Camera pCamera) {
		
	}

	@Override
	protected void onUpdateContents(float pSecondsElapsed) {
		if(isReady() && mShowItemIndex != ITEM_INVALID && !mItems.isEmpty())
		{
			mShownSeconds += pSecondsElapsed;
			final ShowCaseItem item = mItems.get(mShowItemIndex);
			// A single item is never switched out. With showSeconds 5, the switch happens on the
			// first frame after the accumulated time passes 5.
			if(mShownSeconds > item.appDef.showSeconds &&
				mItems.size() > 1)
			{
				// Wraps around: with 3 items, index 2 is followed by 0.
				mShowItemIndex = (mShowItemIndex + 1) % mItems.size();
				final ShowCaseItem nextItem = mItems.get(mShowItemIndex);
				
				// The new icon fades in while the old one fades out, so both overlap for half a
				// second. The old icon is removed only when its fade ends.
				showItem(nextItem);
			
				hideItem(item);
	
				mShownSeconds = 0.0f;
			}
		}
	}

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
			float pTouchAreaLocalX, float pTouchAreaLocalY) {
		boolean touchHandled = false;
		// When ready, any touch action is consumed, but only ACTION_DOWN triggers the download
		// dialog.
		if(isReady() && !mItems.isEmpty())
		{
			if(pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN)
			{
				final ShowCaseItem item = mItems.get(mShowItemIndex);
				
				BaseGameApp.instance.runOnUiThread(new Runnable(){
	
					@Override
					public void run() {
						invokeDownload(item.appDef, BaseGameApp.instance);
					}
					
				});
				
				// An empty hook that subclasses can override.
				onPressed();
			}
			touchHandled = true;
		}
		
		return touchHandled;
	}
	
	public void onPressed()
	{
	
	}
	
	/**
	 * Keeps games other than this app that have a positive showSeconds and are either not
	 * installed or in need of an update. The new items are appended to mItems.
	 */
	public final void show()
	{
		List<GameItem> allGames = AppCase.instance.getGameItems();
		for(int i = 0;i < allGames.size();++i)
		{
			GameItem item = allGames.get(i);
			AppDef appdef = item.appDef;
			if(appdef.appID != GameUpdate.instance.getAppID() &&
				appdef.showSeconds > 0 &&
				(item.gameStatus == GameItem.GAME_STATUS_NOT_INSTALLED ||
				item.gameStatus == GameItem.GAME_STATUS_NEED_UPDATE))
			{
				ShowCaseItem newItem = new ShowCaseItem();
				newItem.appDef = appdef;
				newItem.tex = item.iconTex;
				mItems.add(newItem);
			}
		}
		
		if(!mItems.isEmpty())
		{
			// put icon at center
			for(int i = 0;i < mItems.size();++i)
			{
				ShowCaseItem item = mItems.get(i);
				item.sprite = new ScaledSprite(0, 0, item.tex);
				// Centres the icon: in a 100-wide container, a 60-wide icon sits at x = 20.
				item.sprite.setPosition(
						(this.getWidthScaled() - 
								item.sprite.getWidthScaled()) / 2,
						(this.getHeightScaled() - 
								item.sprite.getHeightScaled()) / 2);
			}
				
			mShowItemIndex = 0;
			showItem(mItems.get(0));
			mShownSeconds = 0;
			setReady(true);
		}
	}
	
	private void showItem(final ShowCaseItem item)
	{
		// Clearing drops any pending fade-out, whose listener would otherwise remove the sprite
		// after it has been added again.
		item.sprite.clearShapeModifiers();
		item.sprite.setAlpha(0);
		item.sprite.addShapeModifier(
			new FadeInModifier(ANIMATION_FADE_IN_OUT));
		addEntity(item.sprite);
	}
	
	private void hideItem(final ShowCaseItem item)
	{
		item.sprite.clearShapeModifiers();
		item.sprite.setAlpha(1);
		item.sprite.addShapeModifier(
			new FadeOutModifier(ANIMATION_FADE_IN_OUT, 
				new IShapeModifier.IShapeModifierListener()
			{
				@Override
				public void onModifierFinished(IModifier<IShape> pModifier, IShape pItem) 
				{
					// The sprite leaves the container only once the fade-out has finished.
					removeEntity(item.sprite);
				}
			}));
	}
	
	/**
	 * Both branches open the same dialog and differ only in the message, chosen by whether the
	 * package is installed.
	 */
	public static void invokeDownload(AppDef appdef, Context context)
	{
		if(GameUpdate.getLocalPackageVerCode(appdef.packageName) != 
			GameUpdate.PACKAGE_NOT_EXISTED)
		{
			// need update this app
			GameUpdate.instance.showAskDownloadDialog(
				appdef, 
				appdef.appName, 
				"Would you like to update this game?",
				context);
		}
		else
		{
			// need install this app
			GameUpdate.instance.showAskDownloadDialog(
				appdef, 
				appdef.appName, 
				"Would you like to download this fun game for FREE?",
				context);
		}
	}


}
