/*
 * NPC with a speed factor in [0.5, 1.0), frames every 100 ms, with collision checking switched on.
 */
package com.valberia.wrocorunnee.board.npc;

import com.valberia.wrocorunnee.utils.TexLib;

public class Pangolin extends BaseNPC
{
	public Pangolin(final float initX, final float initY)
	{
		super(initX, initY,
				TexLib.instance.getTiledTextureRegion(TEX_NPC_PANGOLIN),
				0.5f + sRandom.nextFloat() * 0.5f);
		animate(100);
		setNeedCollisionCheck(true);
	}
}
