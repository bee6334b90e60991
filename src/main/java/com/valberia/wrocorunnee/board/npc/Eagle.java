/*
 * NPC with a speed factor in [3.0, 5.0), starting leftward, changing frames every 100 ms.
 */
package com.valberia.wrocorunnee.board.npc;

import com.valberia.wrocorunnee.utils.TexLib;

public class Eagle extends BaseNPC
{
	public Eagle(final float initX, final float initY)
	{
		super(initX, initY, TexLib.instance.getTiledTextureRegion(TEX_NPC_EAGLE),
				3.0f + sRandom.nextFloat() * 2.0f);
		animate(100);
	}
}
