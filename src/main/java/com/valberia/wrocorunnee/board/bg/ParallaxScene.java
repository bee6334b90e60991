/*
 * Holds parallax background layers and draws them all with one shared scroll value. The caller
 * sets that value through setParallaxValue. On each draw every layer gets it along with the
 * container width, and on each update every layer gets the container's alpha.
 */
package com.valberia.wrocorunnee.board.bg;

import com.valberia.appext.ui.EntityContainer;
import com.valberia.wrocorunnee.utils.ResConst;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.engine.camera.Camera;

public class ParallaxScene extends EntityContainer implements ResConst
{
    private final ArrayList<ParallaxLayer> mParallaxEntities;
    private float mParallaxValue;
    
    public ParallaxScene(final float pWidth, final float pHeight) {
        super(0.0f, 0.0f, pWidth, pHeight);
        this.mParallaxEntities = new ArrayList<ParallaxLayer>();
        this.mParallaxValue = 0.0f;
    }
    
    public final void setParallaxValue(final float pParallaxValue) {
        this.mParallaxValue = pParallaxValue;
    }
    
    @Override
    protected void onDrawContents(final GL10 pGL, final Camera pCamera) {
        for (int i = 0; i < this.mParallaxEntities.size(); ++i) {
            // Layers draw in list order, so a layer added later is drawn after the earlier ones.
            this.mParallaxEntities.get(i).onDraw(pGL, pCamera, this.mParallaxValue, this.mWidth);
        }
    }
    
    @Override
    protected void onUpdateContents(float pSecondsElapsed) {
        for (int i = 0; i < mParallaxEntities.size(); ++i) {
            // Copies the container's current alpha onto every layer each frame, so fading the
            // container fades all its layers.
            mParallaxEntities.get(i).setAlpha(getAlpha());
        }
    }
    
    public void addParallaxEntity(final ParallaxLayer pParallaxEntity) {
        this.mParallaxEntities.add(pParallaxEntity);
    }
    
    public boolean removeParallaxEntity(final ParallaxLayer pParallaxEntity) {
        return this.mParallaxEntities.remove(pParallaxEntity);
    }
}
