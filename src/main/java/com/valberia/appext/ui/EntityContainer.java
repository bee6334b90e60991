/*
 * A shape with an explicit width and height that owns a list of child entities and draws and
 * updates them inside its own transformation. Subclasses supply onDrawContents and
 * onUpdateContents, which run before the children on each frame. Additions and removals are queued
 * and applied only at the end of onManagedUpdate, so the child list never changes while it is
 * being iterated. A queued entity is first updated and drawn on the frame after it was added.
 * Collision checks always report false and culling never hides the container.
 */
package com.valberia.appext.ui;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.collision.ShapeCollisionChecker;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.shape.IShape;
import org.anddev.andengine.entity.shape.Shape;
import org.anddev.andengine.util.constants.Constants;

public abstract class EntityContainer extends Shape {

	// ===========================================================
	// Constants
	// ===========================================================

	private static final int DEFAULT_ENTITY_CAPACITY = 50;

	// ===========================================================
	// Fields
	// ===========================================================

	/** The entities managed by this container. */
	private final List<IEntity> mEntitiesManaged = new ArrayList<IEntity>(DEFAULT_ENTITY_CAPACITY);

	/** Entities to be removed after the next update. */
	private final List<IEntity> mEntitiesToBeRemoved = new ArrayList<IEntity>();
	
	/**
	 * Entities queued by addEntity; they join the managed list after removals at the end of each
	 * update.
	 */
	private final List<IEntity> mEntitiesToBeAdded = new ArrayList<IEntity>();

	/**
	 * Used for the size getters and for contains; both are zero when the two-argument constructor
	 * is used.
	 */
	protected float mWidth;
	protected float mHeight;

	// ===========================================================
	// Constructors
	// ===========================================================

	public EntityContainer(final float pX, final float pY, final float width, final float height) {
		super(pX, pY);
		mWidth = width;
		mHeight = height;
	}
	
	public EntityContainer(final float pX, final float pY) {
		this(pX, pY, 0f, 0f);
	}

	// ===========================================================
	// Getter & Setter
	// ===========================================================

	@Override
	public boolean collidesWith(final IShape pOtherShape) {
		return false;
	}

	@Override
	public float getBaseHeight() {
		return this.mHeight;
	}

	@Override
	public float getBaseWidth() {
		return this.mWidth;
	}

	@Override
	public float getHeight() {
		return this.mHeight;
	}

	@Override
	public float[] getSceneCenterCoordinates() {
		return null;
	}

	@Override
	public float getWidth() {
		return this.mWidth;
	}

	// ===========================================================
	// Method for/from SuperClass/Interfaces
	// ===========================================================

	@Override
	protected void drawVertices(final GL10 pGL, final Camera pCamera) {
		// ignore
	}

	@Override
	protected boolean isCulled(final Camera pCamera) {
		return false;
	}

	@Override
	protected void onApplyVertices(final GL10 pGL) {
		// ignore
	}

	/**
	 * The hit test uses the unscaled rectangle starting at (mX, mY), with exclusive right and
	 * bottom edges; e.g. x 0 and width 100 contains 99.9 but not 100. A zero-size container
	 * contains no point.
	 */
	@Override
	public boolean contains(final float pX, final float pY) {
		return pX >= this.mX
				&& pX < this.mX + this.mWidth
				&& pY >= this.mY
				&& pY < this.mY + this.mHeight;
	}

	@Override
	public float[] convertLocalToSceneCoordinates(final float pX, final float pY) {
		// The container's position is added to the result of the library conversion and is
		// subtracted again in the reverse conversion below.
		final float[] coordinates = ShapeCollisionChecker.convertLocalToSceneCoordinates(this, pX, pY);
		coordinates[Constants.VERTEX_INDEX_X] += this.mX;
		coordinates[Constants.VERTEX_INDEX_Y] += this.mY;
		return coordinates;
	}

	@Override
	public float[] convertSceneToLocalCoordinates(final float pX, final float pY) {
		final float[] coordinates = ShapeCollisionChecker.convertSceneToLocalCoordinates(this, pX, pY);
		coordinates[Constants.VERTEX_INDEX_X] -= this.mX;
		coordinates[Constants.VERTEX_INDEX_Y] -= this.mY;
		return coordinates;
	}

	@Override
	protected void onManagedDraw(final GL10 pGL, final Camera pCamera) {
		this.onInitDraw(pGL);
		pGL.glPushMatrix();
		this.onApplyTransformations(pGL);
		this.onDrawContents(pGL, pCamera);
		for(int i = 0; i < mEntitiesManaged.size(); i++) {
			mEntitiesManaged.get(i).onDraw(pGL, pCamera);
		}
		pGL.glPopMatrix();
	}

	@Override
	protected void onManagedUpdate(final float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);

		this.onUpdateContents(pSecondsElapsed);

		for(int i = 0; i < mEntitiesManaged.size(); i++) {
			mEntitiesManaged.get(i).onUpdate(pSecondsElapsed);
		}

		// Now the updating is done so remove all the remove-flagged Entities.
		if(this.mEntitiesToBeRemoved.size() > 0) {
			this.mEntitiesManaged.removeAll(this.mEntitiesToBeRemoved);
			this.mEntitiesToBeRemoved.clear();
		}
		
		if (mEntitiesToBeAdded.size() > 0) {
			this.mEntitiesManaged.addAll(mEntitiesToBeAdded);
			this.mEntitiesToBeAdded.clear();
		}
	}

	protected abstract void onDrawContents(final GL10 pGL, final Camera pCamera);

	protected abstract void onUpdateContents(final float pSecondsElapsed);

	/**
	 * Clears the children and both pending queues at once, without waiting for an update.
	 */
	public final void clearManagedEntities() {
		this.mEntitiesManaged.clear();
		this.mEntitiesToBeAdded.clear();
		this.mEntitiesToBeRemoved.clear();
	}

	/**
	 * Ignores an entity that is already managed or already queued, so it is never added twice.
	 */
	public final void addEntity(final IEntity pEntity) {
		if(this.mEntitiesManaged.contains(pEntity) == false && this.mEntitiesToBeAdded.contains(pEntity) == false) {
			this.mEntitiesToBeAdded.add(pEntity);
		}
	}

	/**
	 * Only managed entities can be queued for removal; an entity still waiting in the add queue
	 * stays queued.
	 */
	public final void removeEntity(final IEntity pEntity) {
		if(this.mEntitiesManaged.contains(pEntity) && this.mEntitiesToBeRemoved.contains(pEntity) == false) {
			this.mEntitiesToBeRemoved.add(pEntity);
		}
	}
	
	/**
	 * Only the container positions are used, not scale or rotation; e.g. shape x 10 in a source at
	 * x 100, moved into a target at x 40, becomes 70.
	 */
	public static final void convertPositionToTargetCoordinates(Shape pShape, 
			EntityContainer pSourceContainer, 
			EntityContainer pTargetContainer) {
		final float toX = pShape.getX() + pSourceContainer.getX() - pTargetContainer.getX();
		final float toY = pShape.getY() + pSourceContainer.getY() - pTargetContainer.getY();
		pShape.setPosition(toX, toY);
	}
}
