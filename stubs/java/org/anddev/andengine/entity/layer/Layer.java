// Stand-in for AndEngine (GLES1) Layer: entities updated in insertion order (nothing is drawn);
// its touch areas join its scene's.
package org.anddev.andengine.entity.layer;

import java.util.ArrayList;
import java.util.List;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.scene.Scene;

public class Layer implements ILayer {
	private final List<IEntity> mEntities = new ArrayList<IEntity>();
	private final List<Scene.ITouchArea> mSceneTouchAreas;

	public Layer(final List<Scene.ITouchArea> pSceneTouchAreas) {
		mSceneTouchAreas = pSceneTouchAreas;
	}

	@Override
	public void addEntity(final IEntity pEntity) {
		mEntities.add(pEntity);
	}

	@Override
	public boolean removeEntity(final IEntity pEntity) {
		return mEntities.remove(pEntity);
	}

	@Override
	public void registerTouchArea(final Scene.ITouchArea pTouchArea) {
		mSceneTouchAreas.add(pTouchArea);
	}

	@Override
	public int getEntityCount() {
		return mEntities.size();
	}

	@Override
	public IEntity getEntity(final int pIndex) {
		return mEntities.get(pIndex);
	}

	/** Entities may be added or removed meanwhile: those added wait for the next update, removed ones are skipped. */
	public void onUpdate(final float pSecondsElapsed) {
		for (final IEntity entity : mEntities.toArray(new IEntity[mEntities.size()])) {
			if (mEntities.contains(entity)) {
				entity.onUpdate(pSecondsElapsed);
			}
		}
	}
}
