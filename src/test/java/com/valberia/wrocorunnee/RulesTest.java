/*
 * Unit tests on the Robolectric application context, without launching the activity. They cover
 * the level parser, the texture library, how LevelMap classifies tile gids, the level list, the
 * local score table and the coin box's stored row.
 */
package com.valberia.wrocorunnee;

import static org.junit.Assert.*;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.StringReader;

import javax.xml.parsers.SAXParserFactory;

import org.anddev.andengine.entity.layer.tiled.tmx.util.exception.TMXParseException;
import org.anddev.andengine.opengl.texture.TextureManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

import com.valberia.appext.coin.CoinBox;
import com.valberia.appext.gamescore.LocalScoreHelper;
import com.valberia.appext.gamescore.ScoreValue;
import com.valberia.wrocorunnee.leveldef.Level;
import com.valberia.wrocorunnee.leveldef.Levels;
import com.valberia.wrocorunnee.map.LevelMap;
import com.valberia.wrocorunnee.map.LevelParser;
import com.valberia.wrocorunnee.utils.TexLib;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {
	private final Context mContext = RuntimeEnvironment.getApplication();

	private LevelMap parse(String body) throws Exception {
		// Loads TexLib before every parse, as the LevelMap test also does before building a map.
		TexLib.instance.load(mContext, new TextureManager(), "pictures/");
		final SAXParserFactory factory = SAXParserFactory.newInstance();
		factory.setNamespaceAware(true);
		final XMLReader reader = factory.newSAXParser().getXMLReader();
		final LevelParser parser = new LevelParser();
		reader.setContentHandler(parser);
		// Each body is wrapped in a map four columns wide and two rows high.
		reader.parse(new InputSource(new StringReader("<map width=\"4\" height=\"2\">" + body + "</map>")));
		return parser.getMap();
	}

	private static String threshold(String value) {
		return "<properties><property name=\"StarThreshold\" value=\"" + value + "\"/></properties>";
	}

	/**
	 * fail throws an AssertionError, which is not an Exception, so it escapes the catch;
	 * assertSame requires the exact class, not a subclass.
	 */
	private void assertParseFails(Class<? extends Exception> expected, String body) throws Exception {
		try {
			parse(body);
			fail(body);
		} catch (Exception e) {
			assertSame(body, expected, e.getClass());
		}
	}

	// LevelParser: StarThreshold takes three numbers; unknown tags and malformed values fail.
	@Test
	public void levelParserRejectsUnknownTagsAndMalformedThresholds() throws Exception {
		final LevelMap map = parse(threshold("10,20,30"));
		assertEquals(2, map.getRowCount());
		assertEquals(4, map.getColCount());
		assertEquals(30, map.getScoreThreshold3());
		assertParseFails(TMXParseException.class, "<terrain/>");
		// Two numbers instead of three fail as a parse error.
		assertParseFails(TMXParseException.class, threshold("10,20"));
		// A non-numeric part surfaces as NumberFormatException rather than as a parse error.
		assertParseFails(NumberFormatException.class, threshold("10,x,30"));
	}

	// TexLib: unloading leaves it unloaded, so the next load packs and serves its regions again.
	@Test
	public void texLibLoadsAgainAfterUnload() {
		final TextureManager textures = new TextureManager();
		TexLib.instance.load(mContext, textures, "pictures/");
		TexLib.instance.unloadResource(textures);
		assertFalse(TexLib.instance.isLoaded());
		// Unloading leaves no texture loaded in the manager.
		assertEquals(0, textures.getLoadedTextureCount());
		assertTrue(TexLib.instance.load(mContext, textures, "pictures/"));
		assertNotNull(TexLib.instance.getTextureRegion(1));
	}

	// LevelMap: each gid falls in the range of its tileset, as type and offset; below land clears.
	@Test
	public void levelMapClassifiesGidsByRange() {
		TexLib.instance.load(mContext, new TextureManager(), "pictures/");
		final LevelMap map = new LevelMap(1, 8);
		// Each setter gives the first gid of a tileset: land 1, fruit 101, blocker 165, NPC 265,
		// item 272.
		map.setLandGID(1);
		map.setFruitGID(101);
		map.setBlockerGID(165);
		map.setNPCGID(265);
		map.setItemGID(272);
		final int[] gids = { 100, 101, 164, 165, 264, 265, 271, 272 };
		// Each gid falls to the highest first gid not above it, and its id is the offset from
		// there: 100 is land id 99, 164 is fruit id 63, 271 is NPC id 6, 272 is item id 0. Types
		// are land 0, fruit 1, item 2, blocker 3, NPC 4.
		final int[][] expected = { { 0, 99 }, { 1, 0 }, { 1, 63 }, { 3, 0 }, { 3, 99 }, { 4, 0 }, { 4, 6 }, { 2, 0 } };
		for (int col = 0; col < gids.length; col++) {
			map.setObject(1, 0, col, gids[col], false);
			assertEquals(expected[col][0], map.getObjectDef(1, 0, col).type);
			assertEquals(expected[col][1], map.getObjectDef(1, 0, col).id);
		}
		// gid 0 empties the cell.
		map.setObject(1, 0, 0, 0, false);
		assertTrue(map.isEmpty(1, 0, 0));
	}

	// Levels: the level list in file order; the select count is capped; a missing file leaves none.
	@Test
	public void levelsReadTheLevelList() {
		final Levels levels = new Levels();
		levels.loadFromAsset(mContext, "levels/level_list.def");
		assertEquals("1000001", levels.getOPID());
		assertEquals(3, levels.getLevelCount());
		for (int i = 0; i < 3; i++) {
			final Level level = levels.getLevel(i);
			// Level i's second segment has id 2i+2 and its first is read from level-(2i+1).lvl:
			// for i = 1, that is id 4 and level-3.lvl.
			assertEquals(i, level.getSceneIndex());
			assertEquals(2, level.getSelectSegCount());
			assertEquals(2 * i + 2, level.getSegment(1).getSegID());
			assertEquals("levels/level-" + (2 * i + 1) + ".lvl", level.getSegment(0).getFilePath());
		}
		// Asking for 5 from a list of two segments yields 2.
		assertEquals(2, new Level("1,2", 5, 0).getSelectSegCount());
		levels.loadFromAsset(mContext, "levels/missing.def");
		// A missing file empties the list that held 3 levels.
		assertEquals(0, levels.getLevelCount());
	}

	// LocalScoreHelper: no row reads as null and cannot be updated; an inserted row is updated in place.
	@Test
	public void localScoresInsertThenUpdate() {
		final LocalScoreHelper scores = new LocalScoreHelper(mContext);
		assertNull(scores.getLevelScore(1));
		// Updating a level with no row fails rather than inserting one.
		assertFalse(scores.updateLevel(1, 3, 3, 0));
		assertTrue(scores.passedLevel(1, 10, 10, 1) > 0);
		// The update overwrites the last score, best score and stars as given.
		assertTrue(scores.updateLevel(1, 7, 12, 2));
		final ScoreValue value = scores.getLevelScore(1);
		assertEquals(7, value.lastscore);
		assertEquals(12, value.bestscore);
		assertEquals(2, value.stars);
		assertEquals(1, scores.loadLocalScores().size());
		assertNull(scores.getLevelScore(2));
		scores.closeDatabase();
	}

	// CoinBox: a spend above the balance changes nothing; a stored row must match its check value.
	@Test
	public void coinBoxSpendsAndChecksItsRow() {
		final CoinBox box = new CoinBox(mContext, null);
		box.load();
		box.addCoin(50);
		// 80 exceeds the balance of 50, so the spend is refused.
		assertFalse(box.spendCoin(80));
		assertEquals(50, box.getCoinCount());
		assertTrue(box.spendCoin(20));
		box.setRated();
		box.closeDatabase();
		// A new box on the same database reads back 50 - 20 = 30 and the rated flag.
		final CoinBox stored = new CoinBox(mContext, null);
		stored.load();
		assertEquals(30, stored.getCoinCount());
		assertTrue(stored.isRated());
		final SQLiteDatabase db = SQLiteDatabase.openDatabase(
				mContext.getDatabasePath("Sample-JewelsLink-Coin").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
		// Changing the coins column alone leaves the row's check value stale.
		db.execSQL("update coins set coins = 1000");
		db.close();
		stored.load();
		// The mismatched row is discarded whole: the balance reads 0 and the rated flag is lost.
		assertEquals(0, stored.getCoinCount());
		assertFalse(stored.isRated());
		stored.closeDatabase();
	}
}
