/*
 * Drives the main menu, the pause dialog and the my-coins dialog by taps on the game view. It
 * checks the sound and music toggles, which persist across a restart, the one-time 50-coin rewards
 * for rating and sharing, and the Back key on the menu.
 */
package com.valberia.wrocorunnee;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import org.anddev.andengine.entity.shape.Shape;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import com.valberia.appext.coin.CoinBox;
import com.valberia.appext.font.ScoreText;
import com.valberia.wrocorunnee.control.JewelCheckButton;
import com.valberia.wrocorunnee.dialog.MyCoinDialog;
import com.valberia.wrocorunnee.gamescene.GameLevelScene;
import com.valberia.wrocorunnee.gamescene.MainMenuScene;
import com.valberia.wrocorunnee.utils.ResLib;

public class MenuJobsTest extends GameTestBase {
	private static final String MARKET = "market://details?id=com.valberia.wrocorunnee";
	/**
	 * Adds 0.2 s to the tap's own 0.5 s so that the button's handler has finished.
	 */
	private void tapField(Object owner, String name) {
		tap((Shape) field(owner, name));
		advance(0.2);
	}

	// Sound and music toggles on the menu and in the pause dialog, kept across a restart.
	@Test
	public void soundAndMusicTogglesSurviveRestart() {
		launch();
		final MainMenuScene menu = MainMenuScene.instance;
		tapField(menu, "mBtSound");
		tapField(menu, "mBtMusic");
		assertFalse(ResLib.instance.isSoundOn());
		assertFalse(ResLib.instance.isMusicOn());
		// A checked toggle button shows its sound or music as off.
		assertTrue(((JewelCheckButton) field(menu, "mBtSound")).isChecked());
		assertTrue(((JewelCheckButton) field(menu, "mBtMusic")).isChecked());

		tapField(menu, "mBtPlay");
		tapField(GameLevelScene.instance, "mBtPause");
		final Object pause = field(GameLevelScene.instance, "mPauseGameDialog");
		// The pause dialog reflects the music switched off on the menu.
		assertTrue(((JewelCheckButton) field(pause, "mBtMusic")).isChecked());
		tapField(pause, "mBtSound");
		assertTrue(ResLib.instance.isSoundOn());
		assertFalse(((JewelCheckButton) field(pause, "mBtSound")).isChecked());

		// The restart runs onPause, which stores the toggles, and the new launch reads them back.
		mController.pause().stop().destroy();
		launch();
		assertTrue(ResLib.instance.isSoundOn());
		assertFalse(ResLib.instance.isMusicOn());
		assertFalse(((JewelCheckButton) field(MainMenuScene.instance, "mBtSound")).isChecked());
		// Sound was turned back on in the pause dialog, while music stays off.
		assertTrue(((JewelCheckButton) field(MainMenuScene.instance, "mBtMusic")).isChecked());
	}

	// Rate and Share on the menu start their intents and pay 50 coins the first time only.
	@Test
	public void rateAndSharePayOnce() {
		launch();
		final CoinBox coins = mApp.getCoinBox();
		for (int i = 0; i < 2; i++) {
			tapField(MainMenuScene.instance, "mBtRate");
			final Intent rate = nextIntent();
			assertEquals(Intent.ACTION_VIEW, rate.getAction());
			assertEquals(MARKET, rate.getDataString());
			// The second rate still finds 50, so only the first one pays.
			assertEquals(50, coins.getCoinCount());
		}
		for (int i = 0; i < 2; i++) {
			tapField(MainMenuScene.instance, "mBtShare");
			// share starts a chooser, so the sent intent sits in the chooser's EXTRA_INTENT extra.
			final Intent share = nextIntent().getParcelableExtra(Intent.EXTRA_INTENT);
			assertEquals(Intent.ACTION_SEND, share.getAction());
			assertEquals(MARKET, share.getStringExtra(Intent.EXTRA_TEXT));
			// 50 from rating plus 50 from sharing.
			assertEquals(100, coins.getCoinCount());
		}
	}

	// The my-coins dialog shows the balance, pays for share and rate once each, closes by button and Back.
	@Test
	public void myCoinsDialog() {
		launch();
		final CoinBox coins = mApp.getCoinBox();
		coins.addCoin(120);
		tapField(MainMenuScene.instance, "mBtCoins");
		final MyCoinDialog dialog = MyCoinDialog.instance;
		assertTrue(dialog.isAttached());
		assertEquals(120, ((ScoreText) field(dialog, "mCoinCount")).getScore());

		tapField(dialog, "mBtShare");
		assertEquals(Intent.ACTION_SEND, ((Intent) nextIntent().getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
		tapField(dialog, "mBtShare");
		// A second share from the dialog starts nothing.
		assertNull(nextIntent());
		tapField(dialog, "mBtRate");
		assertEquals(MARKET, nextIntent().getDataString());
		// 120 plus 50 for sharing plus 50 for rating.
		assertEquals(220, coins.getCoinCount());
		assertEquals(220, ((ScoreText) field(dialog, "mCoinCount")).getScore());
		assertTrue(coins.isShared() && coins.isRated());

		tapField(dialog, "mBtClose");
		assertFalse(dialog.isAttached());
		// Closing the dialog leaves the menu scene without a child scene.
		assertNull(MainMenuScene.instance.getScene().getChildScene());

		tapField(MainMenuScene.instance, "mBtCoins");
		assertTrue(((JewelCheckButton) field(dialog, "mBtShare")).isChecked());
		tapField(dialog, "mBtRate");
		// Rating is already done, so the tap starts no intent and pays nothing.
		assertNull(nextIntent());
		assertEquals(220, coins.getCoinCount());
		back();
		assertFalse(dialog.isAttached());
		// Back closed the dialog and did not raise the exit prompt.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	// Back on the main menu asks to exit, and OK finishes the activity.
	@Test
	public void backOnMenuAsksToExit() {
		launch();
		back();
		final AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(mApp.getString(R.string.on_exit), shadowOf(dialog).getMessage().toString());
		assertFalse(mApp.isFinishing());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		advance(0.2);
		assertTrue(mApp.isFinishing());
	}
}
