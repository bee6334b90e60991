/*
 * NPC with a speed factor in [0.5, 0.7), frames every 200 ms, with collision checking switched on.
 */
package com.valberia.wrocorunnee.board.npc;

import com.valberia.wrocorunnee.utils.TexLib;

public class Snake extends BaseNPC
{
	public Snake(final float initX, final float initY)
	{
		super(initX, initY, TexLib.instance.getTiledTextureRegion(TEX_NPC_SNAKE),
				0.5f + sRandom.nextFloat() * 0.2f);
		animate(200);
		setNeedCollisionCheck(true);
	}
}
