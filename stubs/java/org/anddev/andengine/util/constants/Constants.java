// Stand-in for AndEngine (GLES1) Constants: indices into coordinate arrays.
package org.anddev.andengine.util.constants;

public interface Constants {
	public static final int VERTEX_INDEX_X = 0;
	public static final int VERTEX_INDEX_Y = 1;
}
