/*
 * Draws a string as a row of glyph sprites taken from a TexFont, looked up per character and
 * shared with the font. Width is the sum of glyph widths plus one margin between each pair,
 * recomputed whenever the text changes. Drawing applies this shape's transform, then translates
 * right by each glyph's width plus the margin. Culling, collision, containment and coordinate
 * conversion are switched off or return null.
 */
package com.valberia.appext.font;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.entity.shape.IShape;
import org.anddev.andengine.entity.shape.Shape;

public class TexText extends Shape {
	private final List<TexChar> mChars = new ArrayList<TexChar>();
	private TexFont mTexFont;
	private float mWidth;
	
	public TexText(TexFont texFont, String text) {
		super(0, 0);
		
		mTexFont = texFont;
		
		for (int i = 0; i < text.length(); ++i) {
			mChars.add(mTexFont.getChar(text.charAt(i)));
		}
		computeWidth();
		
		setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
	}
	
	public void setText(String text) {
		mChars.clear();
		for (int i = 0; i < text.length(); ++i) {
			mChars.add(mTexFont.getChar(text.charAt(i)));
		}
		computeWidth();
	}

	public void setText(TexFont texFont, String text) {
		// Switching fonts resolves every character again against the new font.
		mTexFont = texFont;
		
		mChars.clear();
		for (int i = 0; i < text.length(); ++i) {
			mChars.add(mTexFont.getChar(text.charAt(i)));
		}
		computeWidth();
	}
	
	public int getLen() {
		return mChars.size();
	}
	
	/**
	 * Returning false means the camera never culls this text.
	 */
	@Override
	protected boolean isCulled(Camera pCamera) {
		return false;
	}

	@Override
	protected void onApplyVertices(GL10 pGL) {
	}
	
	@Override
	protected void onManagedDraw(GL10 pGL, Camera pCamera) {
		onInitDraw(pGL);
		// Push and pop keep the per-glyph translations from carrying into later drawing.
		pGL.glPushMatrix();
		
		onApplyTransformations(pGL);
		
		for (int i = 0; i < mChars.size(); ++i) {
			TexChar locChar = mChars.get(i);
			if (locChar != null) {
				locChar.onDraw(pGL, pCamera);
			}
			
			pGL.glTranslatef(locChar.getWidth() + mTexFont.getFontMargin(), 0, 0);
		}
		
		pGL.glPopMatrix();
	}
	
	@Override
	protected void drawVertices(GL10 pGL, Camera pCamera) {
	}
	
	@Override
	public boolean collidesWith(IShape pOtherShape) {
		return false;
	}

	@Override
	public float getBaseHeight() {
		return mTexFont.getFontHeight();
	}

	@Override
	public float getBaseWidth() {
		return mWidth;
	}

	@Override
	public float getHeight() {
		return mTexFont.getFontHeight();
	}

	@Override
	public float[] getSceneCenterCoordinates() {
		return null;
	}

	@Override
	public float getWidth() {
		return mWidth;
	}

	@Override
	public boolean contains(float pX, float pY) {
		return false;
	}

	@Override
	public float[] convertLocalToSceneCoordinates(float pX, float pY) {
		return null;
	}

	@Override
	public float[] convertSceneToLocalCoordinates(float pX, float pY) {
		return null;
	}

	private void computeWidth() {
		mWidth = 0;
		for (int i = 0; i < mChars.size(); ++i) {
			TexChar locChar = mChars.get(i);
			
			mWidth += locChar.getWidth();
		}
		// Margins go only between glyphs, e.g. three 20-wide glyphs with margin 2 give 64; an
		// empty text gives 0.
		mWidth += mTexFont.getFontMargin() * Math.max(0, mChars.size() - 1);
	}
}
