/*
 * NPC with a speed factor in [0.5, 1.0), starting leftward, changing frames every 200 ms.
 */
package com.valberia.wrocorunnee.board.npc;

import com.valberia.wrocorunnee.utils.TexLib;

public class Crow extends BaseNPC
{
	public Crow(final float initX, final float initY)
	{
		super(initX, initY, TexLib.instance.getTiledTextureRegion(TEX_NPC_CROW),
				0.5f + sRandom.nextFloat() * 0.5f);
		animate(200);
	}
}
