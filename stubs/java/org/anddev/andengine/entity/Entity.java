// Stand-in for AndEngine (GLES1) Entity: the base of shapes.
package org.anddev.andengine.entity;

public abstract class Entity implements IEntity {
	public abstract void reset();
}
