/*
 * Maps each character of a charset to a TexChar built from the tile at the same index of a tiled
 * texture. It also keeps the tile size and an inter-character margin, which TexText uses for
 * layout.
 */
package com.valberia.appext.font;

import android.util.SparseArray;

import com.valberia.appext.tex.SharedTiledTextureRegion;

import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class TexFont {
	private final SparseArray<TexChar> mCharLib = new SparseArray<TexChar>();
	private final float mFontWidth;
	private final float mFontHeight;
	private final float mFontMargin;
	
	public TexFont(SharedTiledTextureRegion fontTex, String charSet, float margin)  {
		// A mismatch throws before any glyph is built.
		if (charSet.length() != fontTex.getTileCount()) {
			throw new IllegalArgumentException("TexFont: texture is not compliant to the char set!");
		}
		
		mFontWidth = fontTex.getTileWidth();
		mFontHeight = fontTex.getTileHeight();
		mFontMargin = margin;
		
		for (int i = 0; i < charSet.length(); ++i) {
			TextureRegion tex = fontTex.getTextureRegion(i);
			
			TexChar locChar = new TexChar(tex);
			mCharLib.put(charSet.charAt(i), locChar);
		}
	}
	
	public TexChar getChar(char key) {
		return mCharLib.get(key);
	}
	
	public float getFontWidth() {
		return mFontWidth;
	}
	
	public float getFontHeight() {
		return mFontHeight;
	}
	
	public float getFontMargin() {
		return mFontMargin;
	}
	
	public float getFontRealWidth() {
		return mFontWidth + mFontMargin;
	}
	
	public void shrinkChar(char ch, float left, float right) {
		TexChar locChar = mCharLib.get(ch);
		// Trims left and right pixels from one glyph's sprite and texture region and moves the
		// texture start right by left, e.g. a 32-wide tile with 4 and 2 becomes 26 wide starting 4
		// pixels in. Every text using that character shares this TexChar, so the change applies to
		// all of them.
		locChar.setWidth(locChar.getWidth() - left - right);
		
		TextureRegion locTex = locChar.getTextureRegion();
		locTex.setWidth((int)(locTex.getWidth() - left - right));
		locTex.setTexturePosition((int)(locTex.getTexturePositionX() + left), locTex.getTexturePositionY());
	}
}
