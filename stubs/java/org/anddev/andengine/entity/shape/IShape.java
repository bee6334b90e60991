// Stand-in for AndEngine (GLES1) IShape: what shape modifiers and collision checks act on.
package org.anddev.andengine.entity.shape;

import org.anddev.andengine.entity.IEntity;

public interface IShape extends IEntity {
	public float getX();

	public float getY();

	public void setPosition(final float pX, final float pY);

	public void setAlpha(final float pAlpha);

	public void setColor(final float pRed, final float pGreen, final float pBlue);

	public void setRotation(final float pRotation);

	public void setScale(final float pScale);

	public void setScaleCenter(final float pScaleCenterX, final float pScaleCenterY);

	public boolean collidesWith(final IShape pOtherShape);
}
