/*
 * NPC with a speed factor in [1.0, 2.0), starting leftward, changing frames every 100 ms.
 */
package com.valberia.wrocorunnee.board.npc;

import com.valberia.wrocorunnee.utils.TexLib;

public class Bee extends BaseNPC
{
	public Bee(final float initX, final float initY)
	{
		super(initX, initY, TexLib.instance.getTiledTextureRegion(TEX_NPC_BEE),
				1.0f + sRandom.nextFloat() * 1.0f);
		animate(100);
	}
}
