/*
 * Pause menu shown over a game scene. A title and a vertical stack of resume, optional restart,
 * optional leaderboard and quit buttons are centred on the camera, and sound and music toggles sit
 * in the top-right corner. onCreate builds everything once at the origin. onAttach lays it out,
 * syncs the toggles with ResLib's sound and music state and shows the top ad when the ad presenter
 * is ready; onDetach hides the ad. Button actions that detach the dialog or change the scene are
 * posted to the update thread, and ad calls are posted to the UI thread.
 */
package com.valberia.wrocorunnee.dialog;

import android.view.KeyEvent;

import com.valberia.appext.scene.IGameScene;
import com.valberia.appext.ui.ScaledSprite;
import com.valberia.wrocorunnee.GameApp;
import com.valberia.wrocorunnee.control.JewelButton;
import com.valberia.wrocorunnee.control.JewelCheckButton;
import com.valberia.wrocorunnee.gamescene.GameLevelScene;
import com.valberia.wrocorunnee.utils.ResLib;
import com.valberia.wrocorunnee.utils.TexLib;
import com.openfeint.api.OpenFeint;
import com.openfeint.api.ui.Dashboard;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.entity.sprite.Sprite;

public class PauseGameDialog extends BaseGameDialog
{
	/**
	 * Counts restart and leaderboard even when they are hidden; updatePositions subtracts each
	 * hidden one.
	 */
	private static final int BUTTON_COUNT = 4;
	
	private Sprite mTitle;
	
	/**
	 * Read only in updatePositions, so a change made through setShowRestartButton shows on the
	 * next attach.
	 */
	private boolean mIsShowRestartButton = true;

	private JewelButton mBtResume;
	private JewelButton mBtRestart;
	private JewelButton mBtQuit;
	private JewelButton mBtLeaderboard;
	
	private JewelCheckButton mBtSound;	
	private JewelCheckButton mBtMusic;
	
	/**
	 * Passed to the leaderboard dashboard; it stays null until setLevelOPID is called.
	 */
	private String mCurrentLevelOPID = null;
	
	public PauseGameDialog(IGameScene pGameScene, Camera pCamera)
	{
		super(pGameScene, pCamera);
	}
	
	public final void setShowRestartButton(boolean show)
	{		
		mIsShowRestartButton = show;		
	}
	
	public void setLevelOPID(String presetOPID)
	{
		mCurrentLevelOPID = presetOPID;
	}

	@Override
	public void onCreate()
	{
		mTitle = new ScaledSprite(0, 0, TexLib.instance.getTextureRegion(TEX_TEXT_LEVEL_PAUSED));	
		mMenuScene.getTopLayer().addEntity(mTitle);
		
		//-------------------------------------------------------------------------------		
		mBtResume = new JewelButton(0, 0, TexLib.instance.getTextureRegion(TEX_BT_RESUME), COLOR_GREEN, false, new Runnable() 
		{					
			@Override
			public void run() 
			{
				GameApp.instance.runOnUpdateThread(new Runnable() 
				{					
					@Override
					public void run() 
					{
						PauseGameDialog.this.detach();
						mGameScene.resumeGame();
					}
				});
					
			}
		});			
		mMenuScene.getTopLayer().addEntity(mBtResume);
		mMenuScene.registerTouchArea(mBtResume);		
		//-------------------------------------------------------------------------------		
		mBtRestart = new JewelButton(0, 0, TexLib.instance.getTextureRegion(TEX_BT_RESTART), COLOR_YELLOW, false, new Runnable() 
		{					
			@Override
			public void run() 
			{
				GameApp.instance.runOnUpdateThread(new Runnable() 
				{					
					@Override
					public void run()
					{
						PauseGameDialog.this.detach();
						
						// The cast requires the scene given to the constructor to be a
						// GameLevelScene, or it throws ClassCastException.
						GameLevelScene gameLevel = (GameLevelScene)mGameScene;
						gameLevel.reloadLevel();
					}
				});
			}
		});			
		mMenuScene.getTopLayer().addEntity(mBtRestart);
		mMenuScene.registerTouchArea(mBtRestart);
		//-------------------------------------------------------------------------------		
		mBtLeaderboard = new JewelButton(0, 0, TexLib.instance.getTextureRegion(TEX_BT_LEADERBOARD), COLOR_GREEN, false, new Runnable() 
		{					
			@Override
			public void run() 
			{
				// Runs directly in the touch callback without posting to another thread, and the
				// dialog stays attached.
				Dashboard.openLeaderboard(mCurrentLevelOPID);
			}
		});			
		mMenuScene.getTopLayer().addEntity(mBtLeaderboard);
		mMenuScene.registerTouchArea(mBtLeaderboard);
		//-------------------------------------------------------------------------------
		mBtSound = new JewelCheckButton(0, 0, TexLib.instance.getTiledTextureRegion(TEX_BT_SOUND_ICON), COLOR_BLUE, COLOR_YELLOW, new Runnable() 
		{					
			@Override
			public void run() 
			{
				ResLib.instance.toggleSound();					
				// Unchecked means on and checked means off, the reverse of the check-button meaning
				// in MyCoinDialog.
				mBtSound.setButtonStatus(ResLib.instance.isSoundOn()? JewelCheckButton.STATUS_UNCHECKED : JewelCheckButton.STATUS_CHECKED);
			}
		});
		mMenuScene.getTopLayer().addEntity(mBtSound);
		mMenuScene.registerTouchArea(mBtSound);
		//-------------------------------------------------------------------------------
		mBtMusic = new JewelCheckButton(0, 0, TexLib.instance.getTiledTextureRegion(TEX_BT_MUSIC_ICON), COLOR_GREEN, COLOR_RED, new Runnable() 
		{					
			@Override
			public void run() 
			{
				ResLib.instance.toggleMusic();
				// Uses the same inverted meaning as the sound toggle: unchecked means music is on.
				mBtMusic.setButtonStatus(ResLib.instance.isMusicOn()? JewelCheckButton.STATUS_UNCHECKED : JewelCheckButton.STATUS_CHECKED);
			}
		});
		mMenuScene.getTopLayer().addEntity(mBtMusic);
		mMenuScene.registerTouchArea(mBtMusic);
		//-------------------------------------------------------------------------------
		mBtQuit = new JewelButton(0, 0, TexLib.instance.getTextureRegion(TEX_BT_QUIT), COLOR_RED, false, new Runnable() 
		{					
			@Override
			public void run() 
			{
				GameApp.instance.runOnUpdateThread(new Runnable() 
				{					
					@Override
					public void run()
					{
						PauseGameDialog.this.detach();
						// The game is paused before the scene is finished, and the pause dialog is
						// detached first.
						mGameScene.pauseGame();
						mGameScene.finishGameScene();
					}
				});
			}
		});			
		mMenuScene.getTopLayer().addEntity(mBtQuit);
		mMenuScene.registerTouchArea(mBtQuit);
		//-------------------------------------------------------------------------------
	}

	@Override
	protected void onRelease() 
	{		
		
	}
	
	@Override
	protected void onAttach()
	{
		super.onAttach();
		// Layout runs on every attach because the restart flag and the leaderboard's availability
		// can change between showings.
		updatePositions();
		
		
		mBtSound.setButtonStatus(ResLib.instance.isSoundOn()? JewelCheckButton.STATUS_UNCHECKED : JewelCheckButton.STATUS_CHECKED);
		mBtMusic.setButtonStatus(ResLib.instance.isMusicOn()? JewelCheckButton.STATUS_UNCHECKED : JewelCheckButton.STATUS_CHECKED);
		
		// The top ad is requested only when the presenter is ready, and the call is posted to the
		// Android UI thread.
		if (GameApp.instance.getAdPresenter().isReady())
		{
			GameApp.instance.runOnUiThread(new Runnable() 
			{					
				@Override
				public void run()
				{
					GameApp.instance.getAdPresenter().showTop();
				}
			});
						
		}
	}
	
	@Override
	protected void onDetach()
	{
		super.onDetach();
		
		// Uses the same readiness check as onAttach before hiding the ad on the UI thread.
		if (GameApp.instance.getAdPresenter().isReady())
		{
			GameApp.instance.runOnUiThread(new Runnable() 
			{					
				@Override
				public void run()
				{
					GameApp.instance.getAdPresenter().hide();
				}
			});
		}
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
					PauseGameDialog.this.detach();					
					mGameScene.resumeGame();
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
		// The leaderboard is shown only when OpenFeint is initialised, the network is connected
		// and the user is logged in.
		boolean isShowLeaderboard = GameApp.instance.isOpenFeintInitialized() && OpenFeint.isNetworkConnected() && OpenFeint.isUserLoggedIn();
		
		// Start from all buttons and drop one for each hidden button so the stack is centred on
		// the real count.
		int buttonCount = BUTTON_COUNT;
		
		if (!mIsShowRestartButton)
		{
			buttonCount--;
		}
		
		if (!isShowLeaderboard)
		{
			buttonCount--;
		}
		
		float titleSpace = 1.2f * mTitle.getHeightScaled();
		float btSpace = 0.3f * mBtResume.getHeightScaled();
		
		// Fits the title, the title gap and the stack of buttons with their gaps into the dialog
		// height, then takes 36% of the leftover space. With height 800, title 50, gap 60, buttons
		// 100, spacing 30 and three buttons, this gives (800 - 50 - 60 - 300 - 60) × 0.36 = 118.8.
		float titlePosY = (getDialogHeight() - mTitle.getHeightScaled() - titleSpace - buttonCount * mBtResume.getHeightScaled() -  (buttonCount - 1)* btSpace) * 0.36f ;
				
		float btPosY = titlePosY + mTitle.getHeightScaled() + titleSpace ;
		
		mTitle.setPosition((mCamera.getWidth() - mTitle.getWidthScaled())/2, titlePosY);
		
		int i = 0;
		
		// i is post-incremented, so each shown button takes the next slot; a hidden button does
		// not advance it, which leaves no gap in the stack.
		mBtResume.setPosition((mCamera.getWidth() - mBtResume.getWidthScaled())/2, btPosY + i++ * (mBtResume.getHeightScaled() + btSpace));
		
		if (mIsShowRestartButton)
		{
			// Centred using the resume button's width, so the buttons line up only when they share
			// that width.
			mBtRestart.setPosition((mCamera.getWidth() - mBtResume.getWidthScaled())/2, btPosY + i++ * (mBtResume.getHeightScaled() + btSpace));
			mBtRestart.setVisible(true);
		}
		else
		{		
			// A hidden button is moved to the camera's right edge at x = camera width, as well as
			// being made invisible.
			mBtRestart.setPosition(mCamera.getWidth(), 0);	
			mBtRestart.setVisible(false);
		}
		
		if (isShowLeaderboard)
		{
			mBtLeaderboard.setPosition((mCamera.getWidth() - mBtLeaderboard.getWidthScaled())/2, btPosY + i++ * (mBtResume.getHeightScaled() + btSpace));			
			mBtLeaderboard.setVisible(true);
		}
		else
		{
			mBtLeaderboard.setPosition(mCamera.getWidth(), 0);
			mBtLeaderboard.setVisible(false);
		}		
		
		mBtQuit.setPosition((mCamera.getWidth() - mBtResume.getWidthScaled())/2, btPosY + i++ * (mBtResume.getHeightScaled() + btSpace));
		
		//-----------------------------------------------------------------------
		float offset = 0.15f * mBtSound.getHeightScaled();
		
		mBtSound.setPosition(mCamera.getWidth() - mBtSound.getWidthScaled(), 0);
		mBtMusic.setPosition(mBtSound.getX(), mBtSound.getY() + mBtSound.getHeightScaled() + offset);
	}
	

}
