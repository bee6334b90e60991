/*
 * Wraps one AdMob banner view that can be moved between two host layouts of an activity, one at
 * the top and one at the bottom. The constructor picks the banner size from the camera size,
 * starts loading an ad and registers itself as the listener. showTop, showBottom and hide then
 * move that same view between the layouts. The listener callbacks track whether an ad arrived, and
 * leaving the app after an ad tap is logged as an analytics event.
 */
package com.valberia.appext.ui;

import android.app.Activity;
import android.view.ViewGroup;

import com.valberia.appext.activity.BaseGameApp;
import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.mobclick.android.MobclickAgent;

public class AdStaticPresenter implements AdListener{

	public final static int SCREEN_PORTRAIT = 0;
	public final static int SCREEN_LANDSCAPE = 1;
	private final static int TABLET_PAD_MIN_WIDTH = 728;
	
	private ViewGroup mLayoutTop = null;
	private ViewGroup mLayoutBottom = null;
	private AdView mAdView = null;
	
	private boolean mReady = false;
	private boolean mShown = false;
	private boolean mAttached = false;
	
	
	public AdStaticPresenter(final String inPublisherId, final Activity inApp, 
			final int inLayoutTop, final int inLayoutBottom,
			int inCameraWidth, int inCameraHeight,
			int inScreenMode) {

		mLayoutTop = (ViewGroup)inApp.findViewById(inLayoutTop);
		mLayoutBottom = (ViewGroup)inApp.findViewById(inLayoutBottom);
		
		
		// A leaderboard replaces the banner when the width (in portrait) or the height (in any
		// other mode) exceeds 728; e.g. portrait width 800 gives a leaderboard, while 480 keeps
		// the banner.
		AdSize adSize = AdSize.BANNER;
		if (SCREEN_PORTRAIT == inScreenMode) {
			if (inCameraWidth > TABLET_PAD_MIN_WIDTH) {
				adSize = AdSize.IAB_LEADERBOARD;
			}
		}
		else {
			if (inCameraHeight > TABLET_PAD_MIN_WIDTH) {
				adSize = AdSize.IAB_LEADERBOARD;
			}
		}
		mAdView = new AdView(inApp, adSize, inPublisherId);
		AdRequest adRequest = new AdRequest();
		mAdView.loadAd(adRequest);
		mAdView.setAdListener(this);
		
	}
	
	public AdStaticPresenter(final String inPublisherId, final Activity inApp, 
			final int inLayoutTop, final int inLayoutBottom,
			int inCameraWidth, int inCameraHeight) {
		this(inPublisherId, inApp, inLayoutTop, inLayoutBottom,
			inCameraWidth, inCameraHeight,
			SCREEN_PORTRAIT);
	}
	
	public final boolean isReady() {
		return mReady;
	}
	
	public final boolean isAttached(){
		return mAttached;
	}
	
	public final boolean isShown() {
		return mShown;
	}
	
	@Override
	public synchronized final void onReceiveAd(Ad ad) {
		mShown = true;
	}

	@Override
	public synchronized final void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode errorCode) {
		mShown = false;
	}

	@Override
	public synchronized final void onPresentScreen(Ad ad) {
	}

	@Override
	public synchronized final void onLeaveApplication(Ad ad) {
		MobclickAgent.onEvent(BaseGameApp.instance, "ad_click");
	}	

	@Override
	public synchronized final void onDismissScreen(Ad ad) {
	}

	/**
	 * The stop is posted to the UI thread through the app's static instance, but mReady is cleared
	 * at once, before that posted stop has run.
	 */
	public synchronized final void shutdown() {
		
		BaseGameApp.instance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mAdView.stopLoading();
			}
		});
		
		mReady = false;
		
	}
	
	public synchronized final void showTop() {
		// A view can have only one parent, so it is detached before adding; removeView on the
		// layout that does not hold it does nothing.
		if (mAdView.getParent() != null) {
			mLayoutTop.removeView(mAdView);
			mLayoutBottom.removeView(mAdView);
		}
		mLayoutTop.addView(mAdView);
		mReady = true;
		mAttached = true;
	}
	
	public synchronized final void showBottom() {
		if (mAdView.getParent() != null) {
			mLayoutTop.removeView(mAdView);
			mLayoutBottom.removeView(mAdView);
		}
		mLayoutBottom.addView(mAdView);
		mReady = true;
		mAttached = true;
	}
	
	/**
	 * Leaves mReady set, so isReady stays true after hiding until shutdown is called.
	 */
	public synchronized final void hide() {
		mLayoutTop.removeView(mAdView);
		mLayoutBottom.removeView(mAdView);
		mAttached = false;
	}
	
}
