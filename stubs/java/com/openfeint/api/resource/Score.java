// Stand-in for OpenFeint's Score (the sign-in and leaderboard service is not rebuilt): a submission always fails.
package com.openfeint.api.resource;

public class Score {
	public static abstract class SubmitToCB {
		public abstract void onSuccess(boolean newHighScore);

		public abstract void onFailure(String exceptionMessage);
	}

	public int rank;
	public long score;

	public Score(long pScore, String pDisplayText) {
		score = pScore;
	}

	public void submitTo(Leaderboard pLeaderboard, SubmitToCB cb) {
		if (cb != null) {
			cb.onFailure("OpenFeint is not available");
		}
	}

	public void submitTo(Leaderboard pLeaderboard, SubmitToCB cb, boolean pSilent) {
		submitTo(pLeaderboard, cb);
	}
}
