// Stand-in for OpenFeint's OpenFeintSettings (the sign-in and leaderboard service is not rebuilt).
package com.openfeint.api;

public class OpenFeintSettings {
	public final String name;

	public OpenFeintSettings(String pName, String pKey, String pSecret, String pId) {
		// Key, secret and id are dropped here, while the real settings object keeps them.
		name = pName;
	}
}
