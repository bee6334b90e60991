// Stand-in for AndEngine (GLES1) AssetTextureSource: an image asset (optionally translated), sized at construction.
package org.anddev.andengine.opengl.texture.source;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

import org.anddev.andengine.util.StreamUtils;

/**
 * Reads only the image bounds at construction to fix the size, then decodes a full ARGB_8888
 * bitmap on each load; each decode reopens the asset, passes it through the optional translator
 * and closes both streams.
 */
public class AssetTextureSource implements ITextureSource {
	private final Context mContext;
	private final String mAssetPath;
	private final ITextureSourceTranslator mTextureSourceTranslator;
	private final int mWidth;
	private final int mHeight;

	public AssetTextureSource(final Context pContext, final String pAssetPath) {
		this(pContext, pAssetPath, null);
	}

	/** Throws an unchecked exception if the asset is missing or is not an image. */
	public AssetTextureSource(final Context pContext, final String pAssetPath, final ITextureSourceTranslator pTextureSourceTranslator) {
		this.mContext = pContext;
		this.mAssetPath = pAssetPath;
		this.mTextureSourceTranslator = pTextureSourceTranslator;

		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		this.decode(options);
		if (options.outWidth <= 0 || options.outHeight <= 0) {
			throw new IllegalArgumentException("Not an image: asset " + pAssetPath);
		}
		this.mWidth = options.outWidth;
		this.mHeight = options.outHeight;
	}

	@Override
	public int getWidth() {
		return this.mWidth;
	}

	@Override
	public int getHeight() {
		return this.mHeight;
	}

	@Override
	public Bitmap onLoadBitmap() {
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = Bitmap.Config.ARGB_8888;
		return this.decode(options);
	}

	private Bitmap decode(final BitmapFactory.Options pOptions) {
		InputStream assetStream = null;
		InputStream in = null;
		try {
			assetStream = this.mContext.getAssets().open(this.mAssetPath);
			in = this.mTextureSourceTranslator == null ? assetStream : this.mTextureSourceTranslator.translate(assetStream);
			return BitmapFactory.decodeStream(in, null, pOptions);
		} catch (final IOException e) {
			throw new IllegalStateException("Could not open asset " + this.mAssetPath, e);
		} finally {
			StreamUtils.closeStream(in);
			StreamUtils.closeStream(assetStream);
		}
	}

	@Override
	public String toString() {
		return this.getClass().getSimpleName() + "(" + this.mAssetPath + ")";
	}
}
