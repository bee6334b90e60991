/*
 * Draws one background band that scrolls sideways, made of two textured sprites side by side and
 * repeated across the scene. The constructor builds both sprites with alpha blending. setAlpha
 * fades them together. onDraw shifts the repeated pair by the shared parallax value times this
 * layer's own factor.
 */
package com.valberia.wrocorunnee.board.bg;

import com.valberia.wrocorunnee.utils.TexLib;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.entity.shape.Shape;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class ParallaxLayer
{
    private final Shape mShape1;
    private final Shape mShape2;
    /**
     * Multiplier on the scene's parallax value: 0 keeps the band still, larger values scroll it
     * faster.
     */
    private final float mParallaxFactor;
    private float mAlpha = 1.0f;
    
    public final float getAlpha() {
        return this.mAlpha;
    }
    
    public final void setAlpha(final float pAlpha) {
        this.mAlpha = pAlpha;
        this.mShape1.setAlpha(this.mAlpha);
        this.mShape2.setAlpha(this.mAlpha);
    }
    
    public ParallaxLayer(final float pParallaxFactor, final int texID1, final int texID2) {
        this.mParallaxFactor = pParallaxFactor;
        final TextureRegion rgn1 = TexLib.instance.getTextureRegion(texID1);
        this.mShape1 = new Sprite(0.0f, 0.0f, rgn1, TexLib.instance.getVertexBuffer(rgn1.getWidth(), rgn1.getHeight()));
        this.mShape1.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
        final TextureRegion rgn2 = TexLib.instance.getTextureRegion(texID2);
        this.mShape2 = new Sprite(0.0f, 0.0f, rgn2, TexLib.instance.getVertexBuffer(rgn2.getWidth(), rgn2.getHeight()));
        this.mShape2.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
    }
    
    public void onDraw(final GL10 pGL, final Camera pCamera, final float pParallaxValue, final float sceneWidth) {
        pGL.glPushMatrix();
        final float combinedWidth = this.mShape1.getWidthScaled() + this.mShape2.getWidthScaled();
        // Java's % keeps the sign of the dividend, so the loop below pulls any positive remainder
        // back into (-combinedWidth, 0]. That way the first pair starts at or left of x = 0.
        // Example: widths 60+40 = 100, factor 0.5, value 250 gives 125 % 100 = 25, which becomes
        // -75.
        float baseOffset = this.mParallaxFactor * pParallaxValue % combinedWidth;
        while (baseOffset > 0.0f)
            baseOffset -= combinedWidth;
        pGL.glTranslatef(baseOffset, 0.0f, 0.0f);
        float currentMaxX = baseOffset;
        // Translations add up inside the pushed matrix, so each pair starts where the previous one
        // ended. With offset -75, widths 100 and sceneWidth 200, three pairs are drawn, covering
        // -75 to 225.
        do {
            this.mShape1.onDraw(pGL, pCamera);
            pGL.glTranslatef(this.mShape1.getWidthScaled(), 0.0f, 0.0f);
            this.mShape2.onDraw(pGL, pCamera);
            pGL.glTranslatef(this.mShape2.getWidthScaled(), 0.0f, 0.0f);
        } while ((currentMaxX += combinedWidth) < sceneWidth);
        pGL.glPopMatrix();
    }
}
