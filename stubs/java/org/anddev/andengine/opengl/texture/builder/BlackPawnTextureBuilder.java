// Stand-in for AndEngine (GLES1) BlackPawnTextureBuilder: binary-tree rectangle packing (longest sources first).
package org.anddev.andengine.opengl.texture.builder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.anddev.andengine.opengl.texture.BuildableTexture;
import org.anddev.andengine.opengl.texture.ITextureSourcePlacement;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.source.ITextureSource;

public class BlackPawnTextureBuilder implements ITextureSourcePlacement {
	private final int mTextureSourceSpacing;

	public BlackPawnTextureBuilder(final int pTextureSourceSpacing) {
		this.mTextureSourceSpacing = pTextureSourceSpacing;
	}

	/** Places each source in the texture and moves its region there; throws if one does not fit. */
	public void build(final BuildableTexture pTexture, final List<ITextureSource> pTextureSources, final List<TextureRegion> pTextureRegions) throws TextureSourcePackingException {
		final List<Integer> order = new ArrayList<Integer>();
		for (int i = 0; i < pTextureSources.size(); i++) {
			order.add(i);
		}
		Collections.sort(order, new Comparator<Integer>() {
			@Override
			public int compare(final Integer pA, final Integer pB) {
				// Longest side first, then largest area.
				final ITextureSource a = pTextureSources.get(pA);
				final ITextureSource b = pTextureSources.get(pB);
				// AndEngine orders sources by width, then height, largest first; this stub orders
				// by longest side, then area, so the packed positions can differ.
				final int deltaSide = Math.max(b.getWidth(), b.getHeight()) - Math.max(a.getWidth(), a.getHeight());
				return deltaSide != 0 ? deltaSide : b.getWidth() * b.getHeight() - a.getWidth() * a.getHeight();
			}
		});

		final Node root = new Node(new Rect(0, 0, pTexture.getWidth(), pTexture.getHeight()));
		for (final int index : order) {
			final ITextureSource textureSource = pTextureSources.get(index);
			final Node node = root.insert(textureSource, pTexture.getWidth(), pTexture.getHeight(), this.mTextureSourceSpacing);
			if (node == null) {
				throw new TextureSourcePackingException("Could not pack " + textureSource + " into a " + pTexture.getWidth() + " x " + pTexture.getHeight() + " texture");
			}
			final TextureSourceWithLocation location = pTexture.addTextureSource(textureSource, node.getRect().getLeft(), node.getRect().getTop());
			pTextureRegions.get(index).setTexturePosition(location.getTexturePositionX(), location.getTexturePositionY());
		}
	}

	public static class TextureSourcePackingException extends Exception {
		private static final long serialVersionUID = 1L;

		public TextureSourcePackingException(final String pMessage) {
			super(pMessage);
		}
	}

	public static class Rect {
		private final int mLeft;
		private final int mTop;
		private final int mWidth;
		private final int mHeight;

		public Rect(final int pLeft, final int pTop, final int pWidth, final int pHeight) {
			this.mLeft = pLeft;
			this.mTop = pTop;
			this.mWidth = pWidth;
			this.mHeight = pHeight;
		}

		public int getLeft() {
			return this.mLeft;
		}

		public int getTop() {
			return this.mTop;
		}

		public int getWidth() {
			return this.mWidth;
		}

		public int getHeight() {
			return this.mHeight;
		}
	}

	/** A node of the packing tree: a leaf is free or holds one source; an inner node has two children. */
	public static class Node {
		private final Rect mRect;
		private Node mChildA;
		private Node mChildB;
		private ITextureSource mTextureSource;

		public Node(final Rect pRect) {
			this.mRect = pRect;
		}

		public Rect getRect() {
			return this.mRect;
		}

		/** @return the node the source was placed in, or null if there is no room left. */
		public Node insert(final ITextureSource pTextureSource, final int pTextureWidth, final int pTextureHeight, final int pTextureSourceSpacing) {
			if (this.mChildA != null) {
				final Node node = this.mChildA.insert(pTextureSource, pTextureWidth, pTextureHeight, pTextureSourceSpacing);
				return node != null ? node : this.mChildB.insert(pTextureSource, pTextureWidth, pTextureHeight, pTextureSourceSpacing);
			}
			if (this.mTextureSource != null) {
				return null;
			}

			final Rect rect = this.mRect;
			// The spacing is kept to the right of and below a source, except at the texture's edge.
			final int width = Math.min(pTextureSource.getWidth() + pTextureSourceSpacing, rect.getWidth());
			final int height = Math.min(pTextureSource.getHeight() + pTextureSourceSpacing, rect.getHeight());
			final boolean fitsWidth = pTextureSource.getWidth() + pTextureSourceSpacing <= rect.getWidth()
					|| (pTextureSource.getWidth() <= rect.getWidth() && rect.getLeft() + rect.getWidth() == pTextureWidth);
			final boolean fitsHeight = pTextureSource.getHeight() + pTextureSourceSpacing <= rect.getHeight()
					|| (pTextureSource.getHeight() <= rect.getHeight() && rect.getTop() + rect.getHeight() == pTextureHeight);
			if (!fitsWidth || !fitsHeight) {
				return null;
			}
			if (width == rect.getWidth() && height == rect.getHeight()) {
				this.mTextureSource = pTextureSource;
				return this;
			}

			// Split along the axis with more room left, so the source's own slice is as tight as possible.
			if (rect.getWidth() - width > rect.getHeight() - height) {
				this.mChildA = new Node(new Rect(rect.getLeft(), rect.getTop(), width, rect.getHeight()));
				this.mChildB = new Node(new Rect(rect.getLeft() + width, rect.getTop(), rect.getWidth() - width, rect.getHeight()));
			} else {
				this.mChildA = new Node(new Rect(rect.getLeft(), rect.getTop(), rect.getWidth(), height));
				this.mChildB = new Node(new Rect(rect.getLeft(), rect.getTop() + height, rect.getWidth(), rect.getHeight() - height));
			}
			return this.mChildA.insert(pTextureSource, pTextureWidth, pTextureHeight, pTextureSourceSpacing);
		}
	}
}
