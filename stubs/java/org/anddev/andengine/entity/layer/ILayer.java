// Stand-in for AndEngine (GLES1) ILayer: one of a scene's entity lists.
package org.anddev.andengine.entity.layer;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.scene.Scene;

public interface ILayer {
	public void addEntity(final IEntity pEntity);

	public boolean removeEntity(final IEntity pEntity);

	public void registerTouchArea(final Scene.ITouchArea pTouchArea);

	public int getEntityCount();

	public IEntity getEntity(final int pIndex);
}
