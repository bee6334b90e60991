/*
 * A pickup item that sits in a map cell, bobs up and down, and shows a coloured particle glow.
 * When destroyed it plays a sound, fades out and runs a particle burst. mStatus moves one way
 * only, from NORMAL to DESTROYING to DESTROYED. It picks which effect is drawn and updated, and it
 * makes a repeated destroy start the animation only once.
 */
package com.valberia.wrocorunnee.board.entity;

import com.valberia.appext.partical.BaseParticleEffect;
import com.valberia.wrocorunnee.effects.ItemBgEffect;
import com.valberia.wrocorunnee.effects.ItemDestroyingEffect;
import com.valberia.wrocorunnee.map.LevelMap;
import com.valberia.wrocorunnee.utils.ResConst;
import com.valberia.wrocorunnee.utils.ResLib;
import com.valberia.wrocorunnee.utils.TexLib;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.entity.shape.IShape;
import org.anddev.andengine.entity.shape.modifier.FadeOutModifier;
import org.anddev.andengine.entity.shape.modifier.IShapeModifier;
import org.anddev.andengine.entity.shape.modifier.LoopShapeModifier;
import org.anddev.andengine.entity.shape.modifier.MoveYModifier;
import org.anddev.andengine.entity.shape.modifier.SequenceShapeModifier;
import org.anddev.andengine.util.modifier.IModifier;

public class Item extends Entity implements ResConst
{
    private static final int STATUS_NORMAL = 0;
    private static final int STATUS_DESTROYING = 1;
    private static final int STATUS_DESTROYED = 2;
    private static final float ANIMATION_FLOATING_DURATION = 0.5f;
    private static final float ANIMATION_DESTROYING_DURATION = 0.3f;
    /**
     * One of the STATUS_ constants, and it only moves forward.
     */
    private int mStatus;
    private final BaseParticleEffect mBgEffect;
    private final BaseParticleEffect mDestroyingEffect;
    
    public Item(final float pX, final float pY, final int identifier) {
        super(pX, pY, TexLib.instance.getTextureRegion(identifier + TEX_MAP_ITEM_OBJECTS));
        this.mStatus = STATUS_NORMAL;
        // Centres the item horizontally in its cell and rests its bottom on the cell's bottom. For
        // example, a 32×24 item in a 48 cell moves right by 8 and down by 24.
        this.mX += (LevelMap.MAP_CELL_LEN - this.getWidth()) / 2.0f;
        this.mY += LevelMap.MAP_CELL_LEN - this.getHeight();
        int color = COLOR_BLUE;
        // Picks the background effect colour from identifier. Identifiers not listed here, such as
        // ITEM_SPRING, keep COLOR_BLUE.
        switch (identifier) {
            case ITEM_MAGNETIC_IRON: {
                color = COLOR_YELLOW;
                break;
            }
            case ITEM_COIN: {
                color = COLOR_YELLOW;
                break;
            }
            case ITEM_SUPER_MAN: {
                color = COLOR_RED;
                break;
            }
            case ITEM_HOT_PEPPER: {
                color = COLOR_PURPLE;
                break;
            }
            case ITEM_RUNNER_BLAST: {
                color = COLOR_BLUE;
                break;
            }
            case ITEM_HEART: {
                color = COLOR_WHITE;
                break;
            }
        }
        this.mBgEffect = new ItemBgEffect(this.getWidth() / 8.0f, this.getHeight() / 4.0f, this.getWidth() / 2.0f, color);
        this.mDestroyingEffect = new ItemDestroyingEffect(this.getWidth() / 8.0f, this.getHeight() / 4.0f, this.getWidth());
        // Runs forever: 0.5 s down by 15% of the height, then 0.5 s back. This uses the position
        // already adjusted for the cell, so a 40-high item bobs 6 units.
        this.addShapeModifier(new LoopShapeModifier(new SequenceShapeModifier(new MoveYModifier(ANIMATION_FLOATING_DURATION, this.getY(), this.getY() + this.getHeight() * 0.15f), new MoveYModifier(ANIMATION_FLOATING_DURATION, this.getY() + this.getHeight() * 0.15f, this.getY()))));
    }
    
    @Override
    protected void onManagedDraw(final GL10 pGL, final Camera pCamera) {
        // The background glow goes under the sprite while normal, and the destroy effect goes over
        // it while destroying. Once destroyed neither is drawn.
        if (this.mStatus == STATUS_NORMAL) {
            pGL.glPushMatrix();
            this.onApplyTransformations(pGL);
            this.mBgEffect.onDraw(pGL, pCamera);
            pGL.glPopMatrix();
        }
        super.onManagedDraw(pGL, pCamera);
        if (this.mStatus == STATUS_DESTROYING) {
            pGL.glPushMatrix();
            this.onApplyTransformations(pGL);
            this.mDestroyingEffect.onDraw(pGL, pCamera);
            pGL.glPopMatrix();
        }
    }
    
    @Override
    protected void onManagedUpdate(final float pSecondsElapsed) {
        super.onManagedUpdate(pSecondsElapsed);
        if (this.mStatus == STATUS_NORMAL) {
            // Only the effect that is drawn in the current status is advanced. Once the item is
            // destroyed, neither one is.
            this.mBgEffect.onUpdate(pSecondsElapsed);
        }
        else if (this.mStatus == STATUS_DESTROYING) {
            this.mDestroyingEffect.onUpdate(pSecondsElapsed);
        }
    }
    
    @Override
    protected void onDestroyBegin() {
        // A second destroy() call skips this block, but Entity.destroy has already replaced the
        // callback. The newer callback is the one that runs when this fade ends.
        if (this.mStatus == STATUS_NORMAL) {
            this.mStatus = STATUS_DESTROYING;
            this.addShapeModifier(new FadeOutModifier(ANIMATION_DESTROYING_DURATION, new IShapeModifier.IShapeModifierListener() {
                @Override
                public void onModifierFinished(final IModifier<IShape> pModifier, final IShape pItem) {
                    // Status changes before the callback is queued, so both effects stop drawing
                    // from the next frame.
                    Item.this.mStatus = STATUS_DESTROYED;
                    Item.this.onDestroyEnd();
                }
            }));
            // Played once, when the item starts to fade.
            ResLib.instance.playSound(SOUND_ITEM_GET);
        }
    }
}
