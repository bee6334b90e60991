/*
 * Base activity that records the latest constructed instance in a static field, pauses and resumes
 * engine music and the MobclickAgent session along with the activity lifecycle, and derives a
 * static scale factor from the screen width.
 */
package com.valberia.appext.activity;

import android.util.DisplayMetrics;

import com.mobclick.android.MobclickAgent;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.ui.activity.BaseGameActivity;

public abstract class BaseGameApp extends BaseGameActivity {
	public static BaseGameApp instance;
	
	public static float sScaleFactor = 1.0f;
	
	private final static float STANDARD_SCREEN_WIDTH = 480f;

	public BaseGameApp() {
		instance = this;
	}

	@Override
	public final Engine getEngine() {
		return mEngine;
	}

	@Override
	protected void onPause() {
		mEngine.getMusicManager().pause();

		super.onPause();
		
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		mEngine.getMusicManager().resume();

		super.onResume();
		
		MobclickAgent.onResume(this);
	}
	
	@Override 
	protected void onSetContentView() 
	{ 
		final DisplayMetrics screenMetrics = this.getApplicationContext().getResources().getDisplayMetrics();
		// Screen width over 480, e.g. 720 px gives 1.5; until this runs the factor stays at 1.0.
		sScaleFactor = screenMetrics.widthPixels / STANDARD_SCREEN_WIDTH;
		
		MobclickAgent.onError(this); 
	}  
}
