// Stand-in for AndEngine (GLES1) MathUtils: clamping only.
package org.anddev.andengine.util;

/**
 * Clamps a value between the two bounds.
 */
public class MathUtils {
	public static int bringToBounds(final int pMinValue, final int pMaxValue, final int pValue) {
		return Math.max(pMinValue, Math.min(pMaxValue, pValue));
	}

	public static float bringToBounds(final float pMinValue, final float pMaxValue, final float pValue) {
		return Math.max(pMinValue, Math.min(pMaxValue, pValue));
	}
}
