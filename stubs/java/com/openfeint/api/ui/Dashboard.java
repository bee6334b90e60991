// Stand-in for OpenFeint's Dashboard (the sign-in and leaderboard service is not rebuilt): opens nothing.
package com.openfeint.api.ui;

public class Dashboard {
	public static void open() {
	}

	public static void openLeaderboard(String pLeaderboardId) {
	}
}
