/*
 * Slow NPC with a speed factor in [0.2, 0.3), frames every 250 ms, with collision checking
 * switched on.
 */
package com.valberia.wrocorunnee.board.npc;

import com.valberia.wrocorunnee.utils.TexLib;

public class Hedgehog extends BaseNPC
{
	public Hedgehog(final float initX, final float initY)
	{
		super(initX, initY, TexLib.instance.getTiledTextureRegion(TEX_NPC_HEDGEHOG),
				0.2f + sRandom.nextFloat() * 0.1f);
		animate(250);
		setNeedCollisionCheck(true);
	}
}
