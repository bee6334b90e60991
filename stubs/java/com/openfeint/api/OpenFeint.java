// Stand-in for OpenFeint (the sign-in and leaderboard service is not rebuilt): never online, never signed in.
package com.openfeint.api;

import android.content.Context;
import android.util.Log;

import com.openfeint.api.resource.User;

public class OpenFeint {
	public static void initialize(Context pContext, OpenFeintSettings pSettings, OpenFeintDelegate pDelegate) {
		Log.i("OpenFeint", "initialize " + pSettings.name + ": no service here");
	}

	public static boolean isNetworkConnected() {
		return false;
	}

	public static boolean isUserLoggedIn() {
		return false;
	}

	public static User getCurrentUser() {
		return null;
	}
}
