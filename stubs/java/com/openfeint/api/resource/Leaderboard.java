// Stand-in for OpenFeint's Leaderboard (the sign-in and leaderboard service is not rebuilt): a score query always fails.
package com.openfeint.api.resource;

public class Leaderboard {
	public static abstract class GetUserScoreCB {
		public abstract void onSuccess(Score score);

		public void onFailure(String exceptionMessage) {
		}
	}

	public Leaderboard(String pId) {
	}

	public void getUserScore(User pUser, GetUserScoreCB cb) {
		cb.onFailure("OpenFeint is not available");
	}
}
