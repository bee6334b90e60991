// Stand-in for AndEngine (GLES1) TextureRegionFactory: makes regions for assets and sources placed in textures.
package org.anddev.andengine.opengl.texture.region;

import android.content.Context;

import org.anddev.andengine.opengl.texture.BuildableTexture;
import org.anddev.andengine.opengl.texture.Texture;
import org.anddev.andengine.opengl.texture.source.AssetTextureSource;
import org.anddev.andengine.opengl.texture.source.ITextureSource;

public class TextureRegionFactory {
	private static String sAssetBasePath = "";

	public static void setAssetBasePath(final String pAssetBasePath) {
		sAssetBasePath = pAssetBasePath;
	}

	public static TextureRegion extractFromTexture(final Texture pTexture, final int pTexturePositionX, final int pTexturePositionY, final int pWidth, final int pHeight) {
		return new TextureRegion(pTexture, pTexturePositionX, pTexturePositionY, pWidth, pHeight);
	}

	/** The asset is base path + pAssetPath; the region has the image's size. */
	public static TextureRegion createFromAsset(final Texture pTexture, final Context pContext, final String pAssetPath, final int pTexturePositionX, final int pTexturePositionY) {
		final ITextureSource textureSource = new AssetTextureSource(pContext, sAssetBasePath + pAssetPath);
		pTexture.addTextureSource(textureSource, pTexturePositionX, pTexturePositionY);
		return new TextureRegion(pTexture, pTexturePositionX, pTexturePositionY, textureSource.getWidth(), textureSource.getHeight());
	}

	/** The region's position is set when the texture is built. */
	public static TextureRegion createFromSource(final BuildableTexture pTexture, final ITextureSource pTextureSource) {
		final TextureRegion textureRegion = new TextureRegion(pTexture, 0, 0, pTextureSource.getWidth(), pTextureSource.getHeight());
		pTexture.addTextureSource(pTextureSource, textureRegion);
		return textureRegion;
	}
}
