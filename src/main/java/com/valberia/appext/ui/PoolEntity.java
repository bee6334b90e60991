/*
 * A pool item that holds an Entity and passes drawing, updating and reset on to it. With the
 * no-argument constructor, setEntity must be called before any of these calls.
 */
package com.valberia.appext.ui;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.util.pool.PoolItem;

public class PoolEntity extends PoolItem{

	protected Entity mEntity = null;
	
	public PoolEntity() {
		super();
	}
	
	public PoolEntity(Entity pEntity) {
		super();
		mEntity = pEntity;
	}
	
	public final void setEntity(Entity pEntity) {
		mEntity = pEntity;
	}
	
	public final Entity getEntity() {
		return mEntity;
	}
	
	public final void onDraw(GL10 pGL, Camera pCamera) {
		mEntity.onDraw(pGL, pCamera);
	}
	

	public final void onUpdate(float pSecondsElapsed) {
		mEntity.onUpdate(pSecondsElapsed);
	}
	
	public void reset() {
		mEntity.reset();
	}
	
}
