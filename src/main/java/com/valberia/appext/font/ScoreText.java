/*
 * Shows a prefixed, comma-grouped integer score through TexText and counts it up toward the real
 * score over time. addScore raises the target at once and sets a per-second rate, so the pending
 * amount is shown within the animation time. onManagedUpdate advances the shown value each frame.
 * setScore and reset jump straight to a value without animation.
 */
package com.valberia.appext.font;

public class ScoreText extends TexText {
	private static final float DEFAULT_ANIMATION_TIME = 1f;
	
	private static final int THOUSAND = 1000;
	private static final int MILLION = THOUSAND * THOUSAND;
	
	private int mScore =0;
	private int mScoreShown = 0;
	private int mScorePendingShow = 0;
	private int mScoreShowPerSecond = 0;
	
	private String mPrefix = null;
	private float mAnimationTime = DEFAULT_ANIMATION_TIME;
	
	public ScoreText(TexFont texFont, String prefix, float animationTime) {
		super(texFont, prefix + "0");
		
		mPrefix = prefix;
		mAnimationTime = animationTime;
	}
	
	public ScoreText(TexFont texFont, String prefix) {
		this(texFont, prefix, DEFAULT_ANIMATION_TIME);
	}
	
	public ScoreText(TexFont texFont) {
		this(texFont, "", DEFAULT_ANIMATION_TIME);
	}
	
	public int getScore() {
		return mScore;
	}
	
	public void setScore(int score) {
		mScore = score;
		mScoreShown = score;
		mScorePendingShow = 0;
		mScoreShowPerSecond = 0;
		
		setScoreText(mScoreShown);
	}
	
	public void addScore(int score) {
		mScore += score;
		mScorePendingShow += score;
		// The rate spreads all pending points over the animation time, e.g. 300 pending with 1.5 s
		// gives 200 per second; it is recomputed on every add.
		mScoreShowPerSecond = (int)(mScorePendingShow / mAnimationTime);
	}
	
	public void setAnimationTime(float animationTime) {
		mAnimationTime = animationTime;
	}
	
	public final int getScoreShown() {
		return mScoreShown;
	}

	@Override
	public void reset() {
		mScore = 0;
		mScoreShown = 0;
		mScorePendingShow = 0;
		mScoreShowPerSecond = 0;
		
		setText(mPrefix + "0");
	}
	
	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
		
		if (mScorePendingShow != 0) {
			int delta = (int)(mScoreShowPerSecond * pSecondsElapsed);
			// A frame too short to move a whole point still steps by one toward the target, so
			// small rates still make progress.
			if (delta == 0) {
				delta = mScorePendingShow > 0 ? 1 : -1;
			}
			mScoreShown += delta;
			mScorePendingShow -= delta;
			
			// Overshoot is clamped to the real score and the animation state is cleared.
			if (mScoreShown >= mScore) {
				mScoreShown = mScore;
				mScorePendingShow = 0;
				mScoreShowPerSecond = 0;
			}
			
			setScoreText(mScoreShown);
		}
	}
	
	private void setScoreText(int score) {
		int million = score / MILLION;
		score -= million * MILLION;
		int thousand = score / THOUSAND;
		score -= thousand * THOUSAND;

		String millionStr = "";
		String thousandStr = "";
		String hundredStr = "";
		if (million > 0) {
			millionStr = String.format("%d,", million);
		}
		if (million > 0 || thousand > 0) {
			if (million > 0) {
				// When a higher group exists, lower groups are zero-padded to three digits, e.g.
				// 1005042 renders as 1,005,042.
				String locReal = String.format("00%d,", thousand);
				thousandStr = locReal.substring(locReal.length() - 4);
			} else {
				thousandStr = String.format("%d,", thousand);				
			}
		}
		if (million > 0 || thousand > 0) {
			String locReal = String.format("00%d", score);
			hundredStr = locReal.substring(locReal.length() - 3);
		} else {
			hundredStr = String.format("%d", score);
		}
		
		setText(mPrefix + millionStr + thousandStr + hundredStr);
	}
}
