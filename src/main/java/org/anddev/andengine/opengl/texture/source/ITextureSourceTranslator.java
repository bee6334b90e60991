/*
 * Declares one hook that turns a texture input stream into another stream.
 */
package org.anddev.andengine.opengl.texture.source;

import java.io.InputStream;

public interface ITextureSourceTranslator {
	public InputStream translate(InputStream is);
}
