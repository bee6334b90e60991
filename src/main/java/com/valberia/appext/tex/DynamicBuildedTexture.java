package com.valberia.appext.tex;

import org.anddev.andengine.opengl.texture.Texture;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

/**
 * A texture filled at run time by packing sources into free space, with the regions it creates
 * written back into the given TexDesc.
 */
public class DynamicBuildedTexture extends Texture {
	
	private final DynamicTexBuider mTexBuilder;
	
	/**
	 * Constructor
	 * @param pWidth
	 * @param pHeight
	 */
	public DynamicBuildedTexture(final int pWidth, final int pHeight) {
		super(pWidth, pHeight, TextureOptions.DEFAULT, null);
		// Spacing 0 places packed sources edge to edge.
		mTexBuilder = new DynamicTexBuider(0, pWidth, pHeight);
	}
	
	/**
	 * Constructor
	 * @param pWidth
	 * @param pHeight
	 * @param pTextureStateListener
	 */
	public DynamicBuildedTexture(final int pWidth, final int pHeight, final ITextureStateListener pTextureStateListener) {
		super(pWidth, pHeight, TextureOptions.DEFAULT, pTextureStateListener);
		mTexBuilder = new DynamicTexBuider(0, pWidth, pHeight);
	}

	/**
	 * Constructor
	 * @param pWidth
	 * @param pHeight
	 * @param pTextureOptions
	 * @throws IllegalArgumentException
	 */
	public DynamicBuildedTexture(final int pWidth, final int pHeight, final TextureOptions pTextureOptions) throws IllegalArgumentException {
		super(pWidth, pHeight, pTextureOptions, null);
		mTexBuilder = new DynamicTexBuider(0, pWidth, pHeight);
	}

	/**
	 * Constructor
	 * @param pWidth
	 * @param pHeight
	 * @param pTextureOptions
	 * @param pTextureStateListener
	 * @throws IllegalArgumentException
	 */
	public DynamicBuildedTexture(final int pWidth, final int pHeight, final TextureOptions pTextureOptions, final ITextureStateListener pTextureStateListener) throws IllegalArgumentException {
		super(pWidth, pHeight, pTextureOptions, pTextureStateListener);
		mTexBuilder = new DynamicTexBuider(0, pWidth, pHeight);
	}
	
	/**
	 * Packs the texture source of the given descriptor into this texture and
	 * creates its texture region.
	 * @return false if there is no room left
	 */
	public boolean pack(final TexDesc texDesc) {
		// A null result means the source did not fit in the remaining space; texDesc is then left
		// unchanged.
		final TextureSourceWithLocation textureSourceWithLocation = mTexBuilder.pack(texDesc.texSource, this);
		if (textureSourceWithLocation != null) {
			// A type other than the two known ones is still packed, but texDesc.tex stays null.
			switch (texDesc.type) {
			case TexDesc.TEX_TYPE_TEXTURE: {
				texDesc.tex = new TextureRegion(this, 
						textureSourceWithLocation.getTexturePositionX(), textureSourceWithLocation.getTexturePositionY(),
						texDesc.texSource.getWidth(), texDesc.texSource.getHeight());
				break;
			}
			case TexDesc.TEX_TYPE_TILED_TEXTURE: {
				final TiledTextureRegion tex = new TiledTextureRegion(this, 
						textureSourceWithLocation.getTexturePositionX(), textureSourceWithLocation.getTexturePositionY(),
						texDesc.texSource.getWidth(), texDesc.texSource.getHeight(), 
						texDesc.colCount, texDesc.rowCount);
				// The shared region copies the tiled region's position, size and tile grid, so the
				// temporary tiled region is released right after.
				texDesc.tex = new SharedTiledTextureRegion(tex);
				tex.release();
				break;
			}
			}
			
	        // Marks the texture for re-upload so the newly added source reaches the hardware.
	        this.mUpdateOnHardwareNeeded = true;
	        
	        return true;
		} else {
			return false;
		}
    }
}
