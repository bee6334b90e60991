// Stand-in for Umeng analytics' MobclickAgent (no analytics server): each call is written to the log.
package com.mobclick.android;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {
	private static final String TAG = "MobclickAgent";

	public static void onEvent(Context pContext, String pEventId) {
		Log.i(TAG, "onEvent " + pEventId);
	}

	public static void onEvent(Context pContext, String pEventId, String pLabel) {
		Log.i(TAG, "onEvent " + pEventId + " " + pLabel);
	}

	public static void onPause(Context pContext) {
		Log.i(TAG, "onPause");
	}

	public static void onResume(Context pContext) {
		Log.i(TAG, "onResume");
	}

	public static void onError(Context pContext) {
		Log.i(TAG, "onError");
	}
}
