// Stand-in for AndEngine (GLES1) GLHelper: GL state switches, no effect here (pGL may be null).
package org.anddev.andengine.opengl.util;

import javax.microedition.khronos.opengles.GL10;

public class GLHelper {
	public static void enableVertexArray(final GL10 pGL) {
	}

	public static void enableTextures(final GL10 pGL) {
	}

	public static void enableTexCoordArray(final GL10 pGL) {
	}

	public static void enableCulling(final GL10 pGL) {
	}

	public static void disableCulling(final GL10 pGL) {
	}
}
