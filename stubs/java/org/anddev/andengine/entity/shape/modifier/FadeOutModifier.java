// Stand-in for AndEngine (GLES1) FadeOutModifier: alpha 1 to 0.
package org.anddev.andengine.entity.shape.modifier;

import org.anddev.andengine.util.modifier.ease.IEaseFunction;

public class FadeOutModifier extends AlphaModifier {
	public FadeOutModifier(final float pDuration) {
		this(pDuration, null);
	}

	public FadeOutModifier(final float pDuration, final IShapeModifierListener pShapeModifierListener) {
		super(pDuration, 1, 0, pShapeModifierListener, IEaseFunction.DEFAULT);
	}
}
