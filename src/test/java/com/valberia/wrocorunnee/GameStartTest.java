package com.valberia.wrocorunnee;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.valberia.wrocorunnee.gamescene.MainMenuScene;

@RunWith(RobolectricTestRunner.class)
public class GameStartTest {
	@Test
	public void startEndsOnMainMenu() {
		GameApp app = Robolectric.buildActivity(GameApp.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertTrue(MainMenuScene.instance.isAttached());
		assertSame(MainMenuScene.instance.getScene(), app.getEngine().getScene());
	}
}
