// Stand-in for AndEngine (GLES1) IEaseFunction: maps elapsed time to a done fraction.
package org.anddev.andengine.util.modifier.ease;

public interface IEaseFunction {
	public static final IEaseFunction DEFAULT = new IEaseFunction() {
		@Override
		public float getPercentageDone(final float pSecondsElapsed, final float pDuration) {
			return pSecondsElapsed / pDuration;
		}
	};

	public float getPercentageDone(final float pSecondsElapsed, final float pDuration);
}
