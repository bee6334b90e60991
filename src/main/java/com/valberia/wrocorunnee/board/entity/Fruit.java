/*
 * A fruit sprite that plays a short hit effect when destroyed. destroy() reaches onDestroyBegin,
 * which adds a burst sprite and fades the fruit out. When the fade finishes, onDestroyEnd runs the
 * stored callback. Until then, onManagedDraw and onManagedUpdate draw and advance the burst by
 * hand.
 */
package com.valberia.wrocorunnee.board.entity;

import com.valberia.wrocorunnee.utils.ResConst;
import com.valberia.wrocorunnee.utils.TexLib;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.entity.shape.IShape;
import org.anddev.andengine.entity.shape.modifier.AlphaModifier;
import org.anddev.andengine.entity.shape.modifier.FadeOutModifier;
import org.anddev.andengine.entity.shape.modifier.IShapeModifier;
import org.anddev.andengine.entity.shape.modifier.ParallelShapeModifier;
import org.anddev.andengine.entity.shape.modifier.ScaleModifier;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.util.modifier.IModifier;

public class Fruit extends Entity implements ResConst
{
    private static final float DESTROY_ANIMATION_DURATION = 0.25f;
    /**
     * Null until destruction begins, and both draw and update check it.
     */
    private Sprite mHitEffect;
    
    public Fruit(final float pX, final float pY, final int identifier) {
        super(pX, pY, TexLib.instance.getTextureRegion(identifier + TEX_MAP_FRUIT_OBJECTS));
        this.mHitEffect = null;
    }
    
    @Override
    protected void onDestroyBegin() {
        final TextureRegion tex_HitEffect = TexLib.instance.getTextureRegion(TEX_EFFECT_FRUIT_HIT);
        this.mHitEffect = new Sprite(0.0f, 0.0f, tex_HitEffect, TexLib.instance.getVertexBuffer(tex_HitEffect.getWidth(), tex_HitEffect.getHeight()));
        this.mHitEffect.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
        // Centres the effect on the fruit using unscaled sizes. A 32-wide fruit with a 64-wide
        // effect puts it at x = -16.
        this.mHitEffect.setPosition((this.mWidth - this.mHitEffect.getWidth()) / 2.0f, (this.mHeight - this.mHitEffect.getHeight()) / 2.0f);
        this.mHitEffect.setAlpha(0.6f);
        this.mHitEffect.setScale(0.5f);
        // Alpha 0.6→0 and scale 0.5→2 run together over 0.25 s, the same length as the fruit's own
        // fade, so both end together.
        this.mHitEffect.addShapeModifier(new ParallelShapeModifier(new AlphaModifier(DESTROY_ANIMATION_DURATION, 0.6f, 0.0f), new ScaleModifier(DESTROY_ANIMATION_DURATION, 0.5f, 2.0f)));
        this.addShapeModifier(new FadeOutModifier(DESTROY_ANIMATION_DURATION, new IShapeModifier.IShapeModifierListener() {
            @Override
            public void onModifierFinished(final IModifier<IShape> pModifier, final IShape pItem) {
                // Runs when the fruit's fade ends. This is the only place the destroy callback
                // gets triggered.
                Fruit.this.onDestroyEnd();
            }
        }));
    }
    
    @Override
    protected void onManagedDraw(final GL10 pGL, final Camera pCamera) {
        super.onManagedDraw(pGL, pCamera);
        if (this.mHitEffect != null) {
            pGL.glPushMatrix();
            // Drawing after the fruit's own transformations makes the effect follow its position.
            // Push/pop keeps them out of the caller's matrix.
            this.onApplyTransformations(pGL);
            this.mHitEffect.onDraw(pGL, pCamera);
            pGL.glPopMatrix();
        }
    }
    
    @Override
    protected void onManagedUpdate(final float pSecondsElapsed) {
        super.onManagedUpdate(pSecondsElapsed);
        if (this.mHitEffect != null) {
            // The effect belongs to no scene, so its modifiers only move forward through this
            // call.
            this.mHitEffect.onUpdate(pSecondsElapsed);
        }
    }
}
