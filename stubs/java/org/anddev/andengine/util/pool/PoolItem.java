// Stand-in for AndEngine (GLES1) PoolItem: an empty base for pooled items.
package org.anddev.andengine.util.pool;

/**
 * Empty here; AndEngine's PoolItem keeps its owning pool and recycled state and can recycle
 * itself.
 */
public abstract class PoolItem {
}
