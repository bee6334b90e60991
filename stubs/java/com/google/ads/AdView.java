// Stand-in for the AdMob SDK's AdView (the ad service is not rebuilt): an empty view that never
// serves an ad, so its listener is never called.
package com.google.ads;

import android.app.Activity;
import android.view.View;

public class AdView extends View {
	public AdView(Activity pActivity, AdSize pAdSize, String pPublisherId) {
		super(pActivity);
	}

	public void loadAd(AdRequest pRequest) {
	}

	public void setAdListener(AdListener pListener) {
	}

	public void stopLoading() {
	}
}
