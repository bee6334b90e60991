// Stand-in for AndEngine (GLES1) IModifier: a modifier advanced by its item's updates.
package org.anddev.andengine.util.modifier;

public interface IModifier<T> {
	public void reset();

	public boolean isFinished();

	/** Advances by at most pSecondsElapsed and returns the seconds actually used. */
	public float onUpdate(final float pSecondsElapsed, final T pItem);
}
