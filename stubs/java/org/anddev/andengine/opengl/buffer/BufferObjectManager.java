// Stand-in for AndEngine (GLES1) BufferObjectManager: tracks which buffer objects are loaded.
package org.anddev.andengine.opengl.buffer;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

public class BufferObjectManager {
	private static final BufferObjectManager sActiveInstance = new BufferObjectManager();

	// Weak, so buffers that are dropped without being unloaded do not pile up.
	private final Set<BufferObject> mBufferObjectsLoaded = Collections.newSetFromMap(new WeakHashMap<BufferObject, Boolean>());

	public static BufferObjectManager getActiveInstance() {
		return sActiveInstance;
	}

	public synchronized void loadBufferObject(final BufferObject pBufferObject) {
		this.mBufferObjectsLoaded.add(pBufferObject);
	}

	public synchronized void unloadBufferObject(final BufferObject pBufferObject) {
		this.mBufferObjectsLoaded.remove(pBufferObject);
	}

	public synchronized int getLoadedBufferObjectCount() {
		return this.mBufferObjectsLoaded.size();
	}
}
