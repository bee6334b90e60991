/*
 * Checks three catalogue rules: how one JSON entry is parsed into an AppDef, that a failed AppList
 * load empties the list, and which cached icon files the show case reuses or downloads again.
 */
package com.valberia.appext.update;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBitmapFactory;

import com.valberia.wrocorunnee.GameTestBase;
import com.valberia.wrocorunnee.gamescene.MainMenuScene;

import stubs.updateserver.UpdateServer;

public class CatalogueRulesTest extends GameTestBase {
	private static final Path CATALOGUE = Paths.get("stubs/updateserver");

	// A catalogue entry with a missing or a non-numeric field is refused whole.
	@Test
	public void parseAppDefRefusesMissingOrNonNumericField() throws Exception {
		final JSONObject entry = new JSONArray(new String(Files.readAllBytes(CATALOGUE.resolve("update.json"))))
				.getJSONObject(1);
		// The second entry of the served catalogue shows its game for 4 seconds.
		assertEquals(4, AppDef.parseAppDef(entry).showSeconds);
		// Works on a copy made from the JSON text, so the original entry stays intact for the next
		// step.
		assertNull(AppDef.parseAppDef(new JSONObject(entry.toString()).put("VerCode", "1.2")));
		entry.remove("Activity");
		assertNull(AppDef.parseAppDef(entry));
	}

	// A body that is not JSON leaves no entry of an earlier load behind.
	@Test
	public void appListLoadOfNonJsonBody() throws Exception {
		final UpdateServer good = UpdateServer.start(0);
		final UpdateServer bad = UpdateServer.start(0, new File("src/test/resources/notjson"));
		try {
			AppList.instance.load(good.getUpdateInfoUrl());
			assertEquals(4, AppList.instance.size());
			AppList.instance.load(bad.getUpdateInfoUrl());
			// Four entries before and none after: the bad load clears the list instead of keeping
			// the earlier one.
			assertEquals(0, AppList.instance.size());
			assertNull(AppList.instance.getAppDef(11));
		} finally {
			good.stop();
			bad.stop();
		}
	}

	// The image cache: a fresh file is used, an expired or undecodable one is fetched again.
	@Test
	public void appCaseCacheRefetchesExpiredOrUndecodable() throws Exception {
		// With invalid data refused, the four junk bytes of icon1.png fail to decode.
		ShadowBitmapFactory.setAllowInvalidImageData(false);
		final File cache = RuntimeEnvironment.getApplication().getCacheDir();
		Files.write(new File(cache, "icon1.png").toPath(), new byte[] {1, 2, 3, 4});
		final File expired = new File(cache, "icon2.png");
		Files.copy(CATALOGUE.resolve("desc2.png"), expired.toPath());
		// Six days in milliseconds, an age this test expects to count as expired.
		expired.setLastModified(System.currentTimeMillis() - 6 * 86400000L);
		Files.copy(CATALOGUE.resolve("desc3.png"), new File(cache, "icon3.png").toPath());

		final UpdateServer server = UpdateServer.start(0);
		System.setProperty("update.server.url", server.getUpdateInfoUrl());
		try {
			launch();
			waitFor(() -> MainMenuScene.instance.getShowCaseSprite().isReady());
		} finally {
			System.clearProperty("update.server.url");
			server.stop();
		}
		final int[] widths = new int[4];
		for (int i = 0; i < 4; i++) {
			widths[i] = AppCase.instance.getGameItems().get(i).iconImage.getWidth();
		}
		// The served icons are 64 wide; the 200 comes from the cached image that was still fresh
		// and so was used as is.
		assertArrayEquals(new int[] {64, 64, 64, 200}, widths);
		// Both cached files now hold the server's bytes, so the junk copy and the expired copy
		// were fetched again.
		for (String name : new String[] {"icon1.png", "icon2.png"}) {
			assertArrayEquals(Files.readAllBytes(CATALOGUE.resolve(name)), Files.readAllBytes(new File(cache, name).toPath()));
		}
	}
}
