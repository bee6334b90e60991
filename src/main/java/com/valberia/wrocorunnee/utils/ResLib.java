/*
 * Registers the game's music, sounds and bitmap fonts under the ResConst ids through the
 * ResBaseLib load hooks. It also offers typed getters for the three fonts. One shared instance
 * exists, created when the class loads.
 */
package com.valberia.wrocorunnee.utils;

import com.valberia.appext.font.TexFont;
import com.valberia.appext.res.ResBaseLib;

public class ResLib extends ResBaseLib implements ResConst {
	/**
	 * The private constructor keeps this as the only instance.
	 */
	public static final ResLib instance = new ResLib();

	private ResLib() {
	}

	@Override
	protected void onLoadMusic() {
		// MUSIC_LEVEL_BG is the only music track registered here.
		loadMusic(MUSIC_LEVEL_BG, "level_bg.ogg", true); //$NON-NLS-1$
	}

	@Override
	protected void onLoadSound() {
		loadSound(SOUND_COIN_ADDED, "coin_added.ogg"); //$NON-NLS-1$
		loadSound(SOUND_BUTTON_PRESSED, "bn_pressed.ogg"); //$NON-NLS-1$
		loadSound(SOUND_STAR_AWARD, "star_award.ogg");//$NON-NLS-1$
		loadSound(SOUND_PAY_COIN, "pay_coin.ogg");//$NON-NLS-1$
		loadSound(SOUND_JUMP, "jump.ogg");//$NON-NLS-1$
		loadSound(SOUND_EAT, "eat.ogg");//$NON-NLS-1$
		loadSound(SOUND_HURT, "hurt.ogg");//$NON-NLS-1$
		loadSound(SOUND_SPEED_ACCEL, "speed_accel.ogg");//$NON-NLS-1$
		loadSound(SOUND_MUSHROOM_JUMP, "mushroom_jump.ogg");//$NON-NLS-1$
		loadSound(SOUND_ITEM_GET, "item_get.ogg");//$NON-NLS-1$
		loadSound(SOUND_BLAST_HIT, "blast_hit.ogg");//$NON-NLS-1$
	}

	@Override
	protected void onLoadFonts() {
		// Each FontDef ties a font id to its texture and to the characters it contains. The three
		// fonts share the -0.075f value and the comma ShrinkDef, and differ only in their last
		// glyphs: "*%", "-m" and "*=".
		FontDef fd = new FontDef(FONT_JEWEL, TEX_FONT_JEWEL,
				"0123456789.,x+*%", -0.075f); //$NON-NLS-1$
		fd.shrinkDefs.add(new ShrinkDef(',', 0.3f, 0.131f));
		loadFont(fd);
		
		fd = new FontDef(FONT_HOT_SCORE, TEX_FONT_HOT,
				"0123456789.,x+-m", -0.075f); //$NON-NLS-1$
		fd.shrinkDefs.add(new ShrinkDef(',', 0.3f, 0.131f));
		loadFont(fd);
		
		fd = new FontDef(FONT_DARK_SCORE, TEX_FONT_DARK,
				"0123456789.,x+*=", -0.075f); //$NON-NLS-1$
		fd.shrinkDefs.add(new ShrinkDef(',', 0.3f, 0.131f));
		loadFont(fd);
	}

	/**
	 * Looks up the font that onLoadFonts registered under the same id.
	 */
	public final TexFont getJewelScoreFont() {
		return getFont(FONT_JEWEL);
	}
	
	public final TexFont getHotScoreFont() {
		return getFont(FONT_HOT_SCORE);
	}
	
	public final TexFont getDarkScoreFont() {
		return getFont(FONT_DARK_SCORE);
	}
}
