// Stand-in for AndEngine (GLES1) Shape: position, scale, rotation, colour, visibility and shape
// modifiers; the draw chain calls its hooks but issues no GL call.
package org.anddev.andengine.entity.shape;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.collision.ShapeCollisionChecker;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.util.constants.Constants;
import org.anddev.andengine.util.modifier.IModifier;

public abstract class Shape extends Entity implements IShape, Scene.ITouchArea {
	protected float mX;
	protected float mY;

	protected float mRed = 1;
	protected float mGreen = 1;
	protected float mBlue = 1;
	protected float mAlpha = 1;

	protected int mSourceBlendFunction = GL10.GL_ONE;
	protected int mDestinationBlendFunction = GL10.GL_ONE_MINUS_SRC_ALPHA;

	/** Rotation in degrees about the rotation centre, in local coordinates. */
	protected float mRotation;
	protected float mRotationCenterX;
	protected float mRotationCenterY;

	protected float mScaleX = 1;
	protected float mScaleY = 1;
	/** (0, 0) unless a subclass knows its size: scaling keeps the top-left corner in place. */
	protected float mScaleCenterX;
	protected float mScaleCenterY;

	private boolean mVisible = true;
	private boolean mIgnoreUpdate;
	private int mZIndex;

	private final List<IModifier<IShape>> mShapeModifiers = new ArrayList<IModifier<IShape>>();

	public Shape(final float pX, final float pY) {
		mX = pX;
		mY = pY;
	}

	public abstract float getWidth();

	public abstract float getHeight();

	public abstract float getBaseWidth();

	public abstract float getBaseHeight();

	@Override
	public float getX() {
		return mX;
	}

	@Override
	public float getY() {
		return mY;
	}

	@Override
	public void setPosition(final float pX, final float pY) {
		mX = pX;
		mY = pY;
	}

	public float getWidthScaled() {
		return getWidth() * mScaleX;
	}

	public float getHeightScaled() {
		return getHeight() * mScaleY;
	}

	public float getScaleX() {
		return mScaleX;
	}

	public float getScaleY() {
		return mScaleY;
	}

	@Override
	public void setScale(final float pScale) {
		mScaleX = pScale;
		mScaleY = pScale;
	}

	public float getScaleCenterX() {
		return mScaleCenterX;
	}

	public float getScaleCenterY() {
		return mScaleCenterY;
	}

	@Override
	public void setScaleCenter(final float pScaleCenterX, final float pScaleCenterY) {
		mScaleCenterX = pScaleCenterX;
		mScaleCenterY = pScaleCenterY;
	}

	public float getRotation() {
		return mRotation;
	}

	@Override
	public void setRotation(final float pRotation) {
		mRotation = pRotation;
	}

	public float getAlpha() {
		return mAlpha;
	}

	@Override
	public void setAlpha(final float pAlpha) {
		mAlpha = pAlpha;
	}

	@Override
	public void setColor(final float pRed, final float pGreen, final float pBlue) {
		mRed = pRed;
		mGreen = pGreen;
		mBlue = pBlue;
	}

	public void setColor(final float pRed, final float pGreen, final float pBlue, final float pAlpha) {
		setColor(pRed, pGreen, pBlue);
		mAlpha = pAlpha;
	}

	public void setBlendFunction(final int pSourceBlendFunction, final int pDestinationBlendFunction) {
		mSourceBlendFunction = pSourceBlendFunction;
		mDestinationBlendFunction = pDestinationBlendFunction;
	}

	public boolean isVisible() {
		return mVisible;
	}

	public void setVisible(final boolean pVisible) {
		mVisible = pVisible;
	}

	public boolean isIgnoreUpdate() {
		return mIgnoreUpdate;
	}

	public void setIgnoreUpdate(final boolean pIgnoreUpdate) {
		mIgnoreUpdate = pIgnoreUpdate;
	}

	/** Only kept for the caller; nothing is sorted by it. */
	public int getZIndex() {
		return mZIndex;
	}

	public void setZIndex(final int pZIndex) {
		mZIndex = pZIndex;
	}

	/** A modifier already on the shape is not added twice. */
	public void addShapeModifier(final IModifier<IShape> pShapeModifier) {
		if (!mShapeModifiers.contains(pShapeModifier)) {
			mShapeModifiers.add(pShapeModifier);
		}
	}

	public boolean removeShapeModifier(final IModifier<IShape> pShapeModifier) {
		return mShapeModifiers.remove(pShapeModifier);
	}

	public void clearShapeModifiers() {
		mShapeModifiers.clear();
	}

	/** Restores the looks (colour, alpha, scale, rotation) and drops the modifiers; position, size and centres stay. */
	@Override
	public void reset() {
		mRed = 1;
		mGreen = 1;
		mBlue = 1;
		mAlpha = 1;
		mScaleX = 1;
		mScaleY = 1;
		mRotation = 0;
		mShapeModifiers.clear();
	}

	// ===========================================================
	// Update
	// ===========================================================

	@Override
	public void onUpdate(final float pSecondsElapsed) {
		if (mIgnoreUpdate) {
			return;
		}
		if (!mShapeModifiers.isEmpty()) {
			// Listeners may add, remove, reset or clear modifiers: work on a copy, skip the ones
			// taken off meanwhile, and drop the ones that end (unless their listener restarted them).
			for (final IModifier<IShape> modifier : new ArrayList<IModifier<IShape>>(mShapeModifiers)) {
				if (mShapeModifiers.contains(modifier)) {
					modifier.onUpdate(pSecondsElapsed, this);
					if (modifier.isFinished()) {
						mShapeModifiers.remove(modifier);
					}
				}
			}
		}
		onManagedUpdate(pSecondsElapsed);
	}

	protected void onManagedUpdate(final float pSecondsElapsed) {
	}

	// ===========================================================
	// Draw (no GL call is made; pGL may be null)
	// ===========================================================

	@Override
	public void onDraw(final GL10 pGL, final Camera pCamera) {
		if (mVisible) {
			onManagedDraw(pGL, pCamera);
		}
	}

	protected void onManagedDraw(final GL10 pGL, final Camera pCamera) {
		onInitDraw(pGL);
		onApplyTransformations(pGL);
		onApplyVertices(pGL);
		drawVertices(pGL, pCamera);
	}

	protected void onInitDraw(final GL10 pGL) {
	}

	protected void onApplyTransformations(final GL10 pGL) {
		applyTranslation(pGL);
		applyRotation(pGL);
		applyScale(pGL);
	}

	protected void applyTranslation(final GL10 pGL) {
	}

	protected void applyRotation(final GL10 pGL) {
	}

	protected void applyScale(final GL10 pGL) {
	}

	protected void onApplyVertices(final GL10 pGL) {
	}

	protected void drawVertices(final GL10 pGL, final Camera pCamera) {
	}

	/**
	 * Always false in this stub, so nothing is culled, while AndEngine's rectangular shapes test
	 * their bounds against the camera.
	 */
	protected boolean isCulled(final Camera pCamera) {
		return false;
	}

	// ===========================================================
	// Geometry (rotation is ignored)
	// ===========================================================

	/** Tests the scaled bounds, in the coordinates the position lives in. */
	@Override
	public boolean contains(final float pX, final float pY) {
		final float left = getScaledLeft();
		final float top = getScaledTop();
		return pX >= left && pX <= left + getWidthScaled() && pY >= top && pY <= top + getHeightScaled();
	}

	@Override
	public boolean collidesWith(final IShape pOtherShape) {
		if (!(pOtherShape instanceof Shape)) {
			return false;
		}
		final Shape other = (Shape) pOtherShape;
		final float left = getScaledLeft();
		final float top = getScaledTop();
		final float otherLeft = other.getScaledLeft();
		final float otherTop = other.getScaledTop();
		return left <= otherLeft + other.getWidthScaled() && otherLeft <= left + getWidthScaled()
				&& top <= otherTop + other.getHeightScaled() && otherTop <= top + getHeightScaled();
	}

	/** Left and top edges of the bounds scaled about the scale centre. */
	private float getScaledLeft() {
		return mX + mScaleCenterX * (1 - mScaleX);
	}

	private float getScaledTop() {
		return mY + mScaleCenterY * (1 - mScaleY);
	}

	public float[] getSceneCenterCoordinates() {
		return convertLocalToSceneCoordinates(getWidth() / 2, getHeight() / 2);
	}

	public float[] convertLocalToSceneCoordinates(final float pX, final float pY) {
		final float[] coordinates = ShapeCollisionChecker.convertLocalToSceneCoordinates(this, pX, pY);
		coordinates[Constants.VERTEX_INDEX_X] += mX;
		coordinates[Constants.VERTEX_INDEX_Y] += mY;
		return coordinates;
	}

	@Override
	public float[] convertSceneToLocalCoordinates(final float pX, final float pY) {
		return ShapeCollisionChecker.convertSceneToLocalCoordinates(this, pX - mX, pY - mY);
	}

	@Override
	public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
		return false;
	}
}
