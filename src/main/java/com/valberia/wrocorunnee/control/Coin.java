/*
 * Animated coin sprite placed at the origin, with a vertex buffer sized to one TEX_COIN tile,
 * alpha-blended and changing frames every 75 ms.
 */
package com.valberia.wrocorunnee.control;

import com.valberia.wrocorunnee.GameApp;
import com.valberia.wrocorunnee.utils.ResConst;
import com.valberia.wrocorunnee.utils.TexLib;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.entity.sprite.AnimatedSprite;

public class Coin extends AnimatedSprite implements ResConst
{
	public Coin()
	{
		super(0, 0, TexLib.instance.getTiledTextureRegion(TEX_COIN),
				TexLib.instance.getVertexBuffer(TexLib.instance.getTiledTextureRegion(TEX_COIN)
						.getTileWidth(), TexLib.instance.getTiledTextureRegion(TEX_COIN)
						.getTileHeight()));
		// Scaling from the top-left corner makes GameApp.sScaleFactor grow the coin right and
		// down, so its position stays where it was set.
		this.setScaleCenter(0, 0);
		this.setScale(GameApp.sScaleFactor);
		this.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		animate(75);
	}
}
