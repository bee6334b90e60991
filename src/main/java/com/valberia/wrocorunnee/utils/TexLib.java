package com.valberia.wrocorunnee.utils;

import com.valberia.appext.tex.TexBaseLib;

public class TexLib extends TexBaseLib implements ResConst {
	/**
	 * This is the starting texture size passed to the base library for the shared instance.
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
		super(initTexWidth, initTexHeight);
	}

	// =========================================
	// Methods
	// =========================================
	@Override
	protected void onLoad() {
		// The first argument is the ID that afterLoad and other code use to find the texture, so
		// each ID must be used only once; the IDs 4 to 7 and 249 are split further in afterLoad.
		loadTex(1, "bg_menu.tex");
		loadTex(293, "button_pause.tex");
		loadTex(261, "text_score.tex");
		loadTex(272, "coin_cost.tex");
		loadTex(276, "text_best_score.tex");
		loadTex(3, "button_play.tex");
		loadTex(279, "level_fade_top.tex");
		loadTex(280, "level_fade_bottom.tex");
		loadTex(294, "text_level.tex");
		loadTex(308, "game_icon_bg.tex");
		loadTex(310, "my_coin_dialog_bg.tex");
		loadTex(311, "button_close.tex");
		loadTex(312, "text_my_coins.tex");
		loadTex(314, "text_gain_coin_via.tex");
		loadTex(320, "text_coin_rank.tex");
		loadTex(321, "text_level_rank.tex");
		loadTex(322, "text_dlg_rank_no.tex");
		loadTex(282, "button_mainmenu.tex");
		loadTex(284, "button_rate.tex");
		loadTex(285, "button_more.tex");
		loadTex(286, "button_coins.tex");
		loadTex(289, "button_resume.tex");
		loadTex(290, "button_restart.tex");
		loadTex(291, "button_quit.tex");
		loadTex(297, "text_best_score_count.tex");
		loadTex(298, "text_score_count.tex");
		loadTex(299, "text_time_left.tex");
		loadTex(300, "text_time_bonus.tex");
		loadTex(301, "text_total_score.tex");
		loadTex(304, "button_share_icon.tex");
		loadTex(305, "button_openfeint.tex");
		loadTex(306, "button_leaderboard.tex");
		loadTex(307, "text_level_paused.tex");
		loadTex(323, "more_games_nail.tex");
		loadTex(324, "text_game_list.tex");
		loadTex(249, "particle_sparks.tex");
		loadTex(332, "text_chain_bonus_x2.tex");
		loadTex(333, "text_chain_bonus_x3.tex");
		loadTex(334, "text_chain_bonus_x4.tex");
		loadTex(335, "text_chain_bonus_x5.tex");
		loadTex(336, "game_suggestion_bg.tex");
		loadTex(337, "game_suggestion_bt_free_download.tex");
		loadTex(338, "game_suggestion_bt_close.tex");
		loadTex(339, "game_rate_bg.tex");
		loadTex(340, "game_rate_bt_rate.tex");
		loadTex(341, "game_rate_bt_not_now.tex");
		loadTex(342, "effect_fruit_hit.tex");
		loadTex(343, "fruit_count.tex");
		loadTex(344, "life_status.tex");
		loadTex(345, "life_status_frame.tex");
		loadTex(100, "bg_1_1_b.tex");
		loadTex(101, "bg_1_2_b.tex");
		loadTex(104, "bg_1_1_f.tex");
		loadTex(105, "bg_1_2_f.tex");
		loadTex(106, "bg_2_1_b.tex");
		loadTex(107, "bg_2_2_b.tex");
		loadTex(110, "bg_2_1_f.tex");
		loadTex(111, "bg_2_2_f.tex");
		loadTex(112, "bg_3_1_b.tex");
		loadTex(113, "bg_3_2_b.tex");
		loadTex(116, "bg_3_1_f.tex");
		loadTex(117, "bg_3_2_f.tex");
		loadTex(4, "map_land.tex");
		loadTex(5, "map_fruit.tex");
		loadTex(6, "map_blocker.tex");
		loadTex(7, "map_item.tex");
		loadTex(350, "text_mission.tex");
		loadTex(351, "bt_shop.tex");
		loadTex(352, "magnetic_iron.tex");
		loadTex(353, "shop_item_magnetic_iron.tex");
		loadTex(354, "shop_item_hot_pepper.tex");
		loadTex(355, "shop_item_superman.tex");
		loadTex(356, "shop_item_blast.tex");
		loadTex(357, "shop_item_heart.tex");
		loadTex(358, "button_play_again.tex");
		loadTex(359, "button_close_dialog.tex");
		loadTex(360, "button_more_games.tex");

		// The last two arguments give the tile grid of each sheet, so the sheet splits into the
		// product of those two numbers; runner_croco at 8 by 8 holds 64 tiles.
		loadTiledTex(258, "score_font_jewels.tex", 16, 1);
		loadTiledTex(259, "score_font_dark.tex", 16, 1);
		loadTiledTex(266, "effect_clock_base.tex", 3, 1);
		loadTiledTex(271, "coin.tex", 8, 1);
		loadTiledTex(274, "stars_big.tex", 2, 1);
		loadTiledTex(275, "stars_small.tex", 2, 1);
		loadTiledTex(315, "button_share_for_coin.tex", 1, 2);
		loadTiledTex(316, "button_rate_for_coin.tex", 1, 2);
		loadTiledTex(302, "score_font_hot.tex", 16, 1);
		loadTiledTex(303, "button_sound_icon.tex", 1, 2);
		loadTiledTex(325, "more_game_status.tex", 1, 3);
		loadTiledTex(326, "button_music_icon.tex", 1, 2);
		loadTiledTex(50, "runner_croco.tex", 8, 8);
		loadTiledTex(60, "npc_hedgehog.tex", 1, 4);
		loadTiledTex(61, "npc_crow.tex", 1, 4);
		loadTiledTex(62, "npc_bat.tex", 1, 4);
		loadTiledTex(63, "npc_snake.tex", 4, 1);
		loadTiledTex(64, "npc_eagle.tex", 4, 1);
		loadTiledTex(65, "npc_bee.tex", 2, 1);
		loadTiledTex(66, "npc_pangolin.tex", 4, 1);
		loadTiledTex(346, "circle_lamp.tex", 2, 1);
		loadTiledTex(347, "jump_cloud.tex", 4, 1);
		loadTiledTex(348, "item_mushroom.tex", 3, 1);
		loadTiledTex(349, "runner_blast.tex", 4, 1);
		loadTiledTex(361, "runner_fast_effect.tex", 5, 1);

	}

	@Override
	protected void afterLoad() {
		// IDs 230-245 are cut from the sparks texture loaded as 249 in onLoad, as a 2x8 grid; the
		// ID is 230 + row * 8 + column, so row 1, column 3 gives 241.
		this.addSubTex(249, 230, 0, 0, 2, 8);
		this.addSubTex(249, 231, 0, 1, 2, 8);
		this.addSubTex(249, 232, 0, 2, 2, 8);
		this.addSubTex(249, 233, 0, 3, 2, 8);
		this.addSubTex(249, 234, 0, 4, 2, 8);
		this.addSubTex(249, 235, 0, 5, 2, 8);
		this.addSubTex(249, 236, 0, 6, 2, 8);
		this.addSubTex(249, 237, 0, 7, 2, 8);
		this.addSubTex(249, 238, 1, 0, 2, 8);
		this.addSubTex(249, 239, 1, 1, 2, 8);
		this.addSubTex(249, 240, 1, 2, 2, 8);
		this.addSubTex(249, 241, 1, 3, 2, 8);
		this.addSubTex(249, 242, 1, 4, 2, 8);
		this.addSubTex(249, 243, 1, 5, 2, 8);
		this.addSubTex(249, 244, 1, 6, 2, 8);
		this.addSubTex(249, 245, 1, 7, 2, 8);
		
		// Each grid gets IDs from newBeginID + row * columnCount + column; map_land at 10x10 fills
		// 2000-2099 and stops just below the 2100 used by map_fruit.
		this.addSubTexes(4, 2000, 10, 10);
		this.addSubTexes(5, 2100, 8, 8);
		// The map_blocker grid fills 2200-2299 and map_item (2 rows, 4 columns) fills 2300-2307; a
		// larger grid would overlap the next base ID.
		this.addSubTexes(6, 2200, 10, 10);
		this.addSubTexes(7, 2300, 2, 4);
	}
	
	// Splits the source texture into a grid of sub-textures with consecutive IDs, row by row
	private void addSubTexes(int srcID, int newBeginID, int rowCount, int columnCount){
		for(int i = 0; i < rowCount; i ++){
			for(int j = 0; j < columnCount; j ++){
				// The row-major index is offset by newBeginID; for srcID 7 with 4 columns, row 1,
				// column 2 gives 2300 + 1 * 4 + 2 = 2306.
				this.addSubTex(srcID, i * columnCount + newBeginID + j, i, j, rowCount, columnCount);
			}
		}
	}

}
