/*
 * A spring item shown as a still animated mushroom that plays its frames once each time fire() is
 * called. It overrides draw and destroy. Update still runs Item's update and then steps the
 * mushroom's frames.
 */
package com.valberia.wrocorunnee.board.entity;

import com.valberia.wrocorunnee.utils.TexLib;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

/**
 * An Item with fixed identifier ITEM_SPRING that is drawn as an animated mushroom instead of its
 * own sprite and effects.
 */
public class MushRoom extends Item
{
    private final AnimatedSprite mMushRoom;
    
    public MushRoom(final float pX, final float pY) {
        super(pX, pY, ITEM_SPRING);
        final TiledTextureRegion tiledRgn = TexLib.instance.getTiledTextureRegion(TEX_MUSH_ROOM);
        this.mMushRoom = new AnimatedSprite(0.0f, 0.0f, tiledRgn, TexLib.instance.getVertexBuffer(tiledRgn.getTileWidth(), tiledRgn.getTileHeight()));
        // Centres the mushroom horizontally within the item's bounds and puts its bottom on the
        // item's bottom.
        this.mMushRoom.setPosition((this.getWidth() - this.mMushRoom.getWidth()) / 2.0f, this.getHeight() - this.mMushRoom.getHeight());
        // Removes the bobbing loop added by Item's constructor, so the mushroom stays still.
        this.clearShapeModifiers();
    }
    
    @Override
    protected void onDestroyBegin() {
    }
    
    @Override
    protected void onManagedDraw(final GL10 pGL, final Camera pCamera) {
        pGL.glPushMatrix();
        this.onApplyTransformations(pGL);
        this.mMushRoom.onDraw(pGL, pCamera);
        pGL.glPopMatrix();
    }
    
    @Override
    protected void onManagedUpdate(final float pSecondsElapsed) {
        // Item's update still runs here. Status stays NORMAL, so the glow effect keeps stepping
        // even though it is not drawn.
        super.onManagedUpdate(pSecondsElapsed);
        this.mMushRoom.onUpdate(pSecondsElapsed);
    }
    
    public final void fire() {
        // Shows each frame for 25 ms and plays the frames once without looping.
        this.mMushRoom.animate(25L, false);
    }
}
