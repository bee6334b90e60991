/*
 * Heads-up row showing the jewel score, the coin count and the distance in metres, each as a
 * ScoreText scaled to 0.7 from its top-left corner. The title and jewel score are centred once, in
 * the constructor. The coin icon with its count is right-aligned, and the "m" label follows the
 * distance; both are laid out again from the texts' onManagedUpdate whenever the shown number
 * changes, because that changes the text width. SceneBoard uses getCoinPosX/Y as the target for
 * flying coins and calls addCoin when each one arrives.
 */
package com.valberia.wrocorunnee.board;

import com.valberia.appext.font.ScoreText;
import com.valberia.appext.font.TexText;
import com.valberia.appext.ui.EntityContainer;
import com.valberia.wrocorunnee.utils.ResConst;
import com.valberia.wrocorunnee.utils.ResLib;
import com.valberia.wrocorunnee.utils.TexLib;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.entity.sprite.Sprite;

public class ScoreBoard extends EntityContainer implements ResConst {
	private static final float FONT_SCALE_FACTOR = 0.7f;
	private static final float TOP_MARGIN_FACTOR = 0.25f;

	private final Sprite mTitle = new Sprite(0, 0, TexLib.instance
			.getTextureRegion(TEX_FRUIT_COUNT));

	private final ScoreText mScore;

	private final Sprite mCoin;

	private final ScoreText mCoinCount;

	private final ScoreText mDistance;
	private final TexText mMeter;

	public ScoreBoard(float pWidth, float pHeight) {
		// Width and height are assigned directly after the two-argument super call, and the layout
		// helpers depend on them.
		super(0f, 0f);
		mWidth = pWidth;
		mHeight = pHeight;

		addEntity(mTitle);

		// Jewel score
		mScore = new ScoreText(ResLib.instance.getJewelScoreFont(), "x");
		// Scaling about the top-left corner keeps getX/getY as the visible top-left, which the
		// alignment formulas rely on.
		mScore.setScaleCenter(0f, 0f);
		mScore.setScale(FONT_SCALE_FACTOR);
		addEntity(mScore);

		updateScorePosition();

		// Coin + coin count
		mCoin = new Sprite(0f, 0f, TexLib.instance
				.getTextureRegion(TEX_COIN_COST));
		addEntity(mCoin);

		// Compares the shown value, not the stored score, and re-aligns the coin row only when
		// that value changes.
		mCoinCount = new ScoreText(ResLib.instance.getDarkScoreFont(), "x") {
			private int mLastScoreShown = 0;

			@Override
			protected void onManagedUpdate(final float pSecondsElapsed) {
				super.onManagedUpdate(pSecondsElapsed);
				if (mLastScoreShown != getScoreShown()) {
					mLastScoreShown = getScoreShown();
					updateCoinPosition();
				}
			}
		};
		mCoinCount.setScaleCenter(0f, 0f);
		mCoinCount.setScale(FONT_SCALE_FACTOR);
		mCoinCount.setPosition(0f, 0f);
		addEntity(mCoinCount);

		// Initial layout, before any update has run.
		updateCoinPosition();

		// Distance
		mDistance = new ScoreText(ResLib.instance.getHotScoreFont()) {
			private int mLastScoreShown = 0;

			@Override
			protected void onManagedUpdate(final float pSecondsElapsed) {
				super.onManagedUpdate(pSecondsElapsed);
				if (mLastScoreShown != getScoreShown()) {
					mLastScoreShown = getScoreShown();
					mMeter.setPosition(mDistance.getX()
							+ mDistance.getWidthScaled(), mDistance.getY());
				}
			}
		};
		mDistance.setScaleCenter(0f, 0f);
		mDistance.setScale(FONT_SCALE_FACTOR);
		// Distance starts at twice the title width from the left, with a top margin of a quarter
		// of the title height.
		mDistance.setPosition(mTitle.getWidth() * 2.0f, mTitle.getHeight()
				* TOP_MARGIN_FACTOR);
		addEntity(mDistance);

		// mMeter is created after mDistance, but mDistance only reads it when its shown value
		// changes.
		mMeter = new TexText(ResLib.instance.getHotScoreFont(), "m");
		mMeter.setScaleCenter(0f, 0f);
		mMeter.setScale(FONT_SCALE_FACTOR);
		mMeter.setPosition(mDistance.getX() + mDistance.getWidthScaled(),
				mDistance.getY());
		addEntity(mMeter);
	}

	public final void addScore(int score) {
		mScore.addScore(score);
	}

	public final void setScore(int score) {
		mScore.setScore(score);
	}

	public final int getScore() {
		return mScore.getScore();
	}

	public final int getDist() {
		return mDistance.getScore();
	}

	public final void addCoin() {
		mCoinCount.addScore(1);
	}

	public final void setCoin(int count) {
		mCoinCount.setScore(count);
	}

	public final int getCoinCount() {
		return mCoinCount.getScore();
	}

	public final float getCoinPosX() {
		// Converts the icon position to the parent's coordinates by adding this board's own
		// position.
		return mX + mCoin.getX();
	}

	public final float getCoinPosY() {
		return mY + mCoin.getY();
	}

	public final void setDist(int dist) {
		mDistance.setScore(dist);
	}

	@Override
	protected void onDrawContents(final GL10 pGL, final Camera pCamera) {
	}

	@Override
	protected void onUpdateContents(final float pSecondsElapsed) {
	}

	public final void resetScore() {
		mScore.setScore(0);
	}

	private final void updateCoinPosition() {
		// Right-aligns icon plus count, e.g. width 480, icon 32 and count 60 put the icon at x 388
		// and the count at x 420.
		final float totalWidth = mCoin.getWidth() + mCoinCount.getWidthScaled();
		mCoin.setPosition(mWidth - totalWidth, mTitle.getHeight()
				* TOP_MARGIN_FACTOR);
		// The count's bottom edge is aligned with the icon's bottom edge.
		mCoinCount.setPosition(mCoin.getX() + mCoin.getWidthScaled(),
				mCoin.getY() + mCoin.getHeightScaled()
						- mCoinCount.getHeightScaled());
	}

	private final void updateScorePosition() {
		final float totalWidth = mTitle.getWidth() + mScore.getWidthScaled();
		// Centres title plus score: x = (width - (title width + scaled score width)) / 2, and the
		// score's bottom is aligned with the title's bottom.
		mTitle.setPosition((mWidth - totalWidth) / 2.0f, mTitle.getHeight()
				* TOP_MARGIN_FACTOR);
		mScore.setPosition(
				mTitle.getX() + mTitle.getWidth(),
				mTitle.getY() + mTitle.getHeight()
						- mScore.getHeightScaled());
	}
}
