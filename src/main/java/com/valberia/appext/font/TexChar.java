/*
 * Sprite for one font glyph, placed at the origin; its draw setup enables vertex arrays, textures
 * and texture-coordinate arrays.
 */
package com.valberia.appext.font;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.util.GLHelper;

public class TexChar extends Sprite {
	public TexChar(TextureRegion pTextureRegion) {
		super(0, 0, pTextureRegion);
	}
	
	@Override
	protected void onInitDraw(GL10 pGL) {
		GLHelper.enableVertexArray(pGL);
		GLHelper.enableTextures(pGL);
		GLHelper.enableTexCoordArray(pGL);
	}
}
