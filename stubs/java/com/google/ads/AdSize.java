// Stand-in for the AdMob SDK's AdSize (the ad service is not rebuilt).
package com.google.ads;

public class AdSize {
	public static final AdSize BANNER = new AdSize();
	public static final AdSize IAB_LEADERBOARD = new AdSize();

	private AdSize() {
	}
}
