// Stand-in for AndEngine (GLES1) BuildableTexture: collects sources with their regions and places them on build.
package org.anddev.andengine.opengl.texture;

import java.util.ArrayList;

import org.anddev.andengine.opengl.texture.builder.BlackPawnTextureBuilder;
import org.anddev.andengine.opengl.texture.builder.BlackPawnTextureBuilder.TextureSourcePackingException;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.source.ITextureSource;

public class BuildableTexture extends Texture {
	private final ArrayList<ITextureSource> mTextureSourcesToPlace = new ArrayList<ITextureSource>();
	private final ArrayList<TextureRegion> mTextureRegionsToPlace = new ArrayList<TextureRegion>();

	public BuildableTexture(final int pWidth, final int pHeight, final TextureOptions pTextureOptions) {
		super(pWidth, pHeight, pTextureOptions, null);
	}

	/** The region's texture position is set when {@link #build} places the source. */
	public void addTextureSource(final ITextureSource pTextureSource, final TextureRegion pTextureRegion) {
		this.mTextureSourcesToPlace.add(pTextureSource);
		this.mTextureRegionsToPlace.add(pTextureRegion);
	}

	public void build(final BlackPawnTextureBuilder pTextureBuilder) throws TextureSourcePackingException {
		pTextureBuilder.build(this, this.mTextureSourcesToPlace, this.mTextureRegionsToPlace);
		this.mTextureSourcesToPlace.clear();
		this.mTextureRegionsToPlace.clear();
	}
}
