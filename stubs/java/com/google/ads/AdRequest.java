// Stand-in for the AdMob SDK's AdRequest (the ad service is not rebuilt).
package com.google.ads;

public class AdRequest {
	// No ad is ever requested, so no error code is ever reported.
	public enum ErrorCode {
	}
}
