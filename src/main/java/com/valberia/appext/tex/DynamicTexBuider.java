/*
 * Packs texture sources into one fixed-size texture with a single placement tree that lives as
 * long as the builder. Every pack inserts into that same tree, so each call sees the space earlier
 * calls took.
 */
package com.valberia.appext.tex;

import org.anddev.andengine.opengl.texture.Texture;
import org.anddev.andengine.opengl.texture.builder.BlackPawnTextureBuilder;
import org.anddev.andengine.opengl.texture.source.ITextureSource;

public class DynamicTexBuider extends BlackPawnTextureBuilder {
	
	private final int mTexWidth;
	private final int mTexHeight;
	private final int mTextureSourceSpacing;
	
	private final Node mRoot;

	public DynamicTexBuider(final int pTextureSourceSpacing, final int width, final int height) {
		super(pTextureSourceSpacing);
		mTexWidth = width;
		mTexHeight = height;
		mTextureSourceSpacing = pTextureSourceSpacing;
		
		// The root starts as one rectangle covering the whole texture.
		mRoot = new Node(new Rect(0, 0, mTexWidth, mTexHeight));
	}

	public TextureSourceWithLocation pack(final ITextureSource textureSource, final Texture texture) {
		final Node insertedNode = mRoot.insert(textureSource, mTexWidth, mTexHeight, mTextureSourceSpacing);
		// A null node means no room was found; then nothing is added and null is returned.
		return insertedNode == null ? null : texture.addTextureSource(textureSource, insertedNode.getRect().getLeft(), insertedNode.getRect().getTop());
	}
}
