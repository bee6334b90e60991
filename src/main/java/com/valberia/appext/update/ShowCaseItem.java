/*
 * Holds one showcase entry: its app definition, icon texture and the sprite that show() creates.
 */
package com.valberia.appext.update;

import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class ShowCaseItem {
	public AppDef appDef = null;
	public TextureRegion tex = null;
	public Sprite sprite = null;
}
