/*
 * NPC with a speed factor in [3.5, 4.5), starting leftward, changing frames every 100 ms.
 */
package com.valberia.wrocorunnee.board.npc;

import com.valberia.wrocorunnee.utils.TexLib;

public class Bat extends BaseNPC
{
	public Bat(final float initX, final float initY)
	{
		super(initX, initY, TexLib.instance.getTiledTextureRegion(TEX_NPC_BAT),
				3.5f + sRandom.nextFloat() * 1.0f);
		animate(100);
	}
}
