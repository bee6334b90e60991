// Stand-in for AndEngine (GLES1) TMXLoadException: a TMX file could not be read or parsed.
package org.anddev.andengine.entity.layer.tiled.tmx.util.exception;

public class TMXLoadException extends Exception {
	private static final long serialVersionUID = 1L;

	public TMXLoadException(final Throwable pThrowable) {
		super(pThrowable);
	}
}
