/*
 * Runs the game against a local update server that serves the catalogue and exercises what depends
 * on it: the more-games list, the cycling show case, the daily update prompt, downloading and
 * installing the update, and the result dialog's rate and suggestion sub-dialogs. JUnit runs the
 * base class's @Before first, so the property set here replaces the base's empty server for each
 * test, and this class's @After runs before the base's.
 */
package com.valberia.wrocorunnee;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;

import java.util.List;
import java.util.function.BooleanSupplier;

import org.anddev.andengine.entity.shape.Shape;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import com.valberia.appext.update.AppDef;
import com.valberia.appext.update.GameItem;
import com.valberia.appext.update.GameUpdate;
import com.valberia.appext.update.ShowCaseSprite;
import com.valberia.wrocorunnee.board.SceneBoard;
import com.valberia.wrocorunnee.board.runner.BaseRunner;
import com.valberia.wrocorunnee.dialog.LevelResultDialog;
import com.valberia.wrocorunnee.gamescene.GameLevelScene;
import com.valberia.wrocorunnee.gamescene.MainMenuScene;
import com.valberia.wrocorunnee.moregames.GameListScene;
import com.valberia.wrocorunnee.moregames.GameNail;
import com.valberia.wrocorunnee.promotion.NewGameSuggestionSubDialog;
import com.valberia.wrocorunnee.promotion.RateGameSubDialog;

import stubs.updateserver.UpdateServer;

public class CatalogueJobsTest extends GameTestBase {
	private UpdateServer mServer;

	@Before
	public void startServer() throws Exception {
		// Port 0 lets the system choose a free port; the URL is taken from the started server.
		mServer = UpdateServer.start(0);
		System.setProperty("update.server.url", mServer.getUpdateInfoUrl());
	}

	@After
	public void stopServer() {
		System.clearProperty("update.server.url");
		mServer.stop();
	}

	private void launchWithCatalogue() {
		launch();
		// The catalogue arrives on a background thread, so the test plays on until the show case
		// is ready.
		waitFor(() -> MainMenuScene.instance.getShowCaseSprite().isReady());
	}

	// The catalogue from the server fills the more-games list; a tap downloads, Back returns.
	@Test
	public void moreGamesListShowsCatalogue() {
		launchWithCatalogue();
		tap((Shape) field(MainMenuScene.instance, "mBtMore"));
		assertTrue(GameListScene.instance.isAttached());
		// Reads the private nail array of the list that GameListScene owns.
		final GameNail[] nails = field(field(GameListScene.instance, "mGameList"), "mGameNails");
		final int[] ids = new int[nails.length];
		for (int i = 0; i < nails.length; i++) {
			ids[i] = ((GameItem) field(nails[i], "mGameItem")).appDef.appID;
		}
		// The list keeps the catalogue's order.
		assertArrayEquals(new int[] {11, 21, 22, 23}, ids);

		tap(100, 80 + nails[0].getHeight() * 1.5f);
		advance(0.5);
		// The tap's handler runs during the advance, and the intent it started opens the server's
		// APK.
		assertEquals(mServer.getBaseUrl() + "/game.apk", nextIntent().getDataString());

		tap((Shape) field(GameListScene.instance, "mBackButton"));
		assertFalse(GameListScene.instance.isAttached());
		assertSame(MainMenuScene.instance.getScene(), mApp.getEngine().getScene());
		tap((Shape) field(MainMenuScene.instance, "mBtMore"));
		// Hardware Back on the list also returns to the main menu.
		back();
		assertSame(MainMenuScene.instance.getScene(), mApp.getEngine().getScene());
	}

	// The show case cycles the other games every ShowSeconds; a tap offers the shown one in a dialog.
	@Test
	public void showCaseCyclesAndOffersDownload() {
		launchWithCatalogue();
		// Waiting for the update prompt first means the latest dialog after the tap below is the
		// one the tap opened.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		final ShowCaseSprite showCase = MainMenuScene.instance.getShowCaseSprite();
		final List<?> items = field(showCase, "mItems");
		// Four catalogue entries, three of them in the show case.
		assertEquals(3, items.size());
		final int[] shown = new int[3];
		for (int i = 0; i < 3; i++) {
			shown[i] = ((AppDef) field(items.get((Integer) field(showCase, "mShowItemIndex")), "appDef")).appID;
			// Advancing by the item's showSeconds plus a 0.3 s margin carries the show case past
			// its switch to the next item.
			advance(((AppDef) field(items.get(i), "appDef")).showSeconds + 0.3);
		}
		assertArrayEquals(new int[] {21, 22, 23}, shown);

		tap(showCase);
		final AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Moss Turtle Dash", shadowOf(dialog).getTitle().toString());
		assertEquals("Would you like to download this fun game for FREE?", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		advance(0.2);
		assertEquals(mServer.getBaseUrl() + "/game.apk", nextIntent().getDataString());
	}

	// A newer version in the catalogue prompts an update; after Cancel, not again that day.
	@Test
	public void updatePromptAtMostOncePerDay() {
		launchWithCatalogue();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		final AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Game Update", shadowOf(dialog).getTitle().toString());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		advance(0.2);

		// Ends the activity fully, running onPause and onDestroy, before a second launch on the
		// same day.
		mController.pause().stop().destroy();
		launchWithCatalogue();
		advance(1);
		// The latest dialog is still the cancelled one, so no new prompt appeared.
		assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
	}

	// OK on the prompt downloads the newer APK and installs it, also after a cancelled download.
	@Test
	public void updateDownloadInstallsAfterACancelledOne() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		launchWithCatalogue();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		final AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		advance(0.1);
		// Cancels the first download through its progress dialog.
		GameUpdate.instance.mProgressDialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Real time lets the download thread see the cancel before the clock moves on.
		Thread.sleep(1000);
		advance(0.1);
		// Drains every intent started so far, so the wait below sees only those of the new
		// download.
		while (nextIntent() != null) {
			// drop what the cancelled download may have started
		}
		// The same prompt's OK starts a second download.
		prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> {
			final Intent install = nextIntent();
			return install != null && "application/vnd.android.package-archive".equals(install.getType());
		});
	}

	// The result dialog offers rating first (50 coins), then the best suggested game's download.
	@Test
	public void resultDialogSubDialogs() {
		launchWithCatalogue();
		tap((Shape) field(MainMenuScene.instance, "mBtPlay"));
		advance(1);
		((BaseRunner) field(SceneBoard.instance, "mRunner")).updateLife(-100);
		final LevelResultDialog result = field(GameLevelScene.instance, "mLevelResultDialog");
		waitFor(result::isAttached);

		final RateGameSubDialog rate = field(result, "mRateGameSubDialog");
		// Which sub-dialog shows is not fixed, so showSubDialog re-attaches the result dialog
		// until the rate one appears.
		showSubDialog(result, rate::isAttached);
		tap((Shape) field(rate, "mBtRate"));
		advance(0.2);
		assertFalse(rate.isAttached());
		assertEquals("market://details?id=com.valberia.wrocorunnee", nextIntent().getDataString());
		// Rating pays 50 coins, the whole balance after this fresh launch.
		assertEquals(50, mApp.getCoinBox().getCoinCount());

		final NewGameSuggestionSubDialog suggestion = field(result, "mNewGameSuggestionSubDialog");
		// The suggestion is the first game of the show case's order.
		assertEquals(21, ((GameItem) field(suggestion, "mGameItem")).appDef.appID);
		showSubDialog(result, suggestion::isAttached);
		tap((Shape) field(suggestion, "mBtDownload"));
		advance(0.2);
		assertFalse(suggestion.isAttached());
		assertEquals(mServer.getBaseUrl() + "/game.apk", nextIntent().getDataString());
	}

	private void showSubDialog(LevelResultDialog result, BooleanSupplier attached) {
		// Up to 40 rounds of 3.5 s each; every round after the first detaches and re-attaches the
		// result dialog so that it shows a sub-dialog anew.
		for (int i = 0; !attached.getAsBoolean(); i++) {
			assertTrue(i < 40);
			if (i > 0) {
				result.detach();
				result.attach();
			}
			advance(3.5);
		}
	}
}
