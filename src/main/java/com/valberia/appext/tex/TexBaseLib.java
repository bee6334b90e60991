/*
 * Holds a game's textures as numbered entries packed into shared texture atlases. A subclass
 * registers entries in onLoad; load then reads each asset through a decompressing stream, sorts
 * the entries by size, places each one into the first atlas with room, opens a new atlas when none
 * has room, and sends all atlases to the hardware before afterLoad runs. Callers look up regions
 * by id and share vertex buffers keyed by size. unloadResource frees buffers, regions and atlases.
 */
package com.valberia.appext.tex;

import android.content.Context;
import android.opengl.GLES20;
import android.util.SparseArray;

import com.valberia.appext.util.ZipTexCompressor;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.anddev.andengine.opengl.buffer.BufferObjectManager;
import org.anddev.andengine.opengl.texture.Texture;
import org.anddev.andengine.opengl.texture.TextureManager;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.opengl.texture.source.AssetTextureSource;
import org.anddev.andengine.opengl.texture.source.ITextureSourceTranslator;
import org.anddev.andengine.opengl.vertex.RectangleVertexBuffer;
import org.anddev.andengine.util.Debug;

public abstract class TexBaseLib {
    
    /**
     * Points at the most recently constructed library.
     */
    public static TexBaseLib instance = null;
    
    private boolean mIsLoaded = false;

	/**
	 * Atlases are all mInitTexWidth by mInitTexHeight, in the order they were created.
	 */
	private final List<DynamicBuildedTexture> mTextures = new ArrayList<DynamicBuildedTexture>();
	private final SparseArray<TexDesc> mTexDescs = new SparseArray<TexDesc>();
	private final SparseArray<RectangleVertexBuffer> mVertexBuffers = new SparseArray<RectangleVertexBuffer>();
	
	/**
	 * Each asset stream goes through ZipTexCompressor.getDecompressedStream before it is decoded.
	 */
	private final ITextureSourceTranslator mTexSourceTranslator = new ITextureSourceTranslator() {
		@Override
		public InputStream translate(InputStream is) {
			return ZipTexCompressor.getDecompressedStream(is);
		}
	};
	
	private final int mInitTexWidth;
	private final int mInitTexHeight;
	
	/**
	 * Constructor
	 * @param initTexWidth
	 * @param initTexHeight
	 */
	protected TexBaseLib(final int initTexWidth, final int initTexHeight) {
		mInitTexWidth = initTexWidth;
		mInitTexHeight = initTexHeight;
		
		instance = this;
	}

	protected abstract void onLoad();
	protected abstract void afterLoad();
	
	public final boolean isLoaded () {
		return mIsLoaded;
	}

	public final TexDesc getTexDesc(final int id) {
		return mTexDescs.get(id);
	}

	public final TextureRegion getTextureRegion(final int id) {
		final TexDesc texDesc = getTexDesc(id);
		// Gives back the region held by the entry itself, so callers share it; a tiled entry
		// yields null. An unknown id makes getTexDesc return null, and this line then throws.
		return texDesc.type == TexDesc.TEX_TYPE_TEXTURE ? (TextureRegion) texDesc.tex : null;
	}
	
	public final TiledTextureRegion getTiledTextureRegion(final int id) {
		final TexDesc texDesc = getTexDesc(id);
		TiledTextureRegion tex = null;
		if (texDesc.type == TexDesc.TEX_TYPE_TILED_TEXTURE) {
			tex = (TiledTextureRegion) texDesc.tex;
			// Shared tiled regions are cloned so each caller gets its own current tile index while
			// the tile regions themselves stay shared.
			if (tex instanceof SharedTiledTextureRegion) {
				tex  = ((SharedTiledTextureRegion) tex).clone();
			}
			
		}
		return tex;
	}
	
	public final RectangleVertexBuffer getVertexBuffer(final int width, final int height) {
		// Width goes above bit 10 and height below, e.g. 64 by 32 gives 65536 + 32 = 65568.
		final int key = (width << 10) + height;
		RectangleVertexBuffer buffer = mVertexBuffers.get(key);
		if (buffer == null) {
			buffer = new RectangleVertexBuffer(GLES20.GL_STATIC_DRAW);
			buffer.update(width, height); 
			mVertexBuffers.put(key, buffer);
		}
		return buffer;
	}
	
	protected final void loadTex(final int id, final String path) {
		final TexDesc texDesc = new TexDesc(id, TexDesc.TEX_TYPE_TEXTURE, path, 1, 1);
		mTexDescs.put(id, texDesc);
	}

	protected final void loadTiledTex(final int id, final String path, final int colCount, final int rowCount) {
		final TexDesc texDesc = new TexDesc(id, TexDesc.TEX_TYPE_TILED_TEXTURE, path, colCount, rowCount);
		mTexDescs.put(id, texDesc);
	}
	
	/**
	 * The source must be a plain texture whose region is already set, which happens once load has
	 * packed it; a tiled source throws IllegalArgumentException.
	 */
	protected final void addSubTex(final int srcID, final int newID, final int row, final int col, final int rowCount, final int columnCount) {
		final TexDesc srcTexDesc = getTexDesc(srcID);
		if (srcTexDesc.type != TexDesc.TEX_TYPE_TEXTURE) {
			throw new IllegalArgumentException();
		}
		
		final TexDesc newTexDesc = new TexDesc(newID, TexDesc.TEX_TYPE_TEXTURE, srcTexDesc.path, 1, 1);
		newTexDesc.tex = getSubTextureRegion((TextureRegion) srcTexDesc.tex, row, col, rowCount, columnCount);
		newTexDesc.rectBuf = getVertexBuffer(newTexDesc.tex.getWidth(), newTexDesc.tex.getHeight());
		
		mTexDescs.put(newID, newTexDesc);
	}
	
	private boolean packTexture(final DynamicBuildedTexture texture,
			final TexDesc texDesc) {
		if (texture.pack(texDesc)) {
			texDesc.rectBuf = getVertexBuffer(texDesc.tex.getWidth(), texDesc.tex.getHeight());
			return true;
		} else {
			return false;
		}
	}

	public final boolean load(final Context context, final TextureManager textureManager, final String assetBasePath) {
		// A second load drops the previous entries, atlases and buffers before onLoad registers
		// entries again.
		if (mIsLoaded) {
			mTextures.clear();
			mVertexBuffers.clear();
			mTexDescs.clear();
		}
		
		onLoad();
		
		/* The list which stored texture sources with a right order. */
		final List<TexDesc> texSources = new ArrayList<TexDesc>();
		
		/* Load texture source and store them to the list. */
		for (int i = 0; i < mTexDescs.size(); i++) {
			final TexDesc texDesc = mTexDescs.valueAt(i);
			texDesc.texSource = new AssetTextureSource(context, assetBasePath + texDesc.path, mTexSourceTranslator);
			
			// An image bigger than one atlas could never be placed, so load stops here.
			if (texDesc.texSource.getWidth() > mInitTexWidth || texDesc.texSource.getHeight() > mInitTexHeight) {
				throw new IllegalArgumentException("Picture size is too large!");
			}
			
			texSources.add(texDesc);
		}
		
		/* Sort textures in decreasing order of their size. */
		Collections.sort(texSources, TexDesc.COMPARATOR);
		
		/* add textures in list to texture builders */
		for (int i = 0; i < texSources.size(); i++) {
			final TexDesc texDesc = texSources.get(i);
			boolean result = false;
			
			/* pack current texture source to any of exists textures */
			for (int t = 0; t < mTextures.size(); t++) {
				final DynamicBuildedTexture texture = mTextures.get(t);
				// First fit: the entry goes into the earliest atlas that has room.
				result = packTexture(texture, texDesc);
				if (result) {
					break;
				}
			}
			
			/* If can not pack us to any of textures, we have to make a new texture to pack us */
			if (!result) {
				final DynamicBuildedTexture texture = new DynamicBuildedTexture(mInitTexWidth, mInitTexHeight, TextureOptions.BILINEAR);
				if (packTexture(texture, texDesc)) {
					mTextures.add(texture);
				} else {
					// Even a new, empty atlas had no room, so load returns false and leaves
					// mIsLoaded false.
					return false;
				}
			}
		}

		
		/* Load texture to hardware. */
		for (int i = 0; i < mTextures.size(); i++) {
			final Texture texture = mTextures.get(i);
			textureManager.loadTexture(texture);
		}
		
		// afterLoad runs only after every entry has its region and every atlas has been sent to
		// the hardware.
		mIsLoaded = true;
		afterLoad();
		return true;
	}

	public final void unloadResource(final TextureManager textureManager) {
		try {
			// Vertex buffers go first, then the regions, then the atlases; an exception is logged
			// and skips the remaining steps.
			final BufferObjectManager bufferObjectManager = BufferObjectManager.getActiveInstance();

			for (int i = 0; i < mVertexBuffers.size(); i++) {
				bufferObjectManager.unloadBufferObject(mVertexBuffers.valueAt(i));
			}
			Debug.d("TexLib unload vertex buffer : " + mVertexBuffers.size());
			mVertexBuffers.clear();

			for (int i = 0; i < mTexDescs.size(); i++) {
				final TexDesc texDesc = mTexDescs.valueAt(i);
				if (texDesc.tex != null) {
					texDesc.tex.release();
				}
			}
			Debug.d("ResLib unload texture region buffer : " + mTexDescs.size());
			mTexDescs.clear();
			mIsLoaded = false;

			for (int i = 0; i < mTextures.size(); i++) {
				final Texture texture = mTextures.get(i);
				textureManager.unloadTextures(texture);
			}
			mTextures.clear();
		} catch (final Exception e) {
			Debug.e(e);
		}
	}

	/**
	 * Get sub texture region
	 * @param textureRegion
	 * @param row
	 * @param col
	 * @param rowCount
	 * @param columnCount
	 * @return
	 */
	public static TextureRegion getSubTextureRegion(final TextureRegion textureRegion, final int row, final int col, final int rowCount, final int columnCount) {
		// Works on a clone, so the source region is left as it was. For a 128 by 64 region in 2
		// rows and 4 columns, cell (row 1, col 2) is 32 by 32 at x + 64, y + 32.
		final TextureRegion region = textureRegion.clone();
		final int width = region.getWidth() / columnCount;
		final int height = region.getHeight() / rowCount;
		region.setWidth(width);
		region.setHeight(height);
		region.setTexturePosition(
				textureRegion.getTexturePositionX() + (col * width), 
				textureRegion.getTexturePositionY() + (row * height));
		return region;
	}
}
