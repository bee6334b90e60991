/*
 * Registers every texture the game draws with the inherited texture base, under ResConst IDs.
 * onLoad binds each ID to a file name, either as one whole image or as a tiled sheet with two grid
 * counts. afterLoad then cuts further sub-textures with their own IDs out of sheets that onLoad
 * registered: the spark sheet and the four map sheets. Code reaches it through the shared
 * instance, created with a 1024 by 1024 initial size.
 */
package com.valberia.wrocorunnee.utils;

import com.valberia.appext.tex.TexBaseLib;

public class TexLib extends TexBaseLib implements ResConst {
	/**
	 * Initial size handed to the base class by the shared instance only; other subclasses can pass
	 * their own through the protected constructor.
	 */
	private static final int TEX_DEFAULT_WIDTH = 1024;
	private static final int TEX_DEFAULT_HEIGHT = 1024;
	// =========================================
	// Constants
	// =========================================
	public static final TexLib instance = new TexLib(TEX_DEFAULT_WIDTH, TEX_DEFAULT_HEIGHT);

	// =========================================
	// Constructors
	// =========================================
	protected TexLib(int initTexWidth, int initTexHeight) {
		// The base class receives the starting texture size; nothing else is set up here.
		super(initTexWidth, initTexHeight);
	}

	// =========================================
	// Methods
	// =========================================
	@Override
	protected void onLoad() {
		// Each call ties one ResConst ID to one texture file, and the ID is how drawing code later
		// finds the texture.
		loadTex(TEX_BG_MENU, "bg_menu.tex");
		loadTex(TEX_BT_PAUSE, "button_pause.tex");
		loadTex(TEX_TEXT_SCORE, "text_score.tex");
		loadTex(TEX_COIN_COST, "coin_cost.tex");
		loadTex(TEX_BEST_SCORE, "text_best_score.tex");
		loadTex(TEX_BT_PLAY, "button_play.tex");
		loadTex(TEX_LEVEL_FADE_TOP, "level_fade_top.tex");
		loadTex(TEX_LEVEL_FADE_BOTTOM, "level_fade_bottom.tex");
		loadTex(TEX_TEXT_LEVEL, "text_level.tex");
		loadTex(TEX_GAME_ICON_BG, "game_icon_bg.tex");
		loadTex(TEX_MY_COIN_DLG_BG, "my_coin_dialog_bg.tex");
		loadTex(TEX_BT_CLOSE, "button_close.tex");
		loadTex(TEX_TEXT_MY_COINS, "text_my_coins.tex");
		loadTex(TEX_TEXT_GAIN_COINS_VIA, "text_gain_coin_via.tex");
		loadTex(TEX_TEXT_COIN_RANK, "text_coin_rank.tex");
		loadTex(TEX_TEXT_LEVEL_RANK, "text_level_rank.tex");
		loadTex(TEX_TEXT_LEVEL_RANK_NO, "text_dlg_rank_no.tex");
		loadTex(TEX_BT_MAINMENU, "button_mainmenu.tex");
		loadTex(TEX_BT_RATE, "button_rate.tex");
		loadTex(TEX_BT_MORE, "button_more.tex");
		loadTex(TEX_BT_COINS, "button_coins.tex");
		loadTex(TEX_BT_RESUME, "button_resume.tex");
		loadTex(TEX_BT_RESTART, "button_restart.tex");
		loadTex(TEX_BT_QUIT, "button_quit.tex");
		loadTex(TEX_TEXT_BEST_SCORE, "text_best_score_count.tex");
		loadTex(TEX_TEXT_SCORE_COUNT, "text_score_count.tex");
		loadTex(TEX_TEXT_TIME_LEFT, "text_time_left.tex");
		loadTex(TEX_TEXT_TIME_BONUS, "text_time_bonus.tex");
		loadTex(TEX_TEXT_TOTAL_SCORE, "text_total_score.tex");
		loadTex(TEX_BT_SHARE_ICON, "button_share_icon.tex");
		loadTex(TEX_BT_OPEN_FEINT, "button_openfeint.tex");
		loadTex(TEX_BT_LEADERBOARD, "button_leaderboard.tex");
		loadTex(TEX_TEXT_LEVEL_PAUSED, "text_level_paused.tex");
		loadTex(TEX_MORE_GAMES_NAIL, "more_games_nail.tex");
		loadTex(TEX_TEXT_GAME_LIST, "text_game_list.tex");
		// The spark sheet is loaded as one texture here, and afterLoad splits it into sixteen
		// named cells.
		loadTex(TEX_SPARK, "particle_sparks.tex");
		loadTex(TEX_TEXT_CHAIN_BONUS_2X, "text_chain_bonus_x2.tex");
		loadTex(TEX_TEXT_CHAIN_BONUS_3X, "text_chain_bonus_x3.tex");
		loadTex(TEX_TEXT_CHAIN_BONUS_4X, "text_chain_bonus_x4.tex");
		loadTex(TEX_TEXT_CHAIN_BONUS_5X, "text_chain_bonus_x5.tex");
		loadTex(TEX_GAME_SUGGESTION_BG, "game_suggestion_bg.tex");
		loadTex(TEX_GAME_SUGGESTION_BT_DOWN, "game_suggestion_bt_free_download.tex");
		loadTex(TEX_GAME_SUGGESTION_BT_CLOSE, "game_suggestion_bt_close.tex");
		loadTex(TEX_GAME_RATE_BG, "game_rate_bg.tex");
		loadTex(TEX_GAME_RATE_BT_RATE, "game_rate_bt_rate.tex");
		loadTex(TEX_GAME_RATE_BT_NO, "game_rate_bt_not_now.tex");
		loadTex(TEX_EFFECT_FRUIT_HIT, "effect_fruit_hit.tex");
		loadTex(TEX_FRUIT_COUNT, "fruit_count.tex");
		loadTex(TEX_LIFE_STATUS, "life_status.tex");
		loadTex(TEX_LIFE_STATUS_FRAME, "life_status_frame.tex");
		loadTex(TEX_BG_1_1_B, "bg_1_1_b.tex");
		loadTex(TEX_BG_1_2_B, "bg_1_2_b.tex");
		loadTex(TEX_BG_1_1_F, "bg_1_1_f.tex");
		loadTex(TEX_BG_1_2_F, "bg_1_2_f.tex");
		loadTex(TEX_BG_2_1_B, "bg_2_1_b.tex");
		loadTex(TEX_BG_2_2_B, "bg_2_2_b.tex");
		loadTex(TEX_BG_2_1_F, "bg_2_1_f.tex");
		loadTex(TEX_BG_2_2_F, "bg_2_2_f.tex");
		loadTex(TEX_BG_3_1_B, "bg_3_1_b.tex");
		loadTex(TEX_BG_3_2_B, "bg_3_2_b.tex");
		loadTex(TEX_BG_3_1_F, "bg_3_1_f.tex");
		loadTex(TEX_BG_3_2_F, "bg_3_2_f.tex");
		loadTex(TEX_MAP_LAND, "map_land.tex");
		loadTex(TEX_MAP_FRUIT, "map_fruit.tex");
		loadTex(TEX_MAP_BLOCKER, "map_blocker.tex");
		loadTex(TEX_MAP_ITEM, "map_item.tex");
		loadTex(TEX_TEXT_MISSION, "text_mission.tex");
		loadTex(TEX_BT_SHOP, "bt_shop.tex");
		loadTex(TEX_MAGNETIC_IRON, "magnetic_iron.tex");
		loadTex(TEX_SHOP_ITEM_MAGNETIC, "shop_item_magnetic_iron.tex");
		loadTex(TEX_SHOP_ITEM_PEPPER, "shop_item_hot_pepper.tex");
		loadTex(TEX_SHOP_ITEM_SUPERMAN, "shop_item_superman.tex");
		loadTex(TEX_SHOP_ITEM_BLAST, "shop_item_blast.tex");
		loadTex(TEX_SHOP_ITEM_HEART, "shop_item_heart.tex");
		loadTex(TEX_BT_PLAY_AGAIN, "button_play_again.tex");
		loadTex(TEX_BT_CLOSE_DIALOG, "button_close_dialog.tex");
		loadTex(TEX_BT_MORE_GAMES, "button_more_games.tex");

		// Tiled sheets carry two grid counts, so frames are taken by index; for example the score
		// fonts are split into 16 cells along one axis, one per glyph.
		loadTiledTex(TEX_FONT_JEWEL, "score_font_jewels.tex", 16, 1);
		loadTiledTex(TEX_FONT_DARK, "score_font_dark.tex", 16, 1);
		loadTiledTex(TEX_EFFECT_CLOCK, "effect_clock_base.tex", 3, 1);
		loadTiledTex(TEX_COIN, "coin.tex", 8, 1);
		loadTiledTex(TEX_STAR_BIG, "stars_big.tex", 2, 1);
		loadTiledTex(TEX_STAR_SMALL, "stars_small.tex", 2, 1);
		loadTiledTex(TEX_BT_SHARE_FOR_COIN, "button_share_for_coin.tex", 1, 2);
		loadTiledTex(TEX_BT_RATE_FOR_COIN, "button_rate_for_coin.tex", 1, 2);
		loadTiledTex(TEX_FONT_HOT, "score_font_hot.tex", 16, 1);
		loadTiledTex(TEX_BT_SOUND_ICON, "button_sound_icon.tex", 1, 2);
		loadTiledTex(TEX_BT_GAME_STATUS, "more_game_status.tex", 1, 3);
		loadTiledTex(TEX_BT_MUSIC_ICON, "button_music_icon.tex", 1, 2);
		// The runner sheet is an 8 by 8 grid, giving 64 frames.
		loadTiledTex(TEX_RUNNER_CROCO, "runner_croco.tex", 8, 8);
		loadTiledTex(TEX_NPC_HEDGEHOG, "npc_hedgehog.tex", 1, 4);
		loadTiledTex(TEX_NPC_CROW, "npc_crow.tex", 1, 4);
		loadTiledTex(TEX_NPC_BAT, "npc_bat.tex", 1, 4);
		loadTiledTex(TEX_NPC_SNAKE, "npc_snake.tex", 4, 1);
		loadTiledTex(TEX_NPC_EAGLE, "npc_eagle.tex", 4, 1);
		loadTiledTex(TEX_NPC_BEE, "npc_bee.tex", 2, 1);
		loadTiledTex(TEX_NPC_PANGOLIN, "npc_pangolin.tex", 4, 1);
		loadTiledTex(TEX_CIRCLE_LAMP, "circle_lamp.tex", 2, 1);
		loadTiledTex(TEX_JUMP_CLOUD, "jump_cloud.tex", 4, 1);
		loadTiledTex(TEX_MUSH_ROOM, "item_mushroom.tex", 3, 1);
		loadTiledTex(TEX_RUNNER_BLAST, "runner_blast.tex", 4, 1);
		loadTiledTex(TEX_RUNNER_FAST_EFFECT, "runner_fast_effect.tex", 5, 1);

	}

	/**
	 * Gives named IDs to cells of sheets that onLoad registered, so single sprites can be drawn
	 * without tracking grid positions.
	 */
	@Override
	protected void afterLoad() {
		// Each call passes the cell position and then the grid size, 2 by 8 here, matching the
		// order addSubTexes uses: first index 0 or 1, second 0 to 7.
		this.addSubTex(TEX_SPARK, TEX_SPARK_STAR_BLUE, 0, 0, 2, 8);
		this.addSubTex(TEX_SPARK, TEX_SPARK_STAR_GREEN, 0, 1, 2, 8);
		this.addSubTex(TEX_SPARK, TEX_SPARK_STAR_RED, 0, 2, 2, 8);
		this.addSubTex(TEX_SPARK, TEX_SPARK_STAR_YELLOW, 0, 3, 2, 8);
		this.addSubTex(TEX_SPARK, TEX_SPARK_STAR_PURPLE, 0, 4, 2, 8);
		this.addSubTex(TEX_SPARK, TEX_SPARK_STAR_WHITE, 0, 5, 2, 8);
		this.addSubTex(TEX_SPARK, TEX_SPARK_ROUND_BLUE, 0, 6, 2, 8);
		this.addSubTex(TEX_SPARK, TEX_SPARK_ROUND_GREEN, 0, 7, 2, 8);
		// The second row of the spark grid starts here, with the first index now 1.
		this.addSubTex(TEX_SPARK, TEX_SPARK_ROUND_PINK, 1, 0, 2, 8);
		this.addSubTex(TEX_SPARK, TEX_SPARK_ROUND_PURPLE, 1, 1, 2, 8);
		this.addSubTex(TEX_SPARK, TEX_SPARK_ROUND_ORANGE, 1, 2, 2, 8);
		this.addSubTex(TEX_SPARK, TEX_SPARK_ROUND_YELLOW, 1, 3, 2, 8);
		this.addSubTex(TEX_SPARK, TEX_SPARK_HEAR_GREEN, 1, 4, 2, 8);
		this.addSubTex(TEX_SPARK, TEX_SPARK_HEAR_RED, 1, 5, 2, 8);
		this.addSubTex(TEX_SPARK, TEX_SPARK_HEAR_WHITE, 1, 6, 2, 8);
		this.addSubTex(TEX_SPARK, TEX_SPARK_FINAL_STAR, 1, 7, 2, 8);
		
		// Each map sheet becomes a run of consecutive IDs; the 10 by 10 land grid uses
		// TEX_MAP_LAND_OBJECTS through TEX_MAP_LAND_OBJECTS + 99, so ResConst must leave that
		// range free.
		this.addSubTexes(TEX_MAP_LAND, TEX_MAP_LAND_OBJECTS, 10, 10);
		this.addSubTexes(TEX_MAP_FRUIT, TEX_MAP_FRUIT_OBJECTS, 8, 8);
		this.addSubTexes(TEX_MAP_BLOCKER, TEX_MAP_BLOCKER_OBJECTS, 10, 10);
		// The item sheet is split 2 by 4, so it uses eight IDs.
		this.addSubTexes(TEX_MAP_ITEM, TEX_MAP_ITEM_OBJECTS, 2, 4);
	}
	
	// Splits the source texture into a grid of sub-textures with consecutive IDs, row by row
	private void addSubTexes(int srcID, int newBeginID, int rowCount, int columnCount){
		for(int i = 0; i < rowCount; i ++){
			for(int j = 0; j < columnCount; j ++){
				// The ID is newBeginID + i * columnCount + j; with a 2 by 4 grid, cell (1, 2) gets
				// newBeginID + 6, and the last cell gets newBeginID + 7.
				this.addSubTex(srcID, i * columnCount + newBeginID + j, i, j, rowCount, columnCount);
			}
		}
	}

}
