/*
 * Shows the player's coin total on a background panel and offers two one-time rewards, share and
 * rate, each of which adds 50 coins to the app's coin box and marks that reward as claimed.
 * onCreate builds every sprite and button once and lays them out. onAttach then reloads the total
 * and the claimed states from the coin box each time the dialog is shown, and repositions
 * everything. The title, coin icon and count run along the background's top, the prompt text and
 * the two buttons sit side by side below them, and the close button sits in the bottom-right
 * corner.
 */
package com.valberia.wrocorunnee.dialog;

import android.view.KeyEvent;

import com.valberia.appext.coin.CoinBox;
import com.valberia.appext.font.ScoreText;
import com.valberia.appext.scene.IGameScene;
import com.valberia.appext.ui.ScaledSprite;
import com.valberia.appext.util.AppHelper;
import com.valberia.wrocorunnee.GameApp;
import com.valberia.wrocorunnee.control.JewelButton;
import com.valberia.wrocorunnee.control.JewelCheckButton;
import com.valberia.wrocorunnee.utils.ResConst;
import com.valberia.wrocorunnee.utils.ResLib;
import com.valberia.wrocorunnee.utils.TexLib;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.entity.sprite.Sprite;

public class MyCoinDialog extends BaseGameDialog implements ResConst
{
	public static final int GAIN_COIN_COUNT_BY_RATE  = 50;
	public static final int GAIN_COIN_COUNT_BY_SHARE = 50;
	public static final int AD_FREE_COIN_COST 		 = 2000;
	
	/**
	 * Set by the constructor to the most recently built dialog; it stays null until one is
	 * constructed.
	 */
	public static MyCoinDialog instance = null;
	
	private Sprite mTitle;
	private Sprite mTextGainCoinVia;
	
	private JewelCheckButton mBtShare;
	private JewelCheckButton mBtRate;
	
	private Sprite mBackground;
	private JewelButton mBtClose;
	
	
	private Sprite mCoin;
	private ScoreText mCoinCount;
	
	/**
	 * Multiplied by GameApp.sScaleFactor when the score text is scaled, so for example 0.7 × 1.5
	 * gives 1.05.
	 */
	private static final float SCORE_FONT_SCALE_FACTOR = 0.7f;
	
	
	
	public MyCoinDialog(IGameScene pGameScene, Camera pCamera)
	{
		super(pGameScene, pCamera);
		instance = this;
	}

	@Override
	public void onCreate()
	{
		mBackground = new ScaledSprite(0, 0, TexLib.instance.getTextureRegion(TEX_MY_COIN_DLG_BG));
		// Centred horizontally, and placed vertically at 36% of the spare height rather than half,
		// so it sits above centre; a dialog 800 high with a 400-high background gives y = 144.
		mBackground.setPosition( (mCamera.getWidth() - mBackground.getWidthScaled())/2.0f, (getDialogHeight() - mBackground.getHeightScaled()) * 0.36f);
		mMenuScene.getTopLayer().addEntity(mBackground);

		mTitle = new ScaledSprite(0, 0, TexLib.instance.getTextureRegion(TEX_TEXT_MY_COINS));
		mMenuScene.getTopLayer().addEntity(mTitle);
		
		mCoin	  = new ScaledSprite(0, 0, TexLib.instance.getTextureRegion(TEX_COIN_COST));
		mMenuScene.getTopLayer().addEntity(mCoin);
	
		mCoinCount = new ScoreText(ResLib.instance.getFont(FONT_DARK_SCORE), "x", 0.5f);	
		// Scaling from the top-left corner keeps the text growing right and down from its
		// position, which the bottom alignment in updatePositions depends on.
		mCoinCount.setScaleCenter(0, 0);
		mCoinCount.setScale(SCORE_FONT_SCALE_FACTOR * GameApp.sScaleFactor);
		mMenuScene.getTopLayer().addEntity(mCoinCount);
		
		mTextGainCoinVia = new ScaledSprite(0, 0 , TexLib.instance.getTextureRegion(TEX_TEXT_GAIN_COINS_VIA));
		mMenuScene.getTopLayer().addEntity(mTextGainCoinVia);
		
		mBtShare = new JewelCheckButton(0, 0, TexLib.instance.getTiledTextureRegion(TEX_BT_SHARE_FOR_COIN), COLOR_WHITE, COLOR_WHITE , new Runnable() 
		{					
			@Override
			public void run() 
			{
				// A checked button has already paid out, and it is checked and disabled before the
				// coins are added so a second tap cannot pay twice.
				if (!mBtShare.isChecked()) 
				{
					mBtShare.setButtonStatus(JewelCheckButton.STATUS_CHECKED);
					mBtShare.disable();
					
					CoinBox coinBox = GameApp.instance.getCoinBox();
					
					coinBox.addCoin(GAIN_COIN_COUNT_BY_SHARE);
					coinBox.setShared();
					
					// Resetting to zero and then adding the box total makes the display show the
					// stored total, not the old shown value plus the reward.
					mCoinCount.setScore(0);
					mCoinCount.addScore(coinBox.getCoinCount());
					
					// The coins are credited before the share opens, so the reward does not depend
					// on the share being completed.
					AppHelper.share("Croco Runner", "market://details?id=com.valberia.wrocorunnee");
				}
			}
		});
		mMenuScene.getTopLayer().addEntity(mBtShare);
		mMenuScene.getTopLayer().registerTouchArea(mBtShare);
		
		mBtRate = new JewelCheckButton(0, 0, TexLib.instance.getTiledTextureRegion(TEX_BT_RATE_FOR_COIN), COLOR_WHITE, COLOR_WHITE , new Runnable() 
		{					
			@Override
			public void run() 
			{
				if (!mBtRate.isChecked()) 
				{
					mBtRate.setButtonStatus(JewelCheckButton.STATUS_CHECKED);
					mBtRate.disable();
					
					CoinBox coinBox = GameApp.instance.getCoinBox();
					
					coinBox.addCoin(GAIN_COIN_COUNT_BY_RATE);
					coinBox.setRated();
					
					mCoinCount.setScore(0);
					mCoinCount.addScore(coinBox.getCoinCount());
					
					//Rate:market://details?id=<package_name>
					AppHelper.rate("market://details?id=com.valberia.wrocorunnee");
					
				}
			}
		});
		mMenuScene.getTopLayer().addEntity(mBtRate);
		mMenuScene.getTopLayer().registerTouchArea(mBtRate);
		
		mBtClose = new JewelButton(0, 0,TexLib.instance.getTextureRegion(TEX_BT_CLOSE), COLOR_YELLOW, new Runnable() 
		{					
			@Override
			public void run() 
			{
				// Detaching and resuming are posted to the engine's update thread instead of
				// running inside the touch callback.
				GameApp.instance.runOnUpdateThread(new Runnable() 
				{					
					@Override
					public void run()
					{
						MyCoinDialog.this.detach();
						mGameScene.resumeGame();
					}
				});
				
			}
		});
		mMenuScene.getTopLayer().addEntity(mBtClose);
		mMenuScene.registerTouchArea(mBtClose);
		
		// Layout runs only after every entity exists, because it reads all of their scaled sizes.
		updatePositions();
	}

	@Override
	protected void onRelease() 
	{		
		
	}
	
	@Override
	protected void onAttach()
	{
		super.onAttach();
		
		// Reloaded on every attach so that coins gained or spent while the dialog was hidden show
		// up.
		mCoinCount.setScore(0);
		mCoinCount.addScore(GameApp.instance.getCoinBox().getCoinCount());
		
		// Checked means already claimed; a claimed button is disabled so it cannot pay twice.
		mBtShare.setButtonStatus(GameApp.instance.getCoinBox().isShared()? JewelCheckButton.STATUS_CHECKED : JewelCheckButton.STATUS_UNCHECKED);
		if (mBtShare.isChecked())
		{			
			mBtShare.disable();
		}
		
		mBtRate.setButtonStatus(GameApp.instance.getCoinBox().isRated()? JewelCheckButton.STATUS_CHECKED : JewelCheckButton.STATUS_UNCHECKED);
		if (mBtRate.isChecked())
		{			
			mBtRate.disable();
		}
		
		updatePositions();		
	}
	
	@Override
	protected void onDetach()
	{
		super.onDetach();

	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean r = false;
		
		if(keyCode == KeyEvent.KEYCODE_BACK)
		{	
			GameApp.instance.runOnUpdateThread(new Runnable() 
			{					
				@Override
				public void run()
				{
					MyCoinDialog.this.detach();
					mGameScene.pauseGame();
				}
			});
			
			r = true;
		}
		else
		{
			r = super.onKeyDown(keyCode, event);
		}
		
		return r;
	}
	
	private void updatePositions()
	{		
		// The title is inset from the background's top-left corner by half its own height, so a
		// title 40 high is inset by 20.
		float titleMargin = 0.5f * mTitle.getHeightScaled();
		
		float titleX = mBackground.getX() + titleMargin;
		
		mTitle.setPosition(titleX, mBackground.getY() + titleMargin);		
	
		
		// The gap between the title and the coin is one coin width, and the coin is centred
		// vertically on the title.
		float coinMargin = mCoin.getWidthScaled();
		
		mCoin.setPosition(mTitle.getX() + mTitle.getWidthScaled() + coinMargin, mTitle.getY() + (mTitle.getHeightScaled() - mCoin.getHeightScaled())/2);
		
		// The count starts at the coin's right edge, with its bottom aligned to the coin's bottom.
		mCoinCount.setPosition(mCoin.getX() + mCoin.getWidthScaled(), mCoin.getY() + mCoin.getHeightScaled() - mCoinCount.getHeightScaled());
		
		
		// Centres a block of two text heights plus one button height within the dialog height;
		// with 800, text 40 and button 120 this gives (800 - 80 - 120) / 2 = 300.
		float textPosY = (getDialogHeight() - 2.0f * mTextGainCoinVia.getHeightScaled()  - mBtShare.getHeightScaled())/ 2.0f ;
		
		mTextGainCoinVia.setPosition(titleX, textPosY);
		
		float margin = 1.1f * mTextGainCoinVia.getHeightScaled();
		
		float btPosY = mTextGainCoinVia.getY() + margin;		
		// The two buttons touch and are centred together in the background; a background 500 wide
		// with buttons 200 wide gives a margin of 50, so share starts at x + 50 and rate at x +
		// 250.
		float btMargin = (mBackground.getWidthScaled() - 2.0f * mBtShare.getWidthScaled())/2 ;
		float btPosX = mBackground.getX() + btMargin;
		
		mBtShare.setPosition(btPosX, btPosY);			
		mBtRate.setPosition(btPosX + mBtShare.getWidthScaled(), btPosY);
						
		
		float closeMargin = mBtClose.getWidthScaled() * 0.1f;
		
		// The close button is inset from the background's bottom-right corner by 10% of its own
		// width.
		mBtClose.setPosition(mBackground.getX() + mBackground.getWidthScaled() - closeMargin - mBtClose.getWidthScaled(), mBackground.getY() + mBackground.getHeightScaled() - closeMargin - mBtClose.getHeightScaled());
		
	}
	

}
