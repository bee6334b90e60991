// Stand-in for AndEngine (GLES1) FadeInModifier: alpha 0 to 1.
package org.anddev.andengine.entity.shape.modifier;

import org.anddev.andengine.util.modifier.ease.IEaseFunction;

public class FadeInModifier extends AlphaModifier {
	public FadeInModifier(final float pDuration) {
		this(pDuration, null);
	}

	public FadeInModifier(final float pDuration, final IShapeModifierListener pShapeModifierListener) {
		super(pDuration, 0, 1, pShapeModifierListener, IEaseFunction.DEFAULT);
	}
}
