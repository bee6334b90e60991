// Stand-in for AndEngine (GLES1) Sprite: a sprite of one texture region, sized by it unless told.
package org.anddev.andengine.entity.sprite;

import android.opengl.GLES11;

import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.vertex.RectangleVertexBuffer;

public class Sprite extends BaseSprite {
	public Sprite(final float pX, final float pY, final TextureRegion pTextureRegion) {
		this(pX, pY, pTextureRegion.getWidth(), pTextureRegion.getHeight(), pTextureRegion);
	}

	public Sprite(final float pX, final float pY, final TextureRegion pTextureRegion, final RectangleVertexBuffer pVertexBuffer) {
		this(pX, pY, pTextureRegion.getWidth(), pTextureRegion.getHeight(), pTextureRegion, pVertexBuffer);
	}

	public Sprite(final float pX, final float pY, final float pWidth, final float pHeight, final TextureRegion pTextureRegion) {
		this(pX, pY, pWidth, pHeight, pTextureRegion, new RectangleVertexBuffer(GLES11.GL_STATIC_DRAW));
	}

	public Sprite(final float pX, final float pY, final float pWidth, final float pHeight, final TextureRegion pTextureRegion,
			final RectangleVertexBuffer pVertexBuffer) {
		super(pX, pY, pWidth, pHeight, pTextureRegion, pVertexBuffer);
	}

	@Override
	public TextureRegion getTextureRegion() {
		return (TextureRegion) mTextureRegion;
	}
}
