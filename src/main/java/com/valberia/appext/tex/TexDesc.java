/*
 * Describes one texture entry: its fixed id, kind, asset path and tile grid, and the source,
 * region and vertex buffer that are filled in while it is loaded.
 */
package com.valberia.appext.tex;

import java.util.Comparator;

import org.anddev.andengine.opengl.texture.region.BaseTextureRegion;
import org.anddev.andengine.opengl.texture.source.ITextureSource;
import org.anddev.andengine.opengl.vertex.RectangleVertexBuffer;

public class TexDesc {
	public static final int TEX_TYPE_TEXTURE = 0;
	public static final int TEX_TYPE_TILED_TEXTURE = 1;
	
	/**
	 * Sorts widest first and, for equal widths, tallest first, e.g. widths 128 and 64 put 128
	 * ahead.
	 */
	public static final Comparator<TexDesc> COMPARATOR = new Comparator<TexDesc>() {
		@Override
		public int compare(final TexDesc pTexSourceA, final TexDesc pTexSourceB) {
			final int deltaWidth = pTexSourceB.texSource.getWidth() - pTexSourceA.texSource.getWidth();
			return deltaWidth != 0 ? deltaWidth : pTexSourceB.texSource.getHeight() - pTexSourceA.texSource.getHeight();
		}
	};
	
	public ITextureSource texSource = null;
	/**
	 * A TextureRegion for plain entries, a SharedTiledTextureRegion once a tiled entry is packed.
	 */
	public BaseTextureRegion tex = null;
	public RectangleVertexBuffer rectBuf = null;
	
	public final int id;
	public final int type;
	public final String path;
	/**
	 * Plain entries use 1 by 1.
	 */
	public final int colCount;
	public final int rowCount;
	
	public TexDesc(final int id, final int type, final String path, final int colCount, final int rowCount) {
		this.id = id;
		this.type = type;
		this.path = path;
		this.colCount = colCount;
		this.rowCount = rowCount;
	}
}
