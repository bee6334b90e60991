// Stand-in for AndEngine (GLES1) BufferObject: registers itself as loaded with the active BufferObjectManager; no GL.
package org.anddev.andengine.opengl.buffer;

public abstract class BufferObject {
	protected final int mDrawType;

	public BufferObject(final int pDrawType) {
		this.mDrawType = pDrawType;
		BufferObjectManager.getActiveInstance().loadBufferObject(this);
	}
}
