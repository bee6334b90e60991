/*
 * Base sprite for map objects, sized to its texture region and drawn with alpha blending.
 * destroy() clears the ready flag, stores a callback and calls the onDestroyBegin hook. A subclass
 * that finishes its animation calls onDestroyEnd, which posts the callback to the update thread.
 * With the empty default hook, the callback is stored but never run.
 */
package com.valberia.wrocorunnee.board.entity;

import com.valberia.wrocorunnee.GameApp;
import com.valberia.wrocorunnee.utils.ResConst;
import com.valberia.wrocorunnee.utils.TexLib;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.entity.sprite.BaseSprite;
import org.anddev.andengine.opengl.texture.region.BaseTextureRegion;

public class Entity extends BaseSprite implements ResConst
{
    /**
     * True from construction until destroy() is called.
     */
    private boolean mIsReady;
    private Runnable mRunnable;
    
    public Entity(final float pX, final float pY, final BaseTextureRegion texRgn) {
        super(pX, pY, texRgn.getWidth(), texRgn.getHeight(), texRgn, TexLib.instance.getVertexBuffer(texRgn.getWidth(), texRgn.getHeight()));
        this.mIsReady = true;
        this.mRunnable = null;
        this.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
    }
    
    public final boolean isReady() {
        return this.mIsReady;
    }
    
    public final void destroy(final Runnable r) {
        this.mIsReady = false;
        // A later destroy() call replaces any callback stored earlier.
        this.mRunnable = r;
        this.onDestroyBegin();
    }
    
    protected final void onDestroyEnd() {
        // A null callback is allowed and simply skipped.
        if (this.mRunnable != null) {
            GameApp.instance.runOnUpdateThread(this.mRunnable);
        }
    }
    
    protected void onDestroyBegin() {
    }
}
