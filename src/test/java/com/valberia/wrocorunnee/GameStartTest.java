/*
 * Launches the game and checks that it ends on the attached main menu, whose scene is the
 * engine's, with every menu button registered as a touch area.
 */
package com.valberia.wrocorunnee;

import static org.junit.Assert.*;

import java.util.List;

import org.junit.Test;

import com.valberia.wrocorunnee.gamescene.MainMenuScene;

public class GameStartTest extends GameTestBase {
	// The start: splash, then the main menu with its buttons taking touches.
	@Test
	public void startEndsOnMainMenu() {
		launch();
		final MainMenuScene menu = MainMenuScene.instance;
		assertTrue(menu.isAttached());
		assertSame(menu.getScene(), mApp.getEngine().getScene());
		// A button missing from the scene's private touch-area list would never receive touches.
		final List<?> touchAreas = field(menu.getScene(), "mTouchAreas");
		for (String button : new String[] { "mShowCaseSprite", "mBtPlay", "mBtCoins", "mBtOpenFeint",
				"mBtSound", "mBtMusic", "mBtRate", "mBtShare", "mBtMore" }) {
			assertTrue(button, touchAreas.contains(field(menu, button)));
		}
	}
}
