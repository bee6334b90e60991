/*
 * Starts a local update server on a free port, points the game's update check at it, launches
 * GameApp under Robolectric and prints four snapshots of the engine's current scene, one per
 * simulated second. Each snapshot lists every entity's type, position, scaled size and visibility,
 * plus any dialog that is showing.
 */
package com.valberia.wrocorunnee;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;

import com.valberia.appext.scene.IGameScene;
import com.valberia.wrocorunnee.gamescene.GameLevelScene;
import com.valberia.wrocorunnee.gamescene.MainMenuScene;
import com.valberia.wrocorunnee.moregames.GameListScene;

import java.time.Duration;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.layer.ILayer;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.shape.Shape;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.updateserver.UpdateServer;

/**
 * The start (mvn -Pstart test): starts the update server's stand-in, points the game at it,
 * launches GameApp on Robolectric, the host here, and prints what is on screen as the engine runs.
 */
@RunWith(RobolectricTestRunner.class)
public class StartGame {
	@Test
	public void start() throws Exception {
		final UpdateServer server = UpdateServer.start(0);
		// Set before the activity is built so that the launch's update check uses this server.
		System.setProperty("update.server.url", server.getUpdateInfoUrl());
		final GameApp app = Robolectric.buildActivity(GameApp.class).setup().get();
		for (int second = 0; second <= 3; second++) {
			print(second, app.getEngine().getScene());
			// idleFor advances the main looper's clock and runs the tasks due by then; the real
			// sleep gives background threads, such as the network fetch, time to finish.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			Thread.sleep(300);
		}
		server.stop();
	}

	private static void print(final int second, final Scene scene) {
		System.out.println("== " + second + " s: " + attached(scene));
		for (int l = 0; l < scene.getLayerCount(); l++) {
			final ILayer layer = scene.getLayer(l);
			for (int e = 0; e < layer.getEntityCount(); e++) {
				final IEntity entity = layer.getEntity(e);
				Class<?> type = entity.getClass();
				// An anonymous subclass has an empty simple name, so the printed name is that of
				// its nearest named superclass.
				while (type.isAnonymousClass()) {
					type = type.getSuperclass();
				}
				// Assumes every entity on a layer is a Shape; any other entity would throw
				// ClassCastException.
				final Shape shape = (Shape) entity;
				System.out.printf("  layer %d %-18s x=%6.1f y=%6.1f w=%6.1f h=%6.1f%s%n", l, type.getSimpleName(),
						shape.getX(), shape.getY(), shape.getWidthScaled(), shape.getHeightScaled(),
						shape.isVisible() ? "" : " hidden");
			}
		}
		final AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		if (dialog != null && dialog.isShowing()) {
			System.out.println("  dialog: " + shadowOf(dialog).getTitle() + " / " + shadowOf(dialog).getMessage());
		}
	}

	private static String attached(final Scene scene) {
		// Any scene other than those of these three instances is labelled as the splash scene
		// without further check.
		final IGameScene[] scenes = { MainMenuScene.instance, GameLevelScene.instance, GameListScene.instance };
		for (final IGameScene gameScene : scenes) {
			if (gameScene != null && gameScene.getScene() == scene) {
				return gameScene.getClass().getSimpleName();
			}
		}
		return "SplashLogoScene";
	}
}
