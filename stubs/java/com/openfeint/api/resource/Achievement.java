// Stand-in for OpenFeint's Achievement (the sign-in and leaderboard service is not rebuilt): an unlock always fails.
package com.openfeint.api.resource;

public class Achievement {
	public static abstract class UnlockCB {
		public void onFailure(String exceptionMessage) {
		}
	}

	public Achievement(String pId) {
	}

	public void unlock(UnlockCB cb) {
		if (cb != null) {
			cb.onFailure("OpenFeint is not available");
		}
	}
}
